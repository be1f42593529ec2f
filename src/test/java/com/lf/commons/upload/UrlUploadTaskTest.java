/*
 * Runs UrlUploadTask against a JDK HttpServer on the loopback interface, drives each upload
 * through a TaskDialog, and checks the request the server saw, the response the task kept, the
 * final TaskUnit status and the texts in the output log. Handlers push what they received into the
 * shared queue, which the tests poll after each upload. The server contexts give a normal reply, a
 * slow reply to cancel against, a 404, and a reply behind basic authentication.
 */
package com.lf.commons.upload;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.dialog.TaskDialog;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrlUploadTaskTest {

  private static HttpServer server;
  private static String base;
  /**
   * Handlers add to this bounded queue, and every test whose upload reaches a handler that adds
   * polls its entry back out.
   */
  private static final BlockingQueue<String> received = new ArrayBlockingQueue<>(10);

  @TempDir
  static Path dir;
  private static File file;

  @BeforeAll
  static void startServer() throws Exception {
    // "file content" is the body the handlers are expected to receive.
    file = Files.writeString(dir.resolve("data.zip"), "file content").toFile();
    // Port 0 makes the system pick a free port, read back at the end of setup; backlog 0 means the
    // system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/ok", ex -> {
      received.add(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes()));
      // The declared length 2 matches the "ok" body.
      ex.sendResponseHeaders(200, 2);
      ex.getResponseBody().write("ok".getBytes());
      ex.close();
    });
    // The handler sleeps two seconds after reading the body, so a cancel at 500 ms lands while the
    // task waits for the response.
    server.createContext("/slow", ex -> {
      ex.getRequestBody().readAllBytes();
      try {
        Thread.sleep(2000);
      } catch (InterruptedException e) { }
      // Length -1 sends the status with no body.
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    server.createContext("/missing", ex -> {
      ex.sendResponseHeaders(404, -1);
      ex.close();
    });
    server.createContext("/secure", ex -> {
      // The principal is set only after the authenticator accepted the credentials, so the queued
      // user name shows the login was sent.
      received.add(ex.getPrincipal().getUsername() + " " + new String(ex.getRequestBody().readAllBytes()));
      ex.sendResponseHeaders(204, -1);
      ex.close();
    }).setAuthenticator(new BasicAuthenticator("upload") {
      @Override
      public boolean checkCredentials(String user, String password) {
        // Only joe/secret is accepted; any other request gets a 401 from the authenticator without
        // reaching the handler.
        return user.equals("joe") && password.equals("secret");
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  /**
   * Runs the unit through a TaskDialog until its listeners are told, then closes the dialog. With
   * cancelAfter 0 or more, the dialog's Cancel button is pressed after that many milliseconds.
   */
  private static TaskUnit run(TaskUnit unit, long cancelAfter) throws Exception {
    CountDownLatch ended = new CountDownLatch(1);
    unit.addListener(u -> ended.countDown());
    // TaskDialog is created and started on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(() -> new TaskDialog(null, unit).start());
    if (cancelAfter >= 0) {
      Thread.sleep(cancelAfter);
      // The Cancel button is reached as the first component of the panel in the SOUTH region of
      // the dialog's BorderLayout, so this lookup depends on that layout.
      SwingUtilities.invokeAndWait(() -> ((JButton)((Container)((BorderLayout)unit.getDialog().getContentPane().getLayout())
          .getLayoutComponent(BorderLayout.SOUTH)).getComponent(0)).doClick());
    }
    // The 20-second bound makes a hung upload fail the test instead of blocking it.
    assertTrue(ended.await(20, TimeUnit.SECONDS));
    SwingUtilities.invokeAndWait(() -> unit.getDialog().dispose());
    return unit;
  }

  private static TaskUnit upload(String url, boolean awaitResponse, String login, String password) throws Exception {
    // The other arguments stay fixed, and -1 means the dialog is never cancelled.
    return run(UrlUploadTask.create(url, null, file, awaitResponse, null, true, null, login, password), -1);
  }

  private static String log(TaskUnit unit, String stream) {
    StringBuilder text = new StringBuilder();
    // Concatenates the texts of the entries written to the given stream, so tests can search them
    // with contains.
    for (Object entry : unit.getOutputLog()) {
      if (((String[])entry)[1].equals(stream)) text.append(((String[])entry)[0]);
    }
    return text.toString();
  }

  @Test
  void uploadsTheFileAndKeepsTheResponse() throws Exception {
    TaskUnit unit = upload(base + "/ok", true, null, null);
    // The server saw a POST whose body is the file's bytes.
    assertEquals("POST file content", received.poll(5, TimeUnit.SECONDS));
    assertTrue(unit.isRegistered());
    assertNotNull(unit.getIcon());
    UrlUploadTask task = (UrlUploadTask)unit.getRunnable();
    assertEquals("ok", new String(task.getResponse()));
    assertEquals(200, task.getResponseCode());
    assertEquals(TaskUnit.STATUS_COMPLETED, unit.getStatus());
    assertTrue(log(unit, TaskUnit.OUTPUT_STREAM).contains("Upload has been completed"));
    assertTrue(unit.isEnded());
  }

  @Test
  void sendsTheFileWithoutAwaitingTheResponse() throws Exception {
    // Without awaiting the response the upload still completes, but no response body is kept.
    TaskUnit unit = upload(base + "/ok", false, null, null);
    assertEquals("POST file content", received.poll(5, TimeUnit.SECONDS));
    assertEquals(TaskUnit.STATUS_COMPLETED, unit.getStatus());
    assertNull(((UrlUploadTask)unit.getRunnable()).getResponse());
  }

  @Test
  void cancelWhileWaitingForTheServerEndsAsCancelled() throws Exception {
    // Cancel is pressed at 500 ms while "/slow" is still sleeping, so the task is expected to end
    // as CANCELLED.
    TaskUnit unit = run(UrlUploadTask.create(base + "/slow", null, file, true, null, true, null, null, null), 500);
    assertEquals(TaskUnit.STATUS_CANCELLED, unit.getStatus());
    assertTrue(log(unit, TaskUnit.OUTPUT_STREAM).contains("Upload was cancelled"));
  }

  @Test
  void authenticatesWithLoginAndPassword() throws Exception {
    TaskUnit unit = upload(base + "/secure", true, "joe", "secret");
    assertEquals("joe file content", received.poll(5, TimeUnit.SECONDS));
    assertEquals(TaskUnit.STATUS_COMPLETED, unit.getStatus());
  }

  @Test
  void reportsFailures() throws Exception {
    TaskUnit unit = upload(base + "/missing", true, null, null);
    assertEquals(TaskUnit.STATUS_ERROR, unit.getStatus());
    assertEquals(404, ((UrlUploadTask)unit.getRunnable()).getResponseCode());
    assertTrue(log(unit, TaskUnit.ERROR_STREAM).contains("Upload server responded with status code 404 Not Found"));

    // Binding port 0 and closing the socket yields a port that was free a moment ago with nothing
    // listening, so the connection is refused.
    int port;
    try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    unit = upload("http://127.0.0.1:" + port + "/ok", true, null, null);
    assertEquals(TaskUnit.STATUS_ERROR, unit.getStatus());
    assertTrue(log(unit, TaskUnit.ERROR_STREAM).contains("Upload URL is not available"));

    // "no url" cannot be parsed as a URL and is expected to give INVALID rather than ERROR.
    unit = upload("no url", true, null, null);
    assertEquals(TaskUnit.STATUS_INVALID, unit.getStatus());
    assertTrue(log(unit, TaskUnit.ERROR_STREAM).contains("Upload URL is invalid"));
  }
}
