package com.lf.commons.gui;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Marks the components whose texts match a search and clears the marks again.
 */
public final class SearchHelper {

  /**
   * The client property that holds a marked component's background and opacity before marking.
   */
  private static final String MARK = "com.lf.commons.gui.SearchHelper.mark";

  private static final Color MARK_COLOR = Color.YELLOW;

  private SearchHelper() {
  }

  /**
   * Keeps in the list the labels and buttons whose text holds the search text (ignoring case) and
   * marks them; all other components are taken out of the list.
   */
  public static void markMatches(Vector components, String text) {
    String search = text.toLowerCase(Locale.ROOT);
    for (Iterator it = components.iterator(); it.hasNext();) {
      Component c = (Component)it.next();
      String t = getText(c);
      if (t == null || !t.toLowerCase(Locale.ROOT).contains(search)) {
        it.remove();
        continue;
      }
      JComponent jc = (JComponent)c;
      if (jc.getClientProperty(MARK) == null) {
        jc.putClientProperty(MARK, new Object[] { jc.getBackground(), jc.isOpaque() });
      }
      jc.setOpaque(true);
      jc.setBackground(MARK_COLOR);
    }
  }

  /**
   * Gives the marked components of the list back the background and opacity they had before.
   */
  public static void clearMatches(Vector components, String text) {
    for (Object c : components) {
      if (!(c instanceof JComponent)) {
        continue;
      }
      JComponent jc = (JComponent)c;
      Object[] old = (Object[])jc.getClientProperty(MARK);
      if (old != null) {
        jc.putClientProperty(MARK, null);
        jc.setBackground((Color)old[0]);
        jc.setOpaque((Boolean)old[1]);
      }
    }
  }

  private static String getText(Component c) {
    if (c instanceof JLabel) {
      return ((JLabel)c).getText();
    }
    if (c instanceof AbstractButton) {
      return ((AbstractButton)c).getText();
    }
    return null;
  }
}
