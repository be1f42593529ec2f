package com.lf.commons.gui;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * Tells of a tab of a tabbed pane (the source) by its content component.
 */
public class TabEvent extends EventObject {

  private final Component component;

  public TabEvent(JTabbedPane source, Component component) {
    super(source);
    this.component = component;
  }

  public Component getComponent() {
    return component;
  }
}
