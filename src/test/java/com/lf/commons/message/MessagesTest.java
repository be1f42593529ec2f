/*
 * Round-trips XML messages through bytes. A message writes itself as UTF-8, and a fresh instance
 * of the same kind first checks the stream with canProcess and then reads it. The tests compare
 * what comes back. Error, parameter and update messages get extra checks: unknown error codes,
 * several descriptions, lower-cased parameter names, and declared counts that exceed the elements
 * present.
 */
package com.lf.commons.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.i18n.Language;
import com.lf.commons.web.Release;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MessagesTest {

  private static byte[] bytes(XmlMessage msg) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(msg.write(out, "UTF-8"));
    return out.toByteArray();
  }

  private static <T extends XmlMessage> T reread(XmlMessage msg, T fresh) {
    ByteArrayInputStream in = new ByteArrayInputStream(bytes(msg));
    // canProcess and read use the same stream, and read must still succeed after canProcess has
    // looked at it.
    assertTrue(fresh.canProcess(in));
    assertTrue(fresh.read(in));
    return fresh;
  }

  private static Properties props(String... pairs) {
    Properties p = new Properties();
    // The arguments alternate name and value, so their count must be even.
    for (int i = 0; i < pairs.length; i += 2) {
      p.setProperty(pairs[i], pairs[i + 1]);
    }
    return p;
  }

  @Test
  void pingAndDateRoundTrip() {
    assertEquals("hello \u00e4", reread(new PingMessage("1.0", "hello \u00e4"), new PingMessage()).getPing());

    Date date = reread(new DateMessage("1.0", "yyyy-MM-dd HH:mm", "en"), new DateMessage()).getDate();
    assertNotNull(date);
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Only the year of the read date is compared, against the current calendar year.
    assertEquals(Calendar.getInstance().get(Calendar.YEAR), cal.get(Calendar.YEAR));
  }

  @Test
  void errorMessageRoundTripAndUnknownCode() {
    ErrorMessage msg = reread(new ErrorMessage("1.0", ErrorMessage.MAINTENANCE, "back soon", Language.ENGLISH),
      new ErrorMessage());
    assertEquals("Maintenance", msg.getStatus());
    assertEquals("back soon", msg.getDescription());
    // The locale is read through a path to the locale attribute of the root error_message element.
    assertEquals("en", msg.getAttributeValue("/error_message/@locale"));

    // Code 42 has no known status, so the status text is "Unknown error".
    assertEquals("Unknown error", new ErrorMessage("1.0", 42, (String)null, Language.ENGLISH).getStatus());
    ErrorMessage several = new ErrorMessage("1.0", ErrorMessage.TOO_MANY_REQUESTS, new String[] { null, "first", "second" }, Language.ENGLISH);
    assertEquals("Too many requests", several.getStatus());
    // From the array {null, "first", "second"}, the first non-null entry becomes the description.
    assertEquals("first", several.getDescription());
  }

  @Test
  void parameterAndUpdateRoundTrip() {
    Properties params = reread(new ParameterMessage("1.0", props("Name", "Anna", "city", "Bonn")),
      new ParameterMessage()).getParameters(true);
    // getParameters(true) gives lower-cased names ("Name" comes back as "name"), while the values
    // keep their case.
    assertEquals(props("name", "Anna", "city", "Bonn"), params);

    Release[] releases = { new Release(props("version", "2.0")), new Release(props("version", "2.1", "size", "3")) };
    UpdateMessage upd = reread(new UpdateMessage("1.0", props("os", "linux"), releases, props("mode", "test")),
      new UpdateMessage());
    assertEquals(2, upd.getUpdateCount());
    Vector updates = upd.getUpdates();
    // Each update equals the properties of its release, in the order the releases were given.
    assertEquals(releases[0].getProperties(), updates.get(0));
    assertEquals(releases[1].getProperties(), updates.get(1));
  }

  @Test
  void canProcessOnlyItsOwnKind() {
    ByteArrayInputStream ping = new ByteArrayInputStream(bytes(new PingMessage("1.0", "x")));
    // Both checks share one stream: the ErrorMessage rejects the ping, and the PingMessage still
    // accepts the same stream afterwards.
    assertFalse(new ErrorMessage().canProcess(ping));
    assertTrue(new PingMessage().canProcess(ping));
  }

  @Test
  void declaredCountsAreCappedAtTheElementsPresent() {
    // The declared count is 5 but only two parameter elements follow, so only those two are read.
    String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
      + "<parameter_message version=\"1\" count=\"5\"><parameter name=\"a\">1</parameter>"
      + "<parameter name=\"b\">2</parameter></parameter_message>";
    ParameterMessage pm = new ParameterMessage();
    assertTrue(pm.read(new BufferedInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)))));
    // The encoding is taken from the XML declaration.
    assertEquals("ISO-8859-1", pm.getEncoding());
    assertEquals(props("a", "1", "b", "2"), pm.getParameters(false));

    // updates declares 3 and its single release declares 4. getUpdateCount reports the declared 3,
    // while getUpdates holds only the one release with its one property.
    String upd = "<update_message version=\"1\"><request count=\"0\"/><updates count=\"3\">"
      + "<release count=\"4\"><property name=\"v\">1</property></release></updates>"
      + "<config count=\"0\"/></update_message>";
    UpdateMessage um = new UpdateMessage();
    assertTrue(um.read(upd.getBytes(StandardCharsets.UTF_8)));
    assertEquals(3, um.getUpdateCount());
    assertEquals(1, um.getUpdates().size());
    assertEquals(props("v", "1"), um.getUpdates().get(0));
  }
}
