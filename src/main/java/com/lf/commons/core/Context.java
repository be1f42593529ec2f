package com.lf.commons.core;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * What the library knows of the application it runs in, reached through
 * {@link CoreHelper#getContext()}: the product, its info and its license are this one object. The
 * application gives its privacy policy's address in the system property com.lf.commons.policy.url.
 */
public final class Context {

  static final Context INSTANCE = new Context();

  private Context() {
  }

  public Context getProduct() {
    return this;
  }

  public Context getInfo() {
    return this;
  }

  public Context getLicense() {
    return this;
  }

  /**
   * The address of the product's privacy policy, or null when the application gives none.
   */
  public URL getPolicyUrl() throws MalformedURLException {
    String url = System.getProperty("com.lf.commons.policy.url");
    return (url != null) ? new URL(url) : null;
  }
}
