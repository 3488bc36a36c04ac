/*
 * Shows a blade node slot which, when clicked, opens a remote console viewer for the BMC at bmcIP
 * using the id and password fields. The click spawns a thread running startKVMFnction. That method
 * builds an IPMI config, opens a session through the shared sessionController, and queries the
 * console port and tunnel support. It reads vm_security from stunnel.properties. Then it either
 * starts a tunnel and launches the viewer with the tunnel's ports, or launches the viewer straight
 * at the BMC. Each lunchKVMFromJRE overload writes an owner-only account file on non-Windows,
 * picks a java binary and arguments per OS, and starts the viewer as a separate process.
 * paintComponent draws the slot's state flags from the base class.
 */
package EvriVex.micro;

import EvriVex.Logger;

import EvriVex.ConfigAccessor;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMINetworkInterface;
import com.supermicro.ipmi.IPMIOEMPortServiceCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;
import com.supermicro.ipmi.kvm.authentication.KVMSessionConnection;
import com.supermicro.ipmi.kvm.authentication.KVMUser;
import com.supermicro.ipmi.stunnel.StunnelParameterBuilder;
import com.supermicro.ipmi.stunnel.StunnelParameters;
import com.supermicro.ipmi.stunnel.StunnelUtility;

import dyorgio.runtime.out.process.RunnableSerializable;
import dyorgio.runtime.run.as.root.RootExecutor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LabelMicroBladeNodeForKVM extends LabelMicroBladeComponent {


    /**
     * Empty until setBmcIP is called. It becomes the IPMI config address, the direct viewer target
     * and the BMC address passed to the tunnel launch.
     */
    String bmcIP = "";
    String id = "ADMIN";
    String password = "ADMIN";
    /**
     * Assigned by createSessionController. startSessionConnect and the closing closeSession call
     * in startKVMFnction both read it, so createSessionController must run first.
     */
    ISessionController sessionController;

    public LabelMicroBladeNodeForKVM() {
        addMouseListener(new MouseAdapter() {
            // Release has no selection behaviour here; the click handler does all the work.
            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
                if (!isExist) {
                    return;
                }
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                setBorderVisible(true);
            }

            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                setBorderVisible(false);
            }

            public void mouseClicked(MouseEvent e) {
                // The wait cursor is set on the event thread and the launch runs on a new thread
                // so the UI stays responsive. The three-second sleep keeps the wait cursor up
                // after the launch. finally restores the default cursor on the event thread even
                // if the launch throws.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                new Thread(() -> {
                    try {
                        startKVMFnction();
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.DEFAULT_CURSOR)));
                    }
                }).start();
            }
        });
        setIcon(new ImageIcon(getClass().getResource("/images/labelBlade-Microblade.jpg")));
    }

    private void startKVMFnction() {
        // vmFlag stays 0 on every path. 5900 is used only if getPort fails.
        int vmFlag = 0;
        int port = 5900;
        IPMIInterfaceConfig config = initIPMIInterfaceConfig();
        // If no controller is found, the method returns before any network query, so there is no
        // session to close.
        if (createSessionController(config) == null) {
            return;
        }
        IPMIInterface ipmi = startSessionConnect(config);

        IPMIOEMPortServiceCommand portCommand = new IPMIOEMPortServiceCommand(null);
        portCommand.setIPMIInterface(ipmi);
        boolean isStunnelSupport = false;
        try {
            port = portCommand.getPort((byte) 2);
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The system GUID is only passed to StunnelParameterBuilder.run.
        byte[] sysGUID = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());

        try {
            isStunnelSupport = portCommand.checkStunnelSupport();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog("checkStunnelSupport fail");
        }

        // The properties file is read from the working directory. A missing vm_security key is set
        // to "off", and only a case-insensitive "on" forces version 11.
        ConfigAccessor accessor = new ConfigAccessor(".", "stunnel.properties");
        if (accessor.getProperty("vm_security") == null) {
            accessor.setProperty("vm_security", "off");
        }
        String vm_security = accessor.getProperty("vm_security");
        boolean forcevm = false;
        if (vm_security.equalsIgnoreCase("on")) {
            forcevm = true;
        }

        if (isStunnelSupport) {
            // The version defaults to 1 if the query throws. Forcing, or a reported 13, both
            // replace it with 11 before parameters are built.
            int ver = 1;
            try {
                ver = portCommand.checkStunenelVer();
            } catch (IPMIException e1) {
                e1.printStackTrace();
            }

            if (forcevm) {
                ver = 11;
            } else if (ver == 13) {
                ver = 11;
            }

            StunnelParameters parameters;
            try {
                parameters = StunnelParameterBuilder.run(ver, bmcIP, portCommand, sysGUID);

                // Only version 5 is pre-checked after its tunnel starts; other versions start the
                // tunnel once with no check.
                if (ver == 5) {
                    StunnelUtility.configAndStartStunnel(parameters, portCommand.getIPMIInterface(), parameters.getCAMode());
                    boolean retVal = StunnelUtility.preCheck(parameters, config, ver);
                    if (!retVal) {
                        // precheck failed: restart the tunnel with version 11
                        StunnelUtility.stopStunnel(parameters.getStunnelFolder());
                        ver = 11;
                        parameters = StunnelParameterBuilder.run(ver, bmcIP, portCommand, sysGUID);
                        StunnelUtility.configAndStartStunnel(parameters, portCommand.getIPMIInterface(), parameters.getCAMode());
                    }
                } else {
                    StunnelUtility.configAndStartStunnel(parameters, portCommand.getIPMIInterface(), parameters.getCAMode());
                }

                // The viewer is pointed at the tunnel's IP and port list, while bmcIP travels
                // separately for the account lookup and temp-file name.
                lunchKVMFromJRE(parameters.getStunnelIP(), id, password, parameters.getSturnnlPortList(), vmFlag,
                        bmcIP, parameters.getStunnelFolder(), ver);
            } catch (Exception e) {
                // Any failure while building, starting or launching is shown in a dialog, and
                // execution still reaches closeSession.
                JOptionPane.showMessageDialog(null, e.getMessage());
            }

        } else {
            // Without tunnel support, the viewer connects straight to the BMC using the single
            // port from getPort or the 5900 default.
            lunchKVMFromJRE(bmcIP, id, password, port, vmFlag);
        }

        // Runs once the viewer process has been started, not after it exits, on both the tunnel
        // and direct paths.
        sessionController.closeSession();

    }

    /**
     * Direct launch. On Windows the account and port go on the command line. Elsewhere the command
     * carries only the address plus "0", "0" and "--FR", and the details travel in the temp file.
     */
    private static void lunchKVMFromJRE(String ipAddress, String id, String password, int port, int vmFlag) {

        final File jreDirectory = new File("jre");
        // the viewer reads the account from this file; only the user may read it, and it goes when the viewer ends
        final File tempFile = new File(StunnelUtility.getTmpDir() + ipAddress + ".temp");
        try {
            if (System.getProperty("os.name")
                    .indexOf("Windows") < 0) {

                FileWriter fstream;
                BufferedWriter out;

                // Deleting first is required because Files.createFile throws
                // FileAlreadyExistsException if a file from an earlier launch is still there.
                tempFile.delete();
                // POSIX file attributes are not supported on Windows file systems, which is why
                // this whole block runs only off Windows.
                Files.createFile(tempFile.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
                fstream = new FileWriter(tempFile);
                out = new BufferedWriter(fstream);
                try {
                    out.write("ID: " + id + "\n");
                    out.write("Password: " + password + "\n");
                    out.write("Port: " + port + "\n");
                    out.write("Vm: " + vmFlag + "\n");
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage());
            return;
        }

        String[] cmd = null;
        // A bundled jre directory in the working directory is preferred. Its java binary sits
        // under Contents/Home on macOS and under bin elsewhere. Without it, java is taken from the
        // PATH.
        if (jreDirectory.isDirectory()) {

            if (System.getProperty("os.name")
                    .indexOf("Windows") >= 0) {
                cmd = new String[]{".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "iKVM.jar", ipAddress, id,
                        password, "null", String.valueOf(port), "623", String.valueOf(vmFlag), "0"};
            } else if (System.getProperty("os.name")
                    .indexOf("Mac") >= 0) {
                cmd = new String[]{"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ipAddress, "0", "0", "--FR"};

            } else {
                cmd = new String[]{"./jre/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar", ipAddress, "0", "0", "--FR"};
            }
        } else {

            if (System.getProperty("os.name")
                    .indexOf("Windows") >= 0) {
                cmd = new String[]{"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ipAddress, id, password,
                        "null", String.valueOf(port), "623", String.valueOf(vmFlag), "0"};
            } else {
                cmd = new String[]{"java", "-Djava.library.path=.", "-jar", "iKVM.jar", ipAddress, "0", "0", "--FR"};
            }
        }

        try {
            // onExit deletes the temp file when the viewer process ends. On Windows no file was
            // written, so the delete does nothing.
            new ProcessBuilder(cmd).inheritIO().start().onExit().thenRun(tempFile::delete);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Tunnel launch. version selects the jar and may replace the account; portList must have at
     * least one element because get(0) is called unconditionally.
     */
    private static void lunchKVMFromJRE(String ipAddress, String id, String password, List<Integer> portList,
                                        int vmFlag, String ip, String stunnelFolder, int version) {

        String iKVMJar = "iKVM.jar";

        // Versions 9 and 11 use the _ssl jar. Every other version uses the plain jar.
        if (version == 9 || version == 11) {
            iKVMJar = "iKVM_ssl.jar";

            if (version == 11) {
                // For version 11 the login user is fetched from the BMC address ip, not the tunnel
                // address. A null user or any exception ends the launch without starting a viewer.
                KVMSessionConnection kvm = new KVMSessionConnection(ip, id, password);
                try {
                    KVMUser user = kvm.getLoginUser();
                    if (user == null) {
                        System.out.print("Could not establish KVM connction");
                        return;
                    }
                    id = user.getUsername();
                    password = user.getPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }

        // The jar is looked up relative to the working directory. If it is missing, the method
        // only prints a message and returns.
        File kvmJarFile = new File(iKVMJar);

        if (kvmJarFile.exists() == false) {
            System.out.println("Cannot find " + iKVMJar);
            return;
        }


        final File jreDirectory = new File("jre");

        int vmPort = 623;
        // The second port becomes the virtual-media port, otherwise 623 is used. A list [5901,
        // 5902] gives port 5901 and vm port 5902.
        if (portList.size() > 1) {
            vmPort = portList.get(1);
        }

        // the viewer reads the account from this file; only the user may read it, and it goes when the viewer ends
        final File tempFile = new File(StunnelUtility.getTmpDir() + ip + ".temp");
        try {
            if (System.getProperty("os.name")
                    .indexOf("Windows") < 0) {

                FileWriter fstream;
                BufferedWriter out;

                tempFile.delete();
                Files.createFile(tempFile.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
                fstream = new FileWriter(tempFile);
                out = new BufferedWriter(fstream);
                try {
                    out.write("ID: " + id + "\n");
                    out.write("Password: " + password + "\n");
                    out.write("Port: " + portList.get(0) + "\n");
                    out.write("Vm: " + vmFlag + "\n");
                    out.write("Vm_port: " + vmPort + "\n");
                    out.write("Version: " + version + "\n");
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage());
            return;
        }

        String[] cmd = null;
        if (jreDirectory.isDirectory()) {

            if (System.getProperty("os.name")
                    .indexOf("Windows") >= 0) {
                // The BMC address is appended to "--BMCIP" with no separator, while folder and
                // version follow a dash. The non-Windows commands omit the version flag and leave
                // it to the temp file.
                cmd = new String[]{".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", iKVMJar, ipAddress, id,
                        password, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort),
                        String.valueOf(vmFlag), "0", "--BMCIP" + ip, "--stunnelFolder-" + stunnelFolder, "--stunnelVer-" + version};
            } else if (System.getProperty("os.name")
                    .indexOf("Mac") >= 0) {
                cmd = new String[]{"./jre/Contents/Home/bin/java", "-Djava.library.path=.", "-jar", iKVMJar, ipAddress, "0", "0", "--FR", "--BMCIP" + ip, "--stunnelFolder-" + stunnelFolder};

            } else {
                cmd = new String[]{"./jre/bin/java", "-Djava.library.path=.", "-jar", iKVMJar, ipAddress, "0", "0", "--FR", "--BMCIP" + ip, "--stunnelFolder-" + stunnelFolder};
            }
        } else {

            if (System.getProperty("os.name")
                    .indexOf("Windows") >= 0) {
                cmd = new String[]{"java", "-Djava.library.path=.", "-jar", iKVMJar, ipAddress, id,
                        password, "null", String.valueOf(portList.get(0)), String.valueOf(vmPort), String.valueOf(vmFlag), "0", "--BMCIP" + ip, "--stunnelFolder-" + stunnelFolder, "--stunnelVer-" + version};
            } else {
                cmd = new String[]{"java", "-Djava.library.path=.", "-jar", iKVMJar, ipAddress, "0", "0", "--FR", "--BMCIP" + ip, "--stunnelFolder-" + stunnelFolder};
            }
        }

        try {
            if (System.getProperty("os.name")
                    .indexOf("Windows") >= 0) {
                // On Windows the command is started through RootExecutor instead of
                // ProcessBuilder. The intersection cast makes the lambda serializable so the
                // library can run it elsewhere. No exit hook is attached, since no temp file
                // exists on this path.
                RootExecutor rootExecutor = new RootExecutor(new String[0]);

                final String[] aCmd = cmd;
                rootExecutor.run((RunnableSerializable & Serializable) () -> {
                    try {
                        Runtime.getRuntime().exec(aCmd);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                });
            } else {

                new ProcessBuilder(cmd).inheritIO().start().onExit().thenRun(tempFile::delete);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }


    /**
     * Stores the controller in the field as a side effect, and returns null when IPMIVersion finds
     * none for this config.
     */
    ISessionController createSessionController(IPMIInterfaceConfig ipmiConfig) {
        sessionController = IPMIVersion.getSessionController(ipmiConfig);
        if (sessionController == null) {
            System.out.println("divice didn't exist");
            return null;
        } else {
            return sessionController;
        }
    }

    /**
     * On success posts a login message to MessageCenter. On failure it prints and posts "Network
     * error" and returns null.
     */
    IPMIInterface startSessionConnect(IPMIInterfaceConfig ipmiConfig) {
        IPMINetworkInterface ipmi = sessionController.startup(ipmiConfig);
        if (ipmi != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            return ipmi;
        } else {
            System.out.println("Network error");
            MessageCenter.getInstance().put("Network error");
            return null;
        }
    }

    /**
     * Rebuilt on every click from the current bmcIP, id and password, so setter changes take
     * effect on the next click. Retry, timeout and cipher suite are fixed values.
     */
    private IPMIInterfaceConfig initIPMIInterfaceConfig() {

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(bmcIP);
        config.setUserName(id);
        config.setPassword(password);
        config.setRetry(2);
        config.setTimeout(5);
        config.setCipherSuiteID((byte) 3);
        return config;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Enabled state and visibility follow isExist on every paint. Absence clears number,
        // alert, UID and power, and presence forces only number and power on.
        this.setEnabled(isExist);
        if (!isExist) {
            numberVisible = false;
            showAlertVisisble = false;
            uidVisible = false;
            powerVisible = false;
        } else {
            numberVisible = true;
            powerVisible = true;
        }
        this.setOpaque(false);


        if (uidVisible) {

            // Computed once, while both coordinates are 0, from the size at that paint. A later
            // resize does not move the icon.
            if (uidIconX == 0 && uidIconY == 0) {
                uidIconX = (this.getWidth() - uidIcon.getIconWidth()) / 2 + 3;
                uidIconY = (this.getHeight() - uidIcon.getIconHeight()) / 2 + 10;
            }
            g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, uidIcon.getIconWidth(),
                    uidIcon.getIconHeight(), null);
        }

        // This class draws only the alert overlay in the shared icon slot; showFlashingVisisble is
        // neither cleared nor drawn here.
        if (showAlertVisisble) {

            if (alertIconX == 0 && alertIconY == 0) {
                alertIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
                alertIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2 - 5;
            }
            g.drawImage(alertIcon.getImage(), alertIconX, alertIconY, alertIcon.getIconWidth(),
                    alertIcon.getIconHeight(), null);
        }

        if (showRedrectangular) {
            Color cacheColor = g.getColor();
            g.setColor(Color.RED);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }
        if (numberVisible) {
            Color cacheColor = g.getColor();
            g.setColor(Color.black);
            // The label is number % 4 + 1, so index 6 paints "3". A black copy offset by one pixel
            // shadows the white text.
            g.drawString((number % 4 + 1) + "", numberX + 1, numberY + 1);
            g.setColor(Color.white);
            g.drawString((number % 4 + 1) + "", numberX, numberY);
            g.setColor(cacheColor);
        }
        if (borderVisible) {

            Color cacheColor = g.getColor();
            g.setColor(borderColor);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }
        if (powerVisible) {
            if (powerIconX == 0 && powerIconY == 0) {
                // Centred using the alert icon's dimensions, not the power icon's.
                powerIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
                powerIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2 + 25;
            }
            ImageIcon icon = null;
            // A status that matches none of the three constants draws no power icon.
            switch (powerStatus) {
                case POWER_OFF_STATUS:
                    icon = powerOffIcon;
                    break;
                case POWER_ON_STATUS:
                    icon = powerOnIcon;
                    break;
                case POWER_FAILURE_STATUS:
                    icon = powerFailureIcon;
                    break;
            }
            if (icon != null) {
                g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(),
                        icon.getIconHeight(), null);
            }
        }

        // Drawn last, so the magenta outline covers the red and hover outlines. Nothing in this
        // class sets isSelected.
        if (isSelected) {
            Color cacheColor = g.getColor();
            g.setColor(Color.MAGENTA);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }

    }


    public String getBmcIP() {
        return bmcIP;
    }

    /**
     * Must be set before a click, because initIPMIInterfaceConfig and both launch paths read bmcIP
     * when the click runs.
     */
    public void setBmcIP(String bmcIP) {
        this.bmcIP = bmcIP;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
