/*
 * Keeps the state of a piece-placing board built from a Card's answer. labels holds the answer
 * pieces in order, cards holds the same pieces shuffled, and revealed holds one empty string per
 * card until a slot is filled. Callers locate pieces with findHidden, indexOfCard and
 * firstEmptyIndex and record moves with setCard and setRevealed. labels, cards and revealed are
 * therefore addressed by the same indexes.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class PuzzleBoard implements Serializable {
	private List<String> extras = new ArrayList<>();
	private List<String> labels = new ArrayList<>();
	private List<String> cards = new ArrayList<>();
	private List<String> revealed = new ArrayList<>();
	private boolean imageMode;

	public PuzzleBoard(Card card) {
		// The answer is split on commas when it contains one, otherwise on spaces. labels and
		// cards come from two separate splits, so shuffling cards leaves labels in order. These
		// Arrays.asList lists allow set but not add or remove.
		labels = card.getAnswer().contains(",") ? Arrays.asList(card.getAnswer().split(",")) : Arrays.asList(card.getAnswer().split(" "));
		cards = card.getAnswer().contains(",") ? Arrays.asList(card.getAnswer().split(",")) : Arrays.asList(card.getAnswer().split(" "));
		cards = shuffle(cards);

		if (card.getFirstAnswer() != null) {
			// The delimiter is chosen from the answer, not from the first answer itself.
			extras = card.getAnswer().contains(",") ? Arrays.asList(card.getFirstAnswer().split(",")) : Arrays.asList(card.getFirstAnswer().split(" "));
		}

		for (int i = 0; i < cards.size(); i++) {
			revealed.add("");
		}

		// Tests the first card after the shuffle; "imagen_" in it switches the board to image
		// mode.
		imageMode = getCards().get(0).contains("imagen_");
	}

	private List<String> shuffle(List<String> set) {
		int i;
		for (i = (set.size() - 1); i >= 0; --i) {
			int index = (int) Math.floor(Math.random() * (i + 1));
			String aux = set.get(i);
			set.set(i, set.get(index));
			set.set(index, aux);
		}
		return set;
	}

	public List<String> getExtras() {
		return extras;
	}

	public List<String> getRevealed() {
		return revealed;
	}

	public List<String> getCards() {
		return cards;
	}

	public List<String> getLabels() {
		return labels;
	}

	/**
	 * Returns the first label index that matches answer and whose revealed slot is still empty, so
	 * duplicate pieces fill from left to right; returns -1 if there is none.
	 */
	public int findHidden(String answer, int numRects) {
		int result = -1;
		for (int i = 0; i < labels.size() && result == -1; i++) {
			if (labels.get(i).equals(answer) && revealed.get(i).equals("")) {
				result = i;
			}
		}
		return result;
	}

	public int indexOfCard(String card, int numLabels) {
		int result = -1;
		for (int i = 0; i < cards.size() && result == -1; i++) {
			if (cards.get(i).equals(card)) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * Finds the first card that setCard has cleared to the empty string; returns -1 if there is
	 * none.
	 */
	public int firstEmptyIndex() {
		int result = -1;
		for (int i = 0; i < cards.size() && result == -1; i++) {
			if (cards.get(i).equals("")) {
				result = i;
			}
		}
		return result;
	}

	/**
	 * Gives the longest line among the labels, treating "<br>" as a line break: "ab<br>cde" gives
	 * 3.
	 */
	public int maxLabelLength() {
		int maxLength = -1;
		for (int i = 0; i < labels.size(); i++) {
			String[] parts = labels.get(i).split("<br>");
			for (int j = 0; j < parts.length; j++) {
				if (maxLength < parts[j].length()) {
					maxLength = parts[j].length();
				}
			}
		}
		return maxLength;
	}

	public boolean isImageMode() {
		return imageMode;
	}

	public void setCard(int index, String value) {
		cards.set(index, value);
	}

	public void setRevealed(int index, String value) {
		revealed.set(index, value);
	}
}
