/*
 * Starts an embedded Jetty server on the loopback interface, with a ConcurrencyLimitFilter
 * allowing two concurrent calls in front of one servlet, and checks over HTTP that a third
 * simultaneous call gets 429 and that calls ending in an exception are released from the count.
 * The servlet chooses its behaviour from the request path: "/block" holds the request on the
 * shared latches, "/throw" fails, "/error" sends an ErrorMessage, and anything else echoes the
 * request parameters as a ParameterMessage. The other two tests read those messages back.
 */
package com.lf.commons.throttle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.i18n.Language;
import com.lf.commons.message.ErrorMessage;
import com.lf.commons.message.ParameterMessage;
import com.lf.commons.web.Support;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.ee10.servlet.FilterHolder;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the filter and the messages in an embedded servlet container on 127.0.0.1.
 */
class ConcurrencyLimitFilterTest {

  private static Server server;
  private static String base;
  /**
   * Set by the test before its blocking calls; each "/block" request counts it down once it has
   * passed the filter.
   */
  private static CountDownLatch entered;
  /**
   * Counted down only once, so after the blocking test any "/block" request returns at once.
   */
  private static final CountDownLatch release = new CountDownLatch(1);

  @BeforeAll
  static void start() throws Exception {
    server = new Server();
    // No port is set; the port actually bound is read with getLocalPort once the server has
    // started.
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    ServletContextHandler ctx = new ServletContextHandler();
    ctx.addServlet(new ServletHolder(new HttpServlet() {
      @Override
      protected void doGet(HttpServletRequest req, HttpServletResponse res) {
        // getPathInfo is the part after "/app", e.g. "/block" for ".../app/block"; "/params" falls
        // to the default branch.
        switch (req.getPathInfo()) {
          case "/block":
            entered.countDown();
            try {
              // The wait is bounded so a missing release cannot hang a server thread; its result
              // is ignored, and the call then answers 200 either way.
              release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
              throw new IllegalStateException(e);
            }
            break;
          case "/throw":
            throw new IllegalStateException("chain fails");
          case "/error":
            ErrorMessage.send(req, res, "1.0", ErrorMessage.NOT_AVAILABLE, "down", Language.ENGLISH);
            break;
          default:
            new ParameterMessage("1.0", req).write(req, res);
        }
      }
    }), "/app/*");
    FilterHolder filter = new FilterHolder(new ConcurrencyLimitFilter());
    // A limit of 2 matches the two blocking calls the test submits, so a third simultaneous call
    // is over the limit.
    filter.setInitParameter("maxcalls", "2");
    ctx.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
    server.setHandler(ctx);
    server.start();
    base = "http://127.0.0.1:" + connector.getLocalPort() + "/app/";
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
  }

  private static HttpURLConnection get(String path) throws Exception {
    HttpURLConnection con = (HttpURLConnection)new URL(base + path).openConnection();
    con.setReadTimeout(10000);
    return con;
  }

  @Test
  void callsOverTheLimitAreAnswered429() throws Exception {
    entered = new CountDownLatch(2);
    ExecutorService pool = Executors.newFixedThreadPool(2);
    Future<Integer> first = pool.submit(() -> get("block").getResponseCode());
    Future<Integer> second = pool.submit(() -> get("block").getResponseCode());
    // Waiting until both calls have entered the servlet ensures they hold both slots before the
    // third call is made; otherwise the third could arrive first and the test would race.
    assertTrue(entered.await(10, TimeUnit.SECONDS));

    HttpURLConnection third = get("block");
    // The refused call is expected to carry the reason phrase "Too Many Requests" as well as the
    // code.
    assertEquals(429, third.getResponseCode());
    assertEquals("Too Many Requests", third.getResponseMessage());

    release.countDown();
    assertEquals(200, first.get(10, TimeUnit.SECONDS));
    assertEquals(200, second.get(10, TimeUnit.SECONDS));
    pool.shutdown();

    // every call is taken off the count again, also when the chain throws
    for (int i = 0; i < 3; i++) {
      // Three failing calls are one more than the limit: if a throwing call kept its slot, the
      // third one or the following "/params" call would get 429 instead.
      assertEquals(500, get("throw").getResponseCode());
    }
    assertEquals(200, get("params").getResponseCode());
  }

  @Test
  void errorMessageIsSentInTheConfiguredCharset() throws Exception {
    // The Support config is global, so the charset is set back to UTF-8 in finally for the other
    // tests.
    Support.getConfig().setCharset("ISO-8859-1");
    try {
      HttpURLConnection con = get("error");
      // Spaces are removed and case is lowered so that forms such as "text/xml;
      // charset=ISO-8859-1" compare equal.
      assertEquals("text/xml;charset=iso-8859-1", con.getContentType().replace(" ", "").toLowerCase());
      ErrorMessage msg = new ErrorMessage();
      assertTrue(msg.read(new BufferedInputStream(con.getInputStream())));
      assertEquals("ISO-8859-1", msg.getEncoding());
      // NOT_AVAILABLE is expected to read back as the status text "Service not available", next to
      // the description "down" as sent.
      assertEquals("Service not available", msg.getStatus());
      assertEquals("down", msg.getDescription());
    } finally {
      Support.getConfig().setCharset("UTF-8");
    }
  }

  @Test
  void parameterMessageTakesTheRequestParameters() throws Exception {
    ParameterMessage msg = new ParameterMessage();
    // "+" in the query decodes to a space, and with getParameters(true) the names are expected in
    // lower case, so "Lang" comes back as "lang".
    assertTrue(msg.read(get("params?Lang=de&q=a+b").getInputStream()));
    Properties expected = new Properties();
    expected.setProperty("lang", "de");
    expected.setProperty("q", "a b");
    assertEquals(expected, msg.getParameters(true));
  }
}
