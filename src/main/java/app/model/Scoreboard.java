/*
 * Keeps the score of one quiz run: a pending counter moved by advance and retreat, stored answers,
 * a right or wrong mark per question, and sets of correct, skipped and used positions. The pass
 * threshold comes from the percentage given at construction and the total given to setTotal, so
 * setTotal must run before any threshold or ratio method. reset clears the run but keeps the
 * title, percentage, mode, total and threshold.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Scoreboard implements Serializable {
	private int threshold; // number of right answers needed.
	private int pending;
	private Map<Integer, String> answers;
	private boolean ratioMode;
	private int total;
	private List<?> history;
	private Set<String> usedSlots;
	private Set<Integer> skipped;
	private boolean finished;
	private Set<Integer> correct;
	private Map<Integer, Integer> marks; // boolean values masked as Integer.
	private double percentage;
	private String title;
	private String subtitle;
	/**
	 * Marks are compared by identity, not value, so only these two instances may go into marks;
	 * another Integer of equal value would count as neither.
	 */
	public Integer WRONG_MARK = new Integer(0);
	public Integer RIGHT_MARK = new Integer(1);
	public static int UNSET = -1;
	private int hintCount;
	
	@SuppressLint("UseSparseArrays")
	public Scoreboard(String title, String subtitle, int percentage, boolean ratioMode) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.percentage = percentage;
		this.ratioMode = ratioMode;
		reset();
	}
	
	public void reset() {
		pending = 0;
		finished = false;
		answers = new HashMap<Integer, String>();
		marks = new HashMap<Integer, Integer>();
		skipped = new HashSet<Integer>();
		correct = new HashSet<Integer>();
		history = new ArrayList<Integer>();
		usedSlots = new HashSet<String>();
		hintCount = 0;
	}
	
	public void clearMarks() {
		marks = new HashMap<Integer, Integer>();
	}
	
	public void setPending(int i) {
		pending = i;
	}
	
	public void setTotal(int total) {
		this.total = total;
		// The percentage is a double, so the product keeps fractions: total 20 at 75 gives 15, and
		// total 3 at 10 gives 0.3, which rounds to 0 and is then raised to 1.
		threshold = (int) Math.round(total * (percentage / 100));
		if (threshold == 0) { // always try to have at least 1.
			threshold = 1;
		}
	}
	
	public void putAnswer(int num, String value, boolean promote) {
		if (value == null) { // remove
			answers.remove(num);
		}
		else { // add
			// The first answer for a number is kept unless promote is set; a null value removes it
			// instead.
			if (promote || answers.get(num) == null) {
				answers.put(num, value);
			}
		}
	}
	
	public void setFinished(boolean flag) {
		finished = flag;
	}
	
	public void addUsedSlot(int num) {
		usedSlots.add("" + num);
	}
	
	public void addCorrect(int num) {
		correct.add(new Integer(num));
	}
	
	public void markRight(int num) {
		marks.put(new Integer(num), RIGHT_MARK);
	}
	
	public void markWrong(int num) {
		marks.put(new Integer(num), WRONG_MARK);
	}
	
	public void addSkipped(int position) {
		skipped.add(new Integer(position));
	}
	
	public void advance() {
		pending = pending + 1;
	}
	
	public void retreat() {
		pending = pending - 1;
	}
	
	public Set<Integer> getCorrect() {
		return correct;
	}
	
	public String getUsedSlotsText() {
		String result = "";
		// Iterates in HashSet order, so the joined text, such as "3, 7", has no fixed order.
		for (Iterator<String> it = usedSlots.iterator(); it.hasNext();) {
			result += it.next();
			if (it.hasNext()) {
				result += ", ";
			}
		}
		return result;
	}
	
	public List<?> getHistory() {
		return history;
	}
	
	public int getThresholdPercent() {
		// A 0 to 10 value floored by integer division before rounding: threshold 15 of 20 gives
		// 150 / 20 = 7; a zero total throws.
		return Math.round(threshold * 10 / getTotal());
	}
	
	public int getRatio() {
		int result = UNSET;
		if (ratioMode) {
			// Right answers on a 0 to 10 scale, rounded half up: 13 of 20 gives 6.5, then 7.
			result = (int) Math.round(((double) (countRight() * 10)) / ((double) getTotal()));
		}
		return result;
	}
	
	public int getPending() {
		return pending;
	}
	
	public int getTotal() {
		return total;
	}
	
	public int getThreshold() {
		return threshold;
	}
	
	public int getExcess() {
		int excess;
		// A zero difference is reported as -1: total 20 with threshold 15 gives 5, while total 1
		// with threshold 1 gives -1.
		if (total - threshold == 0) {
			excess = -1;
		}
		else {
			excess = total - threshold;
		}
		return excess;
	}
	
	public int getLeft() {
		return getTotal() - getPending();
	}
	
	public int countRight() {
		int right = 0;
		for (Map.Entry<Integer, Integer> entry : marks.entrySet()) {
			if (entry.getValue() == RIGHT_MARK) {
				right++;
			}
		}
		return right;
	}
	
	public int countWrong() {
		int wrong = 0;
		for (Map.Entry<Integer, Integer> entry : marks.entrySet()) {
			if (entry.getValue() == WRONG_MARK) {
				wrong++;
			}
		}
		return wrong;
	}
	
	public int getNeeded() {
		// Goes negative once more answers are right than the threshold needs.
		return getThreshold() - countRight();
	}
	
	public boolean reachedThreshold() {
		return countRight() >= threshold;
	}
	
	public boolean isWrong(int num) {
		// An unmarked number yields null here, so it counts as neither wrong nor right.
		return marks.get(num) == WRONG_MARK;
	}
	
	/**
	 * True once the question has a right or a wrong mark.
	 */
	public boolean isAnswered(int num) {
		return marks.containsKey(num);
	}
	
	public boolean isRatioMode() {
		return ratioMode;
	}
	
	public boolean isRight(int num) {
		return marks.containsKey(new Integer(num)) && marks.get(new Integer(num)) == RIGHT_MARK;
	}
	
	public boolean isSkipped(int num) {
		return skipped.contains(new Integer(num));
	}
	
	public boolean isFinished() {
		return finished;
	}
}
