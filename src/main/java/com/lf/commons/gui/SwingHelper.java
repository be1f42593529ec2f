package com.lf.commons.gui;

import javax.swing.SwingUtilities;

/**
 * Static helpers for Swing components.
 */
public final class SwingHelper {

  private SwingHelper() {
  }

  /**
   * Whether the given thread is the event dispatch thread; a thread other than the current one is
   * known by the name that AWT gives its event dispatch threads.
   */
  public static boolean isEventDispatchThread(Thread thread) {
    if (thread == Thread.currentThread()) {
      return SwingUtilities.isEventDispatchThread();
    }
    return thread.getName().startsWith("AWT-EventQueue");
  }

  /**
   * Adds every component inside the container, at any depth, to the list; with a type, only the
   * components of that type.
   */
  public static void collectComponents(java.awt.Container container, java.util.Vector list, Class type) {
    for (java.awt.Component c : container.getComponents()) {
      if (type == null || type.isInstance(c)) {
        list.add(c);
      }
      if (c instanceof java.awt.Container) {
        collectComponents((java.awt.Container)c, list, type);
      }
    }
  }

  /**
   * Sets the text of the field at its leading edge, or else at its trailing edge, where numbers
   * sit next to a unit label that follows the field.
   */
  public static void configureTextField(javax.swing.JTextField field, boolean leading) {
    field.setHorizontalAlignment(leading ? javax.swing.JTextField.LEADING : javax.swing.JTextField.TRAILING);
  }

  /**
   * Lines up the columns of panels laid out by TableLayout: each column that is of preferred size
   * in all of them gets the widest preferred width of a component lying in that column alone.
   */
  public static void alignComponents(java.awt.Component[] components) {
    int columns = Integer.MAX_VALUE;
    for (java.awt.Component c : components) {
      columns = Math.min(columns, ((info.clearthought.layout.TableLayout)((java.awt.Container)c).getLayout()).getNumColumn());
    }
    for (int col = 0; col < columns; col++) {
      boolean preferred = true;
      int width = 0;
      for (java.awt.Component c : components) {
        java.awt.Container panel = (java.awt.Container)c;
        info.clearthought.layout.TableLayout layout = (info.clearthought.layout.TableLayout)panel.getLayout();
        preferred &= layout.getColumn(col) == info.clearthought.layout.TableLayout.PREFERRED;
        for (java.awt.Component child : panel.getComponents()) {
          info.clearthought.layout.TableLayoutConstraints tlc = layout.getConstraints(child);
          if (tlc != null && tlc.col1 == col && tlc.col2 == col) {
            width = Math.max(width, child.getPreferredSize().width);
          }
        }
      }
      if (preferred) {
        for (java.awt.Component c : components) {
          ((info.clearthought.layout.TableLayout)((java.awt.Container)c).getLayout()).setColumn(col, width);
        }
      }
    }
    for (java.awt.Component c : components) {
      c.invalidate();
    }
  }

  /**
   * Returns the icon scaled so that its larger side is the given size.
   */
  public static javax.swing.ImageIcon scaleIcon(javax.swing.ImageIcon icon, int size) {
    int w = icon.getIconWidth();
    int h = icon.getIconHeight();
    int max = Math.max(w, h);
    return new javax.swing.ImageIcon(icon.getImage().getScaledInstance(Math.max(1, w * size / max), Math.max(1, h * size / max), java.awt.Image.SCALE_SMOOTH));
  }
}
