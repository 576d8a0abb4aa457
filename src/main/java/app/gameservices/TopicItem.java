package app.gameservices;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; a new item starts visible and unlocked with
 * empty strings and zero counts.
 */
public class TopicItem implements Serializable {
	private String title;
	private int number;
	private String code;
	private String label;
	private int total;
	private String detail;
	private boolean completed;
	private boolean visible;
	private boolean unlocked;

	public TopicItem() {
		this.title = "";
		this.number = 0;
		this.code = "";
		this.label = "";
		this.total = 0;
		this.detail = "";
		this.completed = false;
		this.visible = true;
		this.unlocked = true;
	}
	public String getLabel() {
		return label;
	}

	public String getDetail() {
		return detail;
	}

	public String getTitle() {
		return title;
	}

	public String getCode() {
		return code;
	}

	public int getTotal() {
		return total;
	}

	public int getNumber() {
		return number;
	}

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

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
