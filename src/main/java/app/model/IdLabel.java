/*
 * Id and text pair with no setters; the no-argument form keeps id -1 and empty text.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class IdLabel implements Serializable {
	private Integer id = -1;
	private String text = "";
	
	public IdLabel() {
		
	}
	
	public IdLabel(int id, String text) {
		this.id = id;
		this.text = text;
	}
	
	public int getId() {
		return id;
	}
	
	public String getText() {
		return text;
	}
}
