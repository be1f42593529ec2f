package com.lf.commons.table;

/**
 * A condition a cell value is judged by (see {@linkplain ConstrainedCell#accept(Constraint, Object)}).
 * The type tells how the value is read:
 * <ul>
 *   <li>1: equal value, the value is a single value</li>
 *   <li>2: any of the values, the value holds several values</li>
 *   <li>3: range, the value holds the minimum and maximum, both included</li>
 * </ul>
 */
public class Constraint {

    private final int type;
    private final Object value;

    public Constraint(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Returns a readable name of the given constraint type.
     */
    public static String typeName(int type) {
        switch (type) {
            case 1: return "equal value";
            case 2: return "any of the values";
            case 3: return "range";
            default: return "unknown ("+type+")";
        }
    }
}
