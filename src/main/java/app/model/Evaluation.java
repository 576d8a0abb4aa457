package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of questions; status 0 means not yet computed, then VALUE_PARTIAL or VALUE_FULL.
 */
public class Evaluation implements Serializable {

  private int score;
  private int status;
  private String title;
  public static int VALUE_PARTIAL = 1;
  public static int VALUE_FULL = 2;
  private int rank;


  private List<Question> items;

  public Evaluation() {
    super();
    this.score = 0;
    this.status = 0;
    this.title = "";
    this.rank = -1;
    this.items = new ArrayList<Question>();
  }

  public void addItem(Question item) {
    this.items.add(item);
  }

  /**
   * Full only if every question has state 2; an empty list counts as full.
   */
  public void computeStatus() {
    this.status = VALUE_FULL;
    for (Question question : items) {
      if (question.getState() != 2)
        this.status = VALUE_PARTIAL;
    }
  }

  public int getScore() {
    return this.score;
  }

  public String getTitle() {
    return this.title;
  }

  public List<Question> getItems() {
    return this.items;
  }

  public void setRank(int i) {
    this.rank = i;
  }

  public void setScore(int i) {
    this.score = i;
  }

  public boolean isComplete() {
    // Status is cached after the first call, so questions added or changed later are not taken
    // into account.
    if (this.status == 0)
      this.computeStatus();


    return this.status == VALUE_FULL ? true : false;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}
