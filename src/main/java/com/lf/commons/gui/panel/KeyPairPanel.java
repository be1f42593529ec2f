package com.lf.commons.gui.panel;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreHelper;
import com.lf.commons.gui.items.ValueItem;
import com.lf.commons.i18n.I18nBundle;
import com.lf.commons.i18n.I18nEntry;
import com.lf.commons.state.ComponentStates;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * A chooser of named key sets above a table of the keys of the chosen set.
 */
public class KeyPairPanel extends JPanel {

  private final JLabel labelKeySet = new JLabel();
  private final JComboBox<Object> comboKeySet = new JComboBox<>();
  private final KeyTableModel tableModel = new KeyTableModel();
  private final JTable tableKeys = new JTable(tableModel);

  @I18nBundle(
      entries = {
        @I18nEntry(key = "LABEL_KEY_SET", text = "Key set"),
        @I18nEntry(key = "COLUMN_USER_ID", text = "User ID"),
        @I18nEntry(key = "COLUMN_KEY_ID", text = "Key ID")
      }
  )
  public KeyPairPanel() {
    super(new BorderLayout(0, 5));
    labelKeySet.setText(CoreHelper.getText(KeyPairPanel.class, "LABEL_KEY_SET"));
    labelKeySet.setLabelFor(comboKeySet);
    comboKeySet.setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof KeySet) {
          setIcon(((KeySet)value).icon);
          setToolTipText(((KeySet)value).description);
        }
        return this;
      }
    });
    // selecting the new set's first key tells the table's selection listeners of the change
    comboKeySet.addActionListener(e -> {
      tableModel.fireTableDataChanged();
      if (tableModel.getRowCount() > 0) {
        tableKeys.setRowSelectionInterval(0, 0);
      }
    });
    tableKeys.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JPanel panelKeySet = new JPanel(new BorderLayout(5, 0));
    panelKeySet.add(labelKeySet, BorderLayout.WEST);
    panelKeySet.add(comboKeySet, BorderLayout.CENTER);
    add(panelKeySet, BorderLayout.NORTH);
    add(new JScrollPane(tableKeys), BorderLayout.CENTER);
  }

  /**
   * Adds a key set to the chooser; the first one added becomes the current one.
   *
   * @param keys must not be null
   */
  public void addKeySet(String name, String description, ImageIcon icon, KeyPairInformation[] keys) {
    comboKeySet.addItem(new KeySet(name, description, icon, keys));
  }

  /**
   * The keys of the chosen key set, of length zero when none is chosen.
   */
  public KeyPairInformation[] getCurrentKeySet() {
    Object item = comboKeySet.getSelectedItem();
    return (item instanceof KeySet) ? ((KeySet)item).keys : new KeyPairInformation[0];
  }

  /**
   * The key of the selected table row, or null.
   */
  public KeyPairInformation getSelectedKey() {
    int row = tableKeys.getSelectedRow();
    return (row >= 0) ? getCurrentKeySet()[row] : null;
  }

  public JTable getKeyTable() {
    return tableKeys;
  }

  /**
   * Whether a key set name may be typed into the chooser.
   */
  public void setKeySetEditable(boolean editable) {
    comboKeySet.setEditable(editable);
  }

  public void setTextLabelKeySet(String text) {
    labelKeySet.setText(text);
  }

  /**
   * Chooses the key set of the given name; an unknown name changes nothing.
   */
  public void setSelectedKeySet(String name) {
    for (int i = 0; i < comboKeySet.getItemCount(); i++) {
      KeySet keySet = (KeySet)comboKeySet.getItemAt(i);
      if (keySet.getValue().equals(name)) {
        comboKeySet.setSelectedItem(keySet);
        return;
      }
    }
  }

  /**
   * Removes all key sets, which empties the key table.
   */
  public void reset() {
    comboKeySet.removeAllItems();
    tableModel.fireTableDataChanged();
  }

  public void configureUnit(String id, Configuration config) {
    ComponentStates.loadComboBoxSelection(id, config, comboKeySet, "panelKeys.keySet");
    ComponentStates.loadTableColumns(id, config, tableKeys, "panelKeys.keyTable");
  }

  public void storeUnit(String id, Configuration config) {
    ComponentStates.saveComboBoxSelection(id, config, comboKeySet, "panelKeys.keySet");
    ComponentStates.saveTableColumns(id, config, tableKeys, "panelKeys.keyTable");
  }

  /**
   * A key set in the chooser: its name is its value and its text.
   */
  private static class KeySet extends ValueItem {

    private final String description;
    private final ImageIcon icon;
    private final KeyPairInformation[] keys;

    KeySet(String name, String description, ImageIcon icon, KeyPairInformation[] keys) {
      super(name, name);
      this.description = description;
      this.icon = icon;
      this.keys = keys;
    }
  }

  /**
   * Shows the user IDs and the key ID of each key of the current set.
   */
  private class KeyTableModel extends AbstractTableModel {

    @Override
    public int getRowCount() {
      return getCurrentKeySet().length;
    }

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public String getColumnName(int column) {
      return CoreHelper.getText(KeyPairPanel.class, (column == 0) ? "COLUMN_USER_ID" : "COLUMN_KEY_ID");
    }

    @Override
    public Object getValueAt(int row, int column) {
      KeyPairInformation key = getCurrentKeySet()[row];
      return (column == 0) ? String.join(", ", key.getUserIDs()) : key.getKeyIDHex();
    }
  }
}
