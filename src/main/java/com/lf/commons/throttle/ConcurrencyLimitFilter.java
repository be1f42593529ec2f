/*
 * Limits how many requests run through the rest of the filter chain at once. Each call raises a
 * shared counter under a lock; calls within maxCalls continue, and the others get status 429
 * without reaching the chain.
 */
package com.lf.commons.throttle;

import com.lf.commons.web.HttpSupport;
import com.lf.commons.web.Support;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

public class ConcurrencyLimitFilter implements Filter {

  /**
   * Stays 10 when the maxcalls init parameter is missing or not a number; the parse failure is
   * logged.
   */
  private int maxCalls = 10;
  private int activeCalls = 0;
  private final Object lock = new Object();

  public void init(FilterConfig config) {
    try {
      maxCalls = Integer.parseInt(config.getInitParameter("maxcalls"));
    } catch (Exception e) {
      Support.logException(e);
    }
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    try {
      boolean ok = false;
      boolean first = false;
      
      synchronized (lock) {
        // first, increment the number of active calls
        activeCalls++;
        ok = (activeCalls <= maxCalls);
        // True for exactly one call each time the count rises from maxCalls to maxCalls + 1. With
        // maxCalls 10, the 11th concurrent call logs and the 12th does not.
        first = (activeCalls == maxCalls + 1);
      }

      if (ok) {
        // do nothing, just move on to the next step in the filter chain
        chain.doFilter(request, response);
      } else {
        // A non-HTTP request over the limit gets no response written.
        if (request instanceof HttpServletRequest && response instanceof HttpServletResponse) {
          HttpServletRequest req = (HttpServletRequest)request;
          HttpServletResponse res = (HttpServletResponse)response;
      
          if (first) {
            // only the first call over the limit is logged, so the logs are not flooded
            Support.log("The maximum number of concurrent calls (" + maxCalls + ") was exceeded by request:");
            HttpSupport.logRequest(req);
          }
      
          res.sendError(429, HttpSupport.getStatusText(429));
        }
      }
    }
    finally {
      // Every call incremented the counter, rejected ones included, so every call decrements it
      // here.
      synchronized (lock) {
        activeCalls--;
      }
    }
  }
}
