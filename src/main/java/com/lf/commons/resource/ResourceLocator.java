package com.lf.commons.resource;

/**
 * Locates the library's resources: they lie beside this class.
 */
public final class ResourceLocator {

  private ResourceLocator() {
  }
}
