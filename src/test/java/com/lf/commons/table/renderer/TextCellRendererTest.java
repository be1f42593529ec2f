/*
 * Checks TextCellRenderer's text, tooltip, alignment and colors in a three-row JTable, covering
 * highlighting by a regex pattern on the fly, highlighting by a HighlightManager constraint, and
 * selection colors taking precedence over any highlight. Each rendering test runs inside onEdt,
 * which builds a fresh table on the event dispatch thread, installs the shared renderer and sets
 * red-on-yellow highlight colors before running the checks. Because the table uses that same
 * renderer object, every setting changed on it shows on the next cell call.
 */
package com.lf.commons.table.renderer;

import static org.junit.jupiter.api.Assertions.*;

import com.lf.commons.table.Constraint;
import com.lf.commons.table.HighlightManager;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class TextCellRendererTest {

    /**
     * JUnit's default per-method lifecycle gives each test a new instance, so pattern and manager
     * settings on this renderer do not carry over between tests.
     */
    private final TextCellRenderer renderer = new TextCellRenderer();
    private JTable table;

    /**
     * Each call renders column 0 of the row with the table's current selection and the renderer's
     * current settings.
     */
    private JLabel cell(int row) {
        return (JLabel)table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
    }

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The third row holds null so that a missing value can be checked to render as empty
            // text.
            table = new JTable(new Object[][] {{"alpha"}, {"beta"}, {null}}, new Object[] {"Name"});
            table.setDefaultRenderer(Object.class, renderer);
            renderer.setHighlightForeground(Color.RED);
            renderer.setHighlightBackground(Color.YELLOW);
            r.run();
        });
    }

    @Test
    void showsTextSelectionAndHighlights() throws Exception {
        onEdt(() -> {
            JLabel c = cell(0);
            assertEquals("alpha", c.getText());
            assertEquals("alpha", c.getToolTipText());
            assertEquals(SwingConstants.LEFT, c.getHorizontalAlignment());
            assertEquals(UIManager.getColor("Table.background"), c.getBackground());
            assertEquals("", cell(2).getText());

            // "et" occurs only in "beta", so with on-the-fly highlighting row 1 gets yellow on red
            // while "alpha" keeps the table background.
            renderer.setPattern("et");
            renderer.setHighlightOnTheFly(true);
            assertEquals(Color.YELLOW, cell(1).getBackground());
            assertEquals(Color.RED, cell(1).getForeground());
            assertEquals(UIManager.getColor("Table.background"), cell(0).getBackground());

            // With the pattern highlighting off, a manager whose constraint is 1 with "alpha"
            // highlights row 0 and leaves row 1 plain.
            renderer.setHighlightOnTheFly(false);
            HighlightManager manager = new HighlightManager(renderer);
            manager.setConstraint(new Constraint(1, "alpha"));
            renderer.setHighlightManager(manager);
            assertEquals(Color.YELLOW, cell(0).getBackground());
            assertEquals(UIManager.getColor("Table.background"), cell(1).getBackground());

            // Selecting row 2 is expected to give it the selection background from UIManager.
            table.setRowSelectionInterval(2, 2);
            assertEquals(UIManager.getColor("Table.selectionBackground"), cell(2).getBackground());
            // With these UIManager keys set, the selected cell is expected to take blue on white;
            // Panel.background is put back in finally because UIManager defaults are shared by the
            // whole JVM.
            Color panel = UIManager.getColor("Panel.background");
            UIManager.put("Panel.background", Color.BLACK);
            UIManager.put("Table[Enabled+Selected].textBackground", Color.BLUE);
            UIManager.put("Table[Enabled+Selected].textForeground", Color.WHITE);
            try {
                assertEquals(Color.BLUE, cell(2).getBackground());
                assertEquals(Color.WHITE, cell(2).getForeground());
            }
            finally {
                UIManager.put("Panel.background", panel);
            }
        });
    }

    @Test
    void selectedNeverHighlightedAndActiveManagerWinsOverPattern() throws Exception {
        onEdt(() -> {
            renderer.setPattern("a");
            renderer.setHighlightOnTheFly(true);
            HighlightManager manager = new HighlightManager(renderer);
            renderer.setHighlightManager(manager);
            // inactive manager: the pattern decides
            assertEquals(Color.YELLOW, cell(1).getBackground());
            // Once the manager holds a constraint it decides instead of the pattern: "alpha" from
            // the array is highlighted, and "beta", which matched "a" just before, no longer is.
            manager.setConstraint(new Constraint(2, new String[] {"alpha", "gamma"}));
            assertEquals(Color.YELLOW, cell(0).getBackground());
            assertEquals(UIManager.getColor("Table.background"), cell(1).getBackground());
            // A selected row shows no highlight: both its colors come from the UIManager selection
            // keys.
            table.setRowSelectionInterval(0, 0);
            assertEquals(UIManager.getColor("Table.selectionBackground"), cell(0).getBackground());
            assertEquals(UIManager.getColor("Table.selectionForeground"), cell(0).getForeground());
        });
    }

    @Test
    void acceptsConstraintsAndPrintsText() {
        // As asserted here, 1 requires the value to equal the string, 2 requires it to be one of
        // the array, 3 is refused, and a non-String value is refused.
        assertTrue(renderer.accept(new Constraint(1, "a"), "a"));
        assertFalse(renderer.accept(new Constraint(1, "a"), "b"));
        assertTrue(renderer.accept(new Constraint(2, new String[] {"a", "b"}), "b"));
        assertFalse(renderer.accept(new Constraint(2, new String[] {"a", "b"}), "c"));
        assertFalse(renderer.accept(new Constraint(3, "a"), "a"));
        assertFalse(renderer.accept(new Constraint(1, "a"), Integer.valueOf(1)));
        // getPrintText gives the cell's text for printing, with "" for a null value.
        assertEquals("x", renderer.getPrintText("x", 0, 0, null));
        assertEquals("", renderer.getPrintText(null, 0, 0, null));
    }
}
