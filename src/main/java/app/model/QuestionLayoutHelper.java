/*
 * Prepares a layout in which labels from two groups are mixed together. The first and third
 * answers give titleA and titleB, and the second and fourth give a comma-separated list for each
 * group. Both lists are merged into allLabels and shuffled once in the constructor. populateItems
 * turns the shuffled labels into RectRegion items, isInFirstList and isInSecondList report group
 * membership, and the size getters derive from the total width.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionLayoutHelper implements Serializable {
	private List<RectRegion> items = new ArrayList<>();
	private List<String> firstList;
	private List<String> secondList;
	private List<String> allLabels;
	private String titleA;
	private String titleB;
	private int cellWidth;
	private int baseSize;
	private int mediumSize;
	private int smallSize;
	private int innerWidth;
	private int innerHeight;
	private int width;
	/**
	 * Stays -1 until setSelected stores an index.
	 */
	private int selected;
	public static int unit = 10;

	/**
	 * Example: totalWidth 1100 gives cellWidth 275, baseSize 200, smallSize 80, mediumSize 180,
	 * innerWidth 255 and innerHeight 230.
	 */
	public QuestionLayoutHelper(Card card, int totalWidth) {
		this.width = totalWidth;
		this.cellWidth = totalWidth / 4;
		this.baseSize = (int) (totalWidth / 5.5f);
		this.smallSize = (int) (baseSize / 2.5f);
		this.mediumSize = baseSize - (baseSize / 10);
		this.innerWidth = cellWidth - (unit * 2);
		this.innerHeight = innerWidth - (innerWidth / 10);
		this.selected = -1;

		this.titleA = card.getFirstAnswer();
		this.firstList = Arrays.asList(card.getSecondAnswer().split(","));
		this.titleB = card.getThirdAnswer();
		this.secondList = Arrays.asList(card.getFourthAnswer().split(","));

		// A new list, so the merged labels can be shuffled without reordering firstList or
		// secondList.
		this.allLabels = new ArrayList<>();
		for (String label: firstList)
			allLabels.add(label);
		for (String label: secondList)
			allLabels.add(label);
		shuffle();
	}

	public void addItem(RectRegion item) {
		this.items.add(item);
	}

	public void populateItems() {
		for (int i = 0; i < allLabels.size(); i++) {
			// Labels are trimmed here, while the membership checks compare against the untrimmed
			// list entries.
			String answer = allLabels.get(i).trim();
			RectRegion item = new RectRegion(i, answer, 0, 0, 0, 0);
			addItem(item);
		}
	}

	protected void shuffle() {
		for (int i = (allLabels.size() - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			String item = allLabels.get(i);
			allLabels.set(i, allLabels.get(index));
			allLabels.set(index, item);
		}
	}

	/**
	 * Exact, case-sensitive match against the split entries of the second answer.
	 */
	public boolean isInFirstList(String answer) {
		return firstList.contains(answer);
	}

	public boolean isInSecondList(String answer) {
		return secondList.contains(answer);
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getInnerWidth() {
		return innerWidth;
	}

	public int getInnerHeight() {
		return innerHeight;
	}

	public List<RectRegion> getItems() {
		return items;
	}

	public int getPadding() {
		return unit;
	}

	public int getSpacing() {
		return (3 * cellWidth) + unit;
	}

	/**
	 * Even indexes sit left of centre and odd ones to the right; width 1100 gives 550 - 200 - 10 =
	 * 340 and 560.
	 */
	public int getOffsetX(int index) {
		return (index % 2 == 0) ? ((2 * cellWidth) - getBaseSize() - unit) : ((2 * cellWidth) + unit);
	}

	public int getPosition(int index) {
		return index;
	}

	public int getSlot(int index) {
		return index;
	}

	public int getSelected() {
		return selected;
	}

	public int getMinX() {
		return 0;
	}

	public int getMinY() {
		return 0;
	}

	public int getSmallSize() {
		return smallSize;
	}

	public int getBaseSize() {
		return baseSize;
	}

	public int getMediumSize() {
		return mediumSize;
	}

	/**
	 * Counts characters of the untrimmed labels; the result is 0 only if every label is empty.
	 */
	public int getMaxLabelLength() {
		int max = 0;
		for (String item : allLabels) {
			if (item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}

	public String getTitleA() {
		return titleA;
	}

	public String getTitleB() {
		return titleB;
	}

	public List<String> getAllLabels() {
		return allLabels;
	}

	public void setSelected(int value) {
		selected = value;
	}
}
