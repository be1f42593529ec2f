package com.lf.commons.core;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.ConfigurableUnit;
import com.lf.commons.state.UnitModel;

import java.awt.Container;
import java.awt.Desktop;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Central access to the texts, the logging and the services of the library.
 */
public final class CoreHelper {

  private static final Logger LOGGER = Logger.getLogger("com.lf.commons");

  private static final Map<Class, Map<String, String>> TEXTS = new HashMap<>();

  private static final UnitModel UNITS = new UnitModel();

  private static final Map<String, ChoiceDialog> DIALOGS = new HashMap<>();

  private CoreHelper() {
  }

  /**
   * The texts of a class are the I18nBundle entries on its constructors and on those of its
   * superclasses; an entry of a subclass hides one of the same key further up.
   */
  private static synchronized Map<String, String> getTexts(Class cls) {
    Map<String, String> texts = TEXTS.get(cls);
    if (texts == null) {
      texts = new HashMap<>();
      if (cls.getSuperclass() != null) {
        texts.putAll(getTexts(cls.getSuperclass()));
      }
      for (Constructor c : cls.getDeclaredConstructors()) {
        I18nBundle bundle = (I18nBundle)c.getAnnotation(I18nBundle.class);
        if (bundle != null) {
          for (I18nEntry[] entries : new I18nEntry[][] { bundle.value(), bundle.entries(), bundle.values() }) {
            for (I18nEntry entry : entries) {
              texts.put(entry.key(), entry.text().isEmpty() ? entry.value() : entry.text());
            }
          }
        }
      }
      TEXTS.put(cls, texts);
    }
    return texts;
  }

  /**
   * Returns the text of the given key, or the key itself when the class has no such text.
   */
  public static String getRawText(Class cls, String key) {
    String text = getTexts(cls).get(key);
    return (text != null) ? text : key;
  }

  /**
   * Returns the text of the given key with each match of the regular expression keys[i] replaced
   * by values[i].
   */
  public static String getRawText(Class cls, String key, String[] keys, String[] values) {
    String text = getRawText(cls, key);
    for (int i = 0; i < keys.length; i++) {
      text = text.replaceAll(keys[i], Matcher.quoteReplacement(values[i]));
    }
    return text;
  }

  public static String getText(Class cls, String key) {
    return getRawText(cls, key);
  }

  public static String getString(Class cls, String key) {
    return getRawText(cls, key);
  }

  public static String formatString(Class cls, String key, String[] keys, String[] values) {
    return getRawText(cls, key, keys, values);
  }

  /**
   * Sets the texts of the container's labels and buttons held in fields named ..._I18N, where the
   * class has a text under the field's name.
   */
  public static void localize(Container container, Class cls) {
    Map<String, String> texts = getTexts(cls);
    for (Class c = container.getClass(); c != null; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        String text = texts.get(field.getName());
        if (!field.getName().endsWith("_I18N") || text == null) {
          continue;
        }
        try {
          field.setAccessible(true);
          Object comp = field.get(container);
          if (comp instanceof AbstractButton) {
            ((AbstractButton)comp).setText(text);
          } else if (comp instanceof JLabel) {
            ((JLabel)comp).setText(text);
          }
        } catch (Exception exc) {
          logException(exc);
        }
      }
    }
  }

  public static void log(Level level, String message) {
    LOGGER.log(level, message);
  }

  public static void report(Level level, String message) {
    log(level, message);
  }

  public static void logException(Exception exc) {
    LOGGER.log(Level.WARNING, String.valueOf(exc), exc);
  }

  public static void handleException(Exception exc) {
    LOGGER.log(Level.SEVERE, String.valueOf(exc), exc);
  }

  /**
   * Returns the help ID of the given key: the key names the help page itself.
   */
  public static String getHelpId(String key) {
    return key;
  }

  /**
   * Opens the help page of the ID in the browser: the page lies under the base URL that the
   * system property com.lf.commons.help.url gives. A failure is logged.
   */
  public static void showHelp(String id) {
    try {
      String base = System.getProperty("com.lf.commons.help.url");
      if (base == null) {
        throw new IllegalStateException("No help URL set (com.lf.commons.help.url) for help ID " + id);
      }
      Desktop.getDesktop().browse(new URI(base + id));
    } catch (Exception exc) {
      logException(exc);
    }
  }

  /**
   * Hands the unit to the library's unit model, which configures it from what is stored under
   * the key; UnitListener.unregisterUnit stores it again.
   */
  public static void register(String key, ConfigurableUnit unit) {
    UNITS.registerUnit(key, unit);
  }

  /**
   * The configuration of the library's unit model, which the registered units and the options
   * dialog's units are kept in.
   */
  public static Configuration getConfiguration() {
    return UNITS.getConfiguration();
  }

  /**
   * Logs the given message code (e.g. COMMONS-0006) at the given level.
   */
  public static void logCode(String code, Level level) {
    log(level, code);
  }

  /**
   * The context of the application, from the product down to its license's policy URL.
   */
  public static Context getContext() {
    return Context.INSTANCE;
  }

  /**
   * Registers the dialog in the unit model under the name, which restores its stored state.
   */
  public static synchronized void registerDialog(String name, ChoiceDialog dialog) {
    DIALOGS.put(name, dialog);
    register(name, dialog);
  }

  /**
   * Stores the state of the dialog registered under the name and unregisters it.
   */
  public static synchronized void unregisterDialog(String name) {
    ChoiceDialog dialog = DIALOGS.remove(name);
    if (dialog != null) {
      UNITS.unregisterUnit(dialog);
    }
  }
}
