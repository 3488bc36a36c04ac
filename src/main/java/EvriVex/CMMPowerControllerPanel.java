/*
 * Builds a Swing panel of On/Off buttons for ten blades and four power supplies, and sends one OEM
 * IPMI command to a remote controller for each click. preset copies the address and credentials
 * from the session panel into an IPMIInterfaceConfig, so it must run before any button is pressed.
 * Each click starts a background thread that calls bladePowerControl or powerSupplyControl with a
 * slot number and a state byte, 0x01 for On and 0x00 for off. Those two synchronized methods log
 * in, send the command, write the outcome to xMessage and log out. The session controller and
 * command wrapper are fields replaced by every login, so the shared lock keeps one thread's login,
 * command and logout together.
 */
package EvriVex;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessage;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Builds its whole component tree in the constructor and holds no power state of its own; each
 * command is a one-shot request whose result is only shown as text.
 */
public class CMMPowerControllerPanel extends CMMUIPanel{

    /**
     * Connection settings built by preset; login reads it, so it stays null until preset has run.
     */
    IPMIInterfaceConfig config=null;
    /**
     * Replaced by every successful login and used by logout to close that same session, so only
     * one command may be in flight at a time.
     */
    ISessionController  sessionController = null;
    /**
     * Wraps the network interface from the most recent login; it is rebuilt on each login and is
     * the object both control methods send their command through.
     */
    IPMICMMOEMCommand ipmiCMMOEMCommand=null;

    /**
     * Heading images for the two sections, loaded from the classpath once per panel instance when
     * the fields are initialized.
     */
    Icon blade      = new ImageIcon(getClass().getResource("/images/power_control_balde.png"));
    Icon power      = new ImageIcon(getClass().getResource("/images/power_control_power.png"));

    /**
     * Button images: the blade pair is shared by all twenty blade buttons and the power pair by
     * all eight supply buttons.
     */
    Icon bladeOn = new ImageIcon(getClass().getResource("/images/power_control_balde_on.png"));
    Icon bladeOff      = new ImageIcon(getClass().getResource("/images/power_control_balde_off.png"));
    Icon powerOn      = new ImageIcon(getClass().getResource("/images/power_control_power_on.png"));
    Icon powerOff      = new ImageIcon(getClass().getResource("/images/power_control_power_off.png"));




    /**
     * Outer layout: blade controls take the centre and power supply controls sit along the bottom.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Set to 2 rows by 5 columns in jbInit; GridLayout fills row by row, so blades 1 to 5 form the
     * top row and 6 to 10 the bottom row.
     */
    GridLayout gridLayout1 = new GridLayout();
    JPanel jPanelb1 = new JPanel();
    JPanel jPanelb10 = new JPanel();
    JPanel jPanelb9 = new JPanel();
    JPanel jPanelb8 = new JPanel();
    JPanel jPanelb7 = new JPanel();
    JPanel jPanelb6 = new JPanel();
    JPanel jPanelb5 = new JPanel();
    JPanel jPanelb4 = new JPanel();
    JPanel jPanelb3 = new JPanel();
    JPanel jPanelb2 = new JPanel();
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    TitledBorder titledBorder5 = new TitledBorder("");
    TitledBorder titledBorder6 = new TitledBorder("");
    TitledBorder titledBorder7 = new TitledBorder("");
    TitledBorder titledBorder8 = new TitledBorder("");
    TitledBorder titledBorder9 = new TitledBorder("");
    TitledBorder titledBorder10 = new TitledBorder("");
    TitledBorder titledBorder11 = new TitledBorder("");
    TitledBorder titledBorder12 = new TitledBorder("");
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel2 = new JLabel();
    /**
     * Set to 2 by 2 in jbInit, giving supplies 1 and 2 on the top row and 3 and 4 below.
     */
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanelp1 = new JPanel();
    JPanel jPanelp4 = new JPanel();
    JPanel jPanelp3 = new JPanel();
    JPanel jPanelp2 = new JPanel();
    TitledBorder titledBorder13 = new TitledBorder("");
    TitledBorder titledBorder14 = new TitledBorder("");
    TitledBorder titledBorder15 = new TitledBorder("");
    TitledBorder titledBorder16 = new TitledBorder("");
    /**
     * Each blade and supply has an On and an off button; the number in the name is the slot passed
     * to the control method.
     */
    JButton jButtonb1off = new JButton();
    JButton jButtonb1on = new JButton();
    JButton jButtonb2off = new JButton();
    JButton jButtonb2on = new JButton();
    JButton jButtonb3off = new JButton();
    JButton jButtonb3on = new JButton();
    JButton jButtonb4off = new JButton();
    JButton jButtonb4on = new JButton();
    JButton jButtonb5off = new JButton();
    JButton jButtonb5on = new JButton();
    JButton jButtonb6off = new JButton();
    JButton jButtonb6on = new JButton();
    JButton jButtonb7off = new JButton();
    JButton jButtonb7on = new JButton();
    JButton jButtonb8off = new JButton();
    JButton jButtonb8on = new JButton();
    JButton jButtonb9off = new JButton();
    JButton jButtonb9on = new JButton();
    JButton jButtonb10off = new JButton();
    JButton jButtonb10on = new JButton();
    JButton jButtonp1off = new JButton();
    JButton jButtonp1on = new JButton();
    JButton jButtonp2off = new JButton();
    JButton jButtonp2on = new JButton();
    JButton jButtonp3off = new JButton();
    JButton jButtonp3on = new JButton();
    JButton jButtonp4on = new JButton();
    JButton jButtonp4off = new JButton();

