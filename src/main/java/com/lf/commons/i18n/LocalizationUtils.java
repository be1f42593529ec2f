package com.lf.commons.i18n;

/**
 * Static helpers for localized components.
 */
public final class LocalizationUtils {

  private LocalizationUtils() {
  }

  /**
   * The key under which a component's state is kept: the className it is saved with, unchanged,
   * so that keys written by hand (such as prefix + ":textFieldScale.text") match.
   */
  public static String toKey(String className, Object component) {
    return className;
  }
}
