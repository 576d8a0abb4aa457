/*
 * Holds one question read from a database row, together with the raw answer strings the game
 * screens read. The caller fills either answerA to answerD or optionA to optionD and then calls
 * prepareAnswers. That method copies one of the two sets into the four-slot answers array and can
 * shuffle it. The slot getters, getAnswerList and getAnswers all read that same array, so they
 * return null until prepareAnswers has run. Numeric settings that start at -1 keep that value
 * until a setter replaces it.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Card implements Serializable {
	private String summary = "";
	/**
	 * Four slots that only prepareAnswers fills; indexes 0 to 3 feed the first to fourth answer
	 * getters.
	 */
	private String[] answers = new String[4];
	private String title;
	private String answer = "";
	private String hint;
	/**
	 * Kept as int although setTimeLimit takes an Integer, so passing null there throws
	 * NullPointerException on unboxing; the same holds for duration and setDuration.
	 */
	private int timeLimit = -1;
	private int duration = -1;
	private Integer minAttempts;
	private Integer maxAttempts;
	private Integer penalty = -1;
	private Integer bonus = -1;
	private Integer rounds = -1;
	private Integer level;
	private String description = "";
	private String caption = "";
	private boolean shuffled = false;
	private Integer rows = -1;
	private Integer columns = -1;
	private String audio = "";
	private String translation = "";
	/**
	 * The answer set prepareAnswers prefers, used whenever answerA holds text other than the empty
	 * string or the literal "null".
	 */
	public String answerA;
	public String answerB;
	public String answerC;
	public String answerD;
	/**
	 * The fallback set prepareAnswers reads when answerA is unusable; each option must be non-null
	 * there, because equals is called on it directly.
	 */
	public String optionA;
	public String optionB;
	public String optionC;
	public String optionD;

	// Question row fields that only the database reader sets.
	private int id;
	private String images = "";
	private int topicId;
	private int testId;
	private int testTypeId;
	private int topicTestId;
	private int realExam;
	private int blockId;
	private int memoryCaseId;
	private int point;
	private int fileNumber;
	private boolean answeredCorrectly;
	private boolean selected;

	public Card() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** Comma-separated image names of the question. */
	public String getImages() {
		return images;
	}

	/**
	 * Stores the comma-separated string that getImages returns.
	 */
	public void setImage(String images) {
		this.images = images;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public void setTestTypeId(int testTypeId) {
		this.testTypeId = testTypeId;
	}

	public void setTopicTestId(int topicTestId) {
		this.topicTestId = topicTestId;
	}

	public void setRealExam(int realExam) {
		this.realExam = realExam;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}

	public void setMemoryCaseId(int memoryCaseId) {
		this.memoryCaseId = memoryCaseId;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setFileNumber(int fileNumber) {
		this.fileNumber = fileNumber;
	}

	public void setAnsweredCorrectly(boolean answeredCorrectly) {
		this.answeredCorrectly = answeredCorrectly;
	}

	/** Marks a question picked for a random test. */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Per-word translation of the answer; empty when the words show as they are. */
	public String getTranslation() {
		return translation;
	}

	public boolean isShuffled() {
		return shuffled;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setMinAttempts(Integer minAttempts) {
		this.minAttempts = minAttempts;
	}

	public String getSummary() {
		return summary;
	}

	public Integer getLevel() {
		return level;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}


	public void setPenalty(Integer penalty) {
		this.penalty = penalty;
	}

	public void setMaxAttempts(Integer maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public void setBonus(Integer bonus) {
		this.bonus = bonus;
	}

	public void setRounds(Integer rounds) {
		this.rounds = rounds;
	}

	public void setTimeLimit(Integer timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	public void setColumns(Integer columns) {
		this.columns = columns;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns a fixed-size list view backed by the answers array, so setting an element changes
	 * the array, and adding or removing throws.
	 */
	public List<String> getAnswerList() {
		return Arrays.asList(answers);
	}

	public String getTitle() {
		return title;
	}

	public String getAnswer() {
		return answer;
	}

	public String getHint() {
		return hint;
	}

	public String getFirstAnswer() {
		return answers[0];
	}

	public String getSecondAnswer() {
		return answers[1];
	}

	public String getThirdAnswer() {
		return answers[2];
	}

	public String getFourthAnswer() {
		return answers[3];
	}

	public void setAnswerA(String value) {
		answerA = value;
	}

	public void setAnswerB(String value) {
		answerB = value;
	}

	public void setAnswerC(String value) {
		answerC = value;
	}

	public void setAnswerD(String value) {
		answerD = value;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setShuffled(boolean shuffled) {
		this.shuffled = shuffled;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}

	/**
	 * Copies one answer set into answers. When shuffle is true it reorders them with a
	 * Fisher-Yates pass: from the top slot down, each slot i swaps with a random index in 0..i.
	 */
	public void prepareAnswers(boolean shuffle) {
		String aux;
		// Both null and the text "null" count as empty here.
		if (answerA != null && !answerA.equals("null") && !answerA.equals("")) {
			answers[0] = answerA;
			answers[1] = answerB;
			answers[2] = answerC;
			answers[3] = answerD;
			// All four slots are shuffled, including any of answerB to answerD that are null.
			if (shuffle) {
				for (int i = answers.length - 1; i >= 0; --i) {
					int index = (int) Math.floor(Math.random() * (i + 1));
					aux = answers[i];
					answers[i] = answers[index];
					answers[index] = aux;
				}
			}
		} else {
			// counts the filled options; only that many leading slots are shuffled
			int numOptions = 3;
			if (!optionA.equals("null") && !optionA.equals("")) {
				answers[0] = optionA;
				numOptions++;
			}
			if (!optionB.equals("null") && !optionB.equals("")) {
				answers[1] = optionB;
			} else {
				numOptions--;
			}
			if (!optionC.equals("null") && !optionC.equals("")) {
				answers[2] = optionC;
			} else {
				numOptions--;
			}
			if (!optionD.equals("null") && !optionD.equals("")) {
				answers[3] = optionD;
			} else {
				numOptions--;
			}
			if (shuffle) {
				// Only slots 0 to numOptions-1 take part, so trailing empty slots stay at the end.
				for (int i = numOptions - 1; i >= 0; --i) {
					int index = (int) Math.floor(Math.random() * (i + 1));
					aux = answers[i];
					answers[i] = answers[index];
					answers[index] = aux;
				}
			}
		}
	}

	/**
	 * Returns the live array, not a copy; changes made by the caller are seen by every getter.
	 */
	public String[] getAnswers() {
		return answers;
	}
}
