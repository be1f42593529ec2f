package com.lf.commons.i18n;

/**
 * A language that messages are written in. toString() gives its locale code.
 */
public enum Language {

  ENGLISH("en");

  private final String locale;

  Language(String locale) {
    this.locale = locale;
  }

  @Override
  public String toString() {
    return locale;
  }
}
