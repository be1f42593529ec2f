package com.lf.commons.gui.panel;

import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Title line of a {@link CollapsiblePanel}: shows the title and whether the panel is expanded; a
 * click on it expands or collapses the panel.
 */
public class CollapsibleHeader extends JLabel {

  public CollapsibleHeader() {
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setExpanded(false);
  }

  /**
   * Shows the tree's expanded or collapsed icon in front of the title.
   */
  void setExpanded(boolean expanded) {
    setIcon(UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
  }
}
