package com.lf.commons.gui.status;

/**
 * Kinds of messages a {@link StatusBar} shows.
 */
public enum StatusMessageType {
  INFO
}
