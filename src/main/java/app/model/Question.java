/*
 * Serializable question holding text, ids, counts, state, icon, game type, folder, an active flag
 * and its Answers; getText returns the stored text normalized for display rather than as stored.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Model class for questions
public class Question implements Serializable {

  private String text;
  private Integer testCount;
  private Integer state;
  private Integer sectionId;
  private String icon;
  private List<Answer> answers;
  private Integer identifier;
  private Integer gameType;
  private String folder;
  private boolean active;
  private Integer blockId;

  /**
   * Game type and section id start at -1; text has no default, so getText before setText throws.
   */
  public Question() {
    super();
    // state and testCount start at 0 and icon empty; identifier, blockId and folder stay null and
    // active false until set.
    this.state = this.testCount = 0;
    this.answers = new ArrayList<Answer>();
    this.icon = "";
    this.gameType = this.sectionId = -1;
  }

  /**
   * Appends without checking for duplicates.
   */
  public void addAnswer(Answer e) {
    this.answers.add(e);
  }

  public Integer getState() {
    return this.state;
  }

  public Integer getSectionId() {
    return this.sectionId;
  }

  public Integer getIdentifier() {
    return this.identifier;
  }

  public Integer getTestCount() {
    return this.testCount;
  }

  public String getText() {
    // Only upper-case acute vowels map to plain letters, so "ÁRBOL" becomes "ARBOL" while
    // lower-case accents stay.
    String normalizedText = this.text.replace("Á", "A").replace("É", "E").replace("Í", "I").replace("Ó", "O").replace("Ú", "U");
    // Joining the first character with the rest gives back the same text; empty text throws here
    // because substring(0, 1) needs one character.
    String remainingString = normalizedText.substring(0, 1) + normalizedText.substring(1, normalizedText.length());
    String lastChar = remainingString.substring(remainingString.length() - 1, remainingString.length());
    String finalString = "";

    // A period is added only when missing: "ARBOL" gives "ARBOL.", and "Hola." stays as it is.
    if (lastChar.equals(".")) {
      finalString = remainingString;
    } else {
      finalString = remainingString + ".";
    }

    return finalString;
  }

  public List<Answer> getAnswers() {
    // Returns the list itself, so changes by callers alter this question.
    return this.answers;
  }

  public Integer getGameType() {
    return this.gameType;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setFolder(String folder) {
    this.folder = folder;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setBlockId(Integer blockId) {
    this.blockId = blockId;
  }

  public void setSectionId(Integer sectionId) {
    this.sectionId = sectionId;
  }

  public void setIdentifier(Integer identifier) {
    this.identifier = identifier;
  }

  public void setTestCount(Integer testCount) {
    this.testCount = testCount;
  }

  public void setText(String string) {
    this.text = string;
  }

  public void setGameType(Integer gameType) {
    this.gameType = gameType;
  }


}
