/*
 * Saves and restores the visible state of Swing and library components (selection flags, text,
 * divider positions, column widths, window bounds, tab index, slider value and similar) to and
 * from a Configuration. Every value's key is built the same way: an optional name plus ":" before
 * LocalizationUtils.toKey(className, component), then a suffix such as ".selected" or ".width". A
 * value is read back only if the save and load calls use the same name and className. loadState
 * and saveState pick the typed method by the component's runtime type. Load methods catch
 * exceptions, so bad data leaves a component unchanged or only partly restored, while save methods
 * let exceptions propagate.
 */
package com.lf.commons.state;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.gui.action.ActionCommandComponent;
import com.lf.commons.gui.items.ValueItem;
import com.lf.commons.gui.fields.ItemListField;
import com.lf.commons.gui.fields.PassphraseField;
import com.lf.commons.gui.panels.ExpandableComponent;
import com.lf.commons.i18n.LocalizationUtils;
import com.lf.commons.widgets.ItemCountComponent;
import com.lf.commons.util.LineJoiner;
import com.lf.commons.util.TextSplitter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.UUID;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.TableColumnModel;

public class ComponentStates {
    
    /**
     * Throws InstantiationException unless Beans reports design time, so outside a GUI builder the
     * class is reached only through its static methods.
     */
    public ComponentStates() throws InstantiationException {
      if (!Beans.isDesignTime()) {
        throw new InstantiationException("Do not use this constructor!");
      }
    }
    
    /**
     * Draws random UUID strings until one is not already a key of h; a null table throws
     * NullPointerException on the first containsKey call.
     */
    public static String newUniqueKey(Hashtable h) {
        String k = UUID.randomUUID().toString();
        while (h.containsKey(k))
            k = UUID.randomUUID().toString();
        return k;
    }

    /**
     * The order of the instanceof checks matters: JCheckBox and JRadioButton are subclasses of
     * JToggleButton, so they must be tested first or they would fall into loadToggleButton, which
     * also fires action listeners. Combo boxes are restored by index, not by value. An unsupported
     * type throws IllegalArgumentException, and a null component throws NullPointerException from
     * c.getClass().
     */
    public static void loadState(String name, Configuration cfg, Component c, String className) {

        if (c instanceof JCheckBox) {
            loadCheckBox(name, cfg, (JCheckBox) c, className);
        } else if (c instanceof JCheckBoxMenuItem) {
            loadCheckBoxMenuItem(name, cfg, (JCheckBoxMenuItem) c, className);
        } else if (c instanceof JRadioButton) {
            loadRadioButton(name, cfg, (JRadioButton) c, className);
        } else if (c instanceof JToggleButton) {
            loadToggleButton(name, cfg, (JToggleButton) c, className);
        } else if (c instanceof JTextField) {
            loadTextField(name, cfg, (JTextField) c, className);
        } else if (c instanceof JComboBox) {
            loadComboBoxIndex(name, cfg, (JComboBox) c, className);
        } else if (c instanceof JSplitPane) {
            loadSplitPane(name, cfg, (JSplitPane) c, className);
        } else if (c instanceof JTable) {
            loadTableColumns(name, cfg, (JTable) c, className);
        } else if (c instanceof JDialog) {
            loadDialog(name, cfg, (JDialog) c, className);
        } else if (c instanceof JFrame) {
            loadFrame(name, cfg, (JFrame) c, className);
        } else if (c instanceof JTabbedPane) {
            loadTabbedPane(name, cfg, (JTabbedPane) c, className);
        } else if (c instanceof ItemListField) { 
            loadStringItems(name, cfg, (ItemListField) c, className);
        } else if (c instanceof ExpandableComponent) { 
            loadExpanded(name, cfg, (ExpandableComponent) c, className);
        } else if (c instanceof JSlider) { 
            loadSlider(name, cfg, (JSlider) c, className);
        } else if (c instanceof ItemCountComponent) {
            loadItemCount(name, cfg, (ItemCountComponent) c, className);
        } else if (c instanceof JTextArea) {
            loadTextArea(name, cfg, (JTextArea) c, className);
        } else if (c instanceof ActionCommandComponent) {
            loadActionCommand(name, cfg, (ActionCommandComponent) c, className);
        } else {
            throw new IllegalArgumentException("Component " + c.getClass().getName() + " not supported");
        }
    }
    
