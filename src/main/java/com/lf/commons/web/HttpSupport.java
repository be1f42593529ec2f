/*
 * Logs a servlet request through Support.log as its method, URI, query and client address. It also
 * returns HttpStatus reason phrases, which are null for unlisted codes.
 */
package com.lf.commons.web;

import com.lf.commons.net.HttpStatus;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Helpers for servlet requests and responses.
 */
public final class HttpSupport {

  private HttpSupport() {
  }

  public static void logRequest(HttpServletRequest req) {
    // The "?" and the query are appended only when a query string exists.
    Support.log(req.getMethod() + " " + req.getRequestURI()
      + ((req.getQueryString() != null) ? "?" + req.getQueryString() : "")
      + " from " + req.getRemoteAddr());
  }

  public static String getStatusText(int code) {
    return HttpStatus.getReasonPhrase(code);
  }
}
