package com.lf.commons.gui.items;

/**
 * An item of a list or combo box: a value shown by its text.
 */
public class ValueItem {

  private final Object value;
  private final String text;

  public ValueItem(Object value, String text) {
    this.value = value;
    this.text = text;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return text;
  }
}
