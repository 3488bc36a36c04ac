package EvriVex;
import EvriVex.update.CheckUpdate;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Main window. It hosts up to 20 open sessions in the static sessionarray and owns the menus and
 * dialogs for timeouts, proxy, TFTP, discovery and language.
 */
public class EvriVex_2 extends javax.swing.JFrame implements reStartTftpdIFace {

	public DeviceFile xDeviceFile;
	static SessionArray[] sessionarray = new SessionArray[20];

	tftpd TFTP_DLG;

	Discover Discover_DLG;
	public JLabel Message;
	public JSplitPane jSplitPane1;

	JDialog modalDlg = null;
	public static String propertyFolder = "";
	public int retryTime = 2;
	public int socketTimeout = 5;
	public boolean isProxyEnabled = false;
	public String proxyIP = "";
	public int proxyPort = 0;
	private JLabel jLabelHost;
	private JPanel jPanel1;
	private int dividerDefaultLoc = 0;
	Locale[] supportedLanguages;
	Map<String, String> displayCustomizedNameMap = new HashMap<String, String>();
	public MainToolBar toolbar;
	DeviceStatus deviceStatus = new DeviceStatus();

	AboutDialog ad = null;

	private JMenuItem sessionClose;
	private JMenu sessionMenu;
	private JMenuItem startTftpd;
	private JMenuItem stopTftpd;
	private JRadioButtonMenuItem normalMenuItem;
	JTabbedPane jTabbedPane;
	boolean isSelectGroup = false;

	private void editModifyGroupActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeModifyActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editModifyDeviceActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListModifyActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editRefreshMenuActionPerformed(java.awt.event.ActionEvent evt) {
		refreshList();
		refreshTree();
	}

