package com.lf.commons.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Static helpers for dialogs.
 */
public final class DialogUtils {

  private DialogUtils() {
  }

  /**
   * The dialog's offset from its owner, or null when it has no owner that is showing.
   */
  public static Point calculateLocationRelativeToParent(JDialog dlg) {
    Window owner = dlg.getOwner();
    if (owner == null || !owner.isShowing()) {
      return null;
    }
    return new Point(dlg.getX() - owner.getX(), dlg.getY() - owner.getY());
  }

  /**
   * The location at the given offset from the dialog's owner, or null when an offset is missing
   * or the dialog has no owner that is showing.
   */
  public static Point recalculateLocationRelativeToParent(JDialog dlg, Integer relX, Integer relY) {
    Window owner = dlg.getOwner();
    if (relX == null || relY == null || owner == null || !owner.isShowing()) {
      return null;
    }
    return new Point(owner.getX() + relX, owner.getY() + relY);
  }

  /**
   * Whether a window of the given size at the given location would show at least in part on one
   * of the screens.
   */
  public static boolean isVisibleOnScreen(Point location, Dimension size) {
    Rectangle bounds = new Rectangle(location, size);
    for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      if (device.getDefaultConfiguration().getBounds().intersects(bounds)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The location that centres a window of the given size on the given window.
   */
  public static Point centerForWindow(Window window, int width, int height) {
    return new Point(window.getX() + (window.getWidth() - width) / 2, window.getY() + (window.getHeight() - height) / 2);
  }

  /**
   * The window of the component: the component itself when it is a window, else the window it
   * lies in (null when it lies in none).
   */
  public static Window getWindowParent(Component component) {
    return (component instanceof Window) ? (Window)component : SwingUtilities.getWindowAncestor(component);
  }

  /**
   * The containers of the given class that the component lies in, the nearest first.
   */
  public static Container[] findParents(Component component, Class cls) {
    Vector found = new Vector();
    for (Container c = component.getParent(); c != null; c = c.getParent()) {
      if (cls.isInstance(c)) {
        found.addElement(c);
      }
    }
    return (Container[])found.toArray(new Container[0]);
  }
}
