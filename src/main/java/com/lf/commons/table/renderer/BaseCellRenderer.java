package com.lf.commons.table.renderer;

import com.lf.commons.table.HighlightManager;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The base of the table cell renderers that highlight cells: by an active
 * {@linkplain HighlightManager}, or else, with on-the-fly highlighting on, by a pattern.
 */
public abstract class BaseCellRenderer extends DefaultTableCellRenderer {

    /** Decides which cells are highlighted while it is active. */
    protected HighlightManager manager = null;
    /** Whether cells whose text matches the pattern are highlighted when no manager is active. */
    protected boolean highlightOnTheFly = false;
    /** The highlight colors; null keeps the table's color. */
    protected Color highlightForeground = null;
    protected Color highlightBackground = null;

    private Pattern pattern = null;

    /**
     * Returns true if the value's text contains a match of the pattern; false without a pattern or value.
     */
    public boolean checkPatternMatch(Object value) {
        return pattern != null && value != null && pattern.matcher(value.toString()).find();
    }

    /**
     * Returns the text printed for the value of the given cell.
     */
    public abstract String getPrintText(Object value, int row, int column, Component component);

    public void setHighlightManager(HighlightManager manager) {
        this.manager = manager;
    }

    public void setHighlightOnTheFly(boolean highlightOnTheFly) {
        this.highlightOnTheFly = highlightOnTheFly;
    }

    public void setHighlightForeground(Color highlightForeground) {
        this.highlightForeground = highlightForeground;
    }

    public void setHighlightBackground(Color highlightBackground) {
        this.highlightBackground = highlightBackground;
    }

    /**
     * Sets the regular expression of on-the-fly highlighting; null matches nothing.
     */
    public void setPattern(String pattern) {
        this.pattern = (pattern != null) ? Pattern.compile(pattern) : null;
    }
}
