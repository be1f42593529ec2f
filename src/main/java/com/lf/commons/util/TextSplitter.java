package com.lf.commons.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Static helpers that split texts.
 */
public final class TextSplitter {

  private TextSplitter() {
  }

  /**
   * The lines of the text as a reader in the given encoding reads them: "\n", "\r\n" and "\r"
   * end a line, and a final line break gives no empty line.
   */
  public static String[] splitLines(String text, String encoding) {
    Charset charset = Charset.forName(encoding);
    BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes(charset)), charset));
    return reader.lines().toArray(String[]::new);
  }
}
