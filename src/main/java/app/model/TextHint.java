package app.model;

import java.io.Serializable;

/**
 * Key and value of a settings row; only the value is ever read back.
 */
public class TextHint implements Serializable {
	private String value;
	private String key;
	
	public String getValue() {
		return value;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
