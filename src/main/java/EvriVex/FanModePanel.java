/*
 * Shows a BMC's fan speed mode as eight radio buttons and writes a changed choice back over IPMI.
 * load() opens a session with the stored credentials, selects the button for the current mode
 * code, enables each button from a capability bitmask, then closes the session. The Update button
 * starts a thread that first checks system lockdown over a separate session at privilege 4. That
 * thread then calls update(), which reads the current mode into orgLANMode and sends the selected
 * code only when it differs. If update() fails, the selection is reset to orgLANMode.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.SystemLockdownCommand;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FanModePanel
        extends JPanel {
    /**
     * These credentials are copied into a fresh IPMIInterfaceConfig on every load, update and
     * lockdown check, so a setter takes effect on the next call.
     */
    private String ip;
    private String id;
    private String password;
    private byte privilege;

    /**
     * Set false at the start of load() and true only after the mode and capability reads finish,
     * so any exception there leaves it false.
     */
    boolean isLoaded;
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    /**
     * Status label supplied by the caller; only the lockdown check writes to it.
     */
    private JLabel message;

    TitledBorder titledBorder1 = new TitledBorder("");
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JRadioButton jOptimalRadioButton = new JRadioButton();
    JRadioButton jFullRadioButton = new JRadioButton();
    JRadioButton jStandardRadioButton = new JRadioButton();
    JRadioButton jPUEOptimalRadioButton = new JRadioButton();
    JRadioButton jHeavyIORadioButton = new JRadioButton();
    JRadioButton jPUE3OptimalRadioButton = new JRadioButton();
    JRadioButton jLiquidCoolingRadioButton = new JRadioButton();
    JRadioButton jSmartSpeedRadioButton = new JRadioButton();
    JButton jUpdateButton = new JButton();
    TitledBorder titledBorder2 = new TitledBorder("");

    /**
     * Mode code read from the board at the start of the last update(), used to restore the
     * selection after a failure; it is 0 (Standard) until the first update reaches that read.
     */
    byte orgLANMode;

    /**
     * Any exception from building the components is printed and swallowed, so construction itself
     * never throws.
     */
    public FanModePanel(String ip, String id, String password, byte privilege, JLabel message ) {
        try {
            this.ip = ip;
            this.id = id;
            this.password = password;
            this.privilege = privilege;
            this.message = message;
            jbInit();
            myInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * One ButtonGroup lets at most one of the eight buttons be selected, which update() relies on
     * when it maps the selection to a single code.
     */
    private void myInit() throws Exception {
        buttonGroup1.add(jOptimalRadioButton);
        buttonGroup1.add(jStandardRadioButton);
        buttonGroup1.add(jFullRadioButton);
        buttonGroup1.add(jPUEOptimalRadioButton);
        buttonGroup1.add(jHeavyIORadioButton);
        buttonGroup1.add(jPUE3OptimalRadioButton);
        buttonGroup1.add(jLiquidCoolingRadioButton);
        buttonGroup1.add(jSmartSpeedRadioButton);
    }

    /**
     * With a null layout every component needs explicit bounds: two columns at x=8 and x=83, rows
     * at y=21, 40, 59 and 78, and the Update button below at y=106.
     */
    private void jbInit() throws Exception {
        titledBorder2 = new TitledBorder(L.t("device.Fan.Speed_Mode"));
        titledBorder1 = new TitledBorder(L.t("device.Fan.Speed_Mode"));
        this.setLayout(null);
        jOptimalRadioButton.setToolTipText("Optimal");
        jOptimalRadioButton.setText("Optimal");
        jOptimalRadioButton.setBounds(new Rectangle(83, 21, 63, 23));
        jFullRadioButton.setToolTipText("Full");
        jFullRadioButton.setText("Full");
        jFullRadioButton.setBounds(new Rectangle(8, 40, 43, 23));
        jStandardRadioButton.setToolTipText("Standard");
        jStandardRadioButton.setText("Standard");
        jStandardRadioButton.setBounds(new Rectangle(8, 21, 67, 23));
        jPUEOptimalRadioButton.setToolTipText("PUE2 Optimal");
        jPUEOptimalRadioButton.setText("PUE2 Opt");
        jPUEOptimalRadioButton.setBounds(new Rectangle(83, 40, 75, 23));
        jHeavyIORadioButton.setToolTipText("Heavy IO");
        jHeavyIORadioButton.setText("Heavy IO");
        jHeavyIORadioButton.setBounds(new Rectangle( 8, 59, 75, 23));
        jPUE3OptimalRadioButton.setToolTipText("PUE3 Optimal");
        jPUE3OptimalRadioButton.setText("PUE3 Opt");
        jPUE3OptimalRadioButton.setBounds(new Rectangle(83, 59, 75, 23));
        jLiquidCoolingRadioButton.setToolTipText("Liquid Cooling");
        jLiquidCoolingRadioButton.setText("Liquid");
        jLiquidCoolingRadioButton.setBounds(new Rectangle(8, 78, 60, 23));
        jSmartSpeedRadioButton.setToolTipText("Smart Speed");
        jSmartSpeedRadioButton.setText("Smart");
        jSmartSpeedRadioButton.setBounds(new Rectangle(83, 78, 60, 23));
        jUpdateButton.setBounds(new Rectangle(12, 106, 80, 23));
        jUpdateButton.setPreferredSize(new Dimension(80, 23));
        jUpdateButton.setToolTipText(L.t("device.Fan.Update"));
        jUpdateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        jUpdateButton.setText(L.t("device.Fan.Update"));
        jUpdateButton.addActionListener(new
                                        FanModePanel_jUpdateButton_actionAdapter(this));
        this.setBorder(titledBorder2);
        this.add(jStandardRadioButton);
        this.add(jOptimalRadioButton);
        this.add(jFullRadioButton);
        this.add(jPUEOptimalRadioButton);
        this.add(jHeavyIORadioButton);
        this.add(jPUE3OptimalRadioButton);
        this.add(jLiquidCoolingRadioButton);
        this.add(jSmartSpeedRadioButton);
        this.add(jUpdateButton);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivilege(byte privilege) {
        this.privilege = privilege;
    }

    public String getIp() {
        return ip;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public byte getPrivilege() {
        return privilege;
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }

    /**
     * Must run before the buttons show the board's state; a null network interface from startup
     * throws before any read, leaving isLoaded false.
     */
    public void load() throws Exception {

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(password);
        config.setPrivilege(privilege);
        ISessionController sessionController = IPMIVersion.getSessionController(config);

        // The command is created without an interface and only attached once startup has produced
        // one.
        IPMIOEMCommand command = new IPMIOEMCommand(null);
        isLoaded = false;

        IPMINetworkInterface ipmini = sessionController.startup(config);
        if (ipmini == null) {
            throw new IPMIException("Cannot connect to host");
        }
        command.setIPMIInterface(ipmini);
        // the session is closed also when a read fails, so a board without fan modes keeps no
        // open session per load
        try {
        // The mode is read before the capability, so if this read throws, the enabled states keep
        // their previous values.
        setFanModeRadioButton(command.getFANSpeedMode());

        byte cap = -1;

        try {
        	cap = command.getFANSpeedModeCapability();
        }
        catch (Exception e2) {
        	// capability query not supported: leave all bits set so every mode stays enabled
        }

        // Bit n of the capability byte enables the button whose mode code is n; for example cap
        // 0x05 enables Standard (bit 0) and Optimal (bit 2) and disables the other six.
        if ((byte) (cap & 0x1) == 0x1) {
        	jStandardRadioButton.setEnabled(true);
        }
        else {
        	jStandardRadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x2) == 0x2) {
        	jFullRadioButton.setEnabled(true);
        }
        else {
        	jFullRadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x4) == 0x4) {
        	jOptimalRadioButton.setEnabled(true);
        }
        else {
        	jOptimalRadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x8) == 0x8) {
        	jPUEOptimalRadioButton.setEnabled(true);
        }
        else {
        	jPUEOptimalRadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x10) == 0x10) {
        	jHeavyIORadioButton.setEnabled(true);
        }
        else {
        	jHeavyIORadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x20) == 0x20) {
        	jPUE3OptimalRadioButton.setEnabled(true);
        }
        else {
        	jPUE3OptimalRadioButton.setEnabled(false);
    	}

        if ((byte) (cap & 0x40) == 0x40) {
        	jLiquidCoolingRadioButton.setEnabled(true);
        }
        else {
        	jLiquidCoolingRadioButton.setEnabled(false);
    	}

        // The right side is cast to byte because cap & 0x80 becomes -128 after the byte cast,
        // while the int literal 0x80 is 128 and would never match.
        if ((byte) (cap & 0x80) == (byte) 0x80) {
        	jSmartSpeedRadioButton.setEnabled(true);
        }
        else {
        	jSmartSpeedRadioButton.setEnabled(false);
    	}

        isLoaded = true;
        } finally {
            sessionController.closeSession();
        }
    }

    /**
     * Codes 0 to 7 match the capability bit order used in load(); any other code leaves the
     * current selection unchanged.
     */
    private void setFanModeRadioButton(byte mode) {
          switch (mode) {
              case 0:
                  jStandardRadioButton.setSelected(true);
                  break;
              case 1:
                  jFullRadioButton.setSelected(true);
                  break;
              case 2:
                  jOptimalRadioButton.setSelected(true);
                  break;
              case 3:
                  jPUEOptimalRadioButton.setSelected(true);
                  break;
              case 4:
                  jHeavyIORadioButton.setSelected(true);
                  break;
              case 5:
                  jPUE3OptimalRadioButton.setSelected(true);
                  break;
              case 6:
                  jLiquidCoolingRadioButton.setSelected(true);
                  break;
              case 7:
                  jSmartSpeedRadioButton.setSelected(true);
                  break;
          }
    }

    /**
     * Opens its own session with the same credentials as load(), so it does not depend on load()
     * having run.
     */
    public void update() throws Exception {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(password);
        config.setPrivilege(privilege);
        ISessionController sessionController = IPMIVersion.getSessionController(config);

        IPMIOEMCommand command = new IPMIOEMCommand(null);

        IPMINetworkInterface ipmini = sessionController.startup(config);
        if (ipmini == null) {
            throw new IPMIException("Cannot connect to host");
        }

        command.setIPMIInterface(ipmini);
        int i = 0;

        try {
        // Reading the live mode first means a change made elsewhere since load() is compared
        // against, and it gives the click handler a value to revert to.
        orgLANMode = command.getFANSpeedMode();

        // Since the group allows one selection, the order of these tests does not change the
        // result; if nothing is selected, i stays 0 and Standard is sent. Example: Full selected
        // while the board reports 0 gives i = 1, so setFANSpeedMode(1) is sent.
        if (jHeavyIORadioButton.isSelected()) {
        	i = 4;
        }
        else if (jPUEOptimalRadioButton.isSelected()) {
        	i = 3;
        }
        else if (jOptimalRadioButton.isSelected()) {
        	i = 2;
        }
        else if (jStandardRadioButton.isSelected()) {
        	i = 0;
        }
        else if (jFullRadioButton.isSelected()) {
        	i = 1;
        }
        else if (jPUE3OptimalRadioButton.isSelected()) {
        	i = 5;
        }
        else if (jLiquidCoolingRadioButton.isSelected()) {
        	i = 6;
        }
        else if (jSmartSpeedRadioButton.isSelected()) {
        	i = 7;
        }

        // Choosing the mode that is already active sends no write.
        if (i != orgLANMode) {
        	command.setFANSpeedMode((byte) i);
        }
        } finally {
            sessionController.closeSession();
        }
    }

    /**
     * The IPMI calls block, so they run on a new thread instead of the event thread; a lockdown
     * returns before the wait cursor is set.
     */
    public void jUpdateButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                if (isSystemLockdown()) { return; }

                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                try {
                    update();
                } catch (IPMIException ipmiException) {
                    // Every IPMIException gets this text, including the "Cannot connect to host"
                    // thrown when startup returns null.
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                                  "Not a supported fan mode");
                    // Puts back the mode read at the start of update(), or 0 if the failure came
                    // before that read.
                    setFanModeRadioButton(orgLANMode);
                } catch (Exception exception) {
                    JOptionPane.showMessageDialog(EvriVex_2.getInstance(), exception.toString());
                    setFanModeRadioButton(orgLANMode);
                }
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }.start();
    }

    /**
     * Uses a fixed privilege of 4 rather than the stored privilege. When no session controller can
     * be created, the failure goes to the label and false is returned, so the update still
     * proceeds.
     */
    private boolean isSystemLockdown() {
        ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp(ip);
        ipmiInterfaceConfig.setUserName(id);
        ipmiInterfaceConfig.setPassword(new String(password));
        ipmiInterfaceConfig.setPrivilege((byte) 4);

        SystemLockdownCommand systemLockdownCommand = new SystemLockdownCommand(null);

        // The lockdown command is handed to the factory and only queried afterwards through
        // isSystemLocked().
        ISessionController sessionController = SessionControllerFactory.createSessionController(ipmiInterfaceConfig, systemLockdownCommand);
        if(sessionController == null) {
            message.setText("createSessionController failed");
            return false;
        }

        // A locked system is reported both in the label and in an error dialog, and the caller
        // skips the update.
        if (systemLockdownCommand != null && systemLockdownCommand.isSystemLocked()) {
            message.setText(L.t("device.Fan.InSystemLockdownMode"));
            JOptionPane.showMessageDialog(this, L.t("device.Fan.InSystemLockdownMode"), L.t("user.Forbidden"), JOptionPane.ERROR_MESSAGE);

            // The session is closed on both return paths after a controller was created.
            sessionController.closeSession();
            return true;
        }
        sessionController.closeSession();
        return false;
    }
}
