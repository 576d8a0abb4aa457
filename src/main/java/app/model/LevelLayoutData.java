/*
 * Builds the shuffled content for a level from a Card. The first answer gives names, the second
 * gives image names, and a non-empty summary gives extras; all are comma-separated. The three
 * arrays are shuffled in step, so the entries at one index stay paired. populateCards then makes
 * one RectRegion per name and adds it both to an ordered list and to a list that shuffleCards
 * reorders. The width getters split the given total width into fifths.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelLayoutData implements Serializable {
	/**
	 * Holds the same RectRegion objects as shuffledCards, in the order they were added.
	 */
	private List<RectRegion> cards = new ArrayList<>();
	private List<RectRegion> shuffledCards = new ArrayList<>();
	private int width;
	private int cellWidth;
	private int padding;
	private String[] names;
	private String[] images;
	private Integer[] nameSlots;
	private Integer[] imageSlots;
	private int count;
	private String[] extras;
	/**
	 * Static and shared by every instance; padding reads it once, in the constructor.
	 */
	public static int unit = 10;
	private int innerWidth;

	public LevelLayoutData(Card card, int totalWidth) {
		this.width = totalWidth;
		this.cellWidth = totalWidth / 5;
		// Example: totalWidth 1000 gives cellWidth 200 and innerWidth 180.
		this.innerWidth = cellWidth - (cellWidth / 10);
		this.names = card.getFirstAnswer().split(",");
		this.images = card.getSecondAnswer().split(",");
		if (!card.getSummary().equals("")) {
			this.extras = card.getSummary().split(",");
		}
		// Runs after extras is set, so the extras are shuffled along with names and images. images
		// and extras need at least as many entries as names, or the swap indexes past their end.
		shuffleArrays();
		this.count = names.length;
		this.nameSlots = new Integer[count];
		this.imageSlots = new Integer[count];
		this.padding = unit * 2;
	}

	public void addCard(RectRegion card) {
		cards.add(card);
		shuffledCards.add(card);
	}

	public int scaleValue(int value) {
		return (int) (value * 1.3f);
	}

	public void populateCards() {
		// Calling this twice adds each name again; region ids are positions in the already
		// shuffled names.
		for (int i = 0; i < count; i++) {
			String name = names[i].trim();
			RectRegion card = new RectRegion(i, name, 0, 0, 0, 0);
			addCard(card);
		}
	}

	public void shuffleCards() {
		for (int i = (shuffledCards.size() - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			RectRegion item = shuffledCards.get(i);
			shuffledCards.set(i, shuffledCards.get(index));
			shuffledCards.set(index, item);
		}
	}

	protected void shuffleArrays() {
		for (int i = (names.length - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			String name = names[i];
			names[i] = names[index];
			names[index] = name;
			String image = images[i];
			images[i] = images[index];
			images[index] = image;
			if (extras != null) {
				String extra = extras[i];
				extras[i] = extras[index];
				extras[index] = extra;
			}
		}
	}

	public List<RectRegion> getShuffledCards() {
		return shuffledCards;
	}

	public List<RectRegion> getCards() {
		return cards;
	}

	/**
	 * Throws NullPointerException when the summary was empty, since extras then stays null;
	 * getExtraList returns an empty list in that case instead.
	 */
	public String getExtra(int index) {
		return extras[index];
	}


	public List<String> getExtraList() {
		List<String> extraList = new ArrayList<>();
		if (extras != null) {
			for (int i = extras.length - 1; i >= 0; i--) {
				extraList.add(extras[i]);
			}
		}
		return extraList;
	}

	/**
	 * Returns a new list in the reverse of the shuffled order, as getExtraList and getImageList
	 * also do.
	 */
	public List<String> getNames() {
		List<String> namesList = new ArrayList<>();
		for (int i = names.length - 1; i >= 0; i--) {
			namesList.add(names[i]);
		}
		return namesList;
	}

	public List<String> getImageList() {
		List<String> imageList = new ArrayList<>();
		for (int i = images.length - 1; i >= 0; i--) {
			imageList.add(images[i]);
		}
		return imageList;
	}

	public String[] getImageArray() {
		return images;
	}

	public int getBaseWidth() {
		return width / 5;
	}

	public int getTotalWidth() {
		// With width 1000 this gives 800 + 10 = 810, and getMidOffset gives 600.
		return ((width / 5) * 4) + unit;
	}

	public int getMidOffset() {
		return (width / 5) * 3;
	}

	public int getPadding() {
		return padding;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getInnerWidth() {
		return innerWidth;
	}
}
