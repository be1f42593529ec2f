package com.lf.commons.table.renderer;

import com.lf.commons.core.CoreHelper;
import com.lf.commons.table.ConstrainedCell;
import com.lf.commons.table.Constraint;
import com.lf.commons.table.Highlightable;
import com.lf.commons.util.Strings;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * A default cell renderer for numeric columns. Values of type
 * {@linkplain BigDecimal} are rendered using the supplied decimal format.
 * The default decimal format uses unlimited digits before the decimal point with the
 * grouping character between every 3rd digit and up to 9 digits
 * after the decimal point.
 */
public class DecimalCellRenderer extends BaseCellRenderer implements ConstrainedCell, Highlightable {

    /** The default format is unlimited digits before the decimal point (with grouping character
        between every 3rd digit) and up to 9 digits after the decimal point. */
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,###.#########");

    /** The decimal format used to render the BigDecimal value the component is holding. */
    private DecimalFormat format = null;


    /**
     * Creates a new instance using the default decimal format.
     */
    public DecimalCellRenderer() {
        // Every instance created this way shares the single static default format.
        this(DEFAULT_FORMAT);
    }


    /**
     * Creates a new instance using the specified decimal format.
     *
     * @param  format the decimal format to use. If null the default format (see {@linkplain #DecimalCellRenderer()})
     *                will be used.
     */
    public DecimalCellRenderer(DecimalFormat format) {
        super();
        // A null format falls back to the default instead of failing later in format().
        this.format = (format != null) ? format : DEFAULT_FORMAT;
        super.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean isFocused, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);

        // The value must be a BigDecimal or null. Any other type throws ClassCastException here.
        BigDecimal number = (BigDecimal)value;
        // Formatted from the exact decimal value. With the default format in an English locale,
        // 1234567.5 shows as "1,234,567.5", and at most nine fraction digits appear.
        String text = (number != null) ? format.format(number) : "";
        super.setText(text);
        // The tooltip uses BigDecimal's own string form without format or rounding, and shows
        // "null" for a missing value.
        super.setToolTipText(String.valueOf(number));
        super.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));

        return this;
    }

    @Override
    public boolean checkPatternMatch(Object value) {
        try {
            BigDecimal number = (BigDecimal)value;
            // The pattern is matched against the formatted text, so it sees "1,234.5" rather than
            // "1234.5". A null or non-decimal value ends as false.
            return super.checkPatternMatch(format.format(number));
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean accept(Constraint constraint, Object value) {
        try {
            int type = constraint.getType();
            // 1: equal value
            if (type == 1) {
                BigDecimal expected = (BigDecimal)constraint.getValue();
                BigDecimal number = (BigDecimal)value;
                // BigDecimal.equals also compares scale, so 1.0 and 1.00 do not match.
                return number.equals(expected);
            }
            // 2: matches any of the values
            else if (type == 2) {
                Object values = constraint.getValue();
                BigDecimal number = (BigDecimal)value;
                return Strings.matchesAnyNumber(number, values);
            }
            // 3: absolute range [min, max]
            else if (type == 3) {
                // The constraint value must be a BigDecimal[] with the minimum at index 0 and the
                // maximum at index 1.
                BigDecimal min = ((BigDecimal[])constraint.getValue())[0];
                BigDecimal max = ((BigDecimal[])constraint.getValue())[1];
                BigDecimal number = (BigDecimal)value;
                // Both bounds are inclusive and compared as doubles. For example, [1, 5] accepts
                // 1, 3.2 and 5 but not 5.01.
                return (number.doubleValue() >= min.doubleValue() && number.doubleValue() <= max.doubleValue());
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
        BigDecimal number = (BigDecimal)value;
        // Uses the same formatting as the cell, so printed output matches the screen.
        return (number != null) ? format.format(number) : "";
    }
}
