package com.lf.commons.gui;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.JTextComponent;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;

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
   * Gives all components the preferred width of the widest one.
   */
  public static void alignWidths(Component[] components) {
    int width = 0;
    for (Component c : components) {
      width = Math.max(width, c.getPreferredSize().width);
    }
    for (Component c : components) {
      c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
    }
  }

  /**
   * Enter in the component clicks the button, when the button is enabled.
   */
  public static void setDefaultButtonOnEnter(JComponent component, JButton button) {
    component.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "defaultButtonOnEnter");
    component.getActionMap().put("defaultButtonOnEnter", new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (button.isEnabled()) {
          button.doClick();
        }
      }
    });
  }

  /**
   * Selects the whole text whenever the component gains the focus.
   */
  public static void selectAllOnFocus(JTextComponent component) {
    component.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        component.selectAll();
      }
    });
  }

  /**
   * Marks the component with a light red background, or gives it back the background it had.
   */
  public static void setHighlighted(JComponent component, boolean highlighted) {
    Object background = component.getClientProperty("SwingHelper.background");
    if (highlighted && background == null) {
      component.putClientProperty("SwingHelper.background", component.getBackground());
      component.setBackground(new Color(255, 200, 200));
    } else if (!highlighted && background != null) {
      component.putClientProperty("SwingHelper.background", null);
      component.setBackground((Color)background);
    }
  }

  /**
   * Shows a balloon tip named name at the component. It closes after timeout milliseconds or as
   * soon as closeWhen holds, and onClose then runs.
   *
   * @param closeButton whether the tip has a close button
   * @param style null for a rounded white one
   */
  public static BalloonTip showBalloonTip(String name, JComponent component, String text, int timeout, boolean closeButton, Predicate<BalloonTip> closeWhen, Consumer<BalloonTip> onClose, BalloonTipStyle style) {
    BalloonTip tip = new BalloonTip(component, new JLabel(text), (style != null) ? style : new RoundedBalloonStyle(5, 5, Color.WHITE, Color.BLACK), closeButton);
    tip.setName(name);
    long end = System.currentTimeMillis() + timeout;
    Timer timer = new Timer(200, null);
    timer.addActionListener(e -> {
      if (closeWhen.test(tip) || System.currentTimeMillis() >= end) {
        timer.stop();
        tip.closeBalloon();
        onClose.accept(tip);
      }
    });
    timer.start();
    return tip;
  }

  /**
   * Returns the icon that the system shows for the file, or null when it has none.
   */
  public static Icon getFileIcon(File file) {
    return FileSystemView.getFileSystemView().getSystemIcon(file);
  }

  /**
   * Returns the number of bytes of the icon's image encoded as PNG, the form in which an image
   * data source hands out its content; -1 (size unknown) when the icon has no image.
   */
  public static long getIconByteSize(ImageIcon icon) {
    BufferedImage image = toBufferedImage(icon);
    return (image != null) ? encodeImage(image, "png").length : -1;
  }

  /**
   * Returns the icon's image as a BufferedImage, drawn into a new ARGB image unless it is one
   * already; null when the icon has no size (its image could not be loaded).
   */
  public static BufferedImage toBufferedImage(ImageIcon icon) {
    Image image = icon.getImage();
    if (image instanceof BufferedImage) {
      return (BufferedImage)image;
    }
    int width = icon.getIconWidth();
    int height = icon.getIconHeight();
    if (width <= 0 || height <= 0) {
      return null;
    }
    BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = buffered.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return buffered;
  }

  /**
   * Encodes the image in the given ImageIO format (e.g. "png").
   *
   * @throws IllegalArgumentException when ImageIO has no writer for the format and image
   */
  public static byte[] encodeImage(BufferedImage image, String format) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      if (!ImageIO.write(image, format, out)) {
        throw new IllegalArgumentException("No image writer for " + format);
      }
    } catch (IOException exc) {
      throw new UncheckedIOException(exc);
    }
    return out.toByteArray();
  }

  /**
   * Returns the name of a BufferedImage type constant (e.g. "TYPE_INT_ARGB"), or null for an
   * unknown type.
   */
  public static String getImageTypeName(int type) {
    switch (type) {
      case BufferedImage.TYPE_CUSTOM: return "TYPE_CUSTOM";
      case BufferedImage.TYPE_INT_RGB: return "TYPE_INT_RGB";
      case BufferedImage.TYPE_INT_ARGB: return "TYPE_INT_ARGB";
      case BufferedImage.TYPE_INT_ARGB_PRE: return "TYPE_INT_ARGB_PRE";
      case BufferedImage.TYPE_INT_BGR: return "TYPE_INT_BGR";
      case BufferedImage.TYPE_3BYTE_BGR: return "TYPE_3BYTE_BGR";
      case BufferedImage.TYPE_4BYTE_ABGR: return "TYPE_4BYTE_ABGR";
      case BufferedImage.TYPE_4BYTE_ABGR_PRE: return "TYPE_4BYTE_ABGR_PRE";
      case BufferedImage.TYPE_USHORT_565_RGB: return "TYPE_USHORT_565_RGB";
      case BufferedImage.TYPE_USHORT_555_RGB: return "TYPE_USHORT_555_RGB";
      case BufferedImage.TYPE_BYTE_GRAY: return "TYPE_BYTE_GRAY";
      case BufferedImage.TYPE_USHORT_GRAY: return "TYPE_USHORT_GRAY";
      case BufferedImage.TYPE_BYTE_BINARY: return "TYPE_BYTE_BINARY";
      case BufferedImage.TYPE_BYTE_INDEXED: return "TYPE_BYTE_INDEXED";
      default: return null;
    }
  }

  /**
   * Returns the name of a Transparency constant ("OPAQUE", "BITMASK", "TRANSLUCENT"), or null
   * for an unknown value.
   */
  public static String getTransparencyName(int transparency) {
    switch (transparency) {
      case Transparency.OPAQUE: return "OPAQUE";
      case Transparency.BITMASK: return "BITMASK";
      case Transparency.TRANSLUCENT: return "TRANSLUCENT";
      default: return null;
    }
  }

  /**
   * Adds every component inside the container, at any depth, to the list; with a type, only the
   * components of that type.
   */
  public static void collectComponents(Container container, Vector list, Class type) {
    for (Component c : container.getComponents()) {
      if (type == null || type.isInstance(c)) {
        list.add(c);
      }
      if (c instanceof Container) {
        collectComponents((Container)c, list, type);
      }
    }
  }

  /**
   * Sets the text of the field at its leading edge, or else at its trailing edge, where numbers
   * sit next to a unit label that follows the field.
   */
  public static void configureTextField(JTextField field, boolean leading) {
    field.setHorizontalAlignment(leading ? JTextField.LEADING : JTextField.TRAILING);
  }

  /**
   * Lines up the columns of panels laid out by TableLayout: each column that is of preferred size
   * in all of them gets the widest preferred width of a component lying in that column alone.
   */
  public static void alignComponents(Component[] components) {
    int columns = Integer.MAX_VALUE;
    for (Component c : components) {
      columns = Math.min(columns, ((TableLayout)((Container)c).getLayout()).getNumColumn());
    }
    for (int col = 0; col < columns; col++) {
      boolean preferred = true;
      int width = 0;
      for (Component c : components) {
        Container panel = (Container)c;
        TableLayout layout = (TableLayout)panel.getLayout();
        preferred &= layout.getColumn(col) == TableLayout.PREFERRED;
        for (Component child : panel.getComponents()) {
          TableLayoutConstraints tlc = layout.getConstraints(child);
          if (tlc != null && tlc.col1 == col && tlc.col2 == col) {
            width = Math.max(width, child.getPreferredSize().width);
          }
        }
      }
      if (preferred) {
        for (Component c : components) {
          ((TableLayout)((Container)c).getLayout()).setColumn(col, width);
        }
      }
    }
    for (Component c : components) {
      c.invalidate();
    }
  }

  /**
   * Returns the icon scaled so that its larger side is the given size.
   */
  public static ImageIcon scaleIcon(ImageIcon icon, int size) {
    int w = icon.getIconWidth();
    int h = icon.getIconHeight();
    int max = Math.max(w, h);
    return new ImageIcon(icon.getImage().getScaledInstance(Math.max(1, w * size / max), Math.max(1, h * size / max), Image.SCALE_SMOOTH));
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
    return container.getComponentZOrder(component);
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
    collectComponents(window, found, null);
    for (Object c : found) {
      ((Component)c).removeHierarchyBoundsListener(listener);
    }
  }
}
