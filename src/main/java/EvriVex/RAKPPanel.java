/*
 * Shows the current SMC RAKP mode of one IPMI interface as a toggle switch inside an expandable
 * section and lets the user change it. Callers set the interface config, the bottom message label
 * and the tab listener, then call reload. reload locks the switch and queues a read on a
 * one-thread executor; the read opens a session, asks the BMC for the mode and, on the event
 * thread, sets the switch and unlocks it. Flipping the switch asks for confirmation: Yes queues a
 * write of the new mode, then records the choice per IP and closes inactive sessions, while any
 * other answer reloads the real mode.
 */
package EvriVex;

import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;

import java.awt.Dimension;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RAKPPanel extends ExpandableComponent {

    private ToggleSwitch rakpToggleSwitch = new ToggleSwitch();
    private JLabel rakpLable = new JLabel();

    private JPanel bodyPanel = new JPanel();

    private JLabel externalBottomMessage = null;

    /**
     * One worker thread means reads and writes run one after another in the order submitted, never
     * overlapping.
     */
    private final int THREAD_POOL_MAXIMUN = 1;
    private ThreadPoolExecutor excutor = null;

    /**
     * Stays null until setIPMIConfig; while it is null, reads and writes open no session and the
     * switch stays locked after reload.
     */
    private IPMIInterfaceConfig interfaceConfig = null;

    private ComboTabListener comboTabListener = null;

    public RAKPPanel() {
        excutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN);
        init();
    }

    public void init() {

        super.setHeaderText("SMC RAKP");
        rakpLable.setText("Current RAKP Status");

        this.bodyPanel.setLayout(new BoxLayout(this.bodyPanel, BoxLayout.X_AXIS));

        bodyPanel.add(Box.createHorizontalStrut(40));
        bodyPanel.add(rakpLable);
        bodyPanel.add(Box.createHorizontalStrut(10));
        bodyPanel.add(rakpToggleSwitch);
        bodyPanel.add(Box.createHorizontalGlue());

        rakpToggleSwitch.setMinimumSize(new Dimension(57, 20));
        rakpToggleSwitch.setMaximumSize(new Dimension(57, 20));
        rakpToggleSwitch.setPreferredSize(new Dimension(57, 20));

        super.setBodyComponet(bodyPanel, 60);

        rakpToggleSwitch.addActionListenser(enable -> {

            // The dialog is posted to the event thread, so it opens after the switch's own event
            // handling has finished.
            new Thread(() -> SwingUtilities.invokeLater(() -> {

                Object[] options = {"Yes", "No"};
                int n = JOptionPane.showOptionDialog(EvriVex_2.getInstance(),
                        "Are you sure you want to change RAKP mode?"
                        + "\r\n"
                        + "\r\nIf RAKP mode is changed, session will be disconnected."
                        + "\r\nYou have to reconnect with new RAKP mode later.",
                        "",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]
                );

                // The options array makes the first button Yes at index 0, which equals
                // YES_OPTION. No returns 1 and closing the dialog returns CLOSED_OPTION, and both
                // reload so the switch goes back to the mode the BMC reports.
                if (n == JOptionPane.YES_OPTION) {
                    setRakpMode(enable, true);
                } else {
                    reload();
                }

            }))
                    .start();

        });

    }

    public void setIPMIConfig(IPMIInterfaceConfig interfaceConfig) {
        this.interfaceConfig = interfaceConfig;
    }

    public void setTabListener(ComboTabListener comboTabListener) {

        this.comboTabListener = comboTabListener;

    }

    public void setBottomMessage(JLabel label) {
        this.externalBottomMessage = label;
    }
    
    /**
     * Locks first so the switch cannot be flipped while the read is in flight; getRakpMode unlocks
     * it only after a successful read.
     */
    public void reload() {
        this.setComponetLocked(true);
        getRakpMode();
    }

    @Override
    public void setExpanded(boolean isExpand) {
        super.setExpanded(isExpand);
    }

    /**
     * Locking also disables the toggle switch, and unlocking enables it.
     */
    @Override
    protected void setComponetLocked(boolean isLocked) {

        super.setComponetLocked(isLocked);
        rakpToggleSwitch.setEnabled(isLocked ? false : true);

    }

    private void getRakpMode() {

        excutor.submit(() -> {
            
            ISessionController sessionController = null;
            
            // A session is opened for each operation with the retrying factory and closed at the
            // end of the task.
            if (null != interfaceConfig) {

                IPMIOEMCommand commander = new IPMIOEMCommand(null);
                sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, commander, 10);
                
                if (null == sessionController) {
                    
                    if (EvriVex_2.showException) {
                        System.out.println("createSessionControlle fail in RAKP panel");
                    }
                    
                } else {
                    
                    boolean rakpMode = false;
                    boolean rakpModeRead = false;
                    try {
                        rakpMode = commander.isSMCRakpEnabled();
                        rakpModeRead = true;
                    } catch (IPMIException ex) {

                        if (EvriVex_2.showException) {
                            ex.printStackTrace();
                        }
                    }
                    
                    // On failure the panel stays locked; the session is still closed below
                    if (rakpModeRead) {
                        // Copied into a final local so the event-thread lambda can capture it.
                        final boolean activated = rakpMode;
                        SwingUtilities.invokeLater(() -> {
                            externalBottomMessage.setText("Get RAKP mode done");

                            rakpToggleSwitch.setActivated(activated);
                            setComponetLocked(false);
                        });
                    }

                }
                
            }
                
            if (null != sessionController) {
                sessionController.closeSession();
            }
            
            // Runs after every read attempt, including a null config or a failed session, so the
            // toolbar is reset even when the panel stays locked.
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            
        });

    }

    private void setRakpMode(boolean rakpEnable, boolean reload) {

        excutor.submit(() -> {
            
            ISessionController sessionController = null;
            
            if (null != interfaceConfig) {

                IPMIOEMCommand commander = new IPMIOEMCommand(null);
                sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, commander, 10);
                
                if (null == sessionController) {
                    
                    if (EvriVex_2.showException) {
                        System.out.println("createSessionControlle fail in RAKP panel");
                    }
                    
                } else {
                    
                    boolean success = false;
                    try {
                        // The bottom label then reads, for example, "Enable RAKP successful" or
                        // "Disable RAKP failed", depending on the returned flag.
                        success = commander.setSMCRakpMode(rakpEnable);
                        
                        externalBottomMessage.setText(
                                (rakpEnable ? "Enable" : "Disable") 
                                + " RAKP "
                                + (success ? "successful" : "failed"));
                        
                    } catch (Exception e) {
                        
                        // Any exception, including a dropped session after the mode change, skips
                        // the label update; a fixed message is printed only when showException is
                        // set.
                        if (EvriVex_2.showException) {
                            System.out.println("RAKP mode has changed, original session is losed.");
                        }
                        
                    }

                }
                
            }
                
            if (null != sessionController) {
                sessionController.closeSession();
            }
            
            
            // The confirmation handler passes true, so after each write the choice is saved and
            // inactive sessions are closed, regardless of the write's result.
            if (reload) {
                SwingUtilities.invokeLater(() -> {
                    if (null != EvriVex_2.getInstance().smcRAKPConfigAccessor){

                        // Enabling stores "on" under the interface IP, and disabling removes that
                        // IP's entry. This is skipped when no accessor exists, but
                        // closeInactivatelySession still runs.
                        if (rakpEnable) {
                            EvriVex_2.getInstance().smcRAKPConfigAccessor.setProperty(interfaceConfig.getIp(), "on");
                        } else {
                            EvriVex_2.getInstance().smcRAKPConfigAccessor.removeProperty(interfaceConfig.getIp());
                        }

                    }
                    
                    EvriVex_2.getInstance().closeInactivatelySession();
                });
            }

        });

    }

}
