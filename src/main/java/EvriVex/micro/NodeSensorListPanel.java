/*
 * Shows one node's sensors in a read-only five-column table of status icon, sensor name, reading,
 * low limit and high limit. Rows come from parsing the text that the sensor entity's
 * toFormatedString returns. The table model reads the panel's data array directly, and a JTable
 * subclass colors the reading by the row's icon. The constructor parses once before the table is
 * shown, and update schedules a reparse on the Swing event thread.
 */
package EvriVex.micro;

import EvriVex.L;

import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class NodeSensorListPanel extends JPanel{
	NodeSensorInfo nodesensorInfo;
	Object[][] data;
	/**
	 * Row count of data; the constructor replaces it with the entity's sensor display number.
	 */
	int sensorSize = 12;
	JTable table;
	
	MyTableModel tableModel = new MyTableModel();
	/**
	 * The renderer compares these instances by identity, so column 0 must hold these exact objects
	 * to get colored readings.
	 */
	ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
	ImageIcon okIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
	
	public NodeSensorListPanel(NodeSensorInfo nodesensorInfo){
		sensorSize = nodesensorInfo.sBEntity.getSensorDisplayNumber();
		// One row per displayed sensor; the parsed text must not yield more rows than this before
		// its stopping line, and rows left unfilled stay null.
		data = new Object[sensorSize][5];
		
		table = new JTable(tableModel) {
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				// reading column is colored by the row's status icon
				c.setForeground(Color.black);
				if (vColIndex == 2){
					// Identity check on the status icon: ok rows show the reading in blue, alert
					// rows in red, and all others keep black.
					if (data[rowIndex][0] == okIcon){
						c.setForeground(Color.blue);
					}
					else if (data[rowIndex][0] == alertIcon){
						c.setForeground(Color.red);
					}
				}
				
				return c;
			}
		};
		
		refreshTableData(nodesensorInfo);
		
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(new Dimension(350,250));
		add (scrollpane);
	}
	
	public void update(NodeSensorInfo info){
		nodesensorInfo = info;
		// init captures the info when the task is scheduled, so a later update changing
		// nodesensorInfo does not alter a refresh already queued.
		SwingUtilities.invokeLater(new Runnable(){
			private NodeSensorInfo n;
			
			public void run() {
				// A NullPointerException raised while parsing is dropped, and rows already written
				// stay as they are.
				try{
					refreshTableData(n);
				} catch (NullPointerException e) {
					
				}
			}

			Runnable init(NodeSensorInfo in){
				n = in;
				return this;
			
		}
		}.init(nodesensorInfo));
	}
	
	public void refreshTableData(NodeSensorInfo info){
		String s = info.sBEntity.toFormatedString();
		// Lines may end in \n or \r\n; each is split on a | with whitespace on both sides, and
		// parsing stops at the first line whose first field is empty.
		String[] lineArray = s.split("\\r?\\n");

		for (int i = 0; i < lineArray.length; i ++){
			String[] sensorInfo = lineArray[i].split("\\s+\\|\\s+");
			if ("".equals(sensorInfo[0])){
				break;
			}
			for (int j = 0;
			j < 5; j ++){
				// Watchdog rows keep their spaces, and every other row has all spaces removed from
				// each of its five fields; for example "Normal | CPU Temp | 45 C | 5 | 90" becomes
				// okIcon, "CPUTemp", "45C", "5", "90".
				if (!sensorInfo[1].contains("Watchdog")){
					sensorInfo[j] = sensorInfo[j].replace(" ", "");
				}
				data[i][j] = sensorInfo[j];
			}
			// Status column: text containing "Normal" gives ok; otherwise a Watchdog row whose
			// reading is not N/A gives ok, "Higher" or "Lower" gives alert, and anything else is
			// blank.
			if (!sensorInfo[0].contains("Normal")){
				if (sensorInfo[1].contains("Watchdog") && !sensorInfo[2].contains("N/A")){
					data[i][0] = okIcon;
				}
				else if (sensorInfo[0].contains("Higher") || sensorInfo[0].contains("Lower")){
					data[i][0] = alertIcon;
				}
				else{
					data[i][0] = "";
				}
			}
			else{
				data[i][0] = okIcon;
			}
		}
		tableModel.refresh(data);

		// Widths are set again after each refresh because the null change event makes JTable
		// rebuild its columns.
		table.getColumnModel().getColumn(0).setPreferredWidth(20);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(70);
		table.getColumnModel().getColumn(4).setPreferredWidth(70);
		
	}
	
	/**
	 * Standalone check of splitting on a literal |: it prints the string length (19) and then the
	 * pieces "12,3", "34,5" and "3,3,3 ,uu" with their indexes.
	 */
	public static void main(String[] aa){
		String s = "12,3|34,5|3,3,3 ,uu";
		String[] ss = s.split("\\|");
		
		System.out.println(s.length());

		for (int i = 0; i < ss.length; i ++){
			System.out.println(i + " " + ss[i]);
		}
	}
	
	class MyTableModel extends AbstractTableModel {
        /**
         * Column 0 has an empty header, and the other four headers come from L.t lookups.
         */
        private String[] columnNames = {"",  L.t("cmm.nodeStatus.blade.sensor"),L.t("cmm.nodeStatus.blade.reading"),L.t("cmm.nodeStatus.blade.low_limit"),L.t("cmm.nodeStatus.blade.high_limit")};

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
         * The class is taken from row 0, so an icon there makes JTable draw column 0 as an image
         * rather than text.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
                return false;
        }

        /**
         * Prints every row of data to standard output, followed by a dashed line.
         */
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
        
        /**
         * Only the change event is needed, because the model reads the panel's data array directly
         * rather than newData.
         */
        public void refresh(Object[][] newData){
        		fireTableChanged(null);
        }
    }
}
