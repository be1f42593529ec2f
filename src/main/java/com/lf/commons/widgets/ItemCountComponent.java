package com.lf.commons.widgets;

/**
 * A component that shows a number of items.
 */
public interface ItemCountComponent {

  /**
   * The number of items.
   */
  int getItems();

  void setItemCount(int count);
}
