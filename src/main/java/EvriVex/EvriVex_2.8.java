package EvriVex;

import EvriVex.group.GroupManagementPanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EvriVex_2
extends JFrame
implements reStartTftpdIFace
{
    /**
     * Only WINDOW_CLOSING is handled here, so on closing the default close operation is never run;
     * the window closes only through the System.exit calls below.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // YES saves and goes on, NO goes on without saving, and only CANCEL keeps the window
            // open.
            if (this.checkChangeConfiguration() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            // Also keeps the window open when the quit dialog is dismissed, because CLOSED_OPTION
            // is not OK_OPTION.
            if (this.checkIPMIRunning() != JOptionPane.OK_OPTION)
            {
                return;
            }

            // force the exit if closing the sessions hangs
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        Thread.sleep(10000);
                    } catch (InterruptedException ex){}
                    System.exit(0);
                }
            }.start();

            closeALLSOL();
            groupPanel.closeAll();
            System.exit(0);
        }
        else
        {
            super.processWindowEvent(e);
        }
    }

    /**
     * Returns OK_OPTION without asking when nothing changed. YES_OPTION and OK_OPTION share the
     * value 0, so the YES answer is what triggers the save.
     */
    private int checkChangeConfiguration() throws HeadlessException
    {
        int select = JOptionPane.OK_OPTION;
        if (configurationChanged)
        {
            // A failed save only shows a message; the YES answer is still returned, so closing
            // goes ahead.
            select = JOptionPane.showConfirmDialog(this , L.t("main.Save_changes_to_configuration") , L.t("main.Request_Confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (select == JOptionPane.OK_OPTION)
            {
                if (xDeviceFile.SaveToFile(propertyFolder + "IPMIView"))
                {
                    JOptionPane.showMessageDialog(this, L.t("main.Save_configuration_successfully"));
                }
                else
                {
                    JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
                }
            }
        }
        return select;
    }

    /**
     * Asks only when at least one session slot is occupied; otherwise returns OK_OPTION.
     * YES_OPTION equals OK_OPTION here.
     */
    private int checkIPMIRunning() throws HeadlessException
    {
        int select = JOptionPane.OK_OPTION;
        // check any session opened.
        boolean open = false;
        for (int i=0;i<sessionarray.length;i++)
        {
            if (sessionarray[i]!=null) open = true;
        }

        if (open)
        {
            select = JOptionPane.showConfirmDialog(this, L.t("main.Are_you_sure_to_quit"), L.t("main.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
        }
        return select;
    }

    /**
     * Only sessions whose SOL is running get SOL stopped and TCR closed; other sessions are left
     * as they are.
     */
    private void closeALLSOL()
    {
        Logger.writeLog("call closeALLSOL");
        for (int i=0;i<sessionarray.length;i++)
        {
            if (sessionarray[i] != null)
            if (sessionarray[i].sessionpane != null)
            if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning())
            {
                sessionarray[i].sessionpane.SOLPane20.stopSOL();
                sessionarray[i].sessionpane.TCRPane.closeTCR();
            }
        }
    }
    private void closeALLUOL()
    {
        Logger.writeLog("call closeALLSOL");
    }

    /**
     * Element 1 of the device entry is used as the IP. With no list selection this does nothing.
     */
    public void editConnectSettingActionPerformed(AWTEvent e)
    {
        Vector value = new Vector(20);
        String hostname = null;
        String ip = null;
        Object temp;
        if ((temp = deviceList.getSelectedValue()) != null)
        {
            hostname = temp.toString();
            ip = xDeviceFile.getDevice(hostname).get(1).toString();
            showConnectConfig(hostname, ip);
        }
    }
    public void jMiConnectSettingActionPerformed(AWTEvent e)
    {
        // The event argument is never read, so passing null is enough.
        editConnectSettingActionPerformed(null);
    }
    public void jOpenInBrowserActionPerformed(AWTEvent e)
    {
        Vector value = new Vector(20);
        String hostname = null;
        String ip = null;
        Object temp;
        if ((temp = deviceList.getSelectedValue()) != null)
        {
            hostname = temp.toString();
            ip = xDeviceFile.getDevice(hostname).get(1).toString();
            BrowserControl.displayURL("http://" + ip);
        }
    }

    /**
     * The stored settings are loaded by host name but the IP is always overwritten with the one
     * passed in. Nothing is saved unless OK is pressed.
     */
    public void  showConnectConfig(String hostname, String ip)
    {
        int select = JOptionPane.CANCEL_OPTION;
        final Object[] msg = new Object[1];
        final ConnectConfig conConfig = new ConnectConfig();
        conConfig.load(hostname);
        conConfig.setIP(ip);
        msg[0] = conConfig;
        select = JOptionPane.showOptionDialog(this, msg,
                                        L.t("main.IPMI_Security"),
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null, null, null);
        if (select == JOptionPane.OK_OPTION)
        {
            conConfig.save(hostname);
            JOptionPane.showMessageDialog(this, L.t("main.The_change_will_be_applied_in_the_next_new_session"), "Info", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // Closes the session whose host name is shown in the close menu item, if the UDP socket reported it as not responding.
    private void helpCloseActivatelySessionFromNoPresponse()
    {
        int i,j,prev,next;
        boolean bfinded = false;
        // The host name is the text after the last space of the close item, which is set below as
        // "Close <host>".
        String hostname = sessionClose.getText().substring(sessionClose.getText().lastIndexOf(" ")+1).toString();
        if (! hostnameFromUDPScoket.equals(hostname)) return;
        // prev ends as the nearest occupied slot below the match and next as the highest occupied
        // slot above it; -1 means none.
        prev = next = -1;
        for (i = 0; i < 20; i++)
        {
            if (sessionarray[i] != null)
            {
                if (sessionarray[i].HostName.compareTo(hostname) == 0)
                {
                    JLabel temp = new JLabel();
                    // Version 0 sessions use the non-20 panes and other versions the 20 panes;
                    // each gets an empty label as its message target.
                    if (sessionarray[i].sessionpane.Session.IPMIVersion == 0) {
                        sessionarray[i].sessionpane.SELPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.SensorsPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.BMCPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.IPMDevicePane.setXMessgage(temp);
                        sessionarray[i].sessionpane.UsersPane.setXMessgage(temp);
                        sessionarray[i].sessionpane.TCRPane.setXMessgage(temp);
                    } else {
                        sessionarray[i].sessionpane.SELPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.SensorsPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.UsersPane20.setXMessgage(temp);
                        sessionarray[i].sessionpane.SOLPane20.setXMessgage(temp);
                    }

                    // Timers are cancelled and nulled, and KVM panels stopped and closed, before
                    // the session is dropped and the pane removed, so nothing keeps running
                    // against a removed pane.
                    sessionarray[i].sessionpane.TCRPane.closeTCR();
                    if (sessionarray[i].sessionpane.SensorsPane20.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane20.timer = null;
                    }
                    if (sessionarray[i].sessionpane.SensorsPane.timer != null) {
                        sessionarray[i].sessionpane.SensorsPane.timer.cancel();
                        sessionarray[i].sessionpane.SensorsPane.timer = null;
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
                    if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null) {
                        sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
                        sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
                    }

                    if (sessionarray[i].sessionpane.Session.SessionActivated)
                    {
                        sessionarray[i].sessionpane.DropSession(true);
                    }
                    // The pane's UDP socket is flagged closed before the pane is detached and the
                    // slot cleared.
                    sessionarray[i].sessionpane.udpSocket.bClosed = true;
                    remove(sessionarray[i].sessionpane);
                    sessionarray[i].sessionpane = null;
                    sessionarray[i].sIP = null;
                    sessionarray[i].HostName = null;
                    sessionarray[i].Description = null;
                    sessionarray[i] = null;

                    bfinded = true;

                    System.gc();
                    // The last two menu items are never compared as host names, so a count of 2
                    // means no session entries remain; the menu is then hidden and the close
                    // button disabled.
                    for (j=0;j<sessionMenu.getItemCount()-2; j++)
                    {
                        if (sessionMenu.getItem(j).getText().compareTo(hostname) == 0)
                        {
                            sessionMenu.remove(j);
                            if (sessionMenu.getItemCount() == 2)
                            {
                                sessionMenu.setVisible(false);
                                this.toolbar.disableCloseSessionButton();
                            }
                            break;
                        }
                    }
                    Object[] tab = new Object[1];
                    tab[0] = hostname;
                    Message.setText(L.f("main.Session_for_is_closed", tab));
                    // The outer tab is found by its title, which is the host name.
                    this.jTabbedPane.remove(this.jTabbedPane.indexOfTab(hostname));
                    break;
                }
                prev = i;
            }
        }
        // After a break, i is the matched slot and scanning resumes just after it; with no match i
        // is already 20, so the scan is skipped.
        i++;

        for (; i < 20; i++)
        {
            if (sessionarray[i] != null)
                next = i;
        }

        if (bfinded)
        {
            // Focus moves to the previous session if one exists, else to the next; with none left,
            // jPanel1 is shown on the right and the divider position is kept.
            if (prev >= 0)
            {
                this.jTabbedPane.setSelectedIndex( this.jTabbedPane.indexOfTab(sessionarray[prev].HostName));
                jLabelHost.setText(sessionarray[prev].HostName);

                for (int z=0;z<sessionMenu.getItemCount()-2; z++)
                {
                    if (sessionMenu.getItem(z).getText().compareTo(sessionarray[prev].HostName) == 0)
                    {
                        sessionMenu.getItem(z).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[prev].HostName);
                        break;
                    }
                }
            }
            else if (next >= 0)
            {
                this.jTabbedPane.setSelectedIndex( this.jTabbedPane.indexOfTab(sessionarray[next].HostName));
                jLabelHost.setText(sessionarray[next].HostName);
                for (int z=0;z<sessionMenu.getItemCount()-2; z++)
                {
                    if (sessionMenu.getItem(z).getText().compareTo(sessionarray[next].HostName) == 0)
                    {
                        sessionMenu.getItem(z).setSelected(true);
                        sessionClose.setText(L.t("main.Close") + " " + sessionarray[next].HostName);
                        break;
                    }
                }
            }
            else
            {
                final int pos = jSplitPane1.getDividerLocation();
                jSplitPane1.setRightComponent(jPanel1);
                jSplitPane1.setDividerLocation(pos);
                jLabelHost.setText("");
            }
        }
        Object[] tab = new Object[1];
        tab[0] = hostname;
        Message.setText(L.f("main.Session_for_is_closed", tab));
        // Resets the status text to Ready after 1.5 s.
        new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e)
                {

                }
                Message.setText(L.t("main.Ready"));
            }
        }.start();
    }

    boolean isSelectNormal = true;
    boolean isSelectGroup = false;
    public void normalMenuItemActionPerformed(ActionEvent e)
    {
        // Already in normal mode: nothing to do. The wait cursor set next is restored at the end
        // of UI_debug.
        if (isSelectNormal) return;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new Thread()
        {
            public void run()
            {
                int pos = jSplitPane1.getDividerLocation();
                // Puts back the right component saved by groupMenuItemActionPerformed.
                jSplitPane1.setRightComponent(rightUI);
                jSplitPane1.setDividerLocation(pos);
                // Normal mode allows one device at a time; group mode allows several.
                deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                UI_debug();
                isSelectNormal = true;
                isSelectGroup = false;
                toolbar.selectServer();
                normalMenuItem.setSelected(true);
            }
        }.start();
    }

    // Briefly switches every session with a created KVM UI to its tab 7 and back, then restores the cursor.
    private void UI_debug()
    {
        int tabIndex = jTabbedPane.getSelectedIndex();
        for (int i=0;i<20;i++)
        {
            if (sessionarray[i] != null)
            if (sessionarray[i].HostName != null)
            if (sessionarray[i].sessionpane != null)
            if (sessionarray[i].sessionpane.kvmPanel != null)
            if (sessionarray[i].sessionpane.kvmPanel.isCreateUI)
            if (sessionarray[i].sessionpane.jTabbedPane1.getTabCount()>=7)
            {
                // The slot index i is used as the outer tab index. The inner tab that was selected
                // is saved in z and restored after 100 ms.
                jTabbedPane.setSelectedIndex(i);
                jTabbedPane.validate();
                int z = sessionarray[i].sessionpane.jTabbedPane1.getSelectedIndex();
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(7);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
                try { Thread.sleep(100); } catch (InterruptedException ee) {}
                sessionarray[i].sessionpane.jTabbedPane1.setSelectedIndex(z);
                sessionarray[i].sessionpane.jTabbedPane1.validate();
            }
        }
        // The outer tab selected before the loop is restored.
        jTabbedPane.setSelectedIndex(tabIndex);
        jTabbedPane.validate();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void groupMenuItemActionPerformed(ActionEvent e)
    {
        if (isSelectGroup) return;

        // Saved so that switching back to normal mode can restore it.
        rightUI = jSplitPane1.getRightComponent();

        int pos = jSplitPane1.getDividerLocation();
        jSplitPane1.setRightComponent(groupPanel);
        jSplitPane1.setDividerLocation(pos);
        deviceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.invalidate();
        isSelectNormal = false;
        isSelectGroup = true;
        toolbar.selectGroup();
        groupMenuItem.setSelected(true);
    }
    public String groupLoginID = "";
    public String groupLoginPassword = "";
    /**
     * Kept as a field so the focus thread below can reach it and the text stays between dialogs.
     */
    JTextField loginIDTextField = new JTextField();
    public void groupLoginMenuItemActionPerformed(ActionEvent e)
    {
        Object[] msg = new Object[4];

        String loginStr = L.t("main.Login_ID");
        JPasswordField psw = new JPasswordField();;
        String passwordStr = L.t("main.Password");

        JPanel loginPanel = new JPanel();
        loginPanel.setLayout(new GridLayout(1, 2));
        loginPanel.add(new JLabel( loginStr));
        loginPanel.add(loginIDTextField);

        JPanel passwordPanel = new JPanel();
        passwordPanel.setLayout(new GridLayout(1, 2));
        passwordPanel.add(new JLabel(passwordStr));
        passwordPanel.add(psw);

        JCheckBox savePassword = new JCheckBox(L.t("login.save_ID_and_Password"));
        // The box starts checked when an ID is already stored under GROUP_ACCOUNT.
        if (DeviceNameAccount.getID("GROUP_ACCOUNT")  != null)
        {
            savePassword.setSelected(true);
        }
        else
        {
            savePassword.setSelected(false);
        }

        JLabel adminLevel = new JLabel( "* " + L.t("main.Administrator_level_is_required"));

        loginIDTextField.setText(groupLoginID);
        psw.setText(groupLoginPassword);

        msg[0] = loginPanel;
        msg[1] = passwordPanel;
        msg[2] = savePassword;
        msg[3] = adminLevel;

        // Focus is requested after 100 ms, once the dialog is showing.
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException ex1) {}
                loginIDTextField.requestFocus();
            }
        };

            Thread thread = new Thread(r);
      thread.start();

        if (JOptionPane.OK_OPTION ==
            JOptionPane.showOptionDialog(this, msg,
                                         L.t("main.Group_Login_Setting"),
                                         JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,
                                         null,
                                         null,
                                         null))
        {
            // The credentials are kept in the fields only on OK. Then they are saved under
            // GROUP_ACCOUNT, or the stored account is removed if the box is unchecked.
            groupLoginID = loginIDTextField.getText();
            groupLoginPassword = new String(psw.getPassword());
            if (savePassword.isSelected())
            {
                DeviceNameAccount.save("GROUP_ACCOUNT", groupLoginID, groupLoginPassword);
            }
            else
            {
                DeviceNameAccount.remove("GROUP_ACCOUNT");
            }
        }

    }

    /**
     * Same order as getSelectedDeivceNames, so the two arrays are parallel. With no selection the
     * result is an empty array.
     */
    public String[] getSelectedDeivceIPs()
    {
        Object[] selected = (Object[]) deviceList.getSelectedValues();
        String[] ips = new String[selected.length];
        for (int i=0;i<selected.length;i++)
        {
            ips[i] = xDeviceFile.getDevice(selected[i].toString()).get(1).toString();
        }
        return ips;
    }

    public String[] getSelectedDeivceNames()
    {
        Object[] selected = (Object[]) deviceList.getSelectedValues();
        String[] names = new String[selected.length];
        for (int i=0;i<selected.length;i++)
        {
            names[i] = selected[i].toString();
        }
        return names;
    }

    /**
     * Shared by all instances; the loops above assume exactly 20 slots, and a null slot means no
     * session.
     */
    static SessionArray[] sessionarray = new SessionArray[20];

    String hostnameFromUDPScoket = "";

    JTabbedPane jTabbedPane;

    private GroupManagementPanel groupPanel;

    public MainToolBar toolbar;

    public DeviceFile xDeviceFile;

    public static String propertyFolder = "";
    public static boolean configurationChanged = false;

    public JLabel Message;
    public JList deviceList;
    private JLabel jLabelHost;
    private JPanel jPanel1;
    public JSplitPane jSplitPane1;
    private JMenuItem sessionClose;
    private JMenu sessionMenu;
    private JRadioButtonMenuItem normalMenuItem;
    private JRadioButtonMenuItem groupMenuItem;
    Component rightUI = null;
}
