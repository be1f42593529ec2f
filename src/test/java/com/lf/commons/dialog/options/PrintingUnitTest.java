/*
 * Tests the printing options unit. Static accessors read and write values in a Configuration under
 * a prefix; configureUnit loads them into named widgets, and storeUnit writes edits back. Widgets
 * are found by name through byName, and combo boxes hold ValueItems that are compared by value.
 * Each unit is built and shown on the event thread before use.
 */
package com.lf.commons.dialog.options;

import static com.lf.commons.dialog.OptionsDialogTest.byName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.items.ValueItem;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrintingUnitTest {

  static Object value(PrintingUnit unit, String combo) {
    // Returns the value of the selected ValueItem in the named combo box.
    return ((ValueItem)((JComboBox)byName(unit, combo)).getSelectedItem()).getValue();
  }

  static void select(PrintingUnit unit, String combo, Object value) {
    JComboBox cb = (JComboBox)byName(unit, combo);
    // Picks the item whose value equals the given one. With no match the selection stays as it
    // was; with several matches the last one wins.
    for (int i = 0; i < cb.getItemCount(); i++) {
      if (((ValueItem)cb.getItemAt(i)).getValue().equals(value)) {
        cb.setSelectedIndex(i);
      }
    }
  }

  static PrintingUnit shownUnit() throws Exception {
    PrintingUnit[] unit = new PrintingUnit[1];
    SwingUtilities.invokeAndWait(() -> {
      unit[0] = new PrintingUnit();
      unit[0].unitBecomesShown();
    });
    return unit[0];
  }

  @Test
  void settingsGoThroughTheConfigurationUnderTheAccessorsKeys() throws Exception {
    Configuration cfg = new Configuration();
    // Stores defaults under prefix "p". The assertions below read 90 as the scale, 203 as the
    // density and 3 as the module width from these positional values, and the preview box comes
    // out unticked. setPaperSize then overrides the paper to 4.
    PrintingUnit.storeDefaultValues("p", cfg, 40, 90, "", "", 3, false, true, 203);
    PrintingUnit.setPaperSize("p", cfg, 4);
    PrintingUnit unit = shownUnit();
    SwingUtilities.invokeAndWait(() -> {
      unit.configureUnit("p", cfg);
      assertEquals(4, value(unit, "comboBoxPaper"));
      assertEquals("90", ((JTextField)byName(unit, "textFieldScale_I18N")).getText());
      assertEquals("203", ((JTextField)byName(unit, "textFieldDensity_I18N")).getText());
      assertEquals(3, value(unit, "comboBoxModuleWidth"));
      assertFalse(((JCheckBox)byName(unit, "checkBoxPreview_I18N")).isSelected());

      select(unit, "comboBoxPaper", 41);
      select(unit, "comboBoxModuleWidth", 10);
      ((JTextField)byName(unit, "textFieldScale_I18N")).setText("75");
      ((JCheckBox)byName(unit, "checkBoxPreview_I18N")).doClick();
      ((JCheckBox)byName(unit, "checkBoxOpenPDF_I18N")).doClick();
      assertTrue(unit.isInputValid());
      // storeUnit writes the edited values back. Density and printer keep their stored values, as
      // the getters below show.
      unit.storeUnit("p", cfg);
    });
    // Each default given to a getter differs from the expected value, so a match shows the stored
    // value was read.
    assertEquals(41, PrintingUnit.getPaperSize("p", cfg, 0));
    assertEquals(75, PrintingUnit.getScale("p", cfg, 0));
    assertEquals(203, PrintingUnit.getBarcodeDensity("p", cfg, 0));
    assertEquals(10, PrintingUnit.getDefaultBarcodeModuleWidth("p", cfg, 0));
    assertEquals("", PrintingUnit.getDefaultPrinter("p", cfg, null));
    assertTrue(PrintingUnit.getShowPreview("p", cfg, false));
    assertFalse(PrintingUnit.getOpenPDF("p", cfg, true));
  }

  @Test
  void nonNumericFieldsTurnPinkAndMakeTheInputInvalid() throws Exception {
    PrintingUnit unit = shownUnit();
    SwingUtilities.invokeAndWait(() -> {
      JTextField scale = (JTextField)byName(unit, "textFieldScale_I18N");
      JTextField density = (JTextField)byName(unit, "textFieldDensity_I18N");
      // Both a text that is not a number and an empty text turn the field pink. isInputValid stays
      // false until every field holds a number.
      scale.setText("9x");
      density.setText("");
      assertEquals(Color.PINK, scale.getBackground());
      assertEquals(Color.PINK, density.getBackground());
      assertFalse(unit.isInputValid());
      scale.setText("95");
      assertNotEquals(Color.PINK, scale.getBackground());
      assertFalse(unit.isInputValid());
      density.setText("300");
      assertTrue(unit.isInputValid());
    });
  }

  @Test
  void findMarksMatchingTextsAndResetSearchClearsTheMarks() throws Exception {
    PrintingUnit unit = shownUnit();
    SwingUtilities.invokeAndWait(() -> {
      JLabel printer = (JLabel)byName(unit, "labelPrinter_I18N");
      JLabel paper = (JLabel)byName(unit, "labelPaper_I18N");
      Color before = printer.getBackground();
      // find returns 2 for "DEFAULT". A matching label is made opaque with a different background,
      // and a label that does not match is left alone. resetSearch restores both opacity and
      // colour, and a search with no match returns 0.
      assertEquals(2, unit.find("DEFAULT"));
      assertTrue(printer.isOpaque());
      assertNotEquals(before, printer.getBackground());
      assertFalse(paper.isOpaque());
      unit.resetSearch("DEFAULT");
      assertFalse(printer.isOpaque());
      assertEquals(before, printer.getBackground());
      assertEquals(0, unit.find("no such text"));
      unit.resetSearch("no such text");
    });
  }

  @Test
  void accessorsGiveTheirDefaultOnAMissingKey() {
    Configuration cfg = new Configuration();
    // On an empty configuration each accessor returns the default it was given, including null.
    assertEquals(6, PrintingUnit.getPaperSize("p", cfg, 6));
    assertEquals(100, PrintingUnit.getScale("p", cfg, 100));
    assertEquals("lp", PrintingUnit.getDefaultLabeler("p", cfg, "lp"));
    assertEquals(2, PrintingUnit.getDefaultBarcodeModuleWidth("p", cfg, 2));
    assertTrue(PrintingUnit.getOpenPDF("p", cfg, true));
    assertNull(PrintingUnit.getDefaultPrinter("p", cfg, null));
  }
}
