package com.lf.commons.gui.validation;

import com.lf.commons.gui.Validator;

import javax.swing.JTextField;

/**
 * Accepts a field that holds a whole number, as the settings of such fields are read back as int.
 */
public class NumericValidator implements Validator {

  @Override
  public boolean validate(JTextField field) {
    try {
      Integer.parseInt(field.getText().trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
