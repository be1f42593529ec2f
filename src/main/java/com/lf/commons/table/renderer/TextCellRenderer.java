/*
 * Shows each table cell as left-aligned text from the value's toString, with a tooltip that
 * repeats that text. Selected cells take selection colors, which depend on whether the theme is
 * dark. Unselected cells start from the table colors and switch to the inherited highlight colors
 * when the value matches. accept checks a constraint for an exact string or any-of match.
 * getPrintText yields the same text that is shown on screen.
 */
package com.lf.commons.table.renderer;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.table.ConstrainedCell;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.Highlightable;
import com.lf.commons.theme.ThemeHelper;
import com.lf.commons.util.Strings;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The default cell renderer for text based columns that support highlighting.
 * <p>
 * The default color scheme for the renderer is:
 * <ul>
 *   <li>foreground-color: Table.foreground (Grid text color)</li>
 *   <li>background-color: Table.background</li>
 * </ul>
 * This renderer class only sets foreground- and background colors, not font styles.
 * Therefore, you can customize the font used for rendering using the {@code 'font'} property.
 */
public class TextCellRenderer extends BaseCellRenderer implements ConstrainedCell, Highlightable {

    /**
     * Creates a new instance.
     */
    public TextCellRenderer() {
        super();
        super.setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean isFocused, int row, int column) {
        // The base renderer runs first, so the text, border and colors set below take precedence
        // over anything it applied.
        super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);

        String text = (value != null) ? value.toString() : "";
        super.setText(text);
        super.setToolTipText(text);
        super.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));

        // Dark themes read the selection colors from different UIManager keys than light themes
        // do.
        if (isSelected) {
            if (ThemeHelper.getInstance().isDark()) {
                super.setForeground(UIManager.getColor("Table[Enabled+Selected].textForeground"));
                super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
            }
            else {
                super.setForeground(UIManager.getColor("Table.selectionForeground"));
                super.setBackground(UIManager.getColor("Table.selectionBackground"));
            }
        }
        else {
            // The renderer returns this same component for every cell, so the default colors are
            // reset on each call; otherwise a highlight from an earlier cell would remain.
            super.setForeground(UIManager.getColor("Table.foreground"));
            super.setBackground(UIManager.getColor("Table.background"));

            boolean highlight = false;

            // An active manager takes precedence, and on-the-fly pattern checking runs only when
            // no manager is active, so the two are never combined.
            if (manager != null && manager.isActive()) {
                highlight = manager.matches(value);
            }
            else if (highlightOnTheFly) {
                highlight = checkPatternMatch(value);
            }
            if (highlight) {
                // Each highlight color applies only if it is set, so a highlight with only a
                // background keeps the table foreground.
                if (highlightForeground != null) super.setForeground(highlightForeground);
                if (highlightBackground != null) super.setBackground(highlightBackground);
            }
        }
        return this;
    }

    @Override
    public boolean accept(Constraint constraint, Object value) {
        try {
            // A null constraint, a null value for type 1, or a value that is not a String throws,
            // and the catch turns that into no match.
            int type = constraint.getType();
            // 1: equal value
            if (type == 1) {
                String expected = (String)constraint.getValue();
                return ((String)value).equals(expected);
            }
            // 2: matches any of the values
            else if (type == 2) {
                String[] values = (String[])constraint.getValue();
                return Strings.matchesAny((String)value, values);
            }
            else {
                final String name = Constraint.typeName(type);
                CoreHelper.log(Level.CONFIG, "Unsupported constraint type "+name);
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getPrintText(Object value, int row, int column, Component component) {
        return (value != null) ? value.toString() : "";
    }
}
