package com.lf.commons.web;

import java.util.Properties;

/**
 * An available release, described by its properties.
 */
public class Release {

  private final Properties properties;

  public Release(Properties properties) {
    this.properties = properties;
  }

  public Properties getProperties() {
    return properties;
  }
}