    /**
     * Any exception from jbInit is printed and swallowed, so a failure leaves a partly built panel
     * instead of failing construction.
     */
    public CMMPowerControllerPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets titles, icons, layouts and listeners first, then nests the components; the adds at the
     * end decide what appears where.
     */
    private void jbInit() throws Exception {
        // These replace the empty-titled borders created at field initialization, so every border
        // gets its title before it is attached below.
        titledBorder16 = new TitledBorder("Power Supply 4");
        titledBorder15 = new TitledBorder("Power Supply 3");
        titledBorder14 = new TitledBorder("Power Supply 2");
        titledBorder13 = new TitledBorder("Power Supply 1");
        // Blade titles join the text from L.t for one key with the blade number, so "10" down to
        // "1" follow the same prefix; the power supply titles above are fixed English text.
        titledBorder12 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 10");
        titledBorder11 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 9");
        titledBorder10 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 8");
        titledBorder9 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 7");
        titledBorder8 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 6");
        titledBorder7 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 5");
        titledBorder6 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 4");
        titledBorder5 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 3");
        titledBorder4 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 2");
        titledBorder3 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade")+" 1");
        titledBorder2 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.power_supply_control"));
        titledBorder1 = new TitledBorder(L.t("cmm.nodeStatus.power_control_panel.blade_power_control"));
        // The borders set here give the two sections their frames, with the blade section titled
        // by titledBorder1 and the supply section by titledBorder2.
        this.setLayout(borderLayout1);
        jPanel1.setBorder(titledBorder1);
        jPanel1.setLayout(borderLayout2);
        jPanel2.setBorder(titledBorder2);
        // In the SOUTH slot of a BorderLayout the preferred height (200) is what the layout uses;
        // the width is stretched to the panel's width either way.
        jPanel2.setMinimumSize(new Dimension(68, 250));
        jPanel2.setPreferredSize(new Dimension(68, 200));
        jPanel2.setLayout(borderLayout3);
        // The heading label only carries an icon; it has no text.
        jLabel1.setIcon(blade);
        jPanel4.setLayout(gridLayout1);
        gridLayout1.setColumns(5);
        gridLayout1.setRows(2);
        jPanelb1.setBorder(titledBorder3);
        jPanelb2.setBorder(titledBorder4);
        jPanelb3.setBorder(titledBorder5);
        jPanelb4.setBorder(titledBorder6);
        jPanelb5.setBorder(titledBorder7);
        jPanelb6.setBorder(titledBorder8);
        jPanelb7.setBorder(titledBorder9);
        jPanelb8.setBorder(titledBorder10);
        jPanelb9.setBorder(titledBorder11);
        jPanelb10.setBorder(titledBorder12);
        jLabel2.setIcon(power);
        jPanel5.setLayout(gridLayout2);
        gridLayout2.setColumns(2);
        gridLayout2.setRows(2);
        jPanelp1.setBorder(titledBorder13);
        jPanelp2.setBorder(titledBorder14);
        jPanelp3.setBorder(titledBorder15);
        jPanelp4.setBorder(titledBorder16);
        // Every button gets an icon, a label and its own adapter built with this panel; the
        // adapter classes are separate from this file.
        jButtonb1off.setIcon(bladeOff);
        jButtonb1off.setText("off");
        jButtonb1off.addActionListener(new CMMPowerControllerPanel_jButtonb1off_actionAdapter(this));
        jButtonb1on.setIcon(bladeOn);
        jButtonb1on.setText("On");
        jButtonb1on.addActionListener(new CMMPowerControllerPanel_jButtonb1on_actionAdapter(this));
        jButtonb2off.setIcon(bladeOff);
        jButtonb2off.setText("off");
        jButtonb2off.addActionListener(new CMMPowerControllerPanel_jButtonb2off_actionAdapter(this));
        jButtonb2on.setIcon(bladeOn);
        jButtonb2on.setText("On");
        jButtonb2on.addActionListener(new CMMPowerControllerPanel_jButtonb2on_actionAdapter(this));
        jButtonb3off.setIcon(bladeOff);
        jButtonb3off.setText("off");
        jButtonb3off.addActionListener(new CMMPowerControllerPanel_jButtonb3off_actionAdapter(this));
        jButtonb3on.setIcon(bladeOn);
        jButtonb3on.setText("On");
        jButtonb3on.addActionListener(new CMMPowerControllerPanel_jButtonb3on_actionAdapter(this));
        jButtonb4off.setIcon(bladeOff);
        jButtonb4off.setText("off");
        jButtonb4off.addActionListener(new CMMPowerControllerPanel_jButtonb4off_actionAdapter(this));
        jButtonb4on.setIcon(bladeOn);
        jButtonb4on.setText("On");
        jButtonb4on.addActionListener(new CMMPowerControllerPanel_jButtonb4on_actionAdapter(this));
        jButtonb5off.setIcon(bladeOff);
        jButtonb5off.setText("off");
        jButtonb5off.addActionListener(new CMMPowerControllerPanel_jButtonb5off_actionAdapter(this));
        jButtonb5on.setIcon(bladeOn);
        jButtonb5on.setText("On");
        jButtonb5on.addActionListener(new CMMPowerControllerPanel_jButtonb5on_actionAdapter(this));
        jButtonb6off.setIcon(bladeOff);
        jButtonb6off.setText("off");
        jButtonb6off.addActionListener(new CMMPowerControllerPanel_jButtonb6off_actionAdapter(this));
        jButtonb6on.setIcon(bladeOn);
        jButtonb6on.setText("On");
        jButtonb6on.addActionListener(new CMMPowerControllerPanel_jButtonb6on_actionAdapter(this));
        jButtonb7off.setIcon(bladeOff);
        jButtonb7off.setText("off");
        jButtonb7off.addActionListener(new CMMPowerControllerPanel_jButtonb7off_actionAdapter(this));
        jButtonb7on.setIcon(bladeOn);
        jButtonb7on.setText("On");
        jButtonb7on.addActionListener(new CMMPowerControllerPanel_jButtonb7on_actionAdapter(this));
        jButtonb8off.setIcon(bladeOff);
        jButtonb8off.setText("off");
        jButtonb8off.addActionListener(new CMMPowerControllerPanel_jButtonb8off_actionAdapter(this));
        jButtonb8on.setIcon(bladeOn);
        jButtonb8on.setText("On");
        jButtonb8on.addActionListener(new CMMPowerControllerPanel_jButtonb8on_actionAdapter(this));
        jButtonb9off.setIcon(bladeOff);
        jButtonb9off.setText("off");
        jButtonb9off.addActionListener(new CMMPowerControllerPanel_jButtonb9off_actionAdapter(this));
        jButtonb9on.setIcon(bladeOn);
        jButtonb9on.setText("On");
        jButtonb9on.addActionListener(new CMMPowerControllerPanel_jButtonb9on_actionAdapter(this));
        jButtonb10off.setIcon(bladeOff);
        jButtonb10off.setText("off");
        jButtonb10off.addActionListener(new CMMPowerControllerPanel_jButtonb10off_actionAdapter(this));
        jButtonb10on.setIcon(bladeOn);
        jButtonb10on.setText("On");
        jButtonb10on.addActionListener(new CMMPowerControllerPanel_jButtonb10on_actionAdapter(this));
        jButtonp1off.setIcon(powerOff);
        jButtonp1off.setText("off");
        jButtonp1off.addActionListener(new CMMPowerControllerPanel_jButtonp1off_actionAdapter(this));
        jButtonp1on.setIcon(powerOn);
        jButtonp1on.setText(" On");
        jButtonp1on.addActionListener(new CMMPowerControllerPanel_jButtonp1on_actionAdapter(this));
        jButtonp2off.setIcon(powerOff);
        jButtonp2off.setText("off");
        jButtonp2off.addActionListener(new CMMPowerControllerPanel_jButtonp2off_actionAdapter(this));
        jButtonp2on.setIcon(powerOn);
        jButtonp2on.setText("On");
        jButtonp2on.addActionListener(new CMMPowerControllerPanel_jButtonp2on_actionAdapter(this));
        jButtonp3off.setIcon(powerOff);
        jButtonp3off.setText("off");
        jButtonp3off.addActionListener(new CMMPowerControllerPanel_jButtonp3off_actionAdapter(this));
        jButtonp3on.setIcon(powerOn);
        jButtonp3on.setText("On");
        jButtonp3on.addActionListener(new CMMPowerControllerPanel_jButtonp3on_actionAdapter(this));
        jButtonp4on.setIcon(powerOn);
        jButtonp4on.setText("On");
        jButtonp4on.addActionListener(new CMMPowerControllerPanel_jButtonp4on_actionAdapter(this));
        jButtonp4off.setIcon(powerOff);
        jButtonp4off.setText("off");
        jButtonp4off.addActionListener(new CMMPowerControllerPanel_jButtonp4off_actionAdapter(this));
        // From here the tree is assembled: blade section in the centre, supply section at the
        // bottom.
        this.add(jPanel1,  BorderLayout.CENTER);
        this.add(jPanel2,  BorderLayout.SOUTH);
        jPanel3.add(jLabel1, null);
        // Each blade panel is added to the grid and then given its On button before its off
        // button, so On appears first in every cell.
        jPanel4.add(jPanelb1, null);
        jPanelb1.add(jButtonb1on, null);
        jPanelb1.add(jButtonb1off, null);
        jPanel4.add(jPanelb2, null);
        jPanelb2.add(jButtonb2on, null);
        jPanelb2.add(jButtonb2off, null);
        jPanel4.add(jPanelb3, null);
        jPanelb3.add(jButtonb3on, null);
        jPanelb3.add(jButtonb3off, null);
        jPanel4.add(jPanelb4, null);
        jPanelb4.add(jButtonb4on, null);
        jPanelb4.add(jButtonb4off, null);
        jPanel4.add(jPanelb5, null);
        jPanelb5.add(jButtonb5on, null);
        jPanelb5.add(jButtonb5off, null);
        jPanel4.add(jPanelb6, null);
        jPanelb6.add(jButtonb6on, null);
        jPanelb6.add(jButtonb6off, null);
        jPanel4.add(jPanelb7, null);
        jPanelb7.add(jButtonb7on, null);
        jPanelb7.add(jButtonb7off, null);
        jPanel4.add(jPanelb8, null);
        jPanelb8.add(jButtonb8on, null);
        jPanelb8.add(jButtonb8off, null);
        jPanel4.add(jPanelb9, null);
        jPanelb9.add(jButtonb9on, null);
        jPanelb9.add(jButtonb9off, null);
        jPanel4.add(jPanelb10, null);
        jPanelb10.add(jButtonb10on, null);
        jPanelb10.add(jButtonb10off, null);
        // The blade heading goes above the 5 by 2 grid inside the blade section.
        jPanel1.add(jPanel3,  BorderLayout.NORTH);
        jPanel1.add(jPanel4,  BorderLayout.CENTER);
        jPanel2.add(jPanel5,  BorderLayout.CENTER);
        jPanel5.add(jPanelp1, null);
        jPanelp1.add(jButtonp1on, null);
        jPanelp1.add(jButtonp1off, null);
        jPanel5.add(jPanelp2, null);
        jPanelp2.add(jButtonp2on, null);
        jPanelp2.add(jButtonp2off, null);
        jPanel5.add(jPanelp3, null);
        jPanelp3.add(jButtonp3on, null);
        jPanelp3.add(jButtonp3off, null);
        jPanel5.add(jPanelp4, null);
        // Only the On button of supply 4 is added here; its off button follows after the supply
        // heading is placed.
        jPanelp4.add(jButtonp4on, null);
        jPanel2.add(jPanel6,  BorderLayout.NORTH);
        {
            jPanel6.add(jLabel2, null);
        }
        // jPanel6 is a different container, so adding it first does not change the order here:
        // supply 4 still shows On then off like the others.
        jPanelp4.add(jButtonp4off, null);
    }


