package app.model;

import java.io.Serializable;

/**
 * Value and hint pair; only the value is ever read back.
 */
public class TextHint implements Serializable {
	private String value;
	private String hint;
	
	public String getValue() {
		return value;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
