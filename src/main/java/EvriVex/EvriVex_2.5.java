package EvriVex;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Vector;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.xbill.DNS.Address;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace {
	  static SessionArray[] sessionarray = new SessionArray[20];

	  public DeviceFile xDeviceFile;

	  String currentGroup = null;
	  JTabbedPane jTabbedPane;

	  public static String propertyFolder = "";
	  public static boolean clearCube = false;

	  DeviceStatus deviceStatus = new DeviceStatus();
	  public JSplitPane jSplitPane1;
	  private JLabel jLabelHost;
	  private JPanel jPanel1; // Right Side Panel
	  // =====================================================================
	  // Menu Bar
	  // =====================================================================
	  private JMenuItem editJoinMenu;
	  private JMenuItem editDisjoinMenu;
	  private JMenuItem editModifyDevice;
	  private JMenuItem editDeleteDevice;
	  private JMenuItem editModifyGroup;
	  private JMenuItem editDeleteGroup;
 
	  private JMenuItem sessionClose;
	  private JMenu sessionMenu;
	  public MainToolBar toolbar;
	  public JLabel Message;
	  public JList deviceList;
	  public JTree domainTree;

  private void editMenuFocusGained(FocusEvent e) {
    String devicename, groupname;

    devicename = (String) "";
    int selectedindex = deviceList.getAnchorSelectionIndex();
    int[] selectedIndices = deviceList.getSelectedIndices();
    // disable join disjoin menu
    editJoinMenu.setText(L.t("main.Join"));
    editJoinMenu.setEnabled(false);
    // clearCube switches the disjoin wording to "Remove from group".
    if (clearCube == true)
      editDisjoinMenu.setText("Remove from group");
    else
      editDisjoinMenu.setText(L.t("main.Disjoin"));
    editDisjoinMenu.setEnabled(false);

    deviceList.grabFocus();

    if (deviceList.getSelectedValue() == null && selectedIndices.length == 0) {// no
                                                                               // system
                                                                               // selected
      editModifyDevice.setText(L.t("main.System"));
      editDeleteDevice.setText(L.t("main.System"));
      editModifyDevice.setEnabled(false);
      editDeleteDevice.setEnabled(false);
    } else {
      editModifyDevice.setText(deviceList.getSelectedValue().toString());
      editDeleteDevice.setText(deviceList.getSelectedValue().toString());
      editModifyDevice.setEnabled(true);
      editDeleteDevice.setEnabled(true);
    }

    // The IPMI_Domain root is never offered for modify or delete.
    if (domainTree.getSelectionCount() != 0 && !domainTree.getSelectionPath()
        .getLastPathComponent().toString().equalsIgnoreCase("IPMI_Domain")) {
      editModifyGroup.setText(
          domainTree.getSelectionPath().getLastPathComponent().toString());
      editDeleteGroup.setText(
          domainTree.getSelectionPath().getLastPathComponent().toString());
      editModifyGroup.setEnabled(true);
      editDeleteGroup.setEnabled(true);
    } else {
      editModifyGroup.setText(L.t("main.Group"));
      editDeleteGroup.setText(L.t("main.Group"));
      editModifyGroup.setEnabled(false);
      editDeleteGroup.setEnabled(false);
    }
    // Join and disjoin stay disabled unless a device has an anchor and a non-root group is
    // selected.
    if (selectedindex == -1 || domainTree.getSelectionCount() == 0
        || domainTree.getSelectionPath().getLastPathComponent()
            .toString() == "IPMI_Domain") {
      return;
    }
    deviceList.grabFocus();
    if (deviceList.getSelectedValue() == null && selectedIndices.length == 0) {
      return;
    } else if (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
    }

    // With several devices selected, the label shows the first name followed by "...".
    if (selectedIndices.length > 1) {
      devicename += "...";
    }

    groupname = domainTree.getSelectionPath().getLastPathComponent().toString();
    // Join is offered only for a group other than currentGroup. Disjoin is offered only for
    // currentGroup itself.
    if (groupname != currentGroup) {
      editJoinMenu.setText(devicename + " " + L.t("main.Join") + " "
          + groupname);
      editJoinMenu.setEnabled(true);
    }
    if (currentGroup != null && groupname == currentGroup) {
      if (clearCube == true)
        editDisjoinMenu.setText(
            devicename + " remove from group " + groupname);
      else
        editDisjoinMenu.setText(devicename + " " + L.t("main.Disjoin") + " "
            + groupname);
      editDisjoinMenu.setEnabled(true);
    }
  }

  private void editDeleteGroupActionPerformed(ActionEvent e) {
    jMiTreeDeleteActionPerformed(e);
    refreshTree();
    refreshList();
  }

  private void editDeleteDeviceActionPerformed(ActionEvent e) {
    jMiListDeleteActionPerformed(e);
    refreshList();
    refreshTree();
  }

  public void saveMenuItemActionPerformed(ActionEvent e) {

    if (xDeviceFile.SaveToFile(propertyFolder + "IPMIView")) {
      Message.setText(L.t("main.Save_configuration_successfully"));
      // This strips every dot from the absolute path of ".". For example, "/opt/app/." becomes
      // "/opt/app/".
      String p = new File(".").getAbsolutePath().replaceAll("\\.", "");
      // propertyFolder is used as a plain prefix, so it must be empty or end with a path
      // separator. For example, "cfg/" gives "cfg/sort.properties".
      if(propertyFolder.length()!=0){
    	  p = propertyFolder;
      }
      
      FileReader reader = null;
      File fp = new File(propertyFolder + "sort.properties");
      if (fp.exists()) {
      	try {
              reader = new FileReader(fp);
          } catch (FileNotFoundException fe) {
          	fe.printStackTrace();
          }
      } else {
      	try {
              fp.createNewFile();
              reader = new FileReader(fp);
          } catch (IOException ie) {
          	ie.printStackTrace();
          }
      }
      
      BufferedReader textFile = new BufferedReader(reader);
      try {
      	// A line containing "DoNotShowConfigure" means the user chose to suppress the dialog, so
      	// it is skipped and the readers are closed.
      	while(textFile.ready()){
      		String strLine = textFile.readLine();
      		if(strLine != null && strLine.contains("DoNotShowConfigure")){
      			textFile.close();
      			if(reader!= null){
      				reader.close();
      			}
      			return;
      		}
      	}
      } catch (IOException ioe) {  
      	ioe.printStackTrace();
      }
      
      try {
      	reader.close();
      	JPanel panel = new JPanel();
      	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      	JLabel label = new JLabel(" The configuration file has been save to");
      	JLabel configpath = new JLabel(p + "IPMIView.properties");
      	JCheckBox checkbox = new JCheckBox("Do not show this dialog next time");
      	configpath.setForeground(Color.BLUE);
      	panel.setAlignmentX(Component.LEFT_ALIGNMENT);
      
      	panel.add(label);
      	panel.add(configpath);
      	panel.add(Box.createVerticalStrut(30));
      	panel.add(checkbox);
      	
      	Object[] options = {"OK", "More" };
      	int sel = JOptionPane.showOptionDialog(null, panel, "Configuration file", 
      			JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
      
      	// showOptionDialog returns the index of the chosen button, so "OK" (index 0) matches
      	// OK_OPTION and "More" (index 1) matches NO_OPTION. Closing the dialog returns
      	// CLOSED_OPTION (-1), which takes neither branch.
      	if (sel == JOptionPane.OK_OPTION ) {
      		if (checkbox.isSelected() == true) {
      			// FileWriter cannot create a missing folder. mkdir creates only the last level of
      			// propertyFolder.
      			if(propertyFolder.length()>0){
          			File f = new File(propertyFolder);
        				if(!f.exists()){
        					f.mkdir();
        				}
        			}
      			// Opened in append mode so existing entries survive. The leading line separator
      			// puts the marker on its own line even if the file does not end with a newline.
      			FileWriter filewriter = new FileWriter(propertyFolder + "sort.properties", true);
      			BufferedWriter s = new BufferedWriter(filewriter);
      			s.write(System.getProperty("line.separator"));
	      		s.write("DoNotShowConfigure"+System.getProperty("line.separator"));
	      		s.close();
	      		filewriter.close();
      		}
      	} else if (sel == JOptionPane.NO_OPTION ) {
      		JOptionPane.showMessageDialog(null, L.t("main.Configuration_Description1") +p+ L.t("main.Configuration_Description2"), L.t("main.Configuration_Tip"), JOptionPane.WARNING_MESSAGE );
      	}
      } catch (IOException ie) {
      	ie.printStackTrace();
      }
    } else
      JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
  }

  private void jMiListCloseSessionActionPerformed(ActionEvent e) {
    // The close runs later on the event dispatch thread, after the current menu event has
    // returned.
    Runnable longOpeationHandler = new Runnable() {
      public void run() {
        helpJMiListCloseSessionActionPerformed(true);
      }
    };
    SwingUtilities.invokeLater(longOpeationHandler);
  }

  private void helpJMiListCloseSessionActionPerformed(boolean doLogger) {
    int newindex = -1;
    int nextindex = -1;
    boolean sessionfound = false;
    // A device must be selected in deviceList. Its name is the key matched against session host
    // names.
    String sessionHost = deviceList.getSelectedValue().toString();
    int i, j;

    for (i = 0; i < 20; i++) {
      if (sessionarray[i] != null
          && sessionarray[i].HostName.compareTo(sessionHost) == 0) {
        // The last two items of sessionMenu are not session entries and are never matched. When
        // only those two remain, no session is listed, so the menu and the close button are
        // hidden.
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText().compareTo(sessionHost) == 0) {
            sessionMenu.remove(j);
            if (sessionMenu.getItemCount() == 2) {
              sessionMenu.setVisible(false);
              toolbar.disableCloseSessionButton();
            }
            break;
          }
        }
        // A CMM host has only cmmSessionPanel to close. Other hosts go through the full
        // session-pane teardown below.
        if (deviceStatus
            .isCMMType(xDeviceFile.hostnameToIP(sessionHost)) == true) {// cmm
                                                                        // session
          sessionarray[i].cmmSessionPanel.closeCMM();
          sessionfound = true;
          // The previous open slot (lower index) is preferred as the tab to show next. The next
          // higher slot is used only when there is none below.
          for (j = i - 1; j >= 0; j--) { // find the previous open session
            if (sessionarray[j] != null) {
              newindex = j;
              break;
            }
          }
          // Session tabs are looked up by their title, which is the host name.
          jTabbedPane.remove(jTabbedPane.indexOfTab(sessionHost));
          Object[] arguments = { sessionHost };
          Message.setText(L.f("main.Session_for_is_closed", arguments));
          sessionarray[i].sessionpane = null;
          sessionarray[i].cmmSessionPanel = null;
          sessionarray[i].sIP = null;
          sessionarray[i].HostName = null;
          sessionarray[i].Description = null;
          sessionarray[i] = null;
          Thread runner = new Thread() {
            @Override
            public void run() {
              System.gc();
            }
          };
          runner.start();
          break;
        } else {
          // Console, SOL and sensor timers are stopped before the IPMI session is dropped. Timers
          // and KVM panels are also nulled on the pane.
          sessionarray[i].sessionpane.TCRPane.closeTCR();
          if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning()) {
            sessionarray[i].sessionpane.SOLPane20.stopSOL();
          }
          if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
            sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
            sessionarray[i].sessionpane.SensorsPane20.timer = null;
          }
          if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
            sessionarray[i].sessionpane.SensorsPane.timer.cancel();
            sessionarray[i].sessionpane.SensorsPane.timer = null;
          }
          sessionarray[i].sessionpane.stopTimer();
          // DropSession is called only for an activated session. From the menu, doLogger is always
          // true.
          if (sessionarray[i].sessionpane.Session.SessionActivated) {
            sessionarray[i].sessionpane.DropSession(doLogger);
          }

          if (sessionarray[i].sessionpane.virtualMedia != null) {
            sessionarray[i].sessionpane.virtualMedia.stop();
          }
          if (sessionarray[i].sessionpane.kvmAMIPanel != null) {
            sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
            sessionarray[i].sessionpane.kvmAMIPanel.close();
            sessionarray[i].sessionpane.kvmAMIPanel = null;
          }
          if (sessionarray[i].sessionpane.kvmATENPanel != null) {
            sessionarray[i].sessionpane.kvmATENPanel.stopVM();
            sessionarray[i].sessionpane.kvmATENPanel.close();
            sessionarray[i].sessionpane.kvmATENPanel = null;
          }
          sessionarray[i].sessionpane.udpSocket.bClosed = true;
          remove(sessionarray[i].sessionpane);
          sessionarray[i].sessionpane = null;
          sessionarray[i].sIP = null;
          sessionarray[i].HostName = null;
          sessionarray[i].Description = null;
          sessionarray[i] = null;
          System.gc();
          sessionfound = true;
          Object[] arguments = { sessionHost };
          Message.setText(L.f("main.Session_for_is_closed", arguments));
          jTabbedPane.remove(jTabbedPane.indexOfTab(sessionHost));
          for (j = i - 1; j >= 0; j--) { // find the previous open session
            if (sessionarray[j] != null) {
              newindex = j;
              break;
            }
          }
          break;
        }
      }
    }

    // find the next open session
    for (i = i + 1; i < 20; i++) {
      if (sessionarray[i] != null) {
        nextindex = i;
        break;
      }
    }
    if (sessionfound == true) {
      if (newindex >= 0) {
        jTabbedPane
            .setSelectedIndex(jTabbedPane.indexOfTab(
                sessionarray[newindex].HostName));
        jLabelHost.setText(sessionarray[newindex].HostName);
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText()
              .compareTo(sessionarray[newindex].HostName) == 0) {
            sessionMenu.getItem(j).setSelected(true);
            sessionClose.setText(
                L.t("main.Close") + " " + sessionarray[newindex].HostName);
            break;
          }
        }
      } else if (nextindex >= 0) {
        jTabbedPane
            .setSelectedIndex(jTabbedPane.indexOfTab(
                sessionarray[nextindex].HostName));
        jLabelHost.setText(sessionarray[nextindex].HostName);
        for (j = 0; j < sessionMenu.getItemCount() - 2; j++) {
          if (sessionMenu.getItem(j).getText()
              .compareTo(sessionarray[nextindex].HostName) == 0) {
            sessionMenu.getItem(j).setSelected(true);
            sessionClose.setText(
                L.t("main.Close") + " " + sessionarray[nextindex].HostName);
            break;
          }
        }
      } else {
        // The divider position is saved and restored around the swap so the split does not move
        // when the default right panel comes back.
        int Dividerlocation = jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(jPanel1);
        jSplitPane1.setDividerLocation(Dividerlocation);
        jLabelHost.setText("");
      }
    }
    Object[] arguments = { sessionHost };
    Message.setText(L.f("main.Session_for_is_closed", arguments));
    // The status text returns to "Ready" after 1.5 s on a separate thread. An interrupt only
    // shortens the wait.
    Thread runner = new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        Message.setText(L.t("main.Ready"));
      }
    };
    runner.start();
  }

  private void jMiListDeleteActionPerformed(ActionEvent e) {
    Vector device = new Vector(20);

    String devicename, deviceip, description;
    devicename = deviceip = description = null;
    if (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      // Only the first selected device is deleted. Elements 1 and 2 of the device vector hold its
      // IP and description.
      device = xDeviceFile.getDevice(devicename);
      deviceip = device.get(1).toString();
      description = device.get(2).toString();

      // check session
      for (int j = 0; j < 20; j++) {
        if (sessionarray[j] != null && sessionarray[j].HostName
            .compareTo(devicename) == 0) {

          JOptionPane.showMessageDialog(this,
              "Cannot delete this device when session is opened ", "Info",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }

      xDeviceFile.deleteDevice(devicename, deviceip, description);
    }
    // The list is refreshed even when nothing was selected.
    refreshList();
    this.domainTree.repaint();
  }

  private void jMiListModifyActionPerformed(ActionEvent e) {
    String devicename, deviceip, description;
    int i;

    Vector device = new Vector(20);

    devicename = deviceip = description = null;
    i = 0;
    // Each device is deselected before editing so the loop moves on to the next one. The editor is
    // modal, so setVisible(true) blocks until it closes. An open session on any device returns at
    // once and leaves the remaining devices unedited.
    while (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      deviceList.removeSelectionInterval(deviceList.getSelectedIndex(),
          deviceList.getSelectedIndex());
      device = xDeviceFile.getDevice(devicename);
      deviceip = device.get(1).toString();
      description = device.get(2).toString();

      // check session
      for (i = 0; i < 20; i++) {
        if (sessionarray[i] != null
            && sessionarray[i].HostName.compareTo(devicename) == 0) {

          JOptionPane.showMessageDialog(this,
              "Cannot modify this device when session is opened ", "Info",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }

      final DeviceEditor deviceEditor = new DeviceEditor(devicename, deviceip,
          description);
      deviceEditor.setLocation(100, 100);
      deviceEditor.setTitle(L.t("main.Modify_the_system"));
      deviceEditor.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);

      deviceEditor.jButtonOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          int i;

          String devicename = deviceEditor.jTFdevicename.getText();
          String deviceip = deviceEditor.jTFIP.getText();
          String description = deviceEditor.jTFdescription.getText();

          String old_devicename = deviceEditor.old_devicename;
          String old_deviceip = deviceEditor.old_IP;
          String old_description = deviceEditor.old_description;

          // Device names must not contain ; : = or !. The editor is closed on rejection.
          if (devicename.indexOf("!") >= 0 || devicename.indexOf(";") >= 0
              || devicename.indexOf("=") >= 0 || devicename.indexOf(":") >= 0) {
            JOptionPane.showMessageDialog(getInstance(),
                L.t("main.Invalid_character") + "(;:=!)");
            deviceEditor.setVisible(false);
            return;
          }
          // Anything that is neither an IPv4 nor an IPv6 literal is resolved through dnsjava's
          // Address, and the resulting address is stored. If it cannot be resolved, the edit is
          // aborted and the editor is left open.
          if (!EvriVex_2.isIPAddress(deviceip) && !EvriVex_2.isIPV6Format(deviceip))
        	try {
				deviceip = Address.getByName(deviceip).getHostAddress();
			} catch (UnknownHostException e) {
				JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP or hostname format"));
				return;
			}

          Vector devicenamelist = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
          for (i = 0; i < devicenamelist.size(); i++) {
            // Names are checked against every device in the IPMI domain. Keeping the same name is
            // allowed.
            if (devicename.compareTo((String) devicenamelist.get(i)) == 0 &&
          	!(old_devicename.equals(devicename))) {
              JOptionPane.showMessageDialog(getInstance(),
                  L.t("main.Duplicated_System_name"));
              deviceEditor.setVisible(false);
              return;
            }
          }
          xDeviceFile.modifyDevice(devicename, deviceip, description,
              old_devicename, old_deviceip, old_description);

          int index = deviceList.getSelectedIndex();

          deviceEditor.setVisible(false);
          refreshList();
          deviceList.setSelectedIndex(index);
          // Monitoring uses the resolved address, not the hostname that was typed.
          deviceStatus.monitor(deviceip);
        }
      });
      deviceEditor.setVisible(true);
    }
  }

  public void jMiListDisjoinActionPerformed(ActionEvent e) {

    String devicename;
    devicename = null;

    if (deviceList.getSelectedValue() == null
        || domainTree.getSelectionCount() == 0) {// no system or group selected
      return;
    }

    // Every selected device is removed from currentGroup, not from the group selected in the tree.
    // Each is deselected so the loop ends.
    while (deviceList.getSelectedValue() != null) {
      devicename = deviceList.getSelectedValue().toString();
      int index = deviceList.getSelectedIndex();
      deviceList.removeSelectionInterval(index, index);
      xDeviceFile.disjoinGroup(currentGroup, devicename);
    }
    refreshList();
    domainTree.repaint();
  }

  public void jMiTreeJoinActionPerformed(ActionEvent e) {
    DefaultMutableTreeNode selectnode = null;

    String groupname;

    if (deviceList.getSelectedValue() == null
        || domainTree.getSelectionCount() == 0) {// no system or group selected
      return;
    }

    TreePath path = null;
    if ((path = domainTree.getSelectionPath()) != null) {
      selectnode = (DefaultMutableTreeNode) path.getLastPathComponent();
      groupname = ((DefaultMutableTreeNode) selectnode).toString();
      Vector devicenamelist = xDeviceFile.getDeviceVector(groupname);

      // Each selected device is joined to the selected tree group unless it is already a member.
      // An empty group takes every selected device.
      Object[] selected = deviceList.getSelectedValues();
      String name;
      for (int x = 0; x < selected.length; x++) {
        name = selected[x].toString();
        if (devicenamelist.size() > 0) {
          boolean found = false;
          for (int k = 0; k < devicenamelist.size(); k++) {
            if (name.compareTo((String) devicenamelist.get(k)) == 0) {
              found = true;
            }
          }
          if (found == false) {
            xDeviceFile.joinGroup(groupname, name);
          }
        } else {

          xDeviceFile.joinGroup(groupname, name);
        }
      }

    }
    this.domainTree.repaint();
  }

  public void jMiListRefreshActionPerformed(ActionEvent e) {
    refreshList();
  }
}
