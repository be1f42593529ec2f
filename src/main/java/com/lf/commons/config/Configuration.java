package com.lf.commons.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * Typed key/value settings. write() puts one line per key, in key order and UTF-8, as
 * key=type:value; backslash, line breaks and "=" are escaped with a backslash. A String[] is
 * written as its elements, each followed by ",". read() replaces the content with what a write
 * wrote. The getters without a default throw NoSuchElementException for a missing key.
 */
public class Configuration {

  private final Map<String, Object> values = new TreeMap<>();

  public boolean contains(String key) {
    return values.containsKey(key);
  }

  public void remove(String key) {
    values.remove(key);
  }

  private Object get(String key) {
    if (!values.containsKey(key)) {
      throw new NoSuchElementException(key);
    }
    return values.get(key);
  }

  public boolean getBoolean(String key) {
    return (Boolean)get(key);
  }

  public boolean getBoolean(String key, boolean def) {
    return contains(key) ? getBoolean(key) : def;
  }

  /**
   * Reads a number, also one stored as a String.
   */
  public int getInt(String key) {
    Object value = get(key);
    return (value instanceof String) ? Integer.parseInt(((String)value).trim()) : ((Number)value).intValue();
  }

  public int getInt(String key, int def) {
    return contains(key) ? getInt(key) : def;
  }

  public long getLong(String key, long def) {
    if (!contains(key)) {
      return def;
    }
    Object value = get(key);
    return (value instanceof String) ? Long.parseLong(((String)value).trim()) : ((Number)value).longValue();
  }

  /**
   * Returns the value as the given type; any value is given as a String by its String.valueOf, a
   * null stays null.
   */
  public Object getObject(String key, Class type) {
    Object value = get(key);
    if (value == null || type.isInstance(value)) {
      return value;
    }
    if (type == String.class) {
      return String.valueOf(value);
    }
    throw new ClassCastException(key + " holds " + value.getClass().getName());
  }

  public Object getObject(String key, Class type, Object def) {
    return contains(key) ? getObject(key, type) : def;
  }

  public void setBoolean(String key, boolean value) {
    values.put(key, value);
  }

  public void setInt(String key, int value) {
    values.put(key, value);
  }

  public void setLong(String key, long value) {
    values.put(key, value);
  }

  /**
   * Stores a String, String[], char[], Date, Boolean, Integer, Long or null; other types are
   * refused, since write could not carry them.
   */
  public void setObject(String key, Object value) {
    typeOf(value);
    values.put(key, value);
  }

  private static String typeOf(Object value) {
    if (value == null) {
      return "null";
    } else if (value instanceof Boolean) {
      return "boolean";
    } else if (value instanceof Integer) {
      return "int";
    } else if (value instanceof Long) {
      return "long";
    } else if (value instanceof String) {
      return "string";
    } else if (value instanceof String[]) {
      return "string[]";
    } else if (value instanceof char[]) {
      return "char[]";
    } else if (value instanceof Date) {
      return "date";
    }
    throw new IllegalArgumentException("Unsupported type " + value.getClass().getName());
  }

  public void write(OutputStream os) throws IOException {
    Writer w = new BufferedWriter(new OutputStreamWriter(os, getEncoding()));
    for (Map.Entry<String, Object> entry : values.entrySet()) {
      Object value = entry.getValue();
      String text;
      if (value instanceof String[]) {
        StringBuilder sb = new StringBuilder();
        for (String s : (String[])value) {
          sb.append(s.replace("\\", "\\\\").replace(",", "\\,")).append(',');
        }
        text = sb.toString();
      } else if (value instanceof char[]) {
        text = new String((char[])value);
      } else if (value instanceof Date) {
        text = String.valueOf(((Date)value).getTime());
      } else {
        text = (value == null) ? "" : value.toString();
      }
      w.write(escape(entry.getKey()) + "=" + typeOf(value) + ":" + escape(text) + "\n");
    }
    w.flush();
  }

  public void read(InputStream is) throws IOException {
    BufferedReader r = new BufferedReader(new InputStreamReader(is, getEncoding()));
    values.clear();
    String line;
    while ((line = r.readLine()) != null) {
      if (line.isEmpty()) {
        continue;
      }
      // The first "=" that is not escaped ends the key.
      int eq = 0;
      while (line.charAt(eq) != '=') {
        eq += (line.charAt(eq) == '\\') ? 2 : 1;
      }
      String key = unescape(line.substring(0, eq));
      String rest = unescape(line.substring(eq + 1));
      int colon = rest.indexOf(':');
      String type = rest.substring(0, colon);
      String text = rest.substring(colon + 1);
      Object value;
      switch (type) {
        case "boolean": value = Boolean.valueOf(text); break;
        case "int": value = Integer.valueOf(text); break;
        case "long": value = Long.valueOf(text); break;
        case "string": value = text; break;
        case "char[]": value = text.toCharArray(); break;
        case "date": value = new Date(Long.parseLong(text)); break;
        case "null": value = null; break;
        case "string[]":
          List<String> items = new ArrayList<>();
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
              sb.append(text.charAt(++i));
            } else if (c == ',') {
              items.add(sb.toString());
              sb.setLength(0);
            } else {
              sb.append(c);
            }
          }
          value = items.toArray(new String[0]);
          break;
        default: throw new IOException("Unknown type " + type + " of " + key);
      }
      values.put(key, value);
    }
  }

  private static String escape(String s) {
    return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("=", "\\=");
  }

  private static String unescape(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) {
        c = s.charAt(++i);
        sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The character encoding that write uses. */
  public String getEncoding() {
    return StandardCharsets.UTF_8.name();
  }

  /** write puts no comment line. */
  public String getComment() {
    return null;
  }

  /** write does not compress. */
  public String getCompression() {
    return null;
  }

  /** write puts the keys in their sorted order. */
  public boolean isSorting() {
    return true;
  }

  /** The order in which the keys were set is not kept. */
  public boolean isOrdered() {
    return false;
  }

  /** write puts the values in plain text, unencrypted. */
  public boolean isSecure() {
    return false;
  }
}
