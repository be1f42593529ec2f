package com.lf.commons.util;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * Static helpers for strings and values compared as text or numbers.
 */
public final class Strings {

  /** The line separator of the running system. */
  public static final String LINE_SEPARATOR = System.lineSeparator();

  private Strings() {
  }

  /**
   * Whether both objects are equal; two nulls are equal, a null and a non-null are not.
   */
  public static boolean equalsNullSafe(Object a, Object b) {
    return Objects.equals(a, b);
  }

  /**
   * Whether the text equals any of the given values.
   */
  public static boolean matchesAny(String text, String[] values) {
    for (String value : values) {
      if (equalsNullSafe(text, value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether the number equals any of the given numbers by value (1.0 matches 1.00); the values
   * are an array or a collection of numbers.
   */
  public static boolean matchesAnyNumber(BigDecimal number, Object values) {
    Collection<?> list = (values instanceof Object[]) ? Arrays.asList((Object[])values) : (Collection<?>)values;
    for (Object value : list) {
      if (value instanceof Number && number.compareTo(new BigDecimal(value.toString())) == 0) {
        return true;
      }
    }
    return false;
  }
}
