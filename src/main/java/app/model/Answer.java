package app.model;

import java.io.Serializable;

public class Answer implements Serializable {
  private Integer order;
  private Integer key;
  private Integer minValue;
  private Integer maxValue;
  private Integer points;
  private String label;
  private boolean visible;
  private int lineIndex;
  private int slotIndex;
  private String rendered;
  private Integer value;

  /**
   * Value -1 means no value has been set; lineIndex and slotIndex of -1 mean not placed.
   */
  public Answer() {
    super();
    this.minValue = null;
    this.maxValue = null;
    this.visible = true;
    this.lineIndex = -1;
    this.slotIndex = -1;
    this.rendered = "";
    this.value = -1;
  }

  public Integer getOrder() {
    return this.order;
  }

  public Integer getKey() {
    return this.key;
  }

  public Integer getMinValue() {
    return this.minValue;
  }

  public Integer getMaxValue() {
    return this.maxValue;
  }

  /**
   * The first rendered string is cached, so later calls ignore a different label or a changed
   * value. With value -1 and max 10, label "Max" gives "Max 10".
   */
  public String labelWithValue(String label) {
    if (rendered.equals("")) {
      if (this.getValue() == -1) {
        rendered = label + " " + this.getMaxValue();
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

  public void setOrder(Integer order) {
    this.order = order;

  }

  public void setKey(Integer key) {
    this.key = key;
  }

  public void setMinValue(Integer min) {
    this.minValue = min;

  }

  public void setMaxValue(Integer max) {
    maxValue = max;

  }

  public void setLabel(String label) {
    this.label = label;

  }

  public void setPoints(Integer points) {
    this.points = points;

  }
}
