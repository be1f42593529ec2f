package com.lf.commons.gui.status;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A line at the bottom of a window that shows one message at a time.
 */
public class StatusBar extends JPanel {

  private final JLabel label = new JLabel(" ");

  private Timer timer = null;

  public StatusBar() {
    super(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    add(label, BorderLayout.CENTER);
  }

  /**
   * Shows the message until the next one replaces it.
   */
  public void showMessage(String text, StatusMessageType type) {
    showMessage(text, type, 0);
  }

  /**
   * Shows the message; after the given milliseconds (if more than 0) the bar is cleared, unless
   * another message has replaced it.
   */
  public void showMessage(String text, StatusMessageType type, int ms) {
    if (timer != null) {
      timer.stop();
      timer = null;
    }
    label.setText(text);
    if (ms > 0) {
      timer = new Timer(ms, e -> {
        label.setText(" ");
        timer = null;
      });
      timer.setRepeats(false);
      timer.start();
    }
  }
}
