package com.lf.commons.gui;

import com.lf.commons.core.CoreHelper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The shared cache of icons, loaded once per URL.
 */
public final class ResourceCache {

  private static final ResourceCache INSTANCE = new ResourceCache();

  private final Map<String, ImageIcon> icons = new HashMap<>();

  private ResourceCache() {
  }

  public static ResourceCache getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the icon at the given URL, loading it on the first request. A URL that cannot be
   * parsed is logged and gives null.
   */
  public synchronized ImageIcon request(String url) {
    ImageIcon icon = icons.get(url);
    if (icon == null) {
      try {
        icon = new ImageIcon(new URL(url));
        icons.put(url, icon);
      } catch (Exception exc) {
        CoreHelper.logException(exc);
      }
    }
    return icon;
  }
}
