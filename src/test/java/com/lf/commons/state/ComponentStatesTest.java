/*
 * Saves the state of Swing components into a Configuration with ComponentStates and loads it into
 * fresh components. The coverage includes standard Swing types, the library's component
 * interfaces, combo box selections, passphrase fields, and dialogs placed relative to their owner.
 * All GUI checks run on the event dispatch thread. Each configuration is written and read back
 * before loading, so the state has to survive the serialized form. Missing keys must leave
 * components untouched, an unsupported component makes both calls throw IllegalArgumentException,
 * and numbered or templated keys are removed only up to the first gap.
 */
package com.lf.commons.state;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.action.ActionCommandComponent;
import com.lf.commons.gui.fields.ItemListField;
import com.lf.commons.gui.fields.PassphraseField;
import com.lf.commons.gui.items.ValueItem;
import com.lf.commons.gui.panels.ExpandableComponent;
import com.lf.commons.widgets.ItemCountComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class ComponentStatesTest {

  /**
   * Minimal implementations of the library's component interfaces. The test sets and reads their
   * fields directly, so the saved and loaded state is easy to compare.
   */
  static class Items extends JPanel implements ItemListField {
    String[] items = {};
    public String[] getItems() { return items; }
    public void setItems(String[] items) { this.items = items; }
  }

  static class Count extends JPanel implements ItemCountComponent {
    int count;
    public int getItems() { return count; }
    public void setItemCount(int count) { this.count = count; }
  }

  static class Expandable extends JPanel implements ExpandableComponent {
    boolean expanded;
    public void expand() { expanded = true; }
    public void collapse() { expanded = false; }
    public boolean isExpanded() { return expanded; }
  }

  static class Command extends JPanel implements ActionCommandComponent {
    String command = "none";
    public String getActionCommand() { return command; }
    public void setActionCommand(String command) { this.command = command; }
  }

  /**
   * Like Runnable, but allowed to throw checked exceptions.
   */
  interface Edt { void run() throws Exception; }

  static void onEdt(Edt r) throws Exception {
    // invokeAndWait blocks until the block has run on the event dispatch thread. Checked
    // exceptions are wrapped so they can leave the Runnable. invokeAndWait then rethrows any
    // failure, assertion errors included, as InvocationTargetException, which fails the test.
    SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception e) { throw new RuntimeException(e); } });
  }

  static Configuration reread(Configuration cfg) throws Exception {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    cfg.write(bos);
    Configuration r = new Configuration();
    r.read(new ByteArrayInputStream(bos.toByteArray()));
    return r;
  }

  /**
   * The frame is made visible so that it is showing when a dialog beside it is saved or loaded.
   */
  static JFrame showOwner(int x, int y) {
    JFrame f = new JFrame();
    f.setBounds(x, y, 200, 150);
    f.setVisible(true);
    return f;
  }

  /**
   * Builds one component of each supported kind in a fixed order. The index is the key suffix in
   * both the save and the load loop, so both calls must keep the same order.
   */
  static Component[] components(boolean changed) {
    JComboBox<String> combo = new JComboBox<>(new String[] { "a", "b", "c" });
    JTable table = new JTable(1, 3);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("1", new JPanel());
    tabs.addTab("2", new JPanel());
    JSplitPane split = new JSplitPane();
    JFrame frame = new JFrame();
    JSlider slider = new JSlider(0, 100, 50);
    JTextArea area = new JTextArea("one");
    Items items = new Items();
    Count count = new Count();
    Expandable exp = new Expandable();
    Command cmd = new Command();
    // With changed, each gets a state other than a fresh one's.
    Component[] all = { new JCheckBox(), new JCheckBoxMenuItem(), new JRadioButton(), new JToggleButton(),
        new JTextField("old"), combo, split, table, frame, tabs, items, exp, slider, count, area, cmd };
    if (changed) {
      // The first four components are all AbstractButton subclasses.
      for (int i = 0; i < 4; i++) {
        ((AbstractButton)all[i]).setSelected(true);
      }
      ((JTextField)all[4]).setText("new text");
      combo.setSelectedIndex(2);
      split.setDividerLocation(77);
      table.getColumnModel().getColumn(1).setPreferredWidth(42);
      frame.setBounds(20, 30, 300, 200);
      frame.setExtendedState(Frame.ICONIFIED);
      tabs.setSelectedIndex(1);
      items.items = new String[] { "x", "y" };
      exp.expanded = true;
      slider.setValue(33);
      count.count = 4;
      // The two-line text checks line breaks; after loading, the lines are joined by
      // System.lineSeparator().
      area.setText("first\nsecond");
      cmd.command = "go";
    }
    return all;
  }

  @Test
  void saveStateAndLoadStateCarryComponentStates() throws Exception {
    onEdt(() -> {
      Configuration cfg = new Configuration();
      Component[] saved = components(true);
      for (int i = 0; i < saved.length; i++) {
        // Each component is stored under "c" + i with the prefix "main"; loading uses the same
        // pair.
        ComponentStates.saveState("main", cfg, saved[i], "c" + i);
      }
      Configuration r = reread(cfg);
      Component[] c = components(false);
      AtomicInteger heard = new AtomicInteger();
      ((JToggleButton)c[3]).addActionListener(e -> heard.incrementAndGet());
      for (int i = 0; i < c.length; i++) {
        ComponentStates.loadState("main", r, c[i], "c" + i);
      }
      for (int i = 0; i < 4; i++) {
        assertTrue(((AbstractButton)c[i]).isSelected(), "button " + i);
      }
      assertEquals(1, heard.get());
      assertEquals("new text", ((JTextField)c[4]).getText());
      assertEquals(2, ((JComboBox)c[5]).getSelectedIndex());
      assertEquals(77, ((JSplitPane)c[6]).getDividerLocation());
      assertEquals(42, ((JTable)c[7]).getColumnModel().getColumn(1).getPreferredWidth());
      assertEquals(new Rectangle(20, 30, 300, 200), c[8].getBounds());
      assertEquals(Frame.ICONIFIED, ((JFrame)c[8]).getExtendedState());
      assertEquals(1, ((JTabbedPane)c[9]).getSelectedIndex());
      assertArrayEquals(new String[] { "x", "y" }, ((Items)c[10]).items);
      assertTrue(((Expandable)c[11]).expanded);
      assertEquals(33, ((JSlider)c[12]).getValue());
      assertEquals(4, ((Count)c[13]).count);
      assertEquals("first" + System.lineSeparator() + "second", ((JTextArea)c[14]).getText());
      assertEquals("go", ((Command)c[15]).command);
      ((JFrame)saved[8]).dispose();
      ((JFrame)c[8]).dispose();

      // A JLabel is not a supported kind, so saving and loading it both throw.
      assertThrows(IllegalArgumentException.class, () -> ComponentStates.saveState("main", cfg, new JLabel(), "label"));
      assertThrows(IllegalArgumentException.class, () -> ComponentStates.loadState("main", cfg, new JLabel(), "label"));
    });
  }

  @Test
  void comboSelectionsAndPassphraseFieldRoundTrip() throws Exception {
    onEdt(() -> {
      ValueItem[] values = { new ValueItem(1, "one"), new ValueItem(2, "two"), new ValueItem(3, "three") };
      // Maps an item to the key it is stored by, here its toString text.
      Function<ValueItem, String> byText = ValueItem::toString;
      Configuration cfg = new Configuration();
      JComboBox<ValueItem> bySelection = new JComboBox<>(values);
      JComboBox<ValueItem> byKey = new JComboBox<>(values);
      bySelection.setSelectedIndex(1);
      byKey.setSelectedIndex(2);
      PassphraseField pf = new PassphraseField();
      pf.setPassphrase("secret".toCharArray());
      // Cleartext mode is turned on, so loading must restore it; the restored mode shows up below
      // as echo char 0.
      pf.getCleartextCheckBox().setSelected(true);
      // With a null prefix the keys are used as given, which the dialog test later relies on when
      // it sets "dlg.x" directly.
      ComponentStates.saveComboBoxSelection(null, cfg, bySelection, "sel");
      ComponentStates.saveComboBoxByKey(null, cfg, byKey, "key", byText);
      ComponentStates.savePasswordField(null, cfg, pf, "pass");

      Configuration r = reread(cfg);
      bySelection = new JComboBox<>(values);
      byKey = new JComboBox<>(values);
      pf = new PassphraseField();
      ComponentStates.loadComboBoxSelection(null, r, bySelection, "sel");
      ComponentStates.loadComboBoxByKey(null, r, byKey, "key", byText);
      ComponentStates.loadPasswordField(null, r, pf, "pass");
      assertSame(values[1], bySelection.getSelectedItem());
      assertSame(values[2], byKey.getSelectedItem());
      assertArrayEquals("secret".toCharArray(), pf.getPassphrase());
      assertTrue(pf.getCleartextCheckBox().isSelected());
      // Echo char 0 means the password field shows its text in clear.
      assertEquals(0, pf.getPasswordField().getEchoChar());
    });
  }

  @Test
  void dialogKeepsItsPlaceRelativeToItsOwner() throws Exception {
    onEdt(() -> {
      Configuration cfg = new Configuration();
      JFrame owner = showOwner(100, 100);
      JDialog dlg = new JDialog(owner);
      // The dialog sits 50 to the right of and 60 below the owner's top left corner, so the saved
      // relX is 50.
      dlg.setBounds(owner.getX() + 50, owner.getY() + 60, 220, 130);
      ComponentStates.saveState("d", cfg, dlg, "this");
      owner.dispose();
      assertEquals(50, cfg.getInt("d:this.relX"));

      JFrame other = showOwner(200, 120);
      JDialog fresh = new JDialog(other);
      // The dialog is loaded beside another owner at a different place. It keeps the saved size
      // and the offset, landing at (other.x + 50, other.y + 60).
      ComponentStates.loadState("d", reread(cfg), fresh, "this");
      assertEquals(new Dimension(220, 130), fresh.getSize());
      assertEquals(new Point(other.getX() + 50, other.getY() + 60), fresh.getLocation());
      other.dispose();
    });
  }

  @Test
  void missingKeysLeaveComponentsAndDialogFallsBackToAbsoluteLocation() throws Exception {
    onEdt(() -> {
      Configuration empty = new Configuration();
      JTextField tf = new JTextField("keep");
      JCheckBox cb = new JCheckBox("", true);
      JComboBox<String> combo = new JComboBox<>(new String[] { "a", "b" });
      combo.setSelectedIndex(1);
      JTextArea area = new JTextArea("text");
      PassphraseField pf = new PassphraseField();
      pf.setPassphrase("pw".toCharArray());
      JDialog dlg = new JDialog();
      dlg.setBounds(10, 20, 100, 80);
      for (Component c : new Component[] { tf, cb, combo, area, dlg }) {
        // The configuration is empty, so each load must leave its component as it was.
        ComponentStates.loadState(null, empty, c, "x");
      }
      ComponentStates.loadPasswordField(null, empty, pf, "x");
      assertEquals("keep", tf.getText());
      assertTrue(cb.isSelected());
      assertEquals(1, combo.getSelectedIndex());
      assertEquals("text", area.getText());
      assertArrayEquals("pw".toCharArray(), pf.getPassphrase());
      assertEquals(new Rectangle(10, 20, 100, 80), dlg.getBounds());

      // Saved beside a showing owner, loaded into a dialog without one: the absolute location.
      Configuration cfg = new Configuration();
      JFrame owner = showOwner(100, 100);
      JDialog saved = new JDialog(owner);
      saved.setBounds(150, 160, 120, 90);
      // Saved beside the owner at (100, 100), the dialog at (150, 160) has offset (50, 60). The
      // fresh dialog has no owner, so the absolute location (150, 160) is used instead.
      ComponentStates.saveDialog(null, cfg, saved, "dlg");
      owner.dispose();
      JDialog fresh = new JDialog();
      ComponentStates.loadDialog(null, cfg, fresh, "dlg");
      assertEquals(new Rectangle(150, 160, 120, 90), fresh.getBounds());
      // A location off every screen is not applied.
      cfg.setInt("dlg.x", -5000);
      fresh = new JDialog();
      ComponentStates.loadDialog(null, cfg, fresh, "dlg");
      // A new JDialog starts at (0, 0), so the rejected location leaves it there.
      assertEquals(new Point(0, 0), fresh.getLocation());
    });
  }

  @Test
  void removeKeysStopsAtTheFirstGap() {
    Configuration cfg = new Configuration();
    for (String k : new String[] { "item2", "item3", "item4", "item6", "row.0.name", "row.1.name", "row.3.name" }) {
      cfg.setInt(k, 1);
    }
    // item2, item3, item4 and item6 exist. Removing from 3 deletes item3 and item4 and stops at
    // the missing item5, so item6 stays. item2, below the start, is untouched. The template run
    // from 0 deletes row.0 and row.1 and stops at the missing row.2, so row.3 stays.
    ComponentStates.removeNumberedKeys(cfg, "item", 3);
    ComponentStates.removeTemplateKeys(cfg, 0, "row.%index%.name");
    assertTrue(cfg.contains("item2"));
    assertFalse(cfg.contains("item3") || cfg.contains("item4"));
    assertTrue(cfg.contains("item6"));
    assertFalse(cfg.contains("row.0.name") || cfg.contains("row.1.name"));
    assertTrue(cfg.contains("row.3.name"));
  }
}
