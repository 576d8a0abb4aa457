package app.model;

/**
 * Region with text layout values. It is not declared Serializable itself but inherits that from
 * Region. Enabled starts false and the hint starts empty.
 */
public class CaptionedRegion extends Region {
	private int baseline;
	private int indent;
	private String caption;
	private int padding;
	private boolean enabled = false;
	private String hint = "";

	public int getPadding() {
		return padding;
	}
	
	public String getHint() {
		return hint;
	}
	
	public int getBaseline() {
		return baseline;
	}
	
	public int getIndent() {
		return indent;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setPadding(int padding) {
		this.padding = padding;
	}
	
	public void setEnabled(boolean flag) {
		enabled = flag;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}
	
	public void setIndent(int indent) {
		this.indent = indent;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
}
