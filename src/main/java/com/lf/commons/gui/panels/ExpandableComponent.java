package com.lf.commons.gui.panels;

/**
 * A component that can be expanded and collapsed.
 */
public interface ExpandableComponent {

  void expand();

  void collapse();

  boolean isExpanded();
}
