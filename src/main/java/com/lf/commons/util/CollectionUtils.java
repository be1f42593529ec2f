package com.lf.commons.util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Static helpers for arrays and collections.
 */
public final class CollectionUtils {

  private CollectionUtils() {
  }

  /**
   * Returns a new array of the same component type holding the elements of the given array and
   * then the given element.
   */
  public static <T> T[] append(T[] array, Object element) {
    T[] result = Arrays.copyOf(array, array.length + 1);
    ((Object[])result)[array.length] = element;
    return result;
  }

  /**
   * Returns a key under which the table holds the given value, or null when it holds none.
   */
  public static Object findKey(Hashtable table, Object value) {
    for (Enumeration e = table.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      if (Objects.equals(table.get(key), value)) {
        return key;
      }
    }
    return null;
  }
}
