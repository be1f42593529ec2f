package com.lf.commons.table;

/**
 * A cell that judges its values by a {@linkplain Constraint}.
 */
public interface ConstrainedCell {

    /**
     * Returns true if the value meets the constraint; unsupported types and unfit values give false.
     */
    boolean accept(Constraint constraint, Object value);
}
