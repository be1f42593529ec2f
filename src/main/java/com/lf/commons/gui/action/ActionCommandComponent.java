package com.lf.commons.gui.action;

/**
 * A component that carries an action command.
 */
public interface ActionCommandComponent {

  String getActionCommand();

  void setActionCommand(String command);
}
