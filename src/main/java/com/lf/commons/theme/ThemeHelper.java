package com.lf.commons.theme;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Information about the look and feel's current theme.
 */
public final class ThemeHelper {

  private static final ThemeHelper INSTANCE = new ThemeHelper();

  private ThemeHelper() {
  }

  public static ThemeHelper getInstance() {
    return INSTANCE;
  }

  /**
   * Whether the current theme is dark: its panel background is darker than middle grey.
   */
  public boolean isDark() {
    Color c = UIManager.getColor("Panel.background");
    if (c == null) {
      return false;
    }
    return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128;
  }
}
