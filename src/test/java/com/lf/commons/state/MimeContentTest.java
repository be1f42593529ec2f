/*
 * Checks that a minimal subclass of MimeContent keeps the name, MIME type, title and content it is
 * given, and that a null MIME type makes construction throw NullPointerException.
 */
package com.lf.commons.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jakarta.activation.MimeType;

import org.junit.jupiter.api.Test;

class MimeContentTest {

  /**
   * Only forwards its arguments to the MimeContent constructor.
   */
  static class Note extends MimeContent {
    Note(String name, MimeType type, String title, String content) {
      super(name, type, title, content);
    }
  }

  @Test
  void subclassHoldsWhatItIsGiven() throws Exception {
    MimeType type = new MimeType("text/plain");
    Note note = new Note("readme", type, "Read me", "Hello");
    assertEquals("readme", note.getName());
    assertEquals(type, note.getMimeType());
    assertEquals("Read me", note.getTitle());
    assertEquals("Hello", note.getContent());
    assertThrows(NullPointerException.class, () -> new Note("x", null, null, null));
  }
}
