/*
 * Lays out a card's title as up to four display lines and tracks which answer words the user has
 * found. The constructor fills the lines, splits each into word lists, strips punctuation from the
 * answer to form the expected words, and splits the translation into words that line up with the
 * answer by position. match records stripped words into a set, and getRemaining and isComplete
 * count the distinct expected words against that set.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class PromptLayout implements Serializable {
	private String line1;
	private String line2;
	private String line3;
	private String line4;
	private List<String> words1;
	private List<String> words2;
	private List<String> words3;
	private List<String> words4;
	/**
	 * Read only while the constructor lays out the lines, so changing it afterwards does not
	 * rewrite them.
	 */
	public int maxChars = 30;
	private int width;
	private List<String> expectedWords;
	private Set<String> matched;
	private List<String> translations;
	public static int MAX_WORDS = 6;

	public PromptLayout(Card card, int width) {
		this.width = width;
		line1 = "";
		line2 = "";
		line3 = "";
		line4 = "";
		words1 = new ArrayList<String>();
		words2 = new ArrayList<String>();
		words3 = new ArrayList<String>();
		words4 = new ArrayList<String>();
		fillLines(card.getTitle());
		// The first line is split even when it is empty, which gives a list holding one empty
		// string.
		splitInto(line1, words1);
		if (! line2.trim().equals("")) {
			splitInto(line2, words2);
		}
		if (! line3.trim().equals("")) {
			splitInto(line3, words3);
		}
		if (! line4.trim().equals("")) {
			splitInto(line4, words4);
		}
		// dejamos de puntuación las palabras esperadas para poder hacer la comparación.
		expectedWords = Arrays.asList(stripPunctuation(card.getAnswer()).split(" "));
		translations = new ArrayList<String>();
		// Requires a non-null translation; when it is empty, translations stays empty and
		// translate returns words unchanged.
		if (! card.getTranslation().equals("")) {
			translations = Arrays.asList(card.getTranslation().split(" "));
		}
		matched = new HashSet<String>();
	}

	private void splitInto(String line, List<String> words) {
		String[] parts = line.split(" ");
		for (int k = 0; k < parts.length; k++) {
			words.add(parts[k]);
		}
	}

	private void fillLines(String enunciate) {
		boolean hasImage = enunciate.contains("imagen_");
		String[] words = enunciate.split(" ");
		int i = 0;
		int limit = (hasImage) ? MAX_WORDS : maxChars;
		if (hasImage) { // con imagen cada línea se limita por número de palabras, sin imagen por caracteres.
			int turn = 1;
			while (i < words.length) {
				// The turn checks are not chained with else, so a word that overflows one line is
				// tried on the next in the same pass; past line four every remaining word is
				// dropped, and a single word longer than the limit drops itself and every word
				// after it.
				if (turn == 1) {
					// Lines end in a space, so this count is the words already placed plus the new
					// one: with six placed it is 7, which exceeds 6 and moves on.
					int length = (line1 + words[i]).split(" ").length;
					if (length <= limit) {
						line1 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 2) {
					int length = (line2 + words[i]).split(" ").length;
					if (length <= limit) {
						line2 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 3) {
					int length = (line3 + words[i]).split(" ").length;
					if (length <= limit) {
						line3 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 4) {
					int length = (line4 + words[i]).split(" ").length;
					if (length <= limit) {
						line4 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				i++;
			}
		}
		else {
			int turn = 1;
			while (i < words.length) {
				if (turn == 1) {
					// Example with limit 30: a 26-character line1 plus a 5-letter word gives 31,
					// so the word starts line2.
					if ((line1 + words[i]).length() <= limit) {
						line1 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 2) {
					if ((line2 + words[i]).length() <= limit) {
						line2 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 3) {
					if ((line3 + words[i]).length() <= limit) {
						line3 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				if (turn == 4) {
					if ((line4 + words[i]).length() <= limit) {
						line4 += words[i] + " ";
					}
					else {
						turn++;
					}
				}
				i++;
			}
		}
	}

	private String stripPunctuation(String enunciate) {
		// Only these marks are removed; other punctuation such as ! or ; stays on the words.
		enunciate = enunciate.replace(".", "");
		enunciate = enunciate.replace(":", "");
		enunciate = enunciate.replace(",", "");
		enunciate = enunciate.replace("¿", "");
		enunciate = enunciate.replace("?", "");
		enunciate = enunciate.replace("\"", "");
		enunciate = enunciate.replace("-", "");
		return enunciate;
	}

	public boolean isComplete() {
		return getRemaining() == 0;
	}

	public String translate(String word) {
		String result = word;
		// A translated word comes from the same position in the translation that the stripped word
		// holds in the answer, so the translation needs at least as many words as the answer.
		if (translations.size() > 0) {
			String temp = stripPunctuation(word);
			// A word not found among the answers keeps its own text.
			int pos = expectedWords.indexOf(temp);
			String trans = pos == -1 ? word : translations.get(pos);
			result = trans;
		}
		return result;
	}

	public int getCharLimit() {
		// Integer arithmetic: a width of 1080 gives 324.
		return width * 3 / 10;
	}

	public int getRemaining() {
		// Matches are kept in a set, so a word the answer repeats is found once.
		return new HashSet<String>(expectedWords).size() - matched.size();
	}

	public List<String> getWords1() {
		return words1;
	}

	public List<String> getWords2() {
		return words2;
	}

	public List<String> getWords3() {
		return words3;
	}

	public List<String> getWords4() {
		return words4;
	}

	public ArrayList<String> getAllWords() {
		// Each word is added both as shown and without punctuation; the set removes duplicates and
		// gives no fixed order.
		Set<String> set = new HashSet<String>();
		for (String word : words1) {
			set.add(word);
			set.add(stripPunctuation(word));
		}
		for (String word : words2) {
			set.add(word);
			set.add(stripPunctuation(word));
		}
		for (String word : words3) {
			set.add(word);
			set.add(stripPunctuation(word));
		}
		for (String word : words4) {
			set.add(word);
			set.add(stripPunctuation(word));
		}
		for (String word : translations) {
			set.add(word);
			set.add(stripPunctuation(word));
		}
		return new ArrayList<String>(set);
	}

	public boolean hasNoMatches() {
		return matched.size() == 0;
	}

	public boolean isMatched(String word) {
		// The set holds stripped forms, so a word that still carries punctuation is not found
		// here.
		return matched.contains(word);
	}

	public boolean match(String word) {
		// This local flag shadows the field, so the set is reached through this.
		boolean matched = false;
		word = stripPunctuation(word);
		if (expectedWords.contains(word)) {
			matched = true;
			this.matched.add(word);
		}
		return matched;
	}
}
