package app.model;

import java.io.Serializable;

/**
 * A Bible chapter row: its id, topic, chapter number, question count and state (0 by default).
 */
public class Dimensions implements Serializable {
	private int id;
	private int topicId;
	private int chapter;
	private int questionCount;
	private int state = 0;
	
	public int getState() {
		return state;
	}
	
	public int getId() {
		return id;
	}
	
	public void setChapter(int chapter) {
		this.chapter = chapter;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
}