    /**
     * Calls the parent's preset first, then builds a fresh config from the session panel's address
     * and login, replacing any config from an earlier call.
     */
    @Override
    public void preset(CMMSessionPanel panel,JLabel lblState) {
        super.preset(panel,lblState);
        config=new IPMIInterfaceConfig();
        config.setIp(panel.ip);
        config.setUserName(panel.loginID);
        config.setPassword(panel.loginPassword);
        // Privilege level sent when the session is opened; it is the same fixed byte for every
        // command this panel sends.
        config.setPrivilege((byte)4);
    }

    /**
     * Nothing is refreshed when the panel is shown, because it holds no status to reload.
     */
    @Override
    public void present() {

    }

    /**
     * Blade 1 On: slot 0x01, state 0x01; each handler below differs only in those two bytes.
     */
    public void jButtonb1on_actionPerformed(ActionEvent e) {

        // The IPMI round trip runs on a new thread so the Swing event thread is not blocked while
        // waiting for the controller. Each click starts its own thread; the control methods run
        // one command at a time.
        new Thread() {
            @Override
            public void run() {
                // Runs on the new thread, so it may wait here for the lock while another click's
                // command is still running.
                bladePowerControl((byte)0x01, (byte)0x01);
            }
        }.start();
    }

    /**
     * Blade 1 off uses the same slot with state 0x00.
     */
    public void jButtonb1off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x01, (byte)0x00);
            }
        }.start();
    }

    public void jButtonb2on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x02, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb2off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x02, (byte)0x00);
            }
        }.start();
    }
    public void jButtonb3on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x03, (byte)0x01);
            }
        }.start();
    }

    /**
     * Blade 3 off: slot 0x03, state 0x00.
     */
    public void jButtonb3off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x03, (byte)0x00);
            }
        }.start();
    }
    public void jButtonb4on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x04, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb4off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x04, (byte)0x00);
            }
        }.start();
    }

    public void jButtonb5on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x05, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb5off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x05, (byte)0x00);
            }
        }.start();
    }

    public void jButtonb6on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x06, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb6off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x06, (byte)0x00);
            }
        }.start();
    }


    public void jButtonb7on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x07, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb7off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x07, (byte)0x00);
            }
        }.start();
    }

    public void jButtonb8on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x08, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb8off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x08, (byte)0x00);
            }
        }.start();
    }


    public void jButtonb9on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x09, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb9off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x09, (byte)0x00);
            }
        }.start();
    }



    /**
     * Blade 10 is sent as 0x0A, which is decimal 10; the slot byte is the blade number, not a
     * zero-based index.
     */
    public void jButtonb10on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x0A, (byte)0x01);
            }
        }.start();
    }

    public void jButtonb10off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                bladePowerControl((byte)0x0A, (byte)0x00);
            }
        }.start();
    }


    /**
     * Supply handlers mirror the blade ones but call powerSupplyControl, with the same 0x01 On and
     * 0x00 off bytes.
     */
    public void jButtonp1on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                // Supply 1 On: supplyNumber 0x01, state 0x01.
                powerSupplyControl((byte)0x01, (byte)0x01);
            }
        }.start();
    }

    public void jButtonp1off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x01, (byte)0x00);
            }
        }.start();
    }

    public void jButtonp2on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x02, (byte)0x01);
            }
        }.start();
    }

    public void jButtonp2off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x02, (byte)0x00);
            }
        }.start();
    }
    public void jButtonp3on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x03, (byte)0x01);
            }
        }.start();
    }

    public void jButtonp3off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x03, (byte)0x00);
            }
        }.start();
    }
    public void jButtonp4on_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x04, (byte)0x01);
            }
        }.start();
    }

    /**
     * Supply 4 off: supplyNumber 0x04, state 0x00, the last handler in the file.
     */
    public void jButtonp4off_actionPerformed(ActionEvent e) {

        new Thread() {
            @Override
            public void run() {
                powerSupplyControl((byte)0x04, (byte)0x00);
            }
        }.start();
    }
    /**
     * Synchronized on this panel, the same lock bladePowerControl uses, so a blade command and a
     * supply command never overlap. Threads waiting on the lock are not guaranteed to run in click
     * order.
     */
    public synchronized void powerSupplyControl(byte supplyNumber, byte state)
    {
        // Clears the previous result first, so a stale success or error is not left on screen
        // while this command runs.
        xMessage.setText(" ");
        // On login failure the method returns at once and skips logout, so the only feedback is
        // the failure text.
        if(login()==false)
        {
            xMessage.setText("Login failed");
            return;
        }
    	// The response is null when no reply came back; otherwise its completion code decides
    	// which message is shown.
    	IPMIMessage response=ipmiCMMOEMCommand.enablePowerSupplyCommand(supplyNumber, state);
    	// Three outcomes: null gives "Command sent failed", code 0 gives the success text, and any
    	// other code is turned into text by GlobalDefine.getCompletionCodeString.
    	if(response!=null)
    	{
    		if(response.completionCode==0)
    			xMessage.setText("Command sent successfully");
    		else
    		    xMessage.setText(com.supermicro.ipmi.GlobalDefine.getCompletionCodeString(response.completionCode));
    	}
    	else
    		xMessage.setText("Command sent failed");
        // Runs after every path that got past login, so each click opens and closes its own
        // session.
        logout();
    }

    /**
     * Same flow as powerSupplyControl but sends enableP12VCommand with the blade number; both
     * methods share the lock and the session fields.
     */
    public synchronized void bladePowerControl(byte bladeNumber, byte state)
    {
        // Blank text is set before the login attempt so the result line always reflects this click
        // alone.
        xMessage.setText(" ");
        if(login()==false)
        {
            xMessage.setText("Login failed");
            return;
        }
    	// For example blade 4 off arrives here as bladeNumber 0x04 and state 0x00.
    	IPMIMessage response=ipmiCMMOEMCommand.enableP12VCommand(bladeNumber, state);
    	if(response!=null)
    	{
    		if(response.completionCode==0)
    			xMessage.setText("Command sent successfully");
    		else
    		    xMessage.setText(com.supermicro.ipmi.GlobalDefine.getCompletionCodeString(response.completionCode));
    	}
    	else
    		xMessage.setText("Command sent failed");
        // Closes the session opened by login above; the lock keeps another thread's login from
        // replacing sessionController before this call.
        logout();
    }
    /**
     * Returns true only when both a session controller and a network interface were obtained; only
     * then is ipmiCMMOEMCommand replaced for the caller.
     */
    private boolean login()
    {
        // The controller is chosen from the config; a null result means no usable controller, and
        // login stops before starting a session.
        sessionController=IPMIVersion.getSessionController(config);
        if(sessionController==null)
            return false;
        // startup opens the connection with the same config; a null interface counts as a failed
        // login even though sessionController is already set.
        IPMINetworkInterface networkInterface=sessionController.startup(config);
        if(networkInterface!=null)
        {
            // A new command wrapper is bound to this interface, so commands always go through the
            // session opened by this call.
            ipmiCMMOEMCommand=new IPMICMMOEMCommand(networkInterface);
            return true;
        }
        else
            return false;
    }
    /**
     * Assumes a successful login came first; both control methods call it only on that path.
     */
    private void logout()
    {
        // Acts on whatever controller the last login stored, which is why the control methods keep
        // login and logout inside one locked call.
        sessionController.closeSession();
    }
}
