/*
 * Holds one section's explanation: section id, display text and image and video links. The three
 * strings start empty, so an Explanation that no row filled still returns non-null text.
 */
package app.model.lesson;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * Entity representing Explanation to show
 */
@SuppressLint("DefaultLocale")
public class Explanation implements Serializable {

	private int sectionId;
	private String text = "";
	private String imageLink = "";
	private String videoLink = "";
	
	public String getText() {
		return text;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
	public void setText(String text) {
		this.text = text;
	}
}
