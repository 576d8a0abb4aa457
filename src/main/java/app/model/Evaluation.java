/*
 * Groups Questions under an id, title and block id and reports whether all are finished.
 * isComplete computes the status on its first call and reuses it afterwards, so items added later
 * change nothing until computeStatus runs again.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section and its topics; status 0 means not yet computed, then VALUE_PARTIAL or VALUE_FULL.
 */
public class Evaluation implements Serializable {

  private int id;
  private int status;
  private String title;
  public static int VALUE_PARTIAL = 1;
  public static int VALUE_FULL = 2;
  private int blockId;


  private List<Question> items;

  public Evaluation() {
    super();
    this.id = 0;
    this.status = 0;
    this.title = "";
    this.blockId = -1;
    this.items = new ArrayList<Question>();
  }

  public void addItem(Question item) {
    this.items.add(item);
  }

  /**
   * Full only if every item's state is 2; an empty list counts as full.
   */
  public void computeStatus() {
    this.status = VALUE_FULL;
    for (Question question : items) {
      // One state other than 2 makes the result partial; later items cannot restore full.
      if (question.getState() != 2)
        this.status = VALUE_PARTIAL;
    }
  }

  public int getId() {
    return this.id;
  }

  public String getTitle() {
    return this.title;
  }

  public List<Question> getItems() {
    return this.items;
  }

  public void setBlockId(int blockId) {
    this.blockId = blockId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public boolean isComplete() {
    if (this.status == 0)
      this.computeStatus();


    return this.status == VALUE_FULL;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}
