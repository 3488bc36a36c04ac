package EvriVex.group;

/**
 * One filter rule of a TableSorter: which column of the wrapped model it looks at, how it compares
 * and with what value. Callers set the three fields directly and may change filterValue later; the
 * sorter reads them each time it filters.
 */
public class FilterCondition {

    /** filterOperator: the cell equals filterValue. The value "*" lets every row through. */
    static final int OPERATOR_EQUALS = 0;

    /** filterOperator: the cell's text holds filterValue's text, ignoring case. */
    static final int OPERATOR_CONTAINS = 4;

    /** Value of an OPERATOR_EQUALS condition that matches every cell. */
    static final String ANY_VALUE = "*";

    /** One of the OPERATOR_ values. */
    public int filterOperator = OPERATOR_EQUALS;

    /** Column index in the wrapped (unsorted) model. */
    public int filterColumnIndex = 0;

    /** Value the cell is compared with. */
    public Object filterValue = ANY_VALUE;

    public FilterCondition() {
    }

    /**
     * Whether a cell value passes this condition. A null filterValue or an operator other than
     * the ones above matches nothing.
     */
    boolean matches(Object cellValue) {
        if (filterValue == null) {
            return false;
        }
        switch (filterOperator) {
            case OPERATOR_EQUALS:
                if (ANY_VALUE.equals(filterValue)) {
                    return true;
                }
                if (cellValue == null) {
                    return false;
                }
                return filterValue.equals(cellValue) || filterValue.toString().equals(cellValue.toString());
            case OPERATOR_CONTAINS:
                if (cellValue == null) {
                    return filterValue.toString().length() == 0;
                }
                return cellValue.toString().toLowerCase().contains(filterValue.toString().toLowerCase());
            default:
                return false;
        }
    }
}
