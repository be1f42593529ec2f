/*
 * Tests the dialog that runs a TaskUnit. start registers a listener that counts down a latch when
 * the unit ends, builds the dialog on the event thread, and queues start with invokeLater, so a
 * modal run does not block the test thread. Tests wait on the latch, then check the unit's status
 * and the dialog's state on the event thread.
 */
package com.lf.commons.dialog;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.upload.TaskUnit;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TaskDialogTest {

  private static TaskUnit unit(Runnable task, boolean interruptible, boolean modal, boolean autoClose) {
    // Builds a unit titled "Job" at minimum thread priority. Only the interruptible, modal and
    // auto-close flags vary; the other positional arguments stay fixed.
    return new TaskUnit(task, "Job", "", null, Thread.MIN_PRIORITY, interruptible, false, -1, modal, null,
        autoClose, false, false, false, null, true);
  }

  private static TaskDialog start(TaskUnit unit, CountDownLatch ended) throws Exception {
    unit.addListener(u -> ended.countDown());
    AtomicReference<TaskDialog> dialog = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> dialog.set(new TaskDialog(null, unit)));
    // invokeLater is used, not invokeAndWait, because start may block while a modal dialog is
    // shown.
    SwingUtilities.invokeLater(() -> dialog.get().start());
    return dialog.get();
  }

  @Test
  void runsTheTaskAndClosesAtTheEnd() throws Exception {
    AtomicReference<String> seen = new AtomicReference<>();
    // The task needs its own unit, which exists only after unit() returns, so the task reads it
    // from a one-element array filled in afterwards.
    TaskUnit[] holder = new TaskUnit[1];
    TaskUnit unit = unit(() -> {
      TaskUnit u = holder[0];
      seen.set(u.getStatus() + " " + (u.getStartDate() != null) + " " + Thread.currentThread().getPriority());
      u.setStatusMessage(TaskUnit.STATUS_COMPLETED, "done");
    }, false, true, true);
    holder[0] = unit;
    CountDownLatch ended = new CountDownLatch(1);
    TaskDialog dialog = start(unit, ended);
    assertTrue(ended.await(10, TimeUnit.SECONDS));
    // Inside the task the status is already RUNNING, a start date is set, and the thread runs at
    // MIN_PRIORITY.
    assertEquals(TaskUnit.STATUS_RUNNING + " true " + Thread.MIN_PRIORITY, seen.get());
    assertTrue(unit.isEnded());
    assertEquals(TaskUnit.STATUS_COMPLETED, unit.getStatus());
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(dialog.isModal());
      assertEquals("Job", dialog.getTitle());
      // With auto close on, the dialog is disposed once the task completes.
      assertFalse(dialog.isDisplayable());
    });
  }

  @Test
  void cancelInterruptsAnInterruptibleTask() throws Exception {
    TaskUnit[] holder = new TaskUnit[1];
    TaskUnit unit = unit(() -> {
      try {
        Thread.sleep(20000);
        holder[0].setStatus(TaskUnit.STATUS_COMPLETED);
      } catch (InterruptedException e) {
        holder[0].setStatus(TaskUnit.STATUS_CANCELLED);
      }
    }, true, false, false);
    holder[0] = unit;
    CountDownLatch ended = new CountDownLatch(1);
    TaskDialog dialog = start(unit, ended);
    // Clicking the button while the task runs interrupts it. The interrupt ends the sleep, and the
    // task sets CANCELLED.
    SwingUtilities.invokeAndWait(() -> dialog.button.doClick());
    assertTrue(ended.await(10, TimeUnit.SECONDS));
    assertEquals(TaskUnit.STATUS_CANCELLED, unit.getStatus());
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(dialog.isShowing());
      // Without auto close the dialog stays open and its button becomes Close, which disposes the
      // dialog.
      assertEquals("Close", dialog.button.getText());
      dialog.button.doClick();
      assertFalse(dialog.isDisplayable());
    });

    SwingUtilities.invokeAndWait(() -> {
      TaskDialog other = new TaskDialog(null, unit(() -> { }, false, false, false));
      // For a task that is not interruptible, the button starts disabled.
      assertFalse(other.button.isEnabled());
      other.dispose();
    });
  }
}
