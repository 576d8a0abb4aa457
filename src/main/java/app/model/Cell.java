/*
 * Plain holder for one test result: the right and wrong counts, the test id, and the date and
 * failed questions as strings; each getter returns exactly what its setter stored, and fields
 * never set stay 0 or null.
 */
package app.model;

import java.io.Serializable;

/**
 * Statistics of a finished test. Level and tag keep their defaults because nothing sets them.
 */
public class Cell implements Serializable {
	
	private int rightCount;
	
	private String date;
	
	/**
	 * Kept as one string, in whatever format its setter was given.
	 */
	private String failedQuestions;
	
	private int testId;
	
	private int wrongCount;
	
	private int level = 0;
	
	private String tag = "";
	
	public int getRightCount() {
		return rightCount;
	}
	
	public int getWrongCount() {
		return wrongCount;
	}
	
	public String getDate() {
		return date;
	}
	
	public int getTestId() {
		return testId;
	}
	
	public String getFailedQuestions() {
		return failedQuestions;
	}
	
	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
	}
	
	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setTestId(int testId) {
		this.testId = testId;
	}
	
	public void setFailedQuestions(String failedQuestions) {
		this.failedQuestions = failedQuestions;
	}
}
