package com.lf.commons.table;

/**
 * Marks a cell renderer that paints matching cells in highlight colors.
 */
public interface Highlightable {
}
