package EvriVex.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model filtered and sorted, without changing it.
 * Rows are added to or removed from the wrapped model (getTableModel()); the view follows each
 * change. A click on the header given to setTableHeader sorts by that column, ascending first and
 * descending on the next click.
 * Filtering is off until filter() is called, and cancelFilter() shows every row again. While it is
 * on, a row is shown when all conditions match it (matchAll true) or when at least one does
 * (matchAll false); a sorter with no conditions shows every row.
 */
public class TableSorter extends AbstractTableModel {

    private static final Pattern NUMBER = Pattern.compile("\\s*[-+]?\\d+(\\.\\d+)?\\s*");

    /** The conditions filter() applies, in the order they were added. */
    public Vector<FilterCondition> filterConditions = new Vector<FilterCondition>();

    /** true: a row must match every condition; false: one matching condition is enough. */
    public boolean matchAll = true;

    protected TableModel tableModel;

    private boolean filtering = false;
    private int sortColumn = -1;
    private boolean ascending = true;
    /** Row indexes of tableModel in view order. */
    private int[] viewToModel = new int[0];

    private JTableHeader tableHeader;

    private final MouseAdapter headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            // A header keeps the listeners of earlier sorters of its table; only the one shown
            // sorts.
            if (tableHeader == null || e.getButton() != MouseEvent.BUTTON1
                    || tableHeader.getTable() == null || tableHeader.getTable().getModel() != TableSorter.this) {
                return;
            }
            TableColumnModel columnModel = tableHeader.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn < 0) {
                return;
            }
            sortByColumn(columnModel.getColumn(viewColumn).getModelIndex());
        }
    };

    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortColumn = -1;
                reindex();
                fireTableStructureChanged();
            } else {
                reindex();
                fireTableDataChanged();
            }
        }
    };

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(modelListener);
        reindex();
    }

    /** The wrapped model, unsorted and unfiltered. */
    public TableModel getTableModel() {
        return tableModel;
    }

    /** Sorts by a click on this header. A header set before stops sorting this model. */
    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(headerListener);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
        }
    }

    public void addFilterCondition(FilterCondition condition) {
        filterConditions.add(condition);
    }

    /** Drops every condition. Whether filtering is on does not change. */
    public void removeAllFilterCondition() {
        filterConditions.clear();
    }

    /** Turns filtering on and applies the conditions as they are now. */
    public void filter() {
        filtering = true;
        reindex();
        fireTableDataChanged();
    }

    /** Turns filtering off, so every row of the wrapped model is shown. The conditions stay. */
    public void cancelFilter() {
        filtering = false;
        reindex();
        fireTableDataChanged();
    }

    private void sortByColumn(int column) {
        if (column == sortColumn) {
            ascending = !ascending;
        } else {
            sortColumn = column;
            ascending = true;
        }
        reindex();
        fireTableDataChanged();
    }

    private boolean accepts(int modelRow) {
        if (!filtering || filterConditions.isEmpty()) {
            return true;
        }
        int columns = tableModel.getColumnCount();
        for (FilterCondition condition : filterConditions) {
            Object cell = (condition.filterColumnIndex >= 0 && condition.filterColumnIndex < columns)
                    ? tableModel.getValueAt(modelRow, condition.filterColumnIndex) : null;
            boolean match = condition.matches(cell);
            if (matchAll && !match) {
                return false;
            }
            if (!matchAll && match) {
                return true;
            }
        }
        return matchAll;
    }

    private void reindex() {
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0, count = tableModel.getRowCount(); row < count; row++) {
            if (accepts(row)) {
                rows.add(row);
            }
        }
        if (sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
            final int column = sortColumn;
            Comparator<Integer> byColumn = new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    int result = compareValues(tableModel.getValueAt(a, column), tableModel.getValueAt(b, column));
                    return ascending ? result : -result;
                }
            };
            Collections.sort(rows, byColumn);
        }
        int[] index = new int[rows.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = rows.get(i);
        }
        viewToModel = index;
    }

    /** nulls first, numbers (also numbers written as text) by value, the rest by their text. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable && !(a instanceof String)) {
            return ((Comparable) a).compareTo(b);
        }
        String textA = a.toString();
        String textB = b.toString();
        if (NUMBER.matcher(textA).matches() && NUMBER.matcher(textB).matches()) {
            return Double.compare(Double.parseDouble(textA.trim()), Double.parseDouble(textB.trim()));
        }
        return textA.compareToIgnoreCase(textB);
    }

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(viewToModel[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, viewToModel[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(viewToModel[row], column);
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }
}
