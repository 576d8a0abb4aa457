package app.keyboard;

import app.model.CaptionedRegion;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AnswerMap implements Serializable {
	
	private String title;
	private int leftMargin, bottomMargin, topMargin;
	private float scale;
	private int level;

	
	private HashMap<Integer, String> answers;
	private String feedbackText;
	
	
	public AnswerMap() {
		title = "";
		answers = new HashMap<Integer, String>();
		scale = 0;
		level = 1;
		feedbackText = "";
		leftMargin = bottomMargin = topMargin = 0;
		}
	
	
	public void putAnswer(int key, String answer) { answers.put(key, answer); };
	
	public void setFeedbackText(String feedbackText) {
		this.feedbackText = feedbackText;
	}
	

	// METODO: Devuelve la key de esa respuesta.
	public int indexOfAnswer(String answer) {
		
		for (Map.Entry<Integer, String> entry : answers.entrySet()) {
		    // Returns the first key found whose value equals the answer, or -1 if there is none.
		    // With more than one match, the key returned depends on HashMap order. A null stored
		    // value would throw here.
		    if (entry.getValue().equals(answer)) {
		        return entry.getKey();
		    }
		}
		return -1;
	}
	
	public String getTitle() {
		return title;
	}

	public String getAnswer(int i) {
		return answers.get(i);
	}

	public String getFeedbackText() {
		return feedbackText;
	}

	public float getScale() {
		return scale;
	}
	
	/**
	 * Margins only apply to regions with zero padding; padded regions get 0.
	 */
	public int getLeftMargin(CaptionedRegion image) {
		return (image.getState() == 0) ? leftMargin : 0;
	}

	public int getTopMargin(CaptionedRegion image) {
		// Example: topMargin 10, baseline 40 and scale 0.5 give 10 + 20 = 30. With the default
		// scale of 0, only topMargin is left.
		return (image.getState() == 0) ? topMargin + (int)(image.getGameId() * getScale()) : 0;
	}

	public int getBottomMargin(CaptionedRegion image) {
		return (image.getState() == 0) ? bottomMargin : 0;
	}
	
	public boolean isLevelOne() {
		return (level == 1);
	}

	public boolean isLevelTwo() {
		return (level == 2);
	}
	
	public boolean isLevelThree() {
		return (level == 3);
	}

	public boolean hasAnswer(int i) {
		return answers.containsKey(i);
	}

	public boolean hasAnswers() {
		return !answers.isEmpty();
	}
	
	// SETTERS
	public void setTitle(String title) {
		this.title = title;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	
}
