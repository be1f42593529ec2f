package com.lf.commons.gui.fields;

/**
 * A component that holds a list of text items.
 */
public interface ItemListField {

  String[] getItems();

  void setItems(String[] items);
}
