/*
 * Stand-in for com.lf.vfslib.net.VFSURI of the maker's own virtual file system library, which may
 * not be used here. It holds only the members this project calls: an address built from its text,
 * given back as a java.net.URI.
 */
package com.lf.vfslib.net;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Address of a resource, built from its text form (e.g. "https://example.org/policy.html").
 */
public class VFSURI {

  private final URI uri;

  public VFSURI(String text) throws URISyntaxException {
    uri = new URI(text);
  }

  public URI toURI() {
    return uri;
  }

  @Override
  public String toString() {
    return uri.toString();
  }
}
