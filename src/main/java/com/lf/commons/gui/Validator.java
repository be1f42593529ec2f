package com.lf.commons.gui;

import javax.swing.JTextField;

/**
 * Checks what a text field holds.
 */
public interface Validator {

  /**
   * Whether the field's text is acceptable.
   */
  boolean validate(JTextField field);
}
