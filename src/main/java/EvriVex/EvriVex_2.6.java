package EvriVex;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.xbill.DNS.Address;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
	/**
	 * One open session tab. Exactly one of cmmSessionPanel and sessionpane is set, chosen by
	 * isCMMType when the session opens.
	 */
	public class SessionArray {
		int sessionType;
		CMMSessionPanel cmmSessionPanel;
		IPMISession sessionpane;
		String sIP;
		String HostName;
		String Description;
	}

	/**
	 * Fixed pool of 20 session slots shared by every frame; loops below hard-code 20, and a null
	 * slot is free for reuse.
	 */
	static SessionArray[] sessionarray = new SessionArray[20];
	Vector DeviceVector;
	public DeviceFile xDeviceFile;
	String currentGroup = null;
	ButtonGroup sessionMenuGroup = new ButtonGroup();
	JTabbedPane jTabbedPane;
	public static boolean autoLogin = false;

	/**
	 * 0 means no divider location has been stored.
	 */
	private int dividerDefaultLoc = 0;
	DeviceStatus deviceStatus = new DeviceStatus();

	Icon GroupIcon = new javax.swing.ImageIcon(getClass().getResource(
			"/images/group.gif"));
	Icon DomainIcon = new javax.swing.ImageIcon(getClass().getResource(
			"/images/domain.gif"));

	public com.supermicro.ipmi.ConfigAccessor smcRAKPConfigAccessor = null;

	private void deviceListMouseClicked(MouseEvent evt) {

		int IdleSession = -1;
		if (evt != null) {
			// 16 is the left-button mask, so only a left double-click opens a session. A null
			// event skips this check and opens the selected device directly.
			if (evt.getClickCount() != 2 || (evt.getModifiers() & 16) != 16)
				return;
		}

		// In group mode a double-click only flashes the selected server, on its own thread, and
		// opens no session.
		if (groupMenuItem.isSelected()) {
			Thread thrd = new Thread() {
				public void run() {
					toolbar.flashSelectedServerMode();
				}
			};
			thrd.start();
			return;
		}

		// set low memory warning
		if (availableMemory() < 26214400L) {
			// 26214400 bytes is 25 * 1024 * 1024, i.e. 25 MiB; with less free than that, no
			// session is opened.
			JOptionPane
					.showMessageDialog(
							this,
							L.t("Cannot open more session due to the maximum memory limitation\nPlease close unused session or KVM connection to free memory"));
			return;
		}

		// Device vector element 1 is the IP and element 2 the description.
		String user_devicename = deviceList.getSelectedValue().toString();
		Vector device = xDeviceFile.getDevice(user_devicename);
		jLabelHost.setText(user_devicename);
		String user_ip = device.get(1).toString();
		String user_description = device.get(2).toString();

		// wait cursor while the session is prepared
		setCursor(new Cursor(3));
		// If device is offline, warning dialog appears
		boolean isOnline = deviceStatus.getStatus(user_ip);
		if (!isOnline) {
			// The default cursor is restored before the modal prompt; declining returns with that
			// cursor.
			setCursor(new Cursor(0));
			int ConnOfflineDev = JOptionPane.showConfirmDialog(this,
					L.t("main.Device_is_offline")
							+ "\nWould you like connect it anyway ?", "Confirm",
					JOptionPane.YES_NO_OPTION);
			if (ConnOfflineDev != JOptionPane.YES_OPTION)
				return;
		}

		boolean isavailable = false;
		// One pass both finds an open session for this host name and remembers the first free
		// slot; the free slot is only used when no match is found.
		for (int i = 0; i < 20; i++) {
			if (sessionarray[i] != null) {
				if (sessionarray[i].HostName.compareTo(user_devicename) == 0) {
					jTabbedPane.setSelectedIndex(jTabbedPane
							.indexOfTab(user_devicename));

					for (int j = 0; j < sessionMenu.getItemCount(); j++) {
						JRadioButtonMenuItem jrbmi = (JRadioButtonMenuItem) sessionMenu
								.getItem(j);
						if (jrbmi.getText().compareTo(user_devicename) == 0) {
							jrbmi.setSelected(true);
							sessionClose.setText(L.t("main.Close") + " "
									+ user_devicename);
							break;
						}
					}

					isavailable = true;
					break;
				}
			} else if (IdleSession < 0) {
				IdleSession = i;
			}
		}

		if (!isavailable) {
			if (IdleSession >= 0) {
				// Slot 0 being the first free slot re-attaches the tab pane. A stored divider
				// location of 0 means none, so the current one is kept.
				if (IdleSession == 0) {

					// use the stored divider location, else the current one
					int d_loc = dividerDefaultLoc;
					if (d_loc == 0) {
						d_loc = jSplitPane1.getDividerLocation();
					}

					// put the tab pane back as the right component
					jSplitPane1.setRightComponent(null);
					jSplitPane1.setRightComponent(jTabbedPane);
					jSplitPane1.setDividerLocation(d_loc);
				}

				sessionarray[IdleSession] = new SessionArray();
				sessionarray[IdleSession].sIP = user_ip;
				sessionarray[IdleSession].HostName = user_devicename;
				sessionarray[IdleSession].Description = user_description;

				if (deviceStatus.isCMMType(user_ip)) {
					sessionarray[IdleSession].cmmSessionPanel = new CMMSessionPanel(
							user_devicename, user_ip, user_description,
							Message, xDeviceFile);
				} else {
					sessionarray[IdleSession].sessionpane = new IPMISession(
							user_devicename, user_ip, user_description,
							Message, xDeviceFile);
					// TopMost is set to this frame.
					sessionarray[IdleSession].sessionpane.Session.TopMost = this;
				}

				ImageIcon icon;
				// Status is read again here, so a device opened despite being offline gets the off
				// icon. Types not listed fall back to device.gif.
				if (deviceStatus.getStatus(user_ip)) {
					int DevType = deviceStatus.getDeviceType(user_ip);
					switch (DevType) {
					case 0: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
					}
						break;
					case 1: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
					}
						break;
					case 2: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_kvm.gif"));
					}
						break;
					case 3: {
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_none_kvm.gif"));
					}
						break;
					case 4:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm.gif"));
						break;
					case 5:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm_office_blade.gif"));
						break;
					case 6:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm_office_blade.gif"));
						break;
					case 7:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_simbl.gif"));
						break;
					case 8:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami.gif"));
						break;
					case 9:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_simbl.gif"));
						break;
					case 10:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_aten.gif"));
						break;
					case 11:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_x9.gif"));
						break;
					case 12:
					case 14:
					case 17:
					case 18:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 36:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_aten_aspd.gif"));
						break;
					case 13:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_ami_aspd.gif"));
						break;
					case 15:
					case 40:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_cmm.gif"));
						break;
					case 19:
					case 25:
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
					case 33:
					case 34:
					case 35:
					case 37:
					case 38:
					case 39:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device_x12.png"));
						break;
					default:
						icon = new javax.swing.ImageIcon(getClass().getResource(
								"/images/device.gif"));
						break;
					}
				} else {
					icon = new javax.swing.ImageIcon(getClass().getResource(
							"/images/device_off.gif"));
				}

				// Must take the same branch as the isCMMType test above, since only the matching
				// panel field was filled.
				if (deviceStatus.isCMMType(user_ip)) {
					jTabbedPane.addTab(user_devicename, icon,
							sessionarray[IdleSession].cmmSessionPanel,
							sessionarray[IdleSession].Description);
					sessionarray[IdleSession].cmmSessionPanel.setDefaultButton();
				} else {
					jTabbedPane.addTab(user_devicename, icon,
							sessionarray[IdleSession].sessionpane,
							sessionarray[IdleSession].Description);
					sessionarray[IdleSession].sessionpane.setDefaultButton();
				}

				// The tab is found by its title, the device name.
				jTabbedPane.setSelectedIndex(jTabbedPane
						.indexOfTab(user_devicename));

				JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem(
						user_devicename);

				sessionMenuGroup.add(jrbmi);
				jrbmi.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						sessionMenuActionPerformed(evt);
					}
				});
				// Inserting at count - 2 keeps the menu's last two items below the session
				// entries; the menu needs at least two items, or the index is negative and insert
				// throws.
				sessionMenu.insert(jrbmi, sessionMenu.getItemCount() - 2);
				jrbmi.setSelected(true);

				sessionClose.setText(L.t("main.Close") + " " + user_devicename);
				sessionMenu.setVisible(true);

				// Auto Login
				if (autoLogin && sessionarray[IdleSession].sessionpane != null) {
					sessionarray[IdleSession].sessionpane.autoLogin();
				}

				// Auto Load ID/Password
				if (DeviceNameAccount.getID(user_devicename) != null
						&& !deviceStatus.isCMMType(user_ip)) {
					String id = DeviceNameAccount.getID(user_devicename);
					String password = DeviceNameAccount
							.getDecryptedPassword(user_devicename);
					String bRakp;
					if (smcRAKPConfigAccessor != null) {
						bRakp = smcRAKPConfigAccessor.getProperty(user_ip);
					} else {
						bRakp = null;
					}
					boolean bUseSMCRakp = (bRakp != null && bRakp
							.equalsIgnoreCase("on"));

					sessionarray[IdleSession].sessionpane.UserID.setText(id);
					sessionarray[IdleSession].sessionpane.Password
							.setText(password);
					sessionarray[IdleSession].sessionpane.jSaveAccount
							.setSelected(true);
					sessionarray[IdleSession].sessionpane.jUseSMCRakp
							.setSelected(bUseSMCRakp);
				}
			} else {
				// All 20 slots are in use.
				JOptionPane.showMessageDialog(getInstance(),
						L.t("main.Too_many_sessions_opened"));
			}
			// Reached both after opening a session and after the too-many-sessions message.
			toolbar.enableCloseSessionButton();
		}

		// Also reached when an existing session was only brought to front.
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	private void deviceListMouseReleased(java.awt.event.MouseEvent evt) {
		// Right button with a selected row. Outside a group (currentGroup null) New, Modify and
		// Delete are offered; inside a group only Disjoin, Join and Refresh.
		if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK
				&& deviceList.getSelectedIndex() >= 0) {
			if (currentGroup == null) {
				jMiListNew.setEnabled(true);
				jMiListRefresh.setEnabled(true);
				jMiListDisjoin.setEnabled(false);
				if (deviceList.getSelectedValue() != null) {
					jMiListModify.setEnabled(true);
					jMiListDelete.setEnabled(true);
					jMiListJoin.setEnabled(true);
				} else {
					jMiListModify.setEnabled(false);
					jMiListDelete.setEnabled(false);
					jMiListJoin.setEnabled(false);
				}
			} else {
				jMiListNew.setEnabled(false);
				jMiListModify.setEnabled(false);
				jMiListDelete.setEnabled(false);
				jMiListRefresh.setEnabled(true);
				if (deviceList.getSelectedValue() != null) {
					jMiListDisjoin.setEnabled(true);
					jMiListJoin.setEnabled(true);
				} else {
					jMiListDisjoin.setEnabled(false);
					jMiListJoin.setEnabled(false);
				}
			}

			String user_devicename = deviceList.getSelectedValue().toString();
			boolean isavailable = false;
			// Close Session is enabled only when an open session has the same host name.
			for (int i = 0; i < 20; i++) {
				if (sessionarray[i] != null) {
					if (sessionarray[i].HostName.compareTo(user_devicename) == 0) {
						isavailable = true;
						break;
					}
				}
			}

			if (isavailable) {
				jMiListCloseSession.setEnabled(true);
			} else {
				jMiListCloseSession.setEnabled(false);
			}

			jPMList.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	public void jMiListNewActionPerformed(java.awt.event.ActionEvent evt) {
		int index = 0;
		int count = 1;
		Vector DeviceVector = xDeviceFile
				.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		// Finds the smallest count whose name is not taken. The scan restarts from 0 after every
		// hit, so with "New System1" and "New System2" present, count ends at 3 whatever their
		// order.
		while (index < DeviceVector.size()) {
			if (((String) DeviceVector.get(index)).compareTo(L
					.t("main.New_System")
					+ count) == 0) {
				index = 0;
				count++;
			} else {
				index++;
			}
		}

		// Generate a default device
		String user_deviceName = L.t("main.New_System") + count;
		String user_defaultIP = "0.0.0.0";
		String user_defaultDescription = L.t("main.DESCRIPTION");

		// Show the dialog box
		final DeviceEditor deviceEditor = new DeviceEditor(user_deviceName,
				user_defaultIP, user_defaultDescription);

		// Centres the dialog on the frame: frame at x=100 with width 800 and dialog width 400
		// gives x = 100 + 200 = 300.
		int x = getX() + (this.getWidth() - deviceEditor.getWidth()) / 2;
		int y = getY() + (this.getHeight() - deviceEditor.getHeight()) / 2;
		deviceEditor.setLocation(new java.awt.Point(x, y));
		deviceEditor.setTitle(L.t("main.Add_a_new_system"));
		// The OK listener is attached before setVisible(true) because a modal dialog's setVisible
		// blocks until the dialog is hidden.
		deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
		deviceEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_devicename = deviceEditor.jTFdevicename.getText();
				String user_ip = deviceEditor.jTFIP.getText();
				String user_description = deviceEditor.jTFdescription.getText();

				// Names containing any of ! ; = : are rejected and the dialog stays open.
				if (user_devicename.indexOf("!") >= 0
						|| user_devicename.indexOf(";") >= 0
						|| user_devicename.indexOf("=") >= 0
						|| user_devicename.indexOf(":") >= 0) {
					JOptionPane.showMessageDialog(getInstance(),
							L.t("main.Invalid_character") + "(;:=!)");
					return;
				}

				// Anything that is not an IPv4 or IPv6 literal is resolved through DNS, and the
				// resolved address is stored, not the host name. A failed lookup leaves the dialog
				// open.
				if (!isIPAddress(user_ip) && !isIPV6Format(user_ip)) {
					try {
						user_ip = Address.getByName(user_ip).getHostAddress();
					} catch (UnknownHostException e) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("Invalid IP or hostname format"));
						return;
					}
				}

				Vector DeviceVector = xDeviceFile
						.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
				// Exact, case-sensitive match against every device in the domain.
				for (int i = 0; i < DeviceVector.size(); i++) {
					if (user_devicename.compareTo((String) DeviceVector.get(i)) == 0) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("main.Duplicated_System_name"));
						return;
					}
				}

				xDeviceFile.addDevice(user_devicename, user_ip,
						user_description);
				deviceStatus.monitor(user_ip);
				deviceEditor.setVisible(false);
				refreshList();

				// Selects the last entry of the refreshed list.
				deviceList.clearSelection();
				deviceList.setSelectedIndex(deviceList.getModel().getSize() - 1);
			}
		});
		deviceEditor.setVisible(true);
	}

	private void jRBMiTreeSortByNameActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	public void jMiTreeRefreshActionPerformed(java.awt.event.ActionEvent evt) {
		refreshTree();
	}

	private void domainTreeMouseClicked(java.awt.event.MouseEvent evt) {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) domainTree
				.getLastSelectedPathComponent();

		if (selectedNode == null) {
			Message.setText("Get domain tree failed");
			return;
		}

		if (evt.getClickCount() == 2) {
			currentGroup = selectedNode.toString();
			jLabelGroup.setText(currentGroup);
			// The root node maps to a null group, which lists the whole domain; an empty filter is
			// passed as null.
			if (currentGroup.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
				/* if Root node is selected, show the domain icon */
				currentGroup = null;
				jLabelGroup.setIcon(DomainIcon);
			} else {
				jLabelGroup.setIcon(GroupIcon);
			}
			DeviceVector = xDeviceFile.getDeviceVector(currentGroup);
			String SearchPattren = jTextFieldDomainFilter.getText();
			setuplist(DeviceVector, (SearchPattren == null || SearchPattren
					.isEmpty()) ? null : SearchPattren);
			expandAll(domainTree, true);
		}
	}

	public void expandAll(JTree tree, boolean expand) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		expandAll(tree, new TreePath(root), expand); // Traverse tree from root
	}

	/**
	 * Depth-first: children are expanded or collapsed before their parent. Recursion depth equals
	 * tree depth.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			Enumeration<?> e = node.children();

			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);// Recursion
			}
		}

		// Expand or collapse this node after its children
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	private void jMiTreeModifyActionPerformed(java.awt.event.ActionEvent evt) {
		Vector DeviceVector = new Vector(20);
		String old_description = null;
		String old_groupname = null;

		TreePath selectionPath = domainTree.getSelectionPath();
		if (selectionPath == null) {
			return;
		}

		String user_groupname = selectionPath.getLastPathComponent()
				.toString();

		/* if the root domain is selected, rename is forbidden */
		if (user_groupname.compareTo(GlobalDefine.IPMI_DOMAIN) == 0) {
			return;
		}

		// Get the default value
		DeviceVector = xDeviceFile.getGroupVector(user_groupname);
		// Element 1 of the group vector is the description.
		String user_description = DeviceVector.get(1).toString();

		// Show the dialog box
		final GroupEditor groupEditor = new GroupEditor(user_groupname,
				user_description);

		groupEditor.setLocation(100, 100);
		groupEditor.setTitle(L.t("main.Modify_the_group"));
		groupEditor.show();

		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_groupname = groupEditor.jTFgroupname.getText();
				String user_description = groupEditor.jTFdescription.getText();
				String old_groupname = groupEditor.old_groupname;
				String old_description = groupEditor.old_description;
				xDeviceFile.modifyGroup(user_groupname, user_description,
						old_groupname, old_description);
				groupEditor.hide();
				refreshTree();
			}
		});
	}

	private void jMiTreeDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		Vector DeviceVector = null;
		String old_groupname = null;

		TreePath selectionPath = domainTree.getSelectionPath();
		if (selectionPath != null) {
			old_groupname = selectionPath.getLastPathComponent().toString();
			/* the root domain is never deleted */
			if (old_groupname.compareTo(GlobalDefine.IPMI_DOMAIN) != 0) {
				xDeviceFile.deleteGroup(old_groupname);
			}
		}

		refreshTree();
	}

	public void jMiTreeNewActionPerformed(java.awt.event.ActionEvent evt) {
		int index = 0;
		int count = 1;
		Vector DeviceVector = xDeviceFile
				.getGroupVector(GlobalDefine.IPMI_DOMAIN);
		// Same smallest-free-number search as for devices, over group names.
		while (index < DeviceVector.size()) {
			if (((String) DeviceVector.get(index)).compareTo(L
					.t("main.New_Group")
					+ count) == 0) {
				index = 0;
				count++;
			} else {
				index++;
			}
		}

		// Generate a default group
		String user_groupname = L.t("main.New_Group") + count;
		String description_default = L.t("main.DESCRIPTION");

		final GroupEditor groupEditor = new GroupEditor(user_groupname,
				description_default);

		int x = getX() + (this.getWidth() - groupEditor.getWidth()) / 2;
		int y = getY() + (this.getHeight() - groupEditor.getHeight()) / 2;
		groupEditor.setLocation(new java.awt.Point(x, y));
		groupEditor.setTitle(L.t("main.Add_a_new_group"));
		groupEditor.setModal(true);
		// Listener is registered before the modal setVisible(true) below blocks.
		groupEditor.jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String user_groupname = groupEditor.jTFgroupname.getText();
				String user_description = groupEditor.jTFdescription.getText();

				if (user_groupname.indexOf("!") >= 0
						|| user_groupname.indexOf(";") >= 0
						|| user_groupname.indexOf("=") >= 0
						|| user_groupname.indexOf(":") >= 0) {
					JOptionPane.showMessageDialog(getInstance(),
							L.t("main.Invalid_character") + "(;:=!)");
					return;
				}

				Vector GroupVector = xDeviceFile
						.getGroupVector(GlobalDefine.IPMI_DOMAIN);
				for (int i = 0; i < GroupVector.size(); i++) {
					if (user_groupname.compareTo((String) GroupVector.get(i)) == 0) {
						JOptionPane.showMessageDialog(getInstance(),
								L.t("main.Duplicated_Group_name"));
						return;
					}
				}

				xDeviceFile.addGroup(user_groupname, user_description);
				groupEditor.setVisible(false);
				refreshTree();
			}
		});
		groupEditor.setVisible(true);
	}

	private void domainTreeMouseReleased(java.awt.event.MouseEvent evt) {
		// Modify and Delete are offered only for a non-root group, and Join also needs a selected
		// device. With no node selected, New keeps its previous state.
		if (evt.isPopupTrigger()
				|| (evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) domainTree
					.getLastSelectedPathComponent();

			if (selectedNode != null
					&& selectedNode.toString().compareTo(
							GlobalDefine.IPMI_DOMAIN) != 0) {
				if (selectedNode != null)
					jMiTreeNew.setEnabled(true);
				jMiTreeModify.setEnabled(true);
				jMiTreeDelete.setEnabled(true);
				jMiTreeRefresh.setEnabled(true);
				if (deviceList.getSelectedValue() != null) {
					jMiTreeJoin.setEnabled(true);
				} else {
					jMiTreeJoin.setEnabled(false);
				}
			} else {
				if (selectedNode != null)
					jMiTreeNew.setEnabled(true);
				jMiTreeModify.setEnabled(false);
				jMiTreeDelete.setEnabled(false);
				jMiTreeRefresh.setEnabled(true);
				jMiTreeJoin.setEnabled(false);
			}
			jPMTree.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	private JLabel jLabelHost;
	private JLabel jLabelGroup;
	private JMenuItem jMiListDelete;
	private JMenuItem jMiListDisjoin;
	private JMenuItem jMiListModify;
	private JMenuItem jMiListNew;
	private JMenuItem jMiListRefresh;
	private JMenuItem jMiListJoin;
	private JPopupMenu jPMList;
	private JMenuItem jMiTreeDelete;
	private JMenuItem jMiTreeJoin;
	private JMenuItem jMiTreeModify;
	private JMenuItem jMiTreeNew;
	private JMenuItem jMiTreeRefresh;
	private JPopupMenu jPMTree;
	public JSplitPane jSplitPane1;
	private JMenu sessionMenu;
	private JMenuItem sessionClose;
	private JRadioButtonMenuItem groupMenuItem;
	public MainToolBar toolbar;
	private JMenuItem jMiListCloseSession;
	public JLabel Message;
	public JList deviceList;
	public JTree domainTree;
	private JTextField jTextFieldDomainFilter;
}
