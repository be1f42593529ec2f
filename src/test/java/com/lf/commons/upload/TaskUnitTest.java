/*
 * Checks TaskUnit's status and message handling, its output log, its progress arithmetic, and that
 * auto-close and auto-background settings made on a registered unit carry over to the next unit
 * registered under the same name in CoreHelper.
 */
package com.lf.commons.upload;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.core.CoreHelper;

import org.junit.jupiter.api.Test;

class TaskUnitTest {

  /**
   * Wraps an empty runnable named "T"; only the last argument varies, and it decides whether an
   * output log is kept (getOutputLog is null without one).
   */
  private static TaskUnit unit(boolean keepLog) {
    return new TaskUnit(() -> { }, "T", "", null, Thread.NORM_PRIORITY, true, false, -1, false, null, false,
        false, false, false, null, keepLog);
  }

  /**
   * Each log entry is a String array holding the text and the stream name.
   */
  private static String[] entry(TaskUnit unit, int index) {
    return (String[])unit.getOutputLog().elementAt(index);
  }

  @Test
  void reportsStatusMessagesAndProgress() {
    TaskUnit unit = unit(true);
    // The running message goes to the output stream, the invalid and error messages to the error
    // stream, and the status ends as the last one set.
    unit.setStatusMessage(TaskUnit.STATUS_RUNNING, "working");
    unit.setStatusMessage(TaskUnit.STATUS_INVALID, "invalid");
    unit.setStatusMessage(TaskUnit.STATUS_ERROR, "failed");
    assertEquals(TaskUnit.STATUS_ERROR, unit.getStatus());
    assertEquals("failed", unit.getLastMessage());
    assertArrayEquals(new String[] {"working", TaskUnit.OUTPUT_STREAM}, entry(unit, 0));
    assertArrayEquals(new String[] {"invalid", TaskUnit.ERROR_STREAM}, entry(unit, 1));
    assertArrayEquals(new String[] {"failed", TaskUnit.ERROR_STREAM}, entry(unit, 2));
    // 50 within 0..200 is 50 / 200 = 25 percent.
    unit.updateProgress(0, 200, 50);
    assertEquals(25.0f, unit.getProgress());
  }

  @Test
  void keepsAutoCloseAndAutoBackgroundThroughTheRegistry() {
    TaskUnit unit = unit(false);
    CoreHelper.register("TaskUnitTest", unit);
    assertTrue(unit.isRegistered());
    // Settings made while registered under "TaskUnitTest" are expected to reach the next unit
    // registered under that name after this one unregisters.
    unit.setAutoClose(true);
    unit.setAutoBackground(true);
    unit.unregister();
    assertFalse(unit.isRegistered());
    TaskUnit next = unit(false);
    CoreHelper.register("TaskUnitTest", next);
    assertTrue(next.isAutoClose());
    assertTrue(next.isAutoBackground());
  }

  @Test
  void setStatusAcceptsNoneToAbortedOnly() {
    TaskUnit unit = unit(true);
    // Every status from STATUS_NONE to STATUS_ABORTED is accepted, and setStatus writes nothing to
    // the log, as the final isEmpty check shows.
    for (int status = TaskUnit.STATUS_NONE; status <= TaskUnit.STATUS_ABORTED; status++) {
      unit.setStatus(status);
      assertEquals(status, unit.getStatus());
    }
    // Values just outside the range throw and leave the status at ABORTED; the rejected
    // setStatusMessage also logs nothing.
    assertThrows(IllegalArgumentException.class, () -> unit.setStatus(TaskUnit.STATUS_NONE - 1));
    assertThrows(IllegalArgumentException.class, () -> unit.setStatusMessage(TaskUnit.STATUS_ABORTED + 1, "x"));
    assertEquals(TaskUnit.STATUS_ABORTED, unit.getStatus());
    assertTrue(unit.getOutputLog().isEmpty());
  }

  @Test
  void computePercentChecksItsArgumentsAndCapsAt100() {
    // A start above the end and a value below the start are both rejected; equal start and end
    // give 0 rather than a division by zero, and 300 within 0..200 is capped at 100.
    assertThrows(IllegalArgumentException.class, () -> TaskUnit.computePercent(10, 5, 2));
    assertThrows(IllegalArgumentException.class, () -> TaskUnit.computePercent(5, 10, 4));
    assertEquals(0.0f, TaskUnit.computePercent(5, 5, 9));
    assertEquals(100.0f, TaskUnit.computePercent(0, 200, 300));
    TaskUnit unit = unit(false);
    unit.updateProgress(0, 100, 40);
    // A rejected update leaves the earlier 40 percent in place.
    assertThrows(IllegalArgumentException.class, () -> unit.updateProgress(5, 1, 2));
    assertEquals(40.0f, unit.getProgress());
  }

  @Test
  void appendStreamKeepsOnlyNonBlankEntries() {
    TaskUnit unit = unit(true);
    // Null text and whitespace-only text are not logged, though the whitespace still becomes the
    // last message; a null or unknown stream name is logged as the output stream.
    unit.appendStream(null, TaskUnit.ERROR_STREAM);
    unit.appendStream(" \t", TaskUnit.OUTPUT_STREAM);
    assertEquals(" \t", unit.getLastMessage());
    assertTrue(unit.getOutputLog().isEmpty());
    unit.appendStream("x", null);
    unit.appendStream("y", "other");
    assertArrayEquals(new String[] {"x", TaskUnit.OUTPUT_STREAM}, entry(unit, 0));
    assertArrayEquals(new String[] {"y", TaskUnit.OUTPUT_STREAM}, entry(unit, 1));
    // Without a log, messages still set the last message, and getOutputLog returns null.
    TaskUnit noLog = unit(false);
    noLog.appendOutput("z");
    assertEquals("z", noLog.getLastMessage());
    assertNull(noLog.getOutputLog());
  }
}
