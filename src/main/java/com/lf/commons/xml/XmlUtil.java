package com.lf.commons.xml;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for XML data.
 */
public final class XmlUtil {

  private static final Pattern ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");

  private static final Pattern FIRST_ELEMENT = Pattern.compile("<([A-Za-z_][^\\s/>]*)");

  private XmlUtil() {
  }

  /**
   * Reads the encoding from the XML declaration at the start of the stream; UTF-8 when the
   * declaration names none. The stream is read, so a caller marks and resets it.
   */
  public static String detectEncoding(InputStream is) throws IOException {
    byte[] bytes = is.readNBytes(256);
    Matcher m = ENCODING.matcher(new String(bytes, StandardCharsets.ISO_8859_1).trim());
    return m.find() ? m.group(1) : "UTF-8";
  }

  /**
   * Whether the first element of the XML header is named root. Declarations, comments and
   * processing instructions before it are skipped.
   */
  public static boolean hasRoot(String header, String root) {
    String text = header.replaceAll("(?s)<!--.*?-->", "").replaceAll("(?s)<[?!][^>]*>", "");
    Matcher m = FIRST_ELEMENT.matcher(text);
    return m.find() && m.group(1).equals(root);
  }
}
