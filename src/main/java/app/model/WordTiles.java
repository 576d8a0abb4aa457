/*
 * Builds shuffled letter tiles for a spelling puzzle from two words. Both words are lowercased,
 * trimmed and normalized so that each multi-letter unit becomes one placeholder character.
 * splitFirstWord spells each first-word character into a tile name, splits the second word into
 * raw characters, and shuffles both parts into tiles; calling it again appends a second set.
 * tileName turns either form into a resource name.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class WordTiles implements Serializable {
	public static String UNDERSCORE_TILE = "guion_bajo";
	public static String BLANK_TILE = "en_blanco";
	
	private String firstWord;
	
	private String secondWord;
	
	private List<String> firstPart = new ArrayList<String>();
	
	private List<String> secondPart = new ArrayList<String>();
	
	private List<String> tiles = new ArrayList<String>();
	
	public WordTiles(String word1, String word2) {
		word1 = word1.toLowerCase().trim();
		word2 = word2.toLowerCase().trim();
		firstWord = normalizeWord(word1);
		secondWord = normalizeWord(word2);
	}
	
	public static String normalizeWord(String word) {
		word = word.toLowerCase();
		// "sin h" is replaced before spaces, so it stays one unit instead of becoming a blank
		// between two pieces.
		word = word.replace("sin h", "%");
		// Each unit becomes one character so that it yields one tile: "perro" becomes "pe$o",
		// which is spelled as p, e, doble_r, o.
		word = word.replace("rr", "$");
		word = word.replace("ll", "º");
		word = word.replace("gu", "ª");
		word = word.replace("gü", "|");
		word = word.replace("qu", "@");
		word = word.replace("cc", "[");
		// Spaces become "{", which spellSymbol turns into the blank tile.
		word = word.replace(" ", "{");
		return word;
	}
	
	private void shuffleTiles() {
		for (int i = tiles.size() - 1; i >= 0; i--){
			// Fisher–Yates shuffle: j is drawn from 0 to i inclusive, giving each ordering the
			// same chance.
			int j = (int) Math.floor(Math.random() * (double) (i + 1));
			String temp = tiles.get(i);
			tiles.set(i, tiles.get(j));
			tiles.set(j, temp);
		}
	}
	
	public static String spellSymbol(String letter) {
		// Any character not listed is returned unchanged, so a plain letter like "b" passes
		// through and tileName gives "letra_b".
		if (letter.equals("-")) {
			letter = "guion";
		}
		else if (letter.equals("_")) {
			letter = UNDERSCORE_TILE;
		}
		else if (letter.equals("ñ")) {
			letter = "ene";
		}
		else if (letter.equals("á")) {
			letter = "a_tilde";
		}
		else if (letter.equals("é")) {
			letter = "e_tilde";
		}
		else if (letter.equals("í")) {
			letter = "i_tilde";
		}
		else if (letter.equals("ó")) {
			letter = "o_tilde";
		}
		else if (letter.equals("ú")) {
			letter = "u_tilde";
		}
		else if (letter.equals("ü")) {
			letter = "u_dieresis";
		}
		else if (letter.equals("ç")) {
			letter = "c_rabo";
		}
		else if (letter.equals("ã")) {
			letter = "a_tilde_portugues";
		}
		else if (letter.equals("â")) {
			letter = "a_acento_circunflejo";
		}
		else if (letter.equals("ê")) {
			letter = "e_acento_circunflejo";
		}
		else if (letter.equals("õ")) {
			letter = "o_tilde_portugues";
		}
		else if (letter.equals("%")) {
			letter = "sin_h";
		}
		else if (letter.equals("$")) {
			letter = "doble_r";
		}
		else if (letter.equals("º")) {
			letter = "doble_l";
		}
		else if (letter.equals("ª")) {
			letter = "gu";
		}
		else if (letter.equals("|")) {
			letter = "guu";
		}
		else if (letter.equals("@")) {
			letter = "qu";
		}
		else if (letter.equals("[")) {
			letter = "cc";
		}
		else if (letter.equals(".")) {
			letter = "punto";
		}
		else if (letter.equals("ô")) {
			letter = "o_acento_circunflejo";
		}
		else if (letter.equals("´")) {
			letter = "tilde";
		}
		else if (letter.equals(",")) {
			letter = "coma";
		}
		else if (letter.equals(";")) {
			letter = "punto_coma";
		}
		else if (letter.equals("")) {
			letter = BLANK_TILE;
		}
		else if (letter.equals("(")) {
			letter = "parentesis_apertura";
		}
		else if (letter.equals(")")) {
			letter = "parentesis_cierre";
		}
		else if (letter.equals("¡")) {
			letter = "signo_exclamacion_apertura";
		}
		else if (letter.equals("!")) {
			letter = "signo_exclamacion_cierre";
		}
		else if (letter.equals("¿")) {
			letter = "signo_interrogacion_apertura";
		}
		else if (letter.equals("?")) {
			letter = "signo_interrogacion_cierre";
		}
		else if (letter.equals(":")) {
			letter = "dos_puntos";
		}
		else if (letter.equals("\"")) {
			letter = "dos_comillas";
		}
		else if (letter.equals("'")) {
			letter = "comilla_superior";
		}
		else if (letter.equals("{")) {
			letter = BLANK_TILE;
		}
		else if (letter.equals("/")) {
			letter = "barra_inclinada";
		}
		else if (letter.equals("=")) {
			letter = "igual_que";
		}
		else if (letter.equals("+")) {
			letter = "mas";
		}
		return letter;
	}
	
	public void addSecondPart(String letter) {
		secondPart.add(letter);
	}

	public void addFirstPart(String letter) {
		firstPart.add(letter);
	}
	
	public void splitFirstWord() {
		String letter;
		for (int i = 0; i < firstWord.length(); i++) {
			letter = firstWord.substring(i, i + 1);
			if (! letter.equals("")) {
				// First-word tiles are stored spelled, such as "doble_r", while second-word tiles
				// stay raw, such as "$".
				letter = spellSymbol(letter.toLowerCase());
				addFirstPart(letter);
			}	
		}
		// Una vez que separamos la primera palabra, separamos la palabra dos.
		splitSecondWord();
		// Una vez que dividimos las dos palabras, juntamos todas sus partes y las mezclamos al azar.
		combineTiles();
	}
	
	public void splitSecondWord() {
		String letter;
		for (int i = 0; i < secondWord.length(); i++) {
			letter = secondWord.substring(i, i + 1).toLowerCase();
			// Not spelled here; tileName spells raw characters later.
			addSecondPart(letter);
		}
	}
	
	public void combineTiles() {
		tiles.addAll(firstPart);
		tiles.addAll(secondPart);
		shuffleTiles();
	}
	
	public List<String> getTiles() {
		return tiles;
	}
	
	public String tileName(String tile) {
		String name;
		// Single digits get number shapes: "7" gives "forma_numero_7".
		if (tile.equals("0") || tile.equals("1") || tile.equals("2") || tile.equals("3") || tile.equals("4") || tile.equals("5") 
			|| tile.equals("6") || tile.equals("7") || tile.equals("8") || tile.equals("9")) {
			name = "forma_numero_" + tile;
		}
		else {
			// Already spelled names match no case and pass through unchanged, so "$" and "doble_r"
			// both give "letra_doble_r".
			tile = spellSymbol(tile);
			name = "letra_" + tile;
		}
		return name;
	}
	
	public int countTiles() {
		// Equals the size of tiles after one split, since combineTiles adds each part once.
		return secondPart.size() + firstPart.size();
	}
}
