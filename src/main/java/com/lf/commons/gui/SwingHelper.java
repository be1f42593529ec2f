package com.lf.commons.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.util.Vector;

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

  /**
   * Adds to found every component below the container (at any depth) whose class, or one of its
   * superclasses, has the given name.
   */
  public static void collectByClass(Container container, Vector found, String className) {
    for (Component c : container.getComponents()) {
      for (Class cls = c.getClass(); cls != null; cls = cls.getSuperclass()) {
        if (cls.getName().equals(className)) {
          found.addElement(c);
          break;
        }
      }
      if (c instanceof Container) {
        collectByClass((Container)c, found, className);
      }
    }
  }

  /**
   * Whether the component lies (at any depth) inside the container.
   */
  public static boolean isInside(Component component, Container container) {
    return component != container && SwingUtilities.isDescendingFrom(component, container);
  }

  /**
   * The index of the component among the container's children, or -1.
   */
  public static int indexIn(Container container, Component component) {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] == component) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Lays the component out anew whenever the window changes its size; returns the listener for
   * {@link #removeResizeListener(Window, HierarchyBoundsListener)}.
   */
  public static HierarchyBoundsListener addResizeListener(final Component component, final Window window) {
    HierarchyBoundsListener listener = new HierarchyBoundsAdapter() {
      @Override
      public void ancestorResized(HierarchyEvent e) {
        if (e.getChanged() == window) {
          component.revalidate();
          component.repaint();
        }
      }
    };
    component.addHierarchyBoundsListener(listener);
    return listener;
  }

  /**
   * Removes the listener from the components of the window it was added to.
   */
  public static void removeResizeListener(Window window, HierarchyBoundsListener listener) {
    Vector found = new Vector();
    collectByClass(window, found, Component.class.getName());
    for (Object c : found) {
      ((Component)c).removeHierarchyBoundsListener(listener);
    }
  }
}
