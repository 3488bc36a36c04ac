/*
 * Shows a node's sensor readings as a read-only two-column table. refreshTableData splits the
 * formatted text of a NodeSensorInfo into lines, and each line into an item and a value, writing
 * them into a shared 25×2 array. The table model reads that array directly, so a refresh only has
 * to fire a change event. The constructor fills the table once, and update later refills it on the
 * Swing event thread.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/*
 * Panel for node configuration
 */

public class NodeConfigureListPanel extends JPanel{

	NodeSensorInfo  nodesensorInfo;

	/**
	 * Fixed at 25 rows of item and value; getRowCount always reports 25 and cells not yet filled
	 * stay null.
	 */
	Object[][] data = new Object[25][2];
	JTable table;

	MyTableModel tableModel = new MyTableModel();

	public NodeConfigureListPanel(NodeSensorInfo nodeSensorInfo){

		// Every cell is rendered in black, whatever the renderer set.
		table = new JTable(tableModel){
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				c.setForeground(Color.black);
				return c;
			}
		};

		refreshTableData(nodeSensorInfo);

		JScrollPane scroller = new JScrollPane(table);
		scroller.setPreferredSize(new Dimension(350,250));
		this.add(scroller);
	}

	public void update(NodeSensorInfo nodesensorInfo){
		this.nodesensorInfo = nodesensorInfo;
		SwingUtilities.invokeLater(new Runnable(){
			// Captured when the task is created, so a later update call before this task runs does
			// not change which info this run uses.
			private NodeSensorInfo nodesensorInfo = NodeConfigureListPanel.this.nodesensorInfo ;

			public void run(){
				try{
					refreshTableData(nodesensorInfo);
				}catch(NullPointerException npe){}
			}
		});
	}

	public void refreshTableData(NodeSensorInfo nodesensorInfo) {

		//obtain sensor data
		String content = nodesensorInfo.toFormatedString();

		// Splits on LF or CRLF; the loop reads exactly 25 lines, so fewer lines throw
		// ArrayIndexOutOfBoundsException, and extra lines are ignored.
		String[] contentArray = content.split("\\r?\\n");
		int counter = 0;
		for(int i=0; i<25; i++, counter++){
			// The separator is "|" with whitespace on both sides, e.g. "CPU Temp   |  45 C" gives
			// two parts; a one-part line fills column 0 and keeps the old value, and three or more
			// parts leave the row unchanged.
			String[] tempArray = contentArray[i].split("\\s+\\|\\s+");
			if(tempArray.length==2){
				for(int j=0; j<2; j++){
					data[counter][j] = tempArray[j];
				}
			}else if(tempArray.length==1){
				data[counter][0] = tempArray[0];
			}
		}

		tableModel.refresh(data);

		// Widths are set after the refresh, since the null change event makes JTable rebuild its
		// auto-created columns.
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(150);
	}


	class MyTableModel extends AbstractTableModel {
		private String[] columnNames ={
				L.t("cmm.nodeStatus.blade.item"),
				L.t("cmm.nodeStatus.blade.value")
		};

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		public Class getColumnClass(int c) {
			// The type comes from row 0, so a null in row 0 of either column throws here.
			return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		private void printDebugData() {
			int numRows = getRowCount();
			int numCols = getColumnCount();

			for (int i=0; i < numRows; i++) {
				System.out.print("    row " + i + ":");
				for (int j=0; j < numCols; j++) {
					System.out.print("  " + data[i][j]);
				}
				System.out.println();
			}
			System.out.println("--------------------------");
		}

		public void refresh(Object[][] data) {
			// The argument is not used; the model already reads the shared array, so only
			// listeners need to be told.
			this.fireTableChanged(null);
		}
	}

}
