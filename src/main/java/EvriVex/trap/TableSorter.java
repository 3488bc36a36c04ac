package EvriVex.trap;

import javax.swing.table.TableModel;

/**
 * The trap tables use the same filtering and sorting model as the group views.
 */
public class TableSorter extends EvriVex.group.TableSorter {

	public TableSorter(TableModel tableModel) {
		super(tableModel);
	}
}
