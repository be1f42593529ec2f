package com.lf.commons.gui.fields;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentListener;

/**
 * A labelled password field with a check box that shows the passphrase as typed.
 */
public class PassphraseField extends JPanel {

  private final JLabel label = new JLabel();
  private final JPasswordField passwordField = new JPasswordField();
  private final JCheckBox cleartextCheckBox = new JCheckBox();
  private final JPanel optionPanel = new JPanel(new BorderLayout());
  private final char echoChar = passwordField.getEchoChar();

  public PassphraseField() {
    super(new BorderLayout(5, 0));
    label.setLabelFor(passwordField);
    optionPanel.add(cleartextCheckBox, BorderLayout.CENTER);
    add(label, BorderLayout.WEST);
    add(passwordField, BorderLayout.CENTER);
    add(optionPanel, BorderLayout.EAST);
    // An item listener also follows setSelected, so a restored check box state shows.
    cleartextCheckBox.addItemListener(e -> passwordField.setEchoChar(e.getStateChange() == ItemEvent.SELECTED ? (char)0 : echoChar));
  }

  /**
   * The passphrase as typed; empty, never null, when there is none.
   */
  public char[] getPassphrase() {
    return passwordField.getPassword();
  }

  /**
   * Sets the passphrase; null clears it.
   */
  public void setPassphrase(char[] passphrase) {
    passwordField.setText(passphrase != null ? new String(passphrase) : null);
  }

  public JLabel getLabel() {
    return label;
  }

  public void setLabelText(String text) {
    label.setText(text);
  }

  public JPasswordField getPasswordField() {
    return passwordField;
  }

  /**
   * The check box that shows the passphrase as typed.
   */
  public JCheckBox getCleartextCheckBox() {
    return cleartextCheckBox;
  }

  public void setCleartextToolTipText(String text) {
    cleartextCheckBox.setToolTipText(text);
  }

  /**
   * The panel that holds the options beside the password field (the check box).
   */
  public JComponent getOptionComponent() {
    return optionPanel;
  }

  /**
   * Sets the tool tip of the label and the password field too, where the pointer rests.
   */
  @Override
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    label.setToolTipText(text);
    passwordField.setToolTipText(text);
  }

  public void addDocumentListener(DocumentListener listener) {
    passwordField.getDocument().addDocumentListener(listener);
  }

  public void removeDocumentListener(DocumentListener listener) {
    passwordField.getDocument().removeDocumentListener(listener);
  }
}
