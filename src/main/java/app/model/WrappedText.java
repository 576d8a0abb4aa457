/*
 * Splits a card's text into up to four lines of at most maxChars characters, joining words with
 * the connector WordTiles gives for a space. The constructor does all the work, picking source
 * fields by questionType: 12 and 14 wrap text and set a language, 14 also builds a reference from
 * the answers, and other types leave every line empty.
 */
package app.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class WrappedText implements Serializable {

  private  String line1 = "";
  private  String line2 = "";
  private  String line3 = "";
  private  String line4 = "";
  /**
   * Null unless questionType is 12 or 14.
   */
  private  String lang;
  private  int kind;
  /**
   * Read only while the constructor wraps, so changing it later does not rewrap.
   */
  public int maxChars = 20;
  private  String reference;


  public WrappedText(Card currentQuestion, int questionType) {
    this.kind = questionType;

    this.line1 = "";
    this.line2 = "";
    this.line3 = "";
    this.line4 = "";

    if (questionType == 12) {
      this.lang = currentQuestion.getDescription().toLowerCase();
      wrapLines(WordTiles.normalizeWord(((currentQuestion.getAnswer()).toLowerCase())));

    } else if (questionType == 14) {
      this.lang = currentQuestion.getTitle().toLowerCase();
      wrapLines(WordTiles.normalizeWord((currentQuestion.getDescription().toLowerCase())));
      // reference is answerA's normalized form plus the first character of each non-null
      // normalized answerB, answerC and answerD, in that order.
      reference = WordTiles.normalizeWord(currentQuestion.answerA);
      if (currentQuestion.answerB != null) {
        reference += WordTiles.normalizeWord(currentQuestion.answerB).substring(0, 1);
      }
      if (currentQuestion.answerC != null) {
        reference += WordTiles.normalizeWord(currentQuestion.answerC).substring(0, 1);
      }
      if (currentQuestion.answerD != null) {
        reference += WordTiles.normalizeWord(currentQuestion.answerD).substring(0, 1);
      }
    }

    // Keeps getReference from returning null; types other than 14 get an empty string.
    if (reference == null) {
      reference = "";
    }

  }

  /**
   * Needs a non-empty word, and at least two characters when it ends with a period, for the charAt
   * calls below.
   */
  private void wrapLines(String word) {

    //Eliminamos el posible punto final
    if ((word.charAt(word.length()-1) + "").equals(".") ) {
      // A single trailing period is dropped but two are kept: "hola." becomes "hola", while
      // "hola.." stays.
      if (!(word.charAt(word.length()-2) + "").equals(".")) {
        word = word.substring(0,word.length()-1);
      }
    }

    // Overlong text is only logged; words that do not fit in four lines are dropped.
    if (word.length() >= maxChars * 4) {
      System.out.println("Error, cadena demasiado larga");
    }
    String connector = WordTiles.normalizeWord(" ");
    // Existing connectors become spaces, so the split also separates words already joined by them.
    word = word.replace(connector, " ");
    String[] phrase = word.split(" ");

    int currentLine = 1;
    for (int i = 0; i < phrase.length; i++) {

      if (currentLine == 1) {
        if ((this.line1 + phrase[i]).length() <= this.maxChars) {
          this.line1 += phrase[i] + connector;
        } else
          currentLine++;
      }

      if (currentLine == 2) {
        if ((this.line2 + phrase[i]).length() <= this.maxChars) {
          this.line2 += phrase[i] + connector;
        } else
          currentLine++;
      }

      if (currentLine == 3) {
        if ((this.line3 + phrase[i]).length() <= this.maxChars) {
          this.line3 += phrase[i] + connector;
        } else
          currentLine++;
      }

      if (currentLine == 4) {
        if ((this.line4 + phrase[i]).length() <= this.maxChars) {
          this.line4 += phrase[i] + connector;
        } else
          currentLine++;
      }

    }

    //Se eliminan los espacios al final de cada cadena
    if (!this.line4.equals(""))
      this.line4 = trimTrailingSpace(line4);

    // Each non-empty line loses its final connector.
    if (!this.line3.equals(""))
      this.line3 = trimTrailingSpace(line3);

    if (!this.line2.equals(""))
      this.line2 = trimTrailingSpace(line2);

    if (!this.line1.equals(""))
      this.line1 = trimTrailingSpace(line1);
  }

  //Funcion que elimina el espacio del final
  private String trimTrailingSpace(String line) {
    // Compares the last single character with the connector string, so it trims only when the
    // connector is one character long.
    if ((line.charAt(line.length() - 1) + "").equals(WordTiles.normalizeWord(" ")))
      return line.substring(0, line.length() - 1);

    return line;
  }

  public String getLang() {
    return this.lang;
  }

  public String getLine1() {
    return this.line1;
  }

  public String getLine2() {
    return this.line2;
  }

  public String getLine3() {
    return this.line3;
  }

  public String getLine4() {
    return this.line4;
  }

  public int getTotalLength() {
    return (getLine1().length() + getLine2().length() + getLine3().length() + getLine4().length());
  }

  public int getMaxLength() {

    int max = line1.length();

    if (line2.length() > max)
      max = line2.length();
    if (line3.length() > max)
      max = line3.length();
    if (line4.length() > max)
      max = line4.length();

    return max;
  }

  public String getReference() {
    return reference;
  }
}
