package com.lf.commons.gui.tab;

import com.lf.commons.gui.TabEvent;

import java.util.EventListener;

/**
 * Learns of a tab the user has closed.
 */
public interface TabCloseListener extends EventListener {

  void tabClosed(TabEvent e);
}
