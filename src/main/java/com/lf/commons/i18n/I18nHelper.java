package com.lf.commons.i18n;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Static helpers for localized components.
 */
public final class I18nHelper {

  private I18nHelper() {
  }

  /**
   * Sets the title of the panel's titled border; a panel without one is left alone.
   */
  public static void setBorderTitle(JPanel panel, String title) {
    Border border = panel.getBorder();
    if (border instanceof TitledBorder) {
      ((TitledBorder)border).setTitle(title);
      panel.repaint();
    }
  }
}
