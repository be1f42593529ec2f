/*
 * Drives OptionsDialog with a PrintingUnit on the Swing event thread, using CoreHelper's shared
 * configuration. One test checks the unit's list entry, title, placement and search highlighting,
 * and that OK stores an edited scale. The other checks that unparseable input keeps the dialog
 * open and that Cancel stores nothing. The helpers find components by name and open the dialog
 * without holding the test thread.
 */
package com.lf.commons.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.dialog.options.PrintingUnit;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class OptionsDialogTest {

  /**
   * Searches the component tree depth first; the first match in child order wins, and null comes
   * back when nothing matches. The name must not be null.
   */
  public static Component byName(Container c, String name) {
    for (Component child : c.getComponents()) {
      if (name.equals(child.getName())) {
        return child;
      }
      if (child instanceof Container) {
        Component found = byName((Container)child, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static void onEdt(Runnable r) throws Exception {
    // invokeAndWait blocks until the runnable ends on the event thread, and an assertion failing
    // inside it comes back wrapped in InvocationTargetException, so the test still fails.
    SwingUtilities.invokeAndWait(r);
  }

  /** Opens the dialog on the EDT and waits until it shows; the future gives execute's result. */
  static CompletableFuture<Boolean> open(OptionsDialog dialog) throws Exception {
    CompletableFuture<Boolean> result = new CompletableFuture<>();
    // execute is started with invokeLater so the test thread stays free while the dialog is open;
    // its return value completes the future.
    SwingUtilities.invokeLater(() -> result.complete(dialog.execute()));
    boolean[] showing = new boolean[1];
    // Polls up to 200 times at 50 ms each, about ten seconds, reading isShowing on the event
    // thread.
    for (int i = 0; i < 200 && !showing[0]; i++) {
      Thread.sleep(50);
      onEdt(() -> showing[0] = dialog.isShowing());
    }
    assertTrue(showing[0]);
    return result;
  }

  static String listText(JList list, int index) {
    // Renders the entry as the list would, without selection or focus, and reads the label's text;
    // this assumes the renderer returns a JLabel.
    return ((JLabel)list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index), index, false, false)).getText();
  }

  @Test
  void showsTheChosenUnitSearchesItAndOkStoresIt() throws Exception {
    Configuration cfg = CoreHelper.getConfiguration();
    // The scale 80 is stored under "options1" before the unit is added, so configuring the unit
    // must put "80" into its field.
    PrintingUnit.setScale("options1", cfg, 80);
    // One-element arrays carry the objects built inside the event-thread lambdas back out.
    OptionsDialog[] d = new OptionsDialog[1];
    PrintingUnit[] u = new PrintingUnit[1];
    onEdt(() -> {
      d[0] = new OptionsDialog(null);
      u[0] = new PrintingUnit();
      d[0].addUnit("options1", u[0]);
    });
    PrintingUnit unit = u[0];
    CompletableFuture<Boolean> result = open(d[0]);
    onEdt(() -> {
      JList list = (JList)byName(d[0].getContentPane(), "listUnits");
      JLabel entry = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, unit, 0, false, false);
      assertEquals("Printing", entry.getText());
      assertNotNull(entry.getIcon());
      assertEquals(unit.getTitle(), ((JLabel)byName(d[0].getContentPane(), "labelTitle")).getText());
      assertSame(byName(d[0].getContentPane(), "panelUnit"), unit.getParent());
      JTextField scale = (JTextField)byName(unit, "textFieldScale_I18N");
      assertEquals("80", scale.getText());

      JTextField search = (JTextField)byName(d[0].getContentPane(), "textFieldSearch");
      JLabel printer = (JLabel)byName(unit, "labelPrinter_I18N");
      search.setText("default");
      // Searching "default" adds the match count to the entry and makes the matching label opaque;
      // clearing the search restores both.
      assertEquals("Printing (2)", listText(list, 0));
      assertTrue(printer.isOpaque());
      Component counted = list.getCellRenderer().getListCellRendererComponent(list, unit, 0, false, false);
      assertTrue(list.getVisibleRect().width >= counted.getPreferredSize().width, "entry with its count shown in full");
      search.setText("");
      assertEquals("Printing", listText(list, 0));
      assertFalse(printer.isOpaque());

      scale.setText("120");
      d[0].buttonOK_I18N.doClick();
    });
    // OK makes execute return true, and the edited 120 is then read back from the configuration.
    assertTrue(result.get(10, TimeUnit.SECONDS));
    assertEquals(120, PrintingUnit.getScale("options1", cfg, 0));
  }

  @Test
  void invalidInputKeepsOkFromStoringAndCancelStoresNothing() throws Exception {
    Configuration cfg = CoreHelper.getConfiguration();
    OptionsDialog[] d = new OptionsDialog[1];
    PrintingUnit[] u = new PrintingUnit[1];
    onEdt(() -> {
      d[0] = new OptionsDialog(null);
      u[0] = new PrintingUnit();
      // A separate key, "options2", keeps the first test's stored values out of this one, since
      // both tests share the configuration.
      d[0].addUnit("options2", u[0]);
    });
    PrintingUnit unit = u[0];
    CompletableFuture<Boolean> result = open(d[0]);
    onEdt(() -> {
      JTextField scale = (JTextField)byName(unit, "textFieldScale_I18N");
      scale.setText("abc");
      d[0].buttonOK_I18N.doClick();
      // With "abc", OK leaves the dialog showing and stores no scale under the key.
      assertTrue(d[0].isShowing());
      assertFalse(cfg.contains("options2:textFieldScale.text"));
      scale.setText("50");
      d[0].buttonCancel_I18N.doClick();
    });
    // Cancel makes execute return false, and the "50" typed before it is not stored.
    assertFalse(result.get(10, TimeUnit.SECONDS));
    assertFalse(cfg.contains("options2:textFieldScale.text"));
  }
}
