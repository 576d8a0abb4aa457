/*
 * Carries one row of section sheet data: a section, one of its topics and one test of that topic,
 * with activity, game type and state values. Ids and states start at -1, the test count at 0 and
 * active at false.
 */
package app.model.lesson;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * Entity that represents Section Sheet
 */
@SuppressLint("DefaultLocale")
public class SectionSheet implements Serializable {

	/**
	 * fillPackages builds one Evaluation group from consecutive rows that share this id.
	 */
	private int sectionId = -1;
	private String sectionName = "";
	/**
	 * fillPackages merges consecutive rows with the same topicId into one Question; a change of
	 * value starts a new Question.
	 */
	private int topicId = -1;
	/**
	 * Copied into the Question test count by fillPackages.
	 */
	private int testNumber = 0;
	/**
	 * Copied into the Question active flag by fillPackages.
	 */
	private boolean active = false;
	/**
	 * Copied into the Question state by fillPackages.
	 */
	private int topicState = -1;
	/**
	 * Copied into the Question game type by fillPackages.
	 */
	private int gameType = -1;
	/**
	 * Becomes the Answer key in fillPackages.
	 */
	private int topicTestId = -1;
	/**
	 * Becomes the Answer test id in fillPackages.
	 */
	private int testId = -1;

	/**
	 * Becomes the Answer state in fillPackages.
	 */
	private int testState = -1;
	
	public int getTopicState() {
		return topicState;
	}
	public int getTestState() {
		return testState;
	}
	public int getSectionId() {
		return sectionId;
	}
	public int getTopicId() {
		return topicId;
	}
	public int getTopicTestId() {
		return topicTestId;
	}
	public int getTestId() {
		return testId;
	}
	public int getTestNumber() {
		return testNumber;
	}
	public String getSectionName() {
		return sectionName;
	}
	public int getGameType() {
		return gameType;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public void setTopicState(int topicState) {
		this.topicState = topicState;
	}
	public void setTestState(int testState) {
		this.testState = testState;
	}
	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public void setTopicTestId(int topicTestId) {
		this.topicTestId = topicTestId;
	}
	public void setTestId(int testId) {
		this.testId = testId;
	}
	public void setTestNumber(int testNumber) {
		this.testNumber = testNumber;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

}
