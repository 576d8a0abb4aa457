/*
 * Renders text phrases as rows of image keys, with one drawable per character, sized to fit a
 * given width. The constructor normalizes each phrase (HTML decoding, "ll" folded to "@",
 * trimming) and wraps it into lines, using a character budget chosen from the width class and the
 * orientation. It then derives key width and height from the longest line and preloads a drawable
 * for every distinct character. buildLayout later looks a phrase up by the same normalization and
 * builds nested LinearLayouts of Buttons from the cached lines and drawables, while
 * measureTextHeight and measureTextWidthMax predict the pixel size of that layout. The setters
 * change state that later buildLayout calls read, and the theme icon flag is shared, so the icon
 * is placed once until it is reset.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CharacterKeyboard {

	// Tamaños de tecla
	public static int SIZE_LARGE = 1;
	public static int SIZE_MEDIUM_LARGE = 2;
	public static int SIZE_MEDIUM = 3;
	public static int SIZE_SMALL = 4;

	/**
	 * Characters allowed per wrapped line in portrait for each size class. wrapText uses them as
	 * the line budget, and computeKeySize divides the width by them to cap key width. For
	 * SIZE_SMALL, computeKeySize caps at a third of the width instead, so portraitKeySizeSmall
	 * only affects wrapping.
	 */
	public static int portraitKeySizeLarge = 35;
	public static int portraitKeySizeMediumLarge = 35;
	public static int portraitKeySizeMedium = 20;
	public static int portraitKeySizeSmall = 13;

	/**
	 * Landscape counterparts of the per-line character budgets above.
	 */
	public static int landscapeKeySizeLarge = 52;
	public static int landscapeKeySizeMediumLarge = 40;
	public static int landscapeKeySizeMedium = 25;
	public static int landscapeKeySizeSmall = 16;

	/**
	 * Right margin in pixels between the theme icon and the keys.
	 */
	public static int rightMargin = 20;

	// Texts up to these lengths count as short: LayoutHelper gives them a third of the width.
	public static int shortTextLengthPortrait = 10;
	public static int shortTextLengthLandscape = 15;

	private Context context;
	private int sizeType;

	/**
	 * Maps each display character, already upper-cased where needed, to its loaded image;
	 * buildCharacterImages fills it and buildLayout reads it.
	 */
	private Map<String, Drawable> charDrawables;
	/**
	 * Maps each normalized phrase to its wrapped lines; a line may end in a newline, and a line
	 * holding only a newline is an empty spacer row.
	 */
	private Map<String, List<String>> wrappedLines;
	private boolean isPortrait;

	/**
	 * Set once addThemeIcon has placed the icon, so later layouts skip it; setThemeIconName and
	 * setIconSize clear it, and measureTextHeight picks its formula by it.
	 */
	private boolean themeIconAdded;
	private int iconSize;
	private int availableWidth;
	private String themeIconName;
	private int screenWidth;
	private boolean capitalizeFirst;
	private int gravity;
	private String tag;
	private View.OnTouchListener touchListener;
	/**
	 * Key size in pixels set by computeKeySize; keyHeight is twice keyWidth, limited in the small
	 * class.
	 */
	private int keyWidth;
	private int keyHeight;
	private boolean fitToWidth;
	/**
	 * Characters drawn at half key width and counted as half a character when measuring.
	 */
	private String narrowChars;

	public CharacterKeyboard(Context context, int screenWidth, List<String> phrases, int availableWidth) {
		// Same as the full constructor with fitToWidth on.
		this(context, screenWidth, phrases, availableWidth, true);

	}

	public CharacterKeyboard(Context context, int screenWidth, List<String> phrases, int availableWidth,
			boolean fitToWidth) {

		// The widths must be stored before computeSizeType runs, and sizeType must be set before
		// wrapText runs, since each reads the earlier fields.
		this.context = context;
		this.availableWidth = availableWidth;
		this.screenWidth = screenWidth;

		this.isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		this.sizeType = computeSizeType();
		this.fitToWidth = fitToWidth;
		this.touchListener = null;
		this.capitalizeFirst = true;
		this.tag = "";
		this.iconSize = 0;
		this.themeIconName = "icono_tema_general";
		this.themeIconAdded = false;
		this.gravity = Gravity.CENTER_HORIZONTAL;
		// narrowChars and capitalizeFirst must be set before computeKeySize and
		// buildCharacterImages run at the end of the constructor.
		this.narrowChars = "fiíjlt-.,IÍ";

		this.wrappedLines = new HashMap<String, List<String>>();

		for (int i = 0; i < phrases.size(); i++) {

			// Null phrases are skipped. The stored key is the HTML-decoded, ll-folded, trimmed
			// text, so phrases passed to buildLayout and the measure methods must normalize to the
			// same string.
			if (phrases.get(i) != null) {
				String phrase = "" + Html.fromHtml(replaceDoubleL(phrases.get(i)));
				phrase = phrase.trim();

				List<String> lines = wrapText(phrase);
				wrappedLines.put(phrase, lines);
			}
		}

		// Key size depends on every wrapped line and the images depend on every phrase, so both
		// run only after all phrases are wrapped.
		computeKeySize();
		buildCharacterImages();
	}

	/**
	 * Greedy word wrap: each word is appended to the current line while the line plus the word,
	 * not counting the joining space, stays within the budget, and each source line break forces a
	 * new line. For example, with a budget of 13, "el perro come" builds "el", then "el perro" (7
	 * <= 13), then "el perro come" (12 <= 13), although the result is 13 characters long.
	 */
	private List<String> wrapText(String text) {

		List<String> lines = new ArrayList<String>();

		int availableSpace = 0; // Espacio disponible en una fila

		// Pick the per-line character budget for the current size class and orientation.
		if (sizeType == SIZE_LARGE) {
			availableSpace = isPortrait ? portraitKeySizeLarge : landscapeKeySizeLarge;
		} else if (sizeType == SIZE_MEDIUM_LARGE) {
			availableSpace = isPortrait ? portraitKeySizeMediumLarge : landscapeKeySizeMediumLarge;
		} else if (sizeType == SIZE_MEDIUM) {
			availableSpace = isPortrait ? portraitKeySizeMedium : landscapeKeySizeMedium;
		} else if (sizeType == SIZE_SMALL) {
			availableSpace = isPortrait ? portraitKeySizeSmall : landscapeKeySizeSmall;
		}

		// Los "{" se sustituyen por espacios.
		text = text.replace("{", " ");

		String[] words;

		// Ahora quito también los espacios en blanco y creo una lista nueva
		List<String> wordsWithGap = new ArrayList<String>();
		List<String> parts;

		parts = Arrays.asList(text.split("\n"));
		for (int i = 0; i < parts.size(); i++) {
			// Each source line gets a trailing newline before the split on spaces, so its last
			// word carries the newline: "a b\nc" yields "a", "b\n", "c\n". A source line ending in
			// a space yields a word that is only "\n".
			words = (parts.get(i) + "\n").split(" ");
			wordsWithGap.addAll(Arrays.asList(words));
		}

		// Words from all source lines are flattened into one array for the greedy pass.
		words = wordsWithGap.toArray(new String[wordsWithGap.size()]);

		// A single word is kept whole, newline included, even if it exceeds the budget.
		if (words.length == 1) {
			lines.add(words[0]);
		} else {

			// Recorro cada palabra

			boolean newLine = false;

			for (int i = 0; i < words.length; i++) {

				String word = words[i];

				// The first word, or any word after one ending in a newline, opens a new line
				// whatever its length; a bare "\n" here becomes a spacer line.
				if (newLine || lines.size() == 0) {
					lines.add(word);
				} else {

					// A bare "\n" word that is not opening a line is dropped, but it still sets
					// newLine below.
					if (!word.equals("\n")) {
						// Compruebo cuánto cabe y si es posible
						// sumar al texto anterior o no

						String addedResult = lines.get(lines.size() - 1) + word;

						if (addedResult.length() > availableSpace) {
							// No cabe
							lines.add(word); // Añado al final
						} else {
							lines.set(lines.size() - 1, lines.get(lines.size() - 1) + " " + word);
						}
					}

				}

				// Remember whether this word ended a source line, so the next word opens a new
				// line.
				if (word.contains("\n")) {
					newLine = true;
				} else {
					newLine = false;
				}
			}
		}

		// Elimino los "{"
		for (int i = 0; i < lines.size(); i++) {
			// stripTrailingBrace reads the last character, so it must never receive an empty line;
			// empty lines are left untouched.
			if (!lines.get(i).equals("")) {
				lines.set(i, replaceDoubleL(stripTrailingBrace(lines.get(i))));
			}
		}

		return lines;
	}

	/**
	 * True only for all-letter input that is already upper case or is the first letter;
	 * non-letters such as "@" or digits never count, so a leading ll stays lower case.
	 */
	private boolean shouldUppercase(String c, boolean isFirstLetter) {

		boolean isUpper = false;

		if (isAllLetters(c)) {
			isUpper = isAllUpperCase(c);
			if (isFirstLetter) {
				isUpper = true;
			}
		}

		return isUpper;
	}

	/**
	 * Folds the lower-case digraph ll into "@" so it takes one key, drawn by the "doble_l" image;
	 * "LL" and "Ll" are not folded.
	 */
	public static String replaceDoubleL(String text) {
		return text.replace("ll", "@");
	}

	/**
	 * Adds a square of iconSize with rightMargin on its right, only when a drawable named
	 * themeIconName exists and no icon has been placed since the last reset.
	 */
	private void addThemeIcon(LinearLayout wrapper) {

		if (ViewUtils.getDrawableId(context, themeIconName) > 0) {
			// Añado una imagen del tema al inicio.
			if (!themeIconAdded) {

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
				params.setMargins(0, 0, rightMargin, 0);

				LinearLayout iconView = new LinearLayout(context);
				iconView.setLayoutParams(params);
				iconView.setBackgroundResource(ViewUtils.getDrawableId(context, themeIconName));

				wrapper.addView(iconView);

				themeIconAdded = true;
			}
		}
	}

	/**
	 * Returns true for an empty string, as isAllUpperCase does.
	 */
	public static boolean isAllLetters(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isLetter(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isAllUpperCase(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isUpperCase(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Walks the normalized phrases, not the wrapped lines, and loads one drawable per distinct
	 * display character, keyed after upper-casing. When capitalizeFirst is on, the first character
	 * of each phrase counts as the first letter, so "hola" loads "H" from "imagen_caracter_h_may".
	 * The map is rebuilt from scratch on every call.
	 */
	private void buildCharacterImages() {

		charDrawables = new HashMap<String, Drawable>();

		String character;
		// Recorro las frases y miro los caracteres que se van necesitando y los
		// voy guardando

		for (Map.Entry<String, List<String>> entry : wrappedLines.entrySet()) {

			String text = entry.getKey();

			for (int p = 0; p < text.length(); p++) {

				character = "" + text.charAt(p);

				boolean isFirstLetter = false;

				if (p == 0 && capitalizeFirst) {
					isFirstLetter = true;
				}

				if (shouldUppercase(character, isFirstLetter)) {
					character = character.toUpperCase();
				}

				// Each character is loaded once; later occurrences reuse the cached image.
				if (!character.equals("") && !charDrawables.containsKey(character)) {
					Drawable newDrawable = ViewUtils.loadDrawable(context, getImageName(character, isFirstLetter));
					charDrawables.put(character, newDrawable);

				}
			}
		}

		// Siempre crea un espacio en blanco como carácter vacío.
		charDrawables.put(" ", ViewUtils.loadDrawable(context, "imagen_caracter_en_blanco"));
	}

	/**
	 * Drops one trailing "{"; the input must be non-empty because its last character is read
	 * directly.
	 */
	private String stripTrailingBrace(String s) {

		String lastChar = "" + s.charAt(s.length() - 1);

		if (lastChar.equals("{")) {
			return s.substring(0, s.length() - 1);
		} else {
			return s;
		}
	}

	public float measureTextWidth(String phrase) {

		// Cuento el número de carácteres que tiene por palabra sumando 1 por
		// cada letra o carácter que no esté en narrowChars
		// y mitad de anchura para esos caracteres.

		phrase = phrase.replace("\n", "");

		// Example: "fila" measures 0.5 + 0.5 + 0.5 + 1 = 2.5 key units.
		float width = 0;

		for (int p = 0; p < phrase.length(); p++) {

			String character = "" + phrase.charAt(p);

			if (narrowChars.contains(character)) {
				width += 0.5f;
			} else {
				width += 1f;
			}
		}

		return width;
	}

	public void computeKeySize() {
		// Calcula el ancho y altura de la tecla.

		// Cuento cuántas letras hay en la palabra más larga (máximo por línea).

		keyWidth = 999;
		// Holds the longest wrapped line over all phrases, truncated to whole keys, plus one spare
		// key; with no lines maxLen ends at 1, so the division below never divides by zero.
		int maxLen = 0;
		int widthInt = 0;

		for (List<String> sequence : wrappedLines.values()) {

			for (int n = 0; n < sequence.size(); n++) {
				widthInt = (int) measureTextWidth(sequence.get(n));
				if (widthInt > maxLen) {
					maxLen = widthInt;
				}
			}
		}

		maxLen = maxLen + 1; // Y añado uno extra para dar aire

		int testSize;

		keyWidth = availableWidth / (maxLen);

		if (sizeType == SIZE_LARGE) {
			if (fitToWidth) {
				testSize = availableWidth / (isPortrait ? portraitKeySizeLarge : landscapeKeySizeLarge);
				if (keyWidth > testSize) {
					keyWidth = testSize;
				}
			}
		} else if (sizeType == SIZE_MEDIUM_LARGE) {
			if (fitToWidth) {
				testSize = availableWidth / (isPortrait ? portraitKeySizeMediumLarge : landscapeKeySizeMediumLarge);
				if (keyWidth > testSize) {
					keyWidth = testSize;
				}
			}
		} else if (sizeType == SIZE_MEDIUM) {
			if (fitToWidth) {
				testSize = availableWidth / (isPortrait ? portraitKeySizeMedium : landscapeKeySizeMedium);
				if (keyWidth > testSize) {
					keyWidth = testSize;
				}
			}
		} else if (sizeType == SIZE_SMALL) {
			if (fitToWidth) {

				// Very short text in the small class halves availableWidth, and the halved value
				// is stored in the field, so the cap below, the height limit and any later
				// computeKeySize call use it. Width 200 with maxLen 4 gives keyWidth 200 / 4 = 50,
				// which is then capped at 100 / 3 = 33, giving keyHeight 66.
				if (maxLen < 6) {
					availableWidth = availableWidth / 2;
				}

				testSize = (availableWidth) / 3;
				if (keyWidth > testSize) {
					keyWidth = testSize;
				}
			}

			// In the small class the height is also limited to the available width.
			keyHeight = keyWidth * 2;
			if (keyHeight > availableWidth) {
				keyHeight = availableWidth;
			}
			return;
		} else {
			return;
		}

		keyHeight = keyWidth * 2;
	}

	/**
	 * Classifies availableWidth against quarters of screenWidth: up to 25% is small, up to 50%
	 * medium, up to 75% medium-large. Anything wider is large, and so is any width of 0 or less
	 * when screenWidth is not negative. On a 1080 screen, 600 falls in (540, 810] and is
	 * medium-large.
	 */
	public int computeSizeType() {

		// Dependiendo del ancho disponible, según el máximo, se fija

		int sizeSmall = (int) (screenWidth * 0.25f);
		int sizeMedium = (int) (screenWidth * 0.5f);
		int sizeMediumLarge = (int) (screenWidth * 0.75f);

		if (availableWidth > 0 && availableWidth <= sizeSmall) {
			return SIZE_SMALL;
		} else if (availableWidth > sizeSmall && availableWidth <= sizeMedium) {
			return SIZE_MEDIUM;
		} else if (availableWidth > sizeMedium && availableWidth <= sizeMediumLarge) {
			return SIZE_MEDIUM_LARGE;
		} else {
			return SIZE_LARGE;
		}
	}

	/**
	 * Maps a character to the resource-name fragment of its image. Symbols and accented letters
	 * get fixed names, space and newline share the blank image, and several quote marks share one
	 * image. Anything else, such as a plain letter or digit, is returned as its lower-case self.
	 */
	public String charToName(String c) {

		// Hacer antes el to lowercase hace que letras como la G no se haga el
		// cambio de minúscula a mayúscula si está mal puesto.

		c = c.toLowerCase();

		if (c.equals("-")) {
			return "guion";
		} else if (c.equals("_")) {
			return "guion_bajo";
		} else if (c.equals("ñ") || c.equals("Ñ")) {
			return "ene";
		} else if (c.equals("á") || c.equals("Á")) {
			return "a_tilde";
		} else if (c.equals("é") || c.equals("É")) {
			return "e_tilde";
		} else if (c.equals("í") || c.equals("Í")) {
			return "i_tilde";
		} else if (c.equals("ó") || c.equals("Ó")) {
			return "o_tilde";
		} else if (c.equals("ú") || c.equals("Ú")) {
			return "u_tilde";
		} else if (c.equals("ä")) {
			return "a_dieresis";
		} else if (c.equals("ë")) {
			return "e_dieresis";
		} else if (c.equals("ö")) {
			return "o_dieresis";
		} else if (c.equals("ü")) {
			return "u_dieresis";
		} else if (c.equals("ç")) {
			return "c_rabo";
		} else if (c.equals("ã")) {
			return "a_tilde_portugues";
		} else if (c.equals("â")) {
			return "a_acento_circunflejo";
		} else if (c.equals("ê")) {
			return "e_acento_circunflejo";
		} else if (c.equals("õ")) {
			return "o_tilde_portugues";
		} else if (c.equals("@")) {
			return "doble_l";
		} else if (c.equals("º")) {
			return "numero";
		} else if (c.equals(".")) {
			return "punto";
		} else if (c.equals("ô")) {
			return "o_acento_circunflejo";
		} else if (c.equals(",")) {
			return "coma";
		} else if (c.equals("<")) {
			return "menor_que";
		} else if (c.equals("=")) {
			return "igual_que";
		} else if (c.equals(">")) {
			return "mayor_que";
		} else if (c.equals("+")) {
			return "mas";
		} else if (c.equals("–")) {
			return "menos";
		} else if (c.equals(":")) {
			return "dos_puntos";
		} else if (c.equals("%")) {
			return "tanto_por_ciento";
		} else if (c.equals("/")) {
			return "barra_inclinada_derecha";
		} else if (c.equals("\\")) {
			return "barra_inclinada_izquierda";
		} else if (c.equals("^")) {
			return "acento_circunflejo";
		} else if (c.equals("´")) {
			return "tilde";
		} else if (c.equals("à")) {
			return "a_acento_grave";
		} else if (c.equals("'")) {
			return "apostrofe";
		} else if (c.equals("(")) {
			return "parentesis_abre";
		} else if (c.equals(")")) {
			return "parentesis_cierra";
		} else if (c.equals("¿")) {
			return "interrogatorio_abre";
		} else if (c.equals("?")) {
			return "interrogatorio_cierra";
		} else if (c.equals("{")) {
			return "llave_abre";
		} else if (c.equals("}")) {
			return "llave_cierre";
		} else if (c.equals("[")) {
			return "corchete_abre";
		} else if (c.equals("]")) {
			return "corchete_cierre";
		} else if (c.equals("¡")) {
			return "exclamacion_abre";
		} else if (c.equals("!")) {
			return "exclamacion_cierra";
		} else if (c.equals("°")) {
			return "grado";
		} else if (c.equals("è")) {
			return "e_acento_grave";
		} else if (c.equals("\"")) {
			return "comillas_dobles";
		} else if (c.equals("«")) {
			return "comillas_dobles";
		} else if (c.equals("»")) {
			return "comillas_dobles";
		} else if (c.equals("“")) {
			return "comillas_dobles";
		} else if (c.equals("”")) {
			return "comillas_dobles";
		} else if (c.equals("*")) {
			return "asterisco";
		} else if (c.equals("÷")) {
			return "division";
		} else if (c.equals("¹")) {
			return "elevado_a_uno";
		} else if (c.equals("²")) {
			return "al_cuadrado";
		} else if (c.equals("³")) {
			return "al_cubo";
		} else if (c.equals("ª")) {
			return "ordinal";
		} else if (c.equals("&")) {
			return "ampersand";
		} else if (c.equals("$")) {
			return "dollar";
		} else if (c.equals("€")) {
			return "euro";
		} else if (c.equals("#")) {
			return "almohadilla";
		} else if (c.equals("`")) {
			return "acento_grave";
		} else if (c.equals(";")) {
			return "punto_coma";
		} else if (c.equals(" ")) {
			return "en_blanco";
		} else if (c.equals("\n")) {
			return "en_blanco";
		} else {
			return c;
		}
	}

	/**
	 * Counts the phrase's non-empty wrapped lines, spacer lines included, and converts them to
	 * pixels at keyHeight plus 8 per row. Without the icon, 2 rows with keyHeight 34 give 42 * 2 +
	 * 16 = 100; once the icon is placed, one row's height is replaced by iconSize and the extra
	 * margin is 10.
	 */
	public int measureTextHeight(String phrase) {

		phrase = "" + Html.fromHtml(replaceDoubleL(phrase));
		phrase = phrase.trim();

		// The phrase must be one given to the constructor; if the lookup fails, "Error" is printed
		// and sequence.size() below throws NullPointerException.
		List<String> sequence = wrappedLines.get(phrase);
		if (sequence == null) {
			System.out.println("Error");
		}

		int height = 0;

		for (int i = 0; i < sequence.size(); i++) {
			if (!sequence.get(i).equals("")) {
				height++;
			}
		}

		if (themeIconAdded) {
			return iconSize + ((keyHeight + 8) * (height - 1)) + 10; // Altura
																		// de
																		// tecla
																		// en
																		// px +
																		// márgenes
		} else {
			return ((keyHeight + 8) * height) + 16; // Altura de tecla en px +
													// márgenes
		}
	}

	/**
	 * Returns the pixel width of the phrase's widest non-empty line: its key-unit width times
	 * keyWidth, truncated, plus 16. A widest line of 11.5 with keyWidth 17 gives 195 + 16 = 211.
	 * The same lookup rule applies as in measureTextHeight.
	 */
	public int measureTextWidthMax(String phrase) {

		phrase = "" + Html.fromHtml(replaceDoubleL(phrase));
		phrase = phrase.trim();

		List<String> sequence = wrappedLines.get(phrase);
		if (sequence == null) {
			System.out.println("Error");
		}

		float width = 0;
		float tmp;

		for (int i = 0; i < sequence.size(); i++) {
			if (!sequence.get(i).equals("")) {
				tmp = measureTextWidth(sequence.get(i));
				if (tmp > width) {
					width = tmp;
				}
			}
		}

		return (int) ((width) * keyWidth) + 16; // Ancho de tecla en px +
												// márgenes
	}

	/**
	 * Builds "imagen_caracter_" plus charToName, adding "_may" for upper-case use, all
	 * lower-cased; "Ñ" gives "imagen_caracter_ene_may".
	 */
	public String getImageName(String character, boolean isFirstLetter) {

		String name = "imagen_caracter_" + charToName(character);

		if (shouldUppercase(character, isFirstLetter)) {
			name += "_may";
		}

		name = name.toLowerCase();
		return name;
	}

	/**
	 * Counts non-empty wrapped lines across all phrases, one per row rather than one per
	 * character.
	 */
	public int countCharacters() {
		int count = 0;

		for (List<String> sequence : wrappedLines.values()) {
			for (int n = 0; n < sequence.size(); n++) {
				if (!sequence.get(n).equals("")) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * For a phrase given to the constructor, builds a vertical stack with one horizontal row of
	 * Buttons per wrapped line. It then puts that stack next to an optional icon column in a
	 * horizontal item and adds the item to wrapper. A null phrase does nothing, and an unknown
	 * phrase only prints a message. Listeners and the tag go on the stack, each text row, each key
	 * and the icon column.
	 */
	public void buildLayout(LinearLayout wrapper, String phrase, View.OnClickListener listener) {
		// Monto las filas de teclas de la frase dentro del wrapper.

		if (phrase != null) {
			try {
				// If decoding throws, the original phrase is kept for the lookup.
				phrase = "" + Html.fromHtml(replaceDoubleL(phrase));
				phrase = phrase.trim();
			} catch (Exception e) {
				// Si falla la conversión se usa la frase original.
			}

			List<String> sequence = wrappedLines.get(phrase);

			if (sequence != null) {

				LinearLayout keyWrapper; // El contenedor rodea a todas las filas.
				LinearLayout.LayoutParams keyWrapperParams;

				keyWrapper = new LinearLayout(context);
				keyWrapperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				keyWrapper.setLayoutParams(keyWrapperParams);
				keyWrapper.setOrientation(LinearLayout.VERTICAL);

				if (listener != null) {
					keyWrapper.setOnClickListener(listener);
				}

				if (touchListener != null) {
					keyWrapper.setOnTouchListener(touchListener);
				}

				keyWrapper.setTag(tag);

				Button button;
				LinearLayout.LayoutParams params;
				LinearLayout buttonWrapper;

				String text;

				String character;
				boolean isFirstLetter;

				// Recorro las palabras.
				for (int i = 0; i < sequence.size(); i++) {

					// Trimming drops the newline a line may end with; inner spaces remain and
					// become blank keys.
					text = sequence.get(i).trim();

					if (!text.equals("")) {

						buttonWrapper = new LinearLayout(context);
						buttonWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);

						if (listener != null) {
							buttonWrapper.setOnClickListener(listener);
						}

						if (touchListener != null) {
							buttonWrapper.setOnTouchListener(touchListener);
						}

						buttonWrapper.setTag(tag);

						buttonWrapper.setHorizontalGravity(this.gravity);
						buttonWrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);

						// Recorro los carácteres de cada palabra.
						for (int n = 0; n < text.length(); n++) {

							character = "" + text.charAt(n);
							if (!character.equals("")) {

								button = new Button(context);

								isFirstLetter = false;
								// Only the first character of the first line counts as the first
								// letter, matching how buildCharacterImages treated the phrase's
								// first character.
								if (i == 0 && n == 0 && capitalizeFirst) {
									isFirstLetter = true;
								}

								// This name is used only in the missing-image message.
								String drawableName = getImageName(character, isFirstLetter);

								if (shouldUppercase(character, isFirstLetter)) {
									character = character.toUpperCase();
								}

								// The lookup uses the upper-cased display character, the same key
								// buildCharacterImages stored; a missing image leaves an invisible
								// key that still takes up its space.
								Drawable drawable = charDrawables.get(character);

								if (drawable != null) {
									button.setBackground(drawable);
								} else {
									button.setVisibility(View.INVISIBLE);
									System.out.println("Falta el caracter: " + drawableName + " (caracter: " + character + ")");
								}

								if (listener != null) {
									button.setOnClickListener(listener);
								}

								if (listener != null) {
									button.setOnClickListener(listener);
								}

								if (touchListener != null) {
									button.setOnTouchListener(touchListener);
								}

								button.setTag(tag);

								buttonWrapper.addView(button);

								// addView gave the button default LinearLayout params, so they are
								// read only after that call, which makes them non-null and of this
								// type.
								params = (LinearLayout.LayoutParams) button.getLayoutParams();
								int keySize = keyWidth;

								// Narrow characters get half a key, matching their half unit in
								// measureTextWidth.
								if (narrowChars.contains(character)) {
									keySize = keySize / 2;
								}

								params.width = keySize;
								params.height = keyHeight;
								params.topMargin = 2;
								params.bottomMargin = 2;
								button.setLayoutParams(params);
								button.requestLayout();
							}
						}

						keyWrapper.addView(buttonWrapper);
					} else if (sequence.get(i).equals("\n")) {

						// A line that is only a newline becomes an empty row one key high, with no
						// listener or tag.
						buttonWrapper = new LinearLayout(context);
						buttonWrapper.setLayoutParams(
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, keyHeight));
						buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);

						buttonWrapper.setHorizontalGravity(this.gravity);
						buttonWrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);

						keyWrapper.addView(buttonWrapper);
					} else {
						// Other blank lines add nothing and skip the gravity setting below.
						continue;
					}

					keyWrapper.setGravity(this.gravity | Gravity.CENTER_VERTICAL);
					keyWrapper.setOnClickListener(listener);
				}

				// Inserto en el wrapper.
				LinearLayout itemWrapper = new LinearLayout(context);
				itemWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				itemWrapper.setOrientation(LinearLayout.HORIZONTAL);
				itemWrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);

				// Añado primero el icono.
				if (iconSize != 0) { // Si el tamaño es 0 no pongo
										// icono.

					LinearLayout iconWrapper;
					iconWrapper = new LinearLayout(context);
					iconWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					iconWrapper.setOrientation(LinearLayout.HORIZONTAL);

					if (listener != null) {
						iconWrapper.setOnClickListener(listener);
					}

					if (touchListener != null) {
						iconWrapper.setOnTouchListener(touchListener);
					}

					iconWrapper.setTag(tag);
					iconWrapper.setHorizontalGravity(this.gravity);
					iconWrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);

					// addThemeIcon adds the icon only on the first layout since the last reset, so
					// later icon columns stay empty.
					addThemeIcon(iconWrapper);

					itemWrapper.addView(iconWrapper);

				}

				// Keys follow the icon column inside the horizontal item.
				itemWrapper.addView(keyWrapper);

				wrapper.addView(itemWrapper);
				wrapper.setVerticalGravity(Gravity.CENTER_VERTICAL);

				wrapper.setGravity(this.gravity | Gravity.CENTER_VERTICAL);
				wrapper.setOnClickListener(listener);
			} else {
				System.out.println("Falta algo con : " + phrase);
			}
		}
	}

	public void setCapitalizeFirst(boolean capitalizeFirst) {
		this.capitalizeFirst = capitalizeFirst;
		// Images are rebuilt because the upper-case variants loaded for first letters depend on
		// this flag.
		buildCharacterImages();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setThemeIconName(String themeIconName) {
		this.themeIconName = themeIconName;
		// Clearing the flag lets the next buildLayout place the new icon.
		this.themeIconAdded = false;
	}

	public void setTouchListener(View.OnTouchListener touchListener, String tag) {
		// This tag replaces any set by setTag; both apply only to later buildLayout calls.
		this.touchListener = touchListener;
		this.tag = tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
		// Clearing the flag lets the next buildLayout place an icon at the new size.
		this.themeIconAdded = false;
	}
}
