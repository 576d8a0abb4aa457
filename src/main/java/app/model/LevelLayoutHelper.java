/*
 * Prepares labels and sizes for a level from a Card's first two answers, each a comma-separated
 * list. Whichever answer contains "imagen_" becomes labels, and the other becomes texts. The two
 * arrays are shuffled together, so paired entries keep the same index. populateCards makes one
 * RectRegion per text. The size getters derive positions from the total width, the density value,
 * and an inset that applies only when the card has audio.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LevelLayoutHelper implements Serializable {
	private List<RectRegion> cards = new ArrayList<>();
	private List<RectRegion> shuffledCards = new ArrayList<>();
	private int itemSize = -1;
	private int margin;
	private int spacing;
	private int width;
	private int cellSize;
	private int innerSize;
	private int count;
	private int inset;
	private String[] texts;
	private String[] labels;

	public LevelLayoutHelper(Card card, int totalWidth, int density) {
		width = totalWidth;
		// Only the first answer is checked; if it lacks "imagen_", the second answer is taken as
		// labels whatever it holds.
		if (card.getFirstAnswer().contains("imagen_")) {
			texts = card.getSecondAnswer().split(",");
			labels = card.getFirstAnswer().split(",");
		} else {
			texts = card.getFirstAnswer().split(",");
			labels = card.getSecondAnswer().split(",");
		}
		shuffleTexts();
		// Integer division: density 480 gives margin 0 and spacing 12.
		margin = density / 500;
		spacing = density / 40;
		count = texts.length;
		// Example with totalWidth 1000 and margin 0: base 200, itemSize 200*140/400 = 70, and
		// innerSize 180.
		int base = (totalWidth / 5) - margin * 2;
		int size = base * 140 / 400;
		cellSize = base;
		innerSize = base - (base / 10);
		itemSize = size;
		// getAudio must be non-null. With audio present and width 1000, the inset is 50, which
		// several getters below subtract.
		inset = card.getAudio().equals("") ? 0 : totalWidth / 20;
	}

	public void addCard(RectRegion card) {
		cards.add(card);
		shuffledCards.add(card);
	}

	public void populateCards() {
		for (int i = 0; i < count; i++) {
			String label = texts[i].trim();
			RectRegion card = new RectRegion(i, label, 0, 0, 0, 0);
			addCard(card);
		}
	}

	public String formatLabel(String label) {
		return label;
	}

	public void shuffleCards() {
		for (int i = (shuffledCards.size() - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			RectRegion item = shuffledCards.get(i);
			shuffledCards.set(i, shuffledCards.get(index));
			shuffledCards.set(index, item);
		}
	}

	/**
	 * labels needs at least as many entries as texts, or the paired swap runs past its end.
	 */
	protected void shuffleTexts() {
		for (int i = (texts.length - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			String text = texts[i];
			texts[i] = texts[index];
			texts[index] = text;
			String label = labels[i];
			labels[i] = labels[index];
			labels[index] = label;
		}
	}

	public List<RectRegion> getShuffledCards() {
		return shuffledCards;
	}

	public List<RectRegion> getCards() {
		return cards;
	}

	public String[] getLabels() {
		return labels;
	}

	public int getCellHeight() {
		return width / 5 - inset;
	}

	public int getOffsetX(int index) {
		// Indexes 0 and 2 take the half-width position and all others the three-quarter one; width
		// 1000 with margin 0 and no inset gives 500 and 750.
		return (index == 0 || index == 2) ? (width / 4) * 2 + margin - inset : (width / 4) * 3 + margin - inset;
	}

	public int getOffsetY(int index) {
		return (index == 0 || index == 2) ? (width / 4) * 2 + margin - inset : (width / 4) * 3 + margin - inset;
	}

	public int getAvailableWidth() {
		return width - (inset) + 5;
	}

	public int getCenterX(int index) {
		// Example: itemSize 70 and margin 0 give 70*1.2*0.5 = 42 for index 0 and 126 for index 1.
		double x = index + 0.5f;
		return (int) ((itemSize + margin) * (1.2 * x));
	}

	public int getPosition(int index) {
		// Indexes 0 and 1 sit at margin; any other index sits past three item gaps plus spacing.
		// With itemSize 70, margin 0 and spacing 12, that is 0+140+0+70+12 = 222.
		return index == 0 || index == 1 ? margin : getPosition(0) + 2 * getGap() + margin + getGap() + spacing;
	}

	public int getNextPosition(int index) {
		return getPosition(index) + 2 * itemSize + margin;
	}

	public int getGap() {
		return itemSize;
	}

	public int getCellSize() {
		return cellSize;
	}

	public int getTextOffset() {
		return inset + 5;
	}

	public int getInnerSize() {
		return innerSize;
	}

	public int getMargin() {
		return margin;
	}

	public List<String> getReversedTexts() {
		List<String> reversed = new ArrayList<>();
		for (int i = texts.length - 1; i >= 0; i--) {
			reversed.add(formatLabel(texts[i]));
		}
		return reversed;
	}
}