    public static void loadCheckBox(String name, Configuration cfg, JCheckBox cb, String className) {
        // With name "main" the key starts with "main:", and with a null name it is just the toKey
        // result, so the same component can keep separate states under different names.
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        try {
            // Any exception from the lookup, for example a missing or unreadable entry, is
            // swallowed and the box keeps its current state.
            cb.setSelected(cfg.getBoolean(k + ".selected"));
        } catch (Exception x) {

        }
    }
    
    public static void loadCheckBoxMenuItem(String name, Configuration cfg, JCheckBoxMenuItem cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        try {
            cb.setSelected(cfg.getBoolean(k + ".selected"));
        } catch (Exception x) {

        }
    }
    
    public static void loadRadioButton(String name, Configuration cfg, JRadioButton rb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, rb);
        try {
            rb.setSelected(cfg.getBoolean(k + ".selected"));
        } catch (Exception x) {

        }
    }
    
    public static void loadToggleButton(String name, Configuration cfg, JToggleButton b, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, b);
        try {
            // The old state is kept so that listeners are notified only when the loaded value
            // actually changes the button.
            boolean wasSelected = b.isSelected();
            b.setSelected(cfg.getBoolean(k + ".selected"));
            if (wasSelected != b.isSelected()) {
                // setSelected on its own fires no ActionEvent, so each registered ActionListener
                // is called directly to let code that reacts to clicks see the restored state.
                for (ActionListener al : b.getListeners(ActionListener.class))
                    al.actionPerformed(new ActionEvent(b, 0, b.getActionCommand()));
            }
        } catch (Exception x) {

        }
    }

    public static void loadTextField(String name, Configuration cfg, JTextField tf, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, tf);
        try {
            tf.setText((String)cfg.getObject(k + ".text", String.class));
        } catch (Exception x) {

        }
    }
    
    public static void loadComboBoxIndex(String name, Configuration cfg, JComboBox cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        try {
            // The stored index is applied as-is; if it is out of range for the current items, the
            // exception is swallowed and the selection stays unchanged.
            cb.setSelectedIndex(cfg.getInt(k + ".selection"));
        } catch (Exception x) {

        }
    }
    
    /**
     * Selects by stored value instead of by index, so the choice still applies after items are
     * reordered; this pairs with saveComboBoxSelection.
     */
    public static void loadComboBoxSelection(String name, Configuration cfg, JComboBox cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        try {
            String value = (String) cfg.getObject(k + ".selection", String.class);
            int count = cb.getItemCount();
            for (int i = 0; i < count; i++) {
                ValueItem vi = (ValueItem) cb.getItemAt(i);
                // Both comparisons are needed because the save side stores String.valueOf(value):
                // an item whose value is Integer 3 is saved as "3", Integer.equals("3") is false,
                // but "3".equals("3") matches.
                if (vi.getValue().equals(value) || String.valueOf(vi.getValue()).equals(value)) {
                    // Only the first matching item is selected; if none matches, the current
                    // selection is kept.
                    cb.setSelectedItem(vi);
                    return;
                }
            }
        } catch (Exception x) {

        }
    }
    
    /**
     * itemToValue must map items the same way as the function given to saveComboBoxByKey, because
     * the stored string is compared with its result for each item.
     */
    public static void loadComboBoxByKey(String name, Configuration cfg, JComboBox cb, String className, Function<ValueItem, String> itemToValue) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        try {
            String value = (String) cfg.getObject(k + ".selection", String.class);
            int count = cb.getItemCount();
            for (int i = 0; i < count; i++) {
                ValueItem vi = (ValueItem) cb.getItemAt(i);
                // A null stored value throws NullPointerException here, which the catch swallows,
                // so nothing is selected.
                if (value.equals(itemToValue.apply(vi))) {
                    cb.setSelectedItem(vi);
                    return;
                }
            }
        } catch (Exception x) {

        }
    }

    
    public static void loadSplitPane(String name, Configuration cfg, JSplitPane sp, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, sp);
        try {
            sp.setDividerLocation(cfg.getInt(k + ".location"));
        } catch (Exception x) {

        }
    }
    
    public static void loadTableColumns(String name, Configuration cfg, JTable t, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, t);
        TableColumnModel tcm = t.getColumnModel();
        // The column count comes from the current model, so columns added since the last save have
        // no stored width and columns removed since then are ignored.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            String kc = k + ".col_" + i + "_width";
            // Each column has its own try, so a failed width read skips only that column and the
            // others are still restored.
            try {
                tcm.getColumn(i).setPreferredWidth(cfg.getInt(kc));
            } catch (Exception x) {

            }
        }
    }
    
    public static void loadDialog(String name, Configuration cfg, JDialog dlg, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, dlg);
        try {
            // The size is applied before any location work, so if a later read throws, the dialog
            // keeps the restored size but its old position.
            Dimension ds = new Dimension(cfg.getInt(k + ".width"), cfg.getInt(k + ".height"));
            dlg.setSize(ds);
            // The relative offsets are boxed, and a missing key passes null instead of a number,
            // which leaves DialogUtils to decide how to handle a missing coordinate.
            Point relLocation = DialogUtils.recalculateLocationRelativeToParent(dlg, 
                    (cfg.contains(k + ".relX") ? cfg.getInt(k + ".relX") : null), 
                    (cfg.contains(k + ".relY") ? cfg.getInt(k + ".relY") : null));
            // A position relative to the parent takes precedence, and absolute x and y are read
            // only when no relative position results.
            if (relLocation != null) {
                // A location is applied only if DialogUtils considers it visible on screen;
                // otherwise the dialog keeps its current position, for example after a display was
                // removed.
                if (DialogUtils.isVisibleOnScreen(relLocation, ds)) {
                    dlg.setLocation(relLocation);
                }
            } else {
                Point dp = new Point(cfg.getInt(k + ".x"), cfg.getInt(k + ".y"));
                if (DialogUtils.isVisibleOnScreen(dp, ds)) {
                    dlg.setLocation(dp);
                }
            }
        } catch (Exception x) {

        }
    }
    
    public static void loadFrame(String name, Configuration cfg, JFrame frm, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, frm);
        try {
            Dimension ds = new Dimension(cfg.getInt(k + ".width"), cfg.getInt(k + ".height"));
            frm.setSize(ds);
            Point fp = new Point(cfg.getInt(k + ".x"), cfg.getInt(k + ".y"));
            if (DialogUtils.isVisibleOnScreen(fp, ds)) {
                frm.setLocation(fp);
            }
            // Extended state, such as JFrame.MAXIMIZED_BOTH (6), is restored last and shares the
            // try block, so if a size or location read throws it is not applied.
            frm.setExtendedState(cfg.getInt(k + ".extstate"));
        } catch (Exception x) {
            
        }
    }
    
    public static void loadTabbedPane(String name, Configuration cfg, JTabbedPane tp, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, tp);
        try {
            int selIdx = cfg.getInt(k + ".selectedIndex");
            // saveTabbedPane stores -1 when no tab is selected, and that value is skipped here;
            // other out-of-range indexes throw and are swallowed.
            if (selIdx != -1)
                tp.setSelectedIndex(selIdx);
        } catch (Exception x) {
            
        }
    }

    public static void loadStringItems(String name, Configuration cfg, ItemListField ilf, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ilf);
        try {
            // The contains check means a missing entry leaves the field's current items untouched
            // instead of clearing them.
            if (cfg.contains(k + ".items")) {
                ilf.setItems((String[]) cfg.getObject(k + ".items", String[].class));
            }
        } catch (Exception x) {
            
        }
    }

    public static void loadExpanded(String name, Configuration cfg, ExpandableComponent ec, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ec);
        try {
            // Expansion is applied in both directions, so a stored false actively collapses the
            // component.
            if (cfg.getBoolean(k + ".expanded")) {
                ec.expand();
            } else {
                ec.collapse();
            }
        } catch (Exception x) {
            
        }
    }
    
    public static void loadSlider(String name, Configuration cfg, JSlider sl, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, sl);
        try {
            sl.setValue(cfg.getInt(k + ".value"));
        } catch (Exception x) {
            
        }
    }

    public static void loadItemCount(String name, Configuration cfg, ItemCountComponent icc, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, icc);
        try {
            icc.setItemCount(cfg.getInt(k + ".items"));
        } catch (Exception x) {
            
        }
    }
    
    public static void loadTextArea(String name, Configuration cfg, JTextArea ta, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ta);
        try {
            // Text is stored as an array of lines, the form saveTextArea writes.
            String[] lines = (String[]) cfg.getObject(k + ".text", String[].class);
            // Lines are joined with the platform line separator, or "\r\n" when that property is
            // not set.
            LineJoiner lj = new LineJoiner(System.getProperty("line.separator", "\r\n"));
            for (String line : lines)
                lj.add(line);
            ta.setText(lj.toString());
        } catch (Exception x) {
            
        }
    }
    
    public static void loadActionCommand(String name, Configuration cfg, ActionCommandComponent ac, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ac);
        try {
            ac.setActionCommand((String) cfg.getObject(k + ".actioncommand", String.class));
        } catch (Exception x) {
            
        }
    }
    
    public static void loadPasswordField(String name, Configuration cfg, PassphraseField pwf, String className) {
      String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, pwf);
      try {
        // The passphrase is read as a char array, matching the char[] that savePasswordField
        // stores under the same ".text" suffix.
        pwf.setPassphrase((char[]) cfg.getObject(k + ".text", char[].class));
      } catch (Exception x) {
        
      }
      // This runs outside the try, so the cleartext check box is restored even when the passphrase
      // could not be loaded; the ".cleartext" suffix on className gives the box its own key.
      ComponentStates.loadState(name, cfg, pwf.getCleartextCheckBox(), className + ".cleartext");
    }

    /**
     * Mirrors loadState with the same type order and the same keys, so a component saved here is
     * read back by loadState; combo boxes are saved by index and item-count components by
     * saveItemList.
     */
    public static void saveState(String name, Configuration cfg, Component c, String className) {

        if (c instanceof JCheckBox) {
            saveCheckBox(name, cfg, (JCheckBox) c, className);
        } else if (c instanceof JCheckBoxMenuItem) {
            saveCheckBoxMenuItem(name, cfg, (JCheckBoxMenuItem) c, className);
        } else if (c instanceof JRadioButton) {
            saveRadioButton(name, cfg, (JRadioButton) c, className);
        } else if (c instanceof JToggleButton) {
            saveToggleButton(name, cfg, (JToggleButton) c, className);
        } else if (c instanceof JTextField) {
            saveTextField(name, cfg, (JTextField) c, className);
        } else if (c instanceof JComboBox) {
            saveComboBoxIndex(name, cfg, (JComboBox) c, className);
        } else if (c instanceof JSplitPane) {
            saveSplitPane(name, cfg, (JSplitPane) c, className);
        } else if (c instanceof JTable) {
            saveTableColumns(name, cfg, (JTable) c, className);
        } else if (c instanceof JDialog) {
            saveDialog(name, cfg, (JDialog) c, className);
        } else if (c instanceof JFrame) {
            saveFrame(name, cfg, (JFrame) c, className);
        } else if (c instanceof JTabbedPane) {
            saveTabbedPane(name, cfg, (JTabbedPane) c, className);
        } else if (c instanceof ItemListField) {
            saveStringItems(name, cfg, (ItemListField) c, className);
        } else if (c instanceof ExpandableComponent) {
            saveExpanded(name, cfg, (ExpandableComponent) c, className);
        } else if (c instanceof JSlider) {
            saveSlider(name, cfg, (JSlider) c, className);
        } else if (c instanceof ItemCountComponent) {
            saveItemList(name, cfg, (ItemCountComponent) c, className);
        } else if (c instanceof JTextArea) {
            saveTextArea(name, cfg, (JTextArea) c, className);
        } else if (c instanceof ActionCommandComponent) {
            saveActionCommand(name, cfg, (ActionCommandComponent) c, className);
        } else {
            throw new IllegalArgumentException("Component " + c.getClass().getName() + " not supported");
        }
    }
    
    public static void saveCheckBox(String name, Configuration cfg, JCheckBox cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        cfg.setBoolean(k + ".selected", cb.isSelected());        
    }
    
    public static void saveCheckBoxMenuItem(String name, Configuration cfg, JCheckBoxMenuItem cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        cfg.setBoolean(k + ".selected", cb.isSelected());        
    }
    
    public static void saveRadioButton(String name, Configuration cfg, JRadioButton rb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, rb);
        cfg.setBoolean(k + ".selected", rb.isSelected());        
    }
    
    public static void saveToggleButton(String name, Configuration cfg, JToggleButton b, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, b);
        cfg.setBoolean(k + ".selected", b.isSelected());        
    }
    
    public static void saveTextField(String name, Configuration cfg, JTextField tf, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, tf);
        // The text is stored as a String object, which loadTextField reads back with
        // getObject(..., String.class).
        cfg.setObject(k + ".text", tf.getText());        
    }
    
    public static void saveComboBoxIndex(String name, Configuration cfg, JComboBox cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        // getSelectedIndex returns -1 when nothing is selected, and that -1 is stored.
        cfg.setInt(k + ".selection", cb.getSelectedIndex());        
    }
    
    public static void saveComboBoxSelection(String name, Configuration cfg, JComboBox cb, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        ValueItem vi = (ValueItem) cb.getSelectedItem();
        // A null selection stores null, which loadComboBoxSelection matches against no item.
        cfg.setObject(k + ".selection", (vi != null ? String.valueOf(vi.getValue()) : null));
    }
    
    public static void saveComboBoxByKey(String name, Configuration cfg, JComboBox cb, String className, Function<ValueItem, String> itemToValue) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, cb);
        ValueItem vi = (ValueItem) cb.getSelectedItem();
        // The selected item may be null when nothing is chosen, so itemToValue has to accept null.
        cfg.setObject(k + ".selection", itemToValue.apply(vi));
    }
    
    public static void saveSplitPane(String name, Configuration cfg, JSplitPane sp, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, sp);
        cfg.setInt(k + ".location", sp.getDividerLocation());        
    }
    
    public static void saveTableColumns(String name, Configuration cfg, JTable t, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, t);
        TableColumnModel tcm = t.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            // Keys are numbered by view position, for example ".col_0_width" and ".col_1_width"
            // for a two-column table.
            String kc = k + ".col_" + i + "_width";
            // The preferred width is stored because loadTableColumns restores it with
            // setPreferredWidth.
            cfg.setInt(kc, tcm.getColumn(i).getPreferredWidth());        
        }
    }
    
    public static void saveDialog(String name, Configuration cfg, JDialog dlg, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, dlg);
        Dimension ds = dlg.getSize();
        cfg.setInt(k + ".width", ds.width);
        cfg.setInt(k + ".height", ds.height);
        // The relative position is stored only when DialogUtils can compute one; older relX and
        // relY entries are not removed when it returns null.
        Point relLocation = DialogUtils.calculateLocationRelativeToParent(dlg);
        if (relLocation != null) {
            cfg.setInt(k + ".relX", relLocation.x);
            cfg.setInt(k + ".relY", relLocation.y);
        }
        // The absolute position is always stored as well, which loadDialog uses when no relative
        // position is available.
        Point dp = dlg.getLocation();
        cfg.setInt(k + ".x", dp.x);
        cfg.setInt(k + ".y", dp.y);
    }
    
    public static void saveFrame(String name, Configuration cfg, JFrame frm, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, frm);
        Dimension ds = frm.getSize();
        cfg.setInt(k + ".width", ds.width);
        cfg.setInt(k + ".height", ds.height);
        Point fp = frm.getLocation();
        cfg.setInt(k + ".x", fp.x);
        cfg.setInt(k + ".y", fp.y);
        // The extended state holds the maximized or iconified flags, stored beside the current
        // bounds.
        cfg.setInt(k + ".extstate", frm.getExtendedState());
    }
    
    public static void saveTabbedPane(String name, Configuration cfg, JTabbedPane tp, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, tp);
        cfg.setInt(k +".selectedIndex", tp.getSelectedIndex());
    }

    public static void saveStringItems(String name, Configuration cfg, ItemListField ilf, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ilf);
        cfg.setObject(k +".items", ilf.getItems());
    }

    public static void saveExpanded(String name, Configuration cfg, ExpandableComponent ec, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ec);
        cfg.setBoolean(k + ".expanded", ec.isExpanded());
    }

    public static void saveSlider(String name, Configuration cfg, JSlider sl, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, sl);
        cfg.setInt(k + ".value", sl.getValue());
    }
    
    public static void saveItemList(String name, Configuration cfg, ItemCountComponent icc, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, icc);
        cfg.setObject(k + ".items", icc.getItems());
    }

    public static void saveTextArea(String name, Configuration cfg, JTextArea ta, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ta);
        // The text is split into lines before storing, matching the String[] that loadTextArea
        // joins back together.
        String[] lines = TextSplitter.splitLines(ta.getText(), "UTF-8");
        cfg.setObject(k + ".text", lines);
    }

    public static void saveActionCommand(String name, Configuration cfg, ActionCommandComponent ac, String className) {
        String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, ac);
        cfg.setObject(k + ".actioncommand", ac.getActionCommand());
    }

    public static void savePasswordField(String name, Configuration cfg, PassphraseField pwf, String className) {
      String k = (name != null ? name + ":" : "") + LocalizationUtils.toKey(className, pwf);
      // The passphrase is written into the configuration under the ".text" suffix with the same
      // key scheme as the other fields.
      cfg.setObject(k + ".text", pwf.getPassphrase());
      // The check box is saved through saveState with the className suffixed by ".cleartext",
      // matching loadPasswordField.
      ComponentStates.saveState(name, cfg, pwf.getCleartextCheckBox(), className + ".cleartext");
    }
    
    /**
     * Removes the consecutive entries prefix+startIndex, prefix+startIndex+1 and so on, and stops
     * at the first missing key: with prefix "file" and start 2 it removes file2 and file3 but
     * stops at a missing file4 even if file5 exists.
     */
    public static void removeNumberedKeys(Configuration cfg, String prefix, int startIndex) {
        // The explicit check matters because string concatenation would otherwise turn a null
        // prefix into keys such as "null2".
        if (prefix == null) {
            throw new NullPointerException();
        }
        int idx = startIndex;
        while (true) {
            String k = prefix + idx;
            if (cfg.contains(k))
                cfg.remove(k);
            else
                break;
            idx++;
        }
    }
    
    /**
     * Like removeNumberedKeys, but the number is placed inside a template, so "item.%index%.name"
     * with start 0 yields "item.0.name", "item.1.name" and so on until the first missing key.
     */
    public static void removeTemplateKeys(Configuration cfg, int startIndex, String keyTemplate) {
        if (keyTemplate == null) {
            throw new NullPointerException();
        }
        int idx = startIndex;
        while (true) {
            // replaceAll substitutes every occurrence of the placeholder; if the template has
            // none, the same key repeats, so at most one entry is removed before the loop stops.
            String k = keyTemplate.replaceAll("(%index%)", String.valueOf(idx));
            if (cfg.contains(k))
                cfg.remove(k);
            else
                break;
            idx++;
        }
    }
    
}
