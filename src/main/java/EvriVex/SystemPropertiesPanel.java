package EvriVex;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Tab of the About dialog: a title over a two-column table of names and values, filled from the
 * Java system properties, the environment variables or the run-time figures of the JVM. refresh
 * reads the chosen source again.
 */
public class SystemPropertiesPanel extends JPanel
{
	static final int SOURCE_NONE = 0;
	static final int SOURCE_SYSTEM = 1;
	static final int SOURCE_ENV = 2;
	static final int SOURCE_RUNTIME = 3;

	int source = SOURCE_NONE;

	boolean showTimeDiff = false;

	JLabel jTitleLabel = new JLabel(" ");

	DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Name", "Value" }, 0)
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};

	JTable jTable = new JTable(tableModel);

	public SystemPropertiesPanel()
	{
		setLayout(new BorderLayout());
		jTitleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(jTitleLabel, BorderLayout.NORTH);
		add(new JScrollPane(jTable), BorderLayout.CENTER);
	}

	public void setTitle(String title)
	{
		jTitleLabel.setText(title);
	}

	public void getSystemProperties()
	{
		source = SOURCE_SYSTEM;
		Map<String, String> rows = new TreeMap<String, String>();
		Properties p = System.getProperties();
		for (String name : p.stringPropertyNames())
			rows.put(name, p.getProperty(name));
		fill(rows);
	}

	public void getEnv()
	{
		source = SOURCE_ENV;
		fill(new TreeMap<String, String>(System.getenv()));
	}

	public void getRunTime()
	{
		source = SOURCE_RUNTIME;
		Runtime rt = Runtime.getRuntime();
		Map<String, String> rows = new TreeMap<String, String>();
		rows.put("Available processors", "" + rt.availableProcessors());
		rows.put("Free memory (bytes)", "" + rt.freeMemory());
		rows.put("Total memory (bytes)", "" + rt.totalMemory());
		rows.put("Max memory (bytes)", "" + rt.maxMemory());
		fill(rows);
	}

	/**
	 * Adds a row with the time since the program started (the main window's start time); the
	 * row is kept up to date by refresh.
	 */
	public void setTimeDiff()
	{
		showTimeDiff = true;
		EvriVex_2 main = EvriVex_2.getInstance();
		if (main == null || main.startTime == null)
			return;
		long seconds = (Calendar.getInstance().getTimeInMillis() - main.startTime.getTimeInMillis()) / 1000;
		String text = String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
		tableModel.addRow(new Object[] { "Running time", text });
	}

	public void refresh()
	{
		switch (source)
		{
		case SOURCE_SYSTEM:
			getSystemProperties();
			break;
		case SOURCE_ENV:
			getEnv();
			break;
		case SOURCE_RUNTIME:
			getRunTime();
			break;
		default:
			tableModel.setRowCount(0);
			break;
		}
		if (showTimeDiff)
			setTimeDiff();
	}

	private void fill(Map<String, String> rows)
	{
		tableModel.setRowCount(0);
		for (Map.Entry<String, String> e : rows.entrySet())
			tableModel.addRow(new Object[] { e.getKey(), e.getValue() });
	}
}
