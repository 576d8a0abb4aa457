package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Model class for questions
public class Question implements Serializable {

  private String text;
  private Integer grade;
  private Integer state;
  private Integer time_limit;
  private String note;
  private List<Answer> answers;
  private Integer identifier;
  private Integer penalty;
  private String hint;
  private boolean active;
  private Integer weight;

  /**
   * Penalty and time limit start at -1; text has no default, so getText before setText throws.
   */
  public Question() {
    super();
    this.state = this.grade = 0;
    this.answers = new ArrayList<Answer>();
    this.note = "";
    this.penalty = this.time_limit = -1;
  }

  public void addAnswer(Answer e) {
    this.answers.add(e);
  }

  public Integer getState() {
    return this.state;
  }

  public Integer getTimeLimit() {
    return this.time_limit;
  }

  public Integer getIdentifier() {
    return this.identifier;
  }

  public Integer getGrade() {
    return this.grade;
  }

  public String getText() {
    // Only upper-case acute vowels are mapped to plain letters; lower-case accented letters are
    // kept.
    String normalizedText = this.text.replace("Á", "A").replace("É", "E").replace("Í", "I").replace("Ó", "O").replace("Ú", "U");
    // Rejoins the same string unchanged and throws on empty text.
    String remainingString = normalizedText.substring(0, 1) + normalizedText.substring(1, normalizedText.length());
    String lastChar = remainingString.substring(remainingString.length() - 1, remainingString.length());
    String finalString = "";

    // Guarantees exactly one trailing period is added when missing, e.g. "Hola" becomes "Hola."
    // and "Hola." stays as is.
    if (lastChar.equals(".")) {
      finalString = remainingString;
    } else {
      finalString = remainingString + ".";
    }

    return finalString;
  }

  public List<Answer> getAnswers() {
    return this.answers;
  }

  public Integer getPenalty() {
    return this.penalty;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setWeight(Integer weight) {
    this.weight = weight;
  }

  public void setTimeLimit(Integer time_limit) {
    this.time_limit = time_limit;
  }

  public void setIdentifier(Integer identifier) {
    this.identifier = identifier;
  }

  public void setGrade(Integer grade) {
    this.grade = grade;
  }

  public void setText(String string) {
    this.text = string;
  }

  public void setPenalty(Integer penalty) {
    this.penalty = penalty;
  }


}