	/**
	 * Edits socketTimeout and retryTime. The same text fields are reused on every pass, so after a
	 * parse error the dialog comes back with the user's input intact.
	 */
	private void editTimeoutMenuActionPerformed(java.awt.event.ActionEvent evt) {
		Object[] options = new Object[2];
		String Timeout = L.t("main.Timeout_for_retry");
		JTextField txtTimeout = new JTextField();

		JTextField txtRetryTime = new JTextField();
		String RetryTime = L.t("main.Number_of_retry");

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridLayout(1, 2));
		leftPanel.add(new JLabel(Timeout));
		leftPanel.add(txtTimeout);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(1, 2));
		rightPanel.add(new JLabel(RetryTime));
		rightPanel.add(txtRetryTime);

		txtTimeout.setText("" + socketTimeout);
		txtRetryTime.setText("" + retryTime);
		options[0] = leftPanel;
		options[1] = rightPanel;

		boolean repeat = true;
		// Loops until OK with two valid integers, or until Cancel or close, which leaves both
		// values unchanged.
		while (repeat) {
			int i = JOptionPane.showOptionDialog(this, options,
					L.t("main.Setting"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			int timeout = 0;
			int retry = 0;

			if (i == JOptionPane.OK_OPTION) {
				String strtimeout = txtTimeout.getText();
				String strretry = txtRetryTime.getText();

				try {
					timeout = Integer.parseInt(strtimeout);
					retry = Integer.parseInt(strretry);
				} catch (NumberFormatException ne) {
					JOptionPane
							.showMessageDialog(
									this,
									L.t("main.The_Both_fields_require_digital"),
									"Error", JOptionPane.ERROR_MESSAGE);
					continue;
				}

				// Negative input is made positive, so -5 is stored as 5.
				timeout = Math.abs(timeout);
				retry = Math.abs(retry);

				socketTimeout = timeout;
				retryTime = retry;

				writeTimeoutProperties(socketTimeout, retryTime);
				Logger.writeLog("New Setting Timeout = " + socketTimeout
						+ " , Retry = " + retryTime);

				repeat = false;
			} else {
				repeat = false;
			}
		}
	}

	public void discoverMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The true flag makes the dialog modal, so show() blocks here until it closes.
		Discover_DLG = new Discover(this, true, xDeviceFile);
		// Centers the dialog on the frame. For example, with a frame at x=100, width 800 and a
		// dialog 400 wide, x = 100 + (800-400)/2 = 300.
		int x = this.getX() + (this.getWidth() - Discover_DLG.getWidth()) / 2;
		int y = this.getY()
				+ (this.getHeight() - Discover_DLG.getHeight()) / 2;
		java.awt.Point loc = new java.awt.Point(x, y);
		Discover_DLG.setLocation(loc);
		// While set, formFocusGained brings this dialog back to the front whenever the frame gains
		// focus. It is cleared once show() returns.
		modalDlg = Discover_DLG;
		Discover_DLG.show();
		modalDlg = null;
	}

	/**
	 * Uses the TFTP_DLG from the last start. The menu items let stop be chosen only after start.
	 */
	private void stopTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		TFTP_DLG.closeService();
		startTftpd.setEnabled(true);
		stopTftpd.setEnabled(false);
	}

	private void startTftpdActionPerformed(java.awt.event.ActionEvent evt) {
		// The false flag makes the dialog non-modal, so show() returns at once and the service
		// keeps running.
		TFTP_DLG = new tftpd(this, false);
		int x = this.getX() + (this.getWidth() - TFTP_DLG.getWidth()) / 2;
		int y = this.getY() + (this.getHeight() - TFTP_DLG.getHeight()) / 2;
		java.awt.Point loc = new java.awt.Point(x, y);
		TFTP_DLG.setLocation(loc);
		TFTP_DLG.show();
		// Exactly one of start and stop stays enabled at a time.
		stopTftpd.setEnabled(true);
		startTftpd.setEnabled(false);
	}

	private void formFocusGained(java.awt.event.FocusEvent evt) {
		if (modalDlg != null) {
			modalDlg.show();
		}
	}

	private void fileNewGroupMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		jMiTreeNewActionPerformed(evt);
	}

	private void fileNewDeviceMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		jMiListNewActionPerformed(evt);
	}

	public void sessionCloseActionPerformed(ActionEvent evt) {
		// Defers the close until the current event has been handled, then runs it on the event
		// dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				helpSessionCloseActionPerformed();
			}
		});
	}

	private void helpSessionCloseActionPerformed() {
		// Wait cursor for the whole close. It is reset at the end of this method.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Returns to the normal view before any session is removed.
		if (isSelectGroup) {
			normalMenuItemActionPerformed(null);
			normalMenuItem.setSelected(true);
		}

		// The host is the text after the first space of the menu label, so "Close host1" gives
		// "host1".
		String HostName = sessionClose.getText().substring(
				sessionClose.getText().indexOf(" ") + 1,
				sessionClose.getText().length());

		boolean IsClose = false;

		int indexSessionSel = -1;
		int indexSessionSelNext = -1;

		for (int idsession = 0; idsession < sessionarray.length; idsession++) {

			if (sessionarray[idsession] != null) {
				if (sessionarray[idsession].HostName.equals(HostName)) {
					// The last two items of sessionMenu are not session entries. A count of 2
					// therefore means no sessions are left.
					for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)// remove
																			// menu
					{

						String Hname = (sessionMenu.getItem(i)).getText();

						if (Hname.compareTo(HostName) == 0) {
							sessionMenu.remove(i);

							if (sessionMenu.getItemCount() == 2) {
								sessionMenu.setVisible(false);
								toolbar.disableCloseSessionButton();
							}

							break;
						}
					}

					String strIP = this.xDeviceFile.hostnameToIP(HostName);
					// CMM hosts hold only a cmmSessionPanel. Other hosts need every sub-panel of
					// sessionpane shut down.
					boolean isCMMDevice = deviceStatus.isCMMType(strIP);

					if (isCMMDevice) {

						sessionarray[idsession].cmmSessionPanel.closeCMM();

						sessionarray[idsession].sessionpane = null;
						sessionarray[idsession].cmmSessionPanel = null;
						sessionarray[idsession].sIP = null;
						sessionarray[idsession].HostName = null;
						sessionarray[idsession].Description = null;
						sessionarray[idsession] = null;
						IsClose = true;

						jTabbedPane.remove(jTabbedPane.indexOfTab(HostName));
						tabChangedHandler(null);
						Object[] args = { HostName };
						Message.setText(L.f("main.Session_for_is_closed", args));

						// get the next session open to show
						for (int i = idsession - 1; i >= 0; i--)
							if (sessionarray[i] != null) {
								indexSessionSel = i;
								break;
							}

						for (int i = idsession + 1; i < sessionarray.length; i++)
							if (sessionarray[i] != null) {
								indexSessionSelNext = i;
								break;
							}

						// run garbage collection in a background thread
						new Thread() {
							public void run() {
								System.gc();
							}
						}.start();

						break;
					} else
					{

						// Stops TCR, SOL, the sensor timers, the pane timer, virtual media and KVM
						// before the IPMI session is dropped and the UDP socket is marked closed.
						sessionarray[idsession].sessionpane.TCRPane.closeTCR();

						if (sessionarray[idsession].sessionpane.SOLPane20
								.isSOLRunning()) {
							sessionarray[idsession].sessionpane.SOLPane20
									.stopSOL();
						}

						if (sessionarray[idsession].sessionpane.SensorsPane20.timer != null) {
							sessionarray[idsession].sessionpane.SensorsPane20.timer
									.cancel();
							sessionarray[idsession].sessionpane.SensorsPane20.timer = null;
						}

						if (sessionarray[idsession].sessionpane.SensorsPane.timer != null) {
							sessionarray[idsession].sessionpane.SensorsPane.timer
									.cancel();
							sessionarray[idsession].sessionpane.SensorsPane.timer = null;
						}

						sessionarray[idsession].sessionpane.stopTimer();

						if (sessionarray[idsession].sessionpane.virtualMedia != null) {
							sessionarray[idsession].sessionpane.virtualMedia
									.stop();
						}

						if (sessionarray[idsession].sessionpane.kvmAMIPanel != null) {
							sessionarray[idsession].sessionpane.kvmAMIPanel
									.stopVM();
							sessionarray[idsession].sessionpane.kvmAMIPanel
									.close();
							sessionarray[idsession].sessionpane.kvmAMIPanel = null;
						}

						if (sessionarray[idsession].sessionpane.kvmATENPanel != null) {
							sessionarray[idsession].sessionpane.kvmATENPanel
									.stopVM();
							sessionarray[idsession].sessionpane.kvmATENPanel
									.close();
							sessionarray[idsession].sessionpane.kvmATENPanel = null;
						}

						if (sessionarray[idsession].sessionpane.Session.SessionActivated)
							sessionarray[idsession].sessionpane
									.DropSession(true);

						sessionarray[idsession].sessionpane.udpSocket.bClosed = true;
						remove(sessionarray[idsession].sessionpane);
						sessionarray[idsession].sessionpane = null;
						sessionarray[idsession].sIP = null;
						sessionarray[idsession].HostName = null;
						sessionarray[idsession].Description = null;
						sessionarray[idsession] = null;
						System.gc();
						IsClose = true;

						Object[] args = { HostName };
						Message.setText(L.f("main.Session_for_is_closed", args));

						// Tabs are found by title, so the tab title must equal HostName.
						jTabbedPane.remove(jTabbedPane.indexOfTab(HostName));
						tabChangedHandler(null);

						// get the next session open to show
						for (int i = idsession - 1; i >= 0; i--)
							if (sessionarray[i] != null) {
								indexSessionSel = i;
								break;
							}

						for (int i = idsession + 1; i < sessionarray.length; i++)
							if (sessionarray[i] != null) {
								indexSessionSelNext = i;
								break;
							}
					}

				}
			}
		}

		// The selection moves to the previous session if there is one, otherwise to the next one.
		if (IsClose) {
			if (indexSessionSel >= 0) {
				jTabbedPane.setSelectedIndex(jTabbedPane
						.indexOfTab(sessionarray[indexSessionSel].HostName));

				jLabelHost.setText(sessionarray[indexSessionSel].HostName);

				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if ((sessionMenu.getItem(i))
							.getText()
							.compareTo(
									sessionarray[indexSessionSel].HostName) == 0) {
						(sessionMenu.getItem(i)).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " "
								+ sessionarray[indexSessionSel].HostName);
						break;
					}
				}
			} else {
				if (indexSessionSelNext >= 0) {
					jTabbedPane
							.setSelectedIndex(jTabbedPane
									.indexOfTab(sessionarray[indexSessionSelNext].HostName));

					jLabelHost.setText(sessionarray[indexSessionSelNext].HostName);

					for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
					{
						if ((sessionMenu.getItem(i))
								.getText()
								.compareTo(
										sessionarray[indexSessionSelNext].HostName) == 0) {
							(sessionMenu.getItem(i)).setSelected(true);
							sessionClose.setText(L.t("main.Close") + " "
									+ sessionarray[indexSessionSelNext].HostName);
							break;
						}
					}
				} else {
					// With no sessions left, the right side shows jPanel1 again. The divider goes
					// to dividerDefaultLoc, or stays where it is when that value is 0.
					int loc = dividerDefaultLoc;

					if (loc == 0) {
						loc = jSplitPane1.getDividerLocation();
					}

					jSplitPane1.setRightComponent(jPanel1);
					jSplitPane1.setDividerLocation(loc);
					jLabelHost.setText("");
				}
			}
		}

		Object[] args = { HostName };
		Message.setText(L.f("main.Session_for_is_closed", args));

		// Puts the status line back to Ready 1.5 s after the close message.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException ie) {
				}
				Message.setText(L.t("main.Ready"));
			}
		}.start();

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	private void proxySettingMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		Object[] options = new Object[3];

		JCheckBox chkBoxProxy = new JCheckBox("enable proxy");

		String proxyIPStr = "Proxy IP";
		JTextField txtProxyIP = new JTextField(15);

		String proxyPortStr = "Proxy Port";
		JTextField txtProxyPort = new JTextField(15);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1, 1));
		topPanel.add(chkBoxProxy);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridLayout(1, 2));
		leftPanel.add(new JLabel(proxyIPStr));
		leftPanel.add(txtProxyIP);

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(1, 2));
		rightPanel.add(new JLabel(proxyPortStr));
		rightPanel.add(txtProxyPort);

		chkBoxProxy.setSelected(isProxyEnabled);
		txtProxyIP.setText("" + proxyIP);
		// A port of 0 is shown as an empty field.
		txtProxyPort.setText(proxyPort == 0 ? "" : "" + proxyPort);

		options[0] = topPanel;
		options[1] = leftPanel;
		options[2] = rightPanel;

		boolean repeat = true;
		while (repeat) {
			int i = JOptionPane.showOptionDialog(this, options, "Proxy Setting",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, null, null);
			int port = 0;
			String enable = "";
			String ip = "";
			String strPort = "";

			if (i == JOptionPane.OK_OPTION) {
				enable = chkBoxProxy.isSelected() ? "true" : "false";
				ip = txtProxyIP.getText();
				strPort = txtProxyPort.getText();

				// An IP and a numeric port are required even when the proxy checkbox is cleared.
				if (ip == null || ip.length() == 0) {
					JOptionPane.showMessageDialog(this,
							"proxy IP fields required", "Error",
							JOptionPane.ERROR_MESSAGE);
					continue;
				}

				try {
					port = Integer.parseInt(strPort);
				} catch (NumberFormatException ne) {
					JOptionPane.showMessageDialog(this,
							"proxy port fields require digital", "Error",
							JOptionPane.ERROR_MESSAGE);
					continue;
				}

				// Values are kept in fields and written out only after both checks pass.
				isProxyEnabled = enable.equals("true") ? true : false;
				proxyIP = ip;
				proxyPort = port;

				writePorxyProperties(isProxyEnabled, proxyIP, proxyPort);

				Logger.writeLog("New Setting enable = " + isProxyEnabled
						+ " , proxyIP = " + proxyIP + " , proxy Port = "
						+ proxyPort);

				repeat = false;
			} else {
				repeat = false;
			}
		}
	}

	private void proxyDownloadMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		int i = JOptionPane.showConfirmDialog(this,
				"Are you sure to download server list from proxy ?", "Confirm",
				JOptionPane.YES_NO_OPTION);

		if (i != JOptionPane.YES_OPTION)
			return;

		if (isProxyEnabled == false) {
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}

		// Query protocol: "3" asks for the device count. "4,<index>" then asks for each device,
		// and the reply is "DeviceID,IP,uid,nickName".
		UDPSocket udpSocket = new UDPSocket(3, 1);
		byte[] data = null;
		String QUERY_NUMBER_OF_DEVICE = "3";
		data = QUERY_NUMBER_OF_DEVICE.getBytes();
		data = udpSocket.sendData(proxyIP, proxyPort, data);
		int numberOfDevices = 0;

		if (data != null) {
			String strData = new String(data);
			numberOfDevices = Integer.parseInt(strData);
			Message.setText("Number of Servers = " + numberOfDevices);

			for (int i1 = 0; i1 < numberOfDevices; i1++) {
				String QUERY_DEVICE = "4," + i1;
				data = QUERY_DEVICE.getBytes();
				data = udpSocket.sendData(proxyIP, proxyPort, data);

				// A null reply for one index skips that device and the loop goes on.
				if (data != null) {
					strData = new String(data);

					StringTokenizer devices = new StringTokenizer(strData, ",");
					String DeviceID = devices.nextToken();
					String IP = devices.nextToken();
					String uid = devices.nextToken();
					String nickName = devices.nextToken();

					xDeviceFile.addDevice(DeviceID, IP, nickName);
				}
			}

			refreshList();
		} else {
			Message.setText("Get server list failed");
		}
	}

	private void proxyUploadMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		int i = JOptionPane.showConfirmDialog(this,
				"Are you sure to upload your server list to proxy ?",
				"Confirm", JOptionPane.YES_NO_OPTION);

		if (i != JOptionPane.YES_OPTION)
			return;

		if (isProxyEnabled == false) {
			JOptionPane.showMessageDialog(this, "Please enable Proxy first");
			return;
		}

		UDPSocket udpSocket = new UDPSocket(3, 1);
		byte[] data = null;
		String SEND_NUMBER_OF_DEVICE = "3";
		data = SEND_NUMBER_OF_DEVICE.getBytes();
		// The "3" request serves as a check that the proxy answers. Only a null reply aborts the
		// upload.
		data = udpSocket.sendData(proxyIP, proxyPort, data);

		if (data != null) {
			File proxyFile = new File("proxy.properties");
			String DeviceID = "";
			String ServerIP = "";
			String ServerName = "";
			int numberOfSavedServers = 0;

			if (proxyFile.exists()) {
				try {
					FileReader fr = new FileReader("IPMIView.properties");
					BufferedReader br = new BufferedReader(fr);
					String line = "";
					// Each line is read as "HostName=IP:Description". Lines starting with '!' are
					// skipped, and reading stops at the first empty line.
					while ((line = br.readLine()) != null && line.length() != 0) {
						if (line.charAt(0) == '!')
							continue;

						StringTokenizer strValue = new StringTokenizer(line,
								"=");
						String HostName = strValue.nextToken();

						strValue = new StringTokenizer(strValue.nextToken(),
								":");
						String IP = strValue.nextToken();
						String Description = strValue.nextToken();

						// Upload record: "2,HostName,IP,623,Description". 623 is the standard IPMI
						// RMCP port.
						String SEND_DEVICE = 2 + "," + HostName + "," + IP
								+ "," + 623 + "," + Description;

						data = SEND_DEVICE.getBytes();
						data = udpSocket.sendData(proxyIP, proxyPort, data);

						// Counts lines sent, whatever the proxy replies.
						numberOfSavedServers++;
						Message.setText("Server: " + HostName + " is uploaded");
					}
					br.close();
					fr.close();
				} catch (FileNotFoundException fe) {
				} catch (IOException ie) {
				}

				Message.setText(numberOfSavedServers + " Server(s) info uploaded");
			} else {
				Message.setText("No Server info here");
			}
		} else {
			Message.setText("Upload server list failed");
		}
	}

	private void languageMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		String seledtedItem = ((JRadioButtonMenuItem) evt.getSource())
				.getText();

		// The selected text must be a value in displayCustomizedNameMap. Optional.get throws
		// NoSuchElementException otherwise.
		String key = displayCustomizedNameMap.entrySet().stream()
				.filter(entry -> seledtedItem.equals(entry.getValue()))
				.findFirst().get().getKey();

		for (int i = 0; i < supportedLanguages.length; i++)
			if (supportedLanguages[i].getDisplayName().equals(key)) {
				writeLanguageProperties(supportedLanguages[i].getLanguage(),
						supportedLanguages[i].getCountry());

				JOptionPane
						.showMessageDialog(
								this,
								L.t("main.Please_restart_IPMIView_for_applying_the_selected_language"));
			}
	}

	public void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The first call only constructs the dialog. Later calls reuse it through showMeUp.
		if (ad == null) {
			ad = new AboutDialog(EvriVex_2.this);
		} else {
			ad.showMeUp();
		}
	}

	public void configurationTipMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Every dot is removed from the path, not only the trailing one. "/opt/app/." becomes
		// "/opt/app/", and "/opt/v1.2/." becomes "/opt/v12/".
		String path = new File(".").getAbsolutePath().replaceAll("\\.", "");

		// A non-empty propertyFolder takes precedence over the working directory.
		if (propertyFolder.length() != 0) {
			path = propertyFolder;
		}

		JOptionPane.showMessageDialog(null, L
				.t("main.Configuration_Description1")
				+ path
				+ L.t("main.Configuration_Description2"), L
				.t("main.Configuration_Tip"), JOptionPane.WARNING_MESSAGE);
	}

	public void onlineUpdateItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The update check runs off the event thread so the window stays responsive. The wait
		// cursor is shown for its duration.
		new Thread() {
			public void run() {
				getInstance().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				CheckUpdate cu = new CheckUpdate();
				cu.startCheck(2);
				getInstance().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}.start();
	}

	private void editDisjoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiListDisjoinActionPerformed(evt);
	}

	private void editJoinMenuActionPerformed(java.awt.event.ActionEvent evt) {
		jMiTreeJoinActionPerformed(evt);
	}

	/**
	 * Reloads the configuration.
	 */
	private void reloadmenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		LoadConfiguration();

	}

}
