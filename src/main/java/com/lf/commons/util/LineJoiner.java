/*
 * Collects lines and joins them with the separator only between them; with no lines added,
 * toString gives an empty string.
 */
package com.lf.commons.util;

import java.util.StringJoiner;

/**
 * Joins lines with a separator between them.
 */
public class LineJoiner {

  private final StringJoiner joiner;

  public LineJoiner(String separator) {
    joiner = new StringJoiner(separator);
  }

  public void add(String line) {
    joiner.add(line);
  }

  @Override
  public String toString() {
    return joiner.toString();
  }
}
