/*
 * Serializable answer record holding ids, state, visibility, placement indexes, a question count
 * and id string, a value, and a label built once from the value or the test id.
 */
package app.model;

import java.io.Serializable;

public class Answer implements Serializable {
  /**
   * state and key have no default and read as null until set.
   */
  private Integer state;
  private Integer key;
  private Integer topicId;
  private Integer testId;
  private Integer questionCount;
  private String questionIds;
  private boolean visible;
  private int lineIndex;
  private int slotIndex;
  /**
   * Empty until labelWithValue first runs; the empty string marks it as not yet built.
   */
  private String rendered;
  private Integer value;

  /**
   * Defaults: visible, both indexes and the value at -1, no label cached, and null ids until set.
   */
  public Answer() {
    super();
    this.topicId = null;
    this.testId = null;
    this.visible = true;
    this.lineIndex = -1;
    this.slotIndex = -1;
    this.rendered = "";
    this.value = -1;
  }

  public Integer getState() {
    return this.state;
  }

  public Integer getKey() {
    return this.key;
  }

  public Integer getTopicId() {
    return this.topicId;
  }

  public Integer getTestId() {
    return this.testId;
  }

  /**
   * The first rendered string is cached, so later calls ignore a different label or a changed
   * value. With value -1 and test id 10, label "Test" gives "Test 10".
   */
  public String labelWithValue(String label) {
    if (rendered.equals("")) {
      // Value -1 selects the test id; a test id still null gives a label ending in "null".
      if (this.getValue() == -1) {
        rendered = label + " " + this.getTestId();
      } else
        rendered = label + " " + this.getValue();
    }

    return rendered;
  }

  public Integer getValue() {
    return value;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;

  }

  public void setState(Integer state) {
    this.state = state;

  }

  public void setKey(Integer key) {
    this.key = key;
  }

  public void setTopicId(Integer topicId) {
    this.topicId = topicId;

  }

  public void setTestId(Integer testId) {
    this.testId = testId;

  }

  public void setQuestionIds(String questionIds) {
    this.questionIds = questionIds;

  }

  public void setQuestionCount(Integer questionCount) {
    this.questionCount = questionCount;

  }
}
