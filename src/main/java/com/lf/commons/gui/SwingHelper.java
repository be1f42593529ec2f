package com.lf.commons.gui;

import javax.swing.SwingUtilities;

/**
 * Static helpers for Swing components.
 */
public final class SwingHelper {

  private SwingHelper() {
  }

  /**
   * Whether the given thread is the event dispatch thread; a thread other than the current one is
   * known by the name that AWT gives its event dispatch threads.
   */
  public static boolean isEventDispatchThread(Thread thread) {
    if (thread == Thread.currentThread()) {
      return SwingUtilities.isEventDispatchThread();
    }
    return thread.getName().startsWith("AWT-EventQueue");
  }
}
