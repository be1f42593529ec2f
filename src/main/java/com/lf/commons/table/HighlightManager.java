package com.lf.commons.table;

/**
 * Decides which cells are highlighted: the values that a cell accepts under the current
 * constraint. Without a constraint the manager is inactive.
 */
public class HighlightManager {

    private final ConstrainedCell cell;
    private Constraint constraint = null;

    /**
     * @param cell the cell that judges the values, usually the column's renderer
     */
    public HighlightManager(ConstrainedCell cell) {
        this.cell = cell;
    }

    /**
     * Sets the constraint of the highlighted values; null ends highlighting.
     */
    public void setConstraint(Constraint constraint) {
        this.constraint = constraint;
    }

    public boolean isActive() {
        return constraint != null;
    }

    public boolean matches(Object value) {
        return constraint != null && cell.accept(constraint, value);
    }
}
