package com.lf.commons.gui.combo;

import com.lf.commons.gui.items.ValueItem;

import java.util.Comparator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.EnumSyntax;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Fills combo boxes with ValueItems: the paper sizes, the names of the print services or a range
 * of numbers. An empty item, if asked for, comes first and has the value "".
 */
public final class ComboBoxHelper {

  private ComboBoxHelper() {
  }

  /**
   * Fills the combo box with the standard paper sizes of javax.print; each value is the size's
   * int code (4 is ISO A4, 40 is North American letter).
   *
   * @param selection the code to select, or null
   * @param sorted whether the sizes are sorted by name rather than by code
   * @param emptyItem whether an empty item comes first
   */
  public static void setupComboBox(JComboBox comboBox, Integer selection, boolean sorted, boolean emptyItem) {
    Vector<ValueItem> items = new Vector<>();
    for (EnumSyntax size : new PaperSizes().getSizes()) {
      items.add(new ValueItem(size.getValue(), size.toString()));
    }
    if (sorted) {
      items.sort(Comparator.comparing(ValueItem::toString));
    }
    setItems(comboBox, items, selection, emptyItem);
  }

  /**
   * Fills the combo box with the names of the machine's print services.
   *
   * @param selection the name to select, or null
   * @param emptyItem whether an empty item, for none, comes first
   */
  public static void setupNamedComboBox(JComboBox comboBox, String selection, boolean emptyItem) {
    Vector<ValueItem> items = new Vector<>();
    for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
      items.add(new ValueItem(service.getName(), service.getName()));
    }
    setItems(comboBox, items, selection, emptyItem);
  }

  /**
   * Fills the combo box with the numbers from first to last, both included, as Integer values.
   *
   * @param selection the number to select, or null
   * @param emptyItem whether an empty item comes first
   */
  public static void setupRangeComboBox(JComboBox comboBox, int first, int last, Integer selection, boolean emptyItem) {
    Vector<ValueItem> items = new Vector<>();
    for (int i = first; i <= last; i++) {
      items.add(new ValueItem(i, String.valueOf(i)));
    }
    setItems(comboBox, items, selection, emptyItem);
  }

  private static void setItems(JComboBox comboBox, Vector<ValueItem> items, Object selection, boolean emptyItem) {
    if (emptyItem) {
      items.add(0, new ValueItem("", ""));
    }
    DefaultComboBoxModel model = new DefaultComboBoxModel(items);
    for (ValueItem item : items) {
      if (item.getValue().equals(selection)) {
        model.setSelectedItem(item);
      }
    }
    comboBox.setModel(model);
  }

  /**
   * Gives access to the table of all standard paper sizes, which MediaSizeName holds.
   */
  private static class PaperSizes extends MediaSizeName {

    PaperSizes() {
      super(0);
    }

    EnumSyntax[] getSizes() {
      return getEnumValueTable();
    }
  }
}
