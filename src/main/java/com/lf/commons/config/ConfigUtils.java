package com.lf.commons.config;

import com.lf.commons.core.CoreHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Static helpers for Configuration.
 */
public final class ConfigUtils {

  private ConfigUtils() {
  }

  /**
   * Returns what cfg.write writes, or null when writing fails.
   */
  public static byte[] getBytes(Configuration cfg) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      cfg.write(bos);
      return bos.toByteArray();
    } catch (IOException exc) {
      CoreHelper.logException(exc);
      return null;
    }
  }
}
