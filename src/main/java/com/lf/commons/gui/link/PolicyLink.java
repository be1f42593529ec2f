/*
 * A label drawn as a link, in blue with a hand cursor, whose mouse click opens the target URI in
 * the desktop's browser; until a target is set, a click does nothing.
 */
package com.lf.commons.gui.link;

import com.lf.commons.core.CoreHelper;
import com.lf.vfslib.net.VFSURI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;

/**
 * A link to a policy page: a click opens its target in the browser.
 */
public class PolicyLink extends JLabel {

  private VFSURI target = null;

  public PolicyLink() {
    setForeground(Color.BLUE);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        open();
      }
    });
  }

  public void setUnderlined(boolean underlined) {
    Map attributes = getFont().getAttributes();
    // The font is rebuilt from the changed attribute map; -1 is the underline value that means
    // none.
    attributes.put(TextAttribute.UNDERLINE, underlined ? TextAttribute.UNDERLINE_ON : -1);
    setFont(new Font(attributes));
  }

  public void setTarget(VFSURI target) {
    this.target = target;
  }

  /**
   * Opens the target in the browser; a failure is logged.
   */
  private void open() {
    if (target == null) {
      return;
    }
    // Catching every Exception also covers a desktop without browse support, so a failed click is
    // only logged.
    try {
      Desktop.getDesktop().browse(target.toURI());
    } catch (Exception exc) {
      CoreHelper.logException(exc);
    }
  }
}
