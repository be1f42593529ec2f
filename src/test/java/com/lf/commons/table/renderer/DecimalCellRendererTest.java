/*
 * Checks that DecimalCellRenderer formats a BigDecimal cell, right-aligns it, puts the plain value
 * in the tooltip, matches patterns against the formatted text and filters values through
 * Constraint objects. The rendering checks run on the event dispatch thread through a real
 * one-cell JTable, while the constraint checks call accept directly.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.table.Constraint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DecimalCellRendererTest {

    /**
     * 1234567.5 has seven integer digits, so grouping separators appear, and one fractional digit,
     * so a two-decimal format must pad it to "50".
     */
    private static final BigDecimal VALUE = new BigDecimal("1234567.5");

    /**
     * prepareRenderer configures the component for cell (0,0) just as the table does before
     * painting it; the cast assumes the renderer hands back a JLabel.
     */
    private JLabel render(DecimalCellRenderer renderer) {
        JTable table = new JTable(new Object[][] {{VALUE}}, new Object[] {"Amount"});
        table.setDefaultRenderer(Object.class, renderer);
        return (JLabel)table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
    }

    @Test
    void showsFormattedNumberRightAligned() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JLabel c = render(new DecimalCellRenderer());
            // The expected text is built with the same pattern and the JVM's default locale rather
            // than written as a literal, so the check holds whatever grouping and decimal symbols
            // that locale uses.
            assertEquals(new DecimalFormat("###,###,###.#########").format(1234567.5), c.getText());
            assertEquals("1234567.5", c.getToolTipText());
            assertEquals(SwingConstants.RIGHT, c.getHorizontalAlignment());
            // Fixing the symbols to Locale.US makes the expected "1,234,567.50" independent of the
            // default locale.
            DecimalFormat us = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalCellRenderer renderer = new DecimalCellRenderer(us);
            assertEquals("1,234,567.50", render(renderer).getText());
            assertEquals("1,234,567.50", renderer.getPrintText(VALUE, 0, 0, null));

            // The pattern is matched against the formatted text "1,234,567.50": the anchored regex
            // with commas matches, while "1234567" without commas does not occur in it.
            renderer.setPattern("^1,234,567\\.50$");
            assertTrue(renderer.checkPatternMatch(VALUE));
            renderer.setPattern("1234567");
            assertFalse(renderer.checkPatternMatch(VALUE));
        });
    }

    @Test
    void acceptsConstraints() {
        DecimalCellRenderer r = new DecimalCellRenderer();
        BigDecimal[] range = {new BigDecimal("1"), new BigDecimal("5")};
        // With 3 and a two-element array both ends, 1 and 5, are accepted, and 5.01 just above the
        // upper end is not.
        assertTrue(r.accept(new Constraint(3, range), new BigDecimal("1")));
        assertTrue(r.accept(new Constraint(3, range), new BigDecimal("5")));
        assertFalse(r.accept(new Constraint(3, range), new BigDecimal("5.01")));
        assertTrue(r.accept(new Constraint(1, new BigDecimal("2.5")), new BigDecimal("2.5")));
        assertTrue(r.accept(new Constraint(2, new BigDecimal[] {BigDecimal.ONE, BigDecimal.TEN}), BigDecimal.TEN));
        // A list of Integer values accepts the BigDecimal 8.0, so the test expects membership by
        // numeric value; equals would fail on both type and scale.
        assertTrue(r.accept(new Constraint(2, List.of(7, 8)), new BigDecimal("8.0")));
        assertFalse(r.accept(new Constraint(2, List.of(7, 8)), BigDecimal.ONE));
        // Constraint 4 rejects even an equal value, and the String "3" is rejected although it
        // lies inside the range.
        assertFalse(r.accept(new Constraint(4, BigDecimal.ONE), BigDecimal.ONE));
        assertFalse(r.accept(new Constraint(3, range), "3"));
    }
}
