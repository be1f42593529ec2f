package com.lf.commons.web;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.i18n.Language;

import java.util.logging.Level;

/**
 * Texts, configuration and logging of the web parts.
 */
public final class Support {

  private static final Config CONFIG = new Config();

  private Support() {
  }

  /**
   * The library holds its texts in English only, so every language gets the class's text.
   */
  public static String getMessage(Class cls, String key, Language lang) {
    return CoreHelper.getText(cls, key);
  }

  public static Config getConfig() {
    return CONFIG;
  }

  public static void log(String message) {
    CoreHelper.log(Level.INFO, message);
  }

  public static void logException(Exception exc) {
    CoreHelper.logException(exc);
  }

  /**
   * The settings of the web parts: the charset that messages are written in.
   */
  public static class Config {

    private String charset = "UTF-8";

    public String getCharset() {
      return charset;
    }

    public void setCharset(String charset) {
      this.charset = charset;
    }
  }
}
