package EvriVex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * "Discover IPMI Device" dialog: scans an address range for devices that answer and adds the
 * chosen ones to the device file.
 *
 * The scan sends an RMCP presence ping to UDP port 623 of each IPv4 address from the start to the
 * end address; devices whose pong says IPMI is supported are listed in address order. Add puts
 * each ticked device that the device file does not hold yet into it, named by its address, and
 * starts watching its status.
 */
public class Discover extends JDialog
{
	static final int PORT = 623;

	// seconds to wait for a pong, and how many addresses are pinged at once
	static final int TIMEOUT = 1;
	static final int PARALLEL = 32;

	DeviceFile deviceFile;

	JTextField startIP = new JTextField("", 12);
	JTextField endIP = new JTextField("", 12);
	JButton scanButton = new JButton(L.t("discover.Scan"));
	JButton addButton = new JButton(L.t("discover.Add"));
	JButton closeButton = new JButton(L.t("main.Close"));
	JLabel status = new JLabel(" ");
	DefaultTableModel model = new DefaultTableModel(new Object[] { L.t("discover.Add"), L.t("discover.IP_Address") }, 0)
	{
		public Class getColumnClass(int column)
		{
			return column == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 0;
		}
	};
	JTable table = new JTable(model);

	ExecutorService scan;

	public Discover(Frame parent, boolean modal, DeviceFile deviceFile)
	{
		super(parent, modal);
		this.deviceFile = deviceFile;
		setTitle(L.t("main.Discover_IPMI_Device"));

		JPanel range = new JPanel(new FlowLayout(FlowLayout.LEFT));
		range.add(new JLabel(L.t("discover.Start_IP")));
		range.add(startIP);
		range.add(new JLabel(L.t("discover.End_IP")));
		range.add(endIP);
		range.add(scanButton);
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(closeButton);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(status, BorderLayout.CENTER);
		bottom.add(buttons, BorderLayout.EAST);
		getContentPane().add(range, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		scanButton.addActionListener(e -> scanActionPerformed());
		addButton.addActionListener(e -> addActionPerformed());
		closeButton.addActionListener(e -> dispose());
		setSize(560, 360);
	}

	/**
	 * The address as a number, or -1 when it is not an IPv4 address.
	 */
	static long toNumber(String ip)
	{
		if (!EvriVex_2.isIPAddress(ip))
			return -1;
		long n = 0;
		for (String part : ip.split("\\."))
		{
			int b = Integer.parseInt(part);
			if (b > 255)
				return -1;
			n = n << 8 | b;
		}
		return n;
	}

	static String toAddress(long n)
	{
		return (n >> 24 & 0xFF) + "." + (n >> 16 & 0xFF) + "." + (n >> 8 & 0xFF) + "." + (n & 0xFF);
	}

	void scanActionPerformed()
	{
		final long first = toNumber(startIP.getText().trim());
		final long last = toNumber(endIP.getText().trim());
		if (first < 0 || last < 0 || first > last)
		{
			JOptionPane.showMessageDialog(this, L.t("discover.Invalid_IP_range"), L.t("main.Discover_IPMI_Device"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		model.setRowCount(0);
		scanButton.setEnabled(false);
		status.setText(L.f("discover.Scanning", new Object[] { toAddress(first) + " - " + toAddress(last) }));
		final ExecutorService pool = Executors.newFixedThreadPool(PARALLEL);
		scan = pool;
		for (long n = first; n <= last; n++)
		{
			final String ip = toAddress(n);
			pool.execute(() -> {
				if (answersPing(ip))
					SwingUtilities.invokeLater(() -> addRow(ip));
			});
		}
		pool.shutdown();
		new Thread(() -> {
			try
			{
				pool.awaitTermination(1, TimeUnit.DAYS);
			}
			catch (InterruptedException e)
			{
			}
			SwingUtilities.invokeLater(() -> {
				scanButton.setEnabled(true);
				status.setText(L.f("discover.Found", new Object[] { model.getRowCount() }));
			});
		}, "Discover").start();
	}

	/**
	 * Sends an RMCP presence ping; true when a pong comes back that says IPMI is supported.
	 */
	static boolean answersPing(String ip)
	{
		byte[] ping = { 0x06, 0x00, (byte) 0xFF, 0x06, 0x00, 0x00, 0x11, (byte) 0xBE, (byte) 0x80, 0x00, 0x00, 0x00 };
		UDPSocket socket = new UDPSocket(TIMEOUT, 0);
		socket.setIgnoreIOException(true);
		byte[] pong = socket.sendData(ip, PORT, ping);
		return pong != null && pong.length >= 28 && pong[3] == 0x06 && pong[8] == 0x40 && (pong[20] & 0x80) != 0;
	}

	private void addRow(String ip)
	{
		long n = toNumber(ip);
		int row = 0;
		while (row < model.getRowCount() && toNumber((String) model.getValueAt(row, 1)) < n)
			row++;
		model.insertRow(row, new Object[] { Boolean.TRUE, ip });
	}

	void addActionPerformed()
	{
		Vector known = new Vector();
		Vector devices = deviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		for (int i = 0; i < devices.size(); i++)
		{
			known.add(devices.get(i));
			known.add(deviceFile.hostnameToIP((String) devices.get(i)));
		}
		int added = 0;
		for (int row = 0; row < model.getRowCount(); row++)
		{
			String ip = (String) model.getValueAt(row, 1);
			if (!Boolean.TRUE.equals(model.getValueAt(row, 0)) || known.contains(ip))
				continue;
			deviceFile.addDevice(ip, ip, L.t("main.DESCRIPTION"));
			known.add(ip);
			added++;
			EvriVex_2 main = EvriVex_2.getInstance();
			if (main != null)
				main.deviceStatus.monitor(ip);
		}
		if (added > 0 && EvriVex_2.getInstance() != null)
			EvriVex_2.getInstance().refreshList();
		status.setText(L.f("discover.Added", new Object[] { added }));
	}

	public void dispose()
	{
		if (scan != null)
			scan.shutdownNow();
		super.dispose();
	}
}
