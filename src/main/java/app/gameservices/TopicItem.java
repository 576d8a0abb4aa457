/*
 * Holds the display data for one topic tile: small and medium image names with variant counts, a
 * code, detail text, and flags for completed, visible and unlocked; it is Serializable.
 */
package app.gameservices;

import java.io.Serializable;

public class TopicItem implements Serializable {
	private String smallTileImage;
	private int smallTileVariants;
	private String code;
	private String mediumTileImage;
	private int mediumTileVariants;
	private String detail;
	private boolean completed;
	private boolean visible;
	/**
	 * Has a setter but no getter in this class.
	 */
	private boolean unlocked;

	/**
	 * Defaults describe an empty tile that is incomplete, visible and unlocked; strings start
	 * empty rather than null.
	 */
	public TopicItem() {
		this.smallTileImage = "";
		this.smallTileVariants = 0;
		this.code = "";
		this.mediumTileImage = "";
		this.mediumTileVariants = 0;
		this.detail = "";
		this.completed = false;
		this.visible = true;
		this.unlocked = true;
	}
	public String getMediumTileImage() {
		return mediumTileImage;
	}

	public String getDetail() {
		return detail;
	}

	public String getSmallTileImage() {
		return smallTileImage;
	}

	public String getCode() {
		return code;
	}

	public int getMediumTileVariants() {
		return mediumTileVariants;
	}

	public int getSmallTileVariants() {
		return smallTileVariants;
	}

	/**
	 * In TopicViews.buildSectionView, completed picks the text style over the icon style, and
	 * visible adds the section id in front of the title.
	 */
	public boolean isCompleted() {
		return this.completed;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public void setMediumTileImage(String mediumTileImage) {
		this.mediumTileImage = mediumTileImage;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setSmallTileImage(String smallTileImage) {
		this.smallTileImage = smallTileImage;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setMediumTileVariants(int mediumTileVariants) {
		this.mediumTileVariants = mediumTileVariants;
	}

	public void setSmallTileVariants(int smallTileVariants) {
		this.smallTileVariants = smallTileVariants;
	}

}
