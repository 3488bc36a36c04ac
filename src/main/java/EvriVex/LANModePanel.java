/*
 * A Swing panel that shows and changes a BMC's LAN interface mode (Dedicated, Shared or Failover)
 * over IPMI. The connection details from the constructor or setters are copied into a fresh
 * IPMIInterfaceConfig on every call, so load, update and the lockdown check each open and close
 * their own session. load reads the mode and selects the matching radio button. The Update button
 * runs the lockdown check and then update on a background thread, and update writes the selected
 * mode only when it differs from the one the BMC reports.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.SystemLockdownCommand;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LANModePanel extends JPanel
{
    private String ip;
    private String id;
    private String password;
    private byte privilege;
    /**
     * Set false at the start of each load and true only after the mode has been read, so a failed
     * connection or read leaves it false.
     */
    boolean isLoaded;
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jCenterPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JRadioButton jDedicatedRadioButton = new JRadioButton();
    JRadioButton jFailOverRadioButton = new JRadioButton();
    JRadioButton jOnBoardRadioButton = new JRadioButton();
    JButton jUpdateButton = new JButton();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jMessage = new JLabel();

    public LANModePanel(String ip, String id, String password, byte privilege,
            JLabel jMessage)
    {
        // Any exception while building the panel is printed and swallowed, so the caller can get
        // back a panel that is only partly laid out.
        try
        {
            this.ip = ip;
            this.id = id;
            this.password = password;
            this.privilege = privilege;
            this.jMessage = jMessage;

            jbInit();
            myInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void myInit() throws Exception
    {
        // Putting the three buttons in one group makes their selection exclusive, which update
        // relies on when it checks them in order.
        buttonGroup1.add(jDedicatedRadioButton);
        buttonGroup1.add(jOnBoardRadioButton);
        buttonGroup1.add(jFailOverRadioButton);
    }

    private void jbInit() throws Exception
    {
        // The border is replaced here before it is attached to jCenterPanel below, so the
        // empty-titled instance from the field initializer is never shown.
        titledBorder1 = new TitledBorder("LAN Interface");
        this.setLayout(gridLayout2);
        jCenterPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(5);
        jDedicatedRadioButton.setText("Dedicated");
        jFailOverRadioButton.setText("Failover");
        jOnBoardRadioButton.setText("Shared");
        jUpdateButton.setPreferredSize(new Dimension(65, 23));
        jUpdateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        jUpdateButton.setText(L.t("bmc.Update"));
        jUpdateButton
                .addActionListener(new LANModePanel_jUpdateButton_actionAdapter(
                        this));
        jPanel1.setLayout(gridBagLayout1);
        // The panel has two rows: the first holds the radio buttons and the Update button, and the
        // second holds the empty jPanel3.
        gridLayout2.setRows(2);
        this.setBorder(null);
        jCenterPanel.setBorder(titledBorder1);
        jPanel1.setPreferredSize(new Dimension(65, 24));
        jCenterPanel.add(jDedicatedRadioButton);
        jCenterPanel.add(jOnBoardRadioButton);
        jCenterPanel.add(jFailOverRadioButton);
        jCenterPanel.add(jPanel1);
        jPanel1.add(jUpdateButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 4, 0));
        jCenterPanel.add(jPanel4);
        this.add(jCenterPanel, null);
        this.add(jPanel3);
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPrivilege(byte privilege)
    {
        this.privilege = privilege;
    }

    public String getIp()
    {
        return this.ip;
    }

    public String getId()
    {
        return this.id;
    }

    public String getPassword()
    {
        return this.password;
    }

    public byte getPrivilege()
    {
        return this.privilege;
    }

    public boolean getIsLoaded()
    {
        return this.isLoaded;
    }

    public void load() throws Exception
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(password);
        config.setPrivilege(privilege);
        ISessionController sessionController = IPMIVersion
                .getSessionController(config);

        IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
        // Cleared before connecting, so an IPMIException from a failed startup leaves the panel
        // marked as not loaded.
        isLoaded = false;
        IPMINetworkInterface ipmini = sessionController.startup(config);
        if (ipmini == null)
        {
            throw new IPMIException("Cannot connect to host");
        }
        command.setIPMIInterface(ipmini);

        // the session is closed also when the read fails
        try {
        // The reported mode picks a button: 0 selects Dedicated, 1 selects Shared and 2 selects
        // Failover. Any other value leaves the previous selection as it is.
        switch (command.getLANMode())
        {
        case 0:
            jDedicatedRadioButton.setSelected(true);
            break;
        case 1:
            jOnBoardRadioButton.setSelected(true);
            break;
        case 2:
            jFailOverRadioButton.setSelected(true);
            break;
        }

        isLoaded = true;
        } finally {
            sessionController.closeSession();
        }
    }

    public void update() throws Exception
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(password);
        config.setPrivilege(privilege);
        ISessionController sessionController = IPMIVersion
                .getSessionController(config);

        IPMIAMIOEMCommand command = new IPMIAMIOEMCommand(null);
        IPMINetworkInterface ipmini = sessionController == null ? null : sessionController.startup(config);
        if (ipmini == null)
        {
            throw new IPMIException("Cannot connect to host");
        }
        command.setIPMIInterface(ipmini);

        try {
        int i = 0;
        // The current mode is read first so that the write can be skipped when nothing has
        // changed. For example, if the BMC reports 1 and Failover is selected, i becomes 2 and
        // setLANMode(2) is sent. If Shared is selected instead, i becomes 1 and nothing is sent.
        byte lanMode = command.getLANMode();
        // If no button is selected, i keeps its initial 0, so Dedicated is the mode that gets
        // compared and possibly written.
        if (jDedicatedRadioButton.isSelected())
        {
            i = 0;
        }

        else if (jOnBoardRadioButton.isSelected())
        {
            i = 1;
        }

        else if (jFailOverRadioButton.isSelected())
        {
            i = 2;
        }
        if (i != lanMode)
        {
            command.setLANMode((byte) i);
        }
        } finally {
            sessionController.closeSession();
        }
    }

    public void jUpdateButton_actionPerformed(ActionEvent event)
    {
        // The network calls run on a new thread so the event thread is not held while the BMC
        // answers. Any exception restores the default cursor and is shown in a dialog as its
        // toString text.
        new Thread()
        {
            public void run()
            {
                try
                {
                    // A locked system stops here before the wait cursor is set, so the dialog from
                    // isSystemLockdown is the only feedback the user gets.
                    if (isSystemLockdown())
                        return;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    update();
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                catch (Exception e)
                {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), e
                            .toString());
                }
            }
        }.start();
    }

    private boolean isSystemLockdown()
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(new String(password));
        // The check logs in with privilege 4 whatever privilege this panel holds. It builds its
        // controller through SessionControllerFactory, bound to the lockdown command, rather than
        // through IPMIVersion.
        config.setPrivilege((byte) 4);
        SystemLockdownCommand command = new SystemLockdownCommand(null);
        ISessionController controller = SessionControllerFactory
                .createSessionController(config, command);
        // When no controller can be made, the message label reports it and false is returned, so
        // update still goes ahead.
        if (controller == null)
        {
        	jMessage.setText("createSessionController failed");
        	return false;
        }

        // On a locked system, the message label and an error dialog both report it, and the
        // session is closed before true is returned.
        if (command != null && command.isSystemLocked())
        {
            jMessage.setText(L.t("bmc.InSystemLockdownMode"));
            JOptionPane
                    .showMessageDialog(
                            LANModePanel.this,
                            L.t("bmc.InSystemLockdownMode"),
                            L.t("bmc.Forbidden"), JOptionPane.ERROR_MESSAGE);
            controller.closeSession();
            return true;
        }
        controller.closeSession();
        return false;
    }
}
