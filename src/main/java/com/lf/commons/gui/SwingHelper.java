package com.lf.commons.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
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
}
