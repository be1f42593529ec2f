/*
 * Checks that Configuration writes values of every kind and reads each back with its type, and
 * that read replaces earlier content. It also checks the getters' defaults, their exceptions on
 * missing keys and their string-to-number conversions.
 */
package com.lf.commons.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ConfigurationTest {

  @Test
  void writeAndReadCarryEveryValueAndType() throws Exception {
    Configuration cfg = new Configuration();
    cfg.setBoolean("b", true);
    cfg.setInt("i", -7);
    cfg.setLong("l", 1L << 40);
    // The value holds '=', a backslash and line breaks, so the written form must escape them for
    // the text to survive the round trip.
    cfg.setObject("s", "a=b\\c\nd\r");
    cfg.setObject("a", new String[] { "x,y", "", "z\\" });
    cfg.setObject("e", new String[0]);
    cfg.setObject("c", "p=w".toCharArray());
    cfg.setObject("d", new Date(123456789L));
    // A null value is still stored under its key, which is why contains must find "n" after the
    // round trip.
    cfg.setObject("n", null);
    cfg.setObject("key=with:colon", 5);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    cfg.write(bos);
    // ConfigUtils.getBytes must give exactly the bytes that write produced.
    byte[] bytes = ConfigUtils.getBytes(cfg);
    assertArrayEquals(bos.toByteArray(), bytes);

    Configuration r = new Configuration();
    r.setBoolean("old", true);
    r.read(new ByteArrayInputStream(bytes));
    // "old" was set before read and is gone afterwards, so read discards earlier entries rather
    // than merging with them.
    assertFalse(r.contains("old"));
    assertTrue(r.getBoolean("b"));
    assertEquals(-7, r.getInt("i"));
    assertEquals(1L << 40, r.getLong("l", 0));
    assertEquals("a=b\\c\nd\r", r.getObject("s", String.class));
    assertArrayEquals(new String[] { "x,y", "", "z\\" }, (String[])r.getObject("a", String[].class));
    assertArrayEquals(new String[0], (String[])r.getObject("e", String[].class));
    assertArrayEquals("p=w".toCharArray(), (char[])r.getObject("c", char[].class));
    assertEquals(new Date(123456789L), r.getObject("d", Date.class));
    assertTrue(r.contains("n"));
    // The stored null is returned, not the default "def", because the key exists.
    assertNull(r.getObject("n", String.class, "def"));
    assertEquals(5, r.getInt("key=with:colon"));

    // The written text is in the reported encoding, one line per key in sorted order.
    String[] lines = new String(bytes, r.getEncoding()).split("\n");
    String[] sorted = lines.clone();
    Arrays.sort(sorted);
    assertTrue(r.isSorting());
    assertArrayEquals(sorted, lines);
    // There are ten keys and ten lines, so each line break inside a value is escaped and no header
    // line is written.
    assertEquals(10, lines.length);
  }

  @Test
  void gettersConvertAndThrowOnMissingKeys() {
    Configuration cfg = new Configuration();
    assertThrows(NoSuchElementException.class, () -> cfg.getBoolean("x"));
    assertThrows(NoSuchElementException.class, () -> cfg.getInt("x"));
    assertThrows(NoSuchElementException.class, () -> cfg.getObject("x", String.class));
    assertTrue(cfg.getBoolean("x", true));
    assertEquals(4, cfg.getInt("x", 4));
    assertEquals(9L, cfg.getLong("x", 9L));
    assertEquals("def", cfg.getObject("x", String.class, "def"));

    // PrintingUnit stores the paper size as a String and the module width as an Integer.
    cfg.setObject("paper", "6");
    cfg.setObject("width", 3);
    assertEquals(6, cfg.getInt("paper"));
    assertEquals(6, cfg.getInt("paper", 1));
    assertEquals("3", cfg.getObject("width", String.class));

    assertTrue(cfg.contains("paper"));
    cfg.remove("paper");
    assertFalse(cfg.contains("paper"));
  }
}
