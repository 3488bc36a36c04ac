/*
 * Detects blades running at reduced CPU power in a CMM blade system and offers a fix through the
 * session message bar. check scans the blades and, on a hit, fills the bar with a message, help
 * text, link text and an icon, sets this object as its solver and returns true. solve confirms
 * with the user, sends a restore-to-full-power command over a short-lived IPMI session and writes
 * the outcome to the session panel's message label.
 */
package EvriVex;

import com.supermicro.ipmi.IPMICMMOEMCommand;
import com.supermicro.ipmi.IPMIException;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.SessionControllerFactory;
import com.supermicro.ipmi.blade.BladeEntity;

import javax.swing.JOptionPane;

class ReducePowerProblem implements CMMSessionMessageBarPanel.ProblemSolve {

    CMMSessionPanel sessionPanel;
    String helpContent = L.t("cmm.session.ReducePowerProblem");

    public ReducePowerProblem(CMMSessionPanel sp) {
        this.sessionPanel = sp;
    }

    public boolean check() {
        
        boolean inReduceMode = false;
        
        for (int x = 0; x < sessionPanel.bladeSystemEntity.getBlades().length; x++) {

            BladeEntity blade = sessionPanel.bladeSystemEntity.getBlades()[x];
            // Only blades with a nonzero present value count, and a blade reporting an I2C error
            // is ignored. One present, reduced, error-free blade is enough to stop the scan.
            if (blade.getPresent() != 0) {
                if (blade.isReducedPower() && blade.getI2cError() == 0) {
                    inReduceMode = true;
                    break;
                }
            }
        }

        if (inReduceMode) {

            sessionPanel.sessionMessageBarPanel.setOnlyMessage(false);
            sessionPanel.sessionMessageBarPanel.setMessage(L.t("cmm.session.reduced_mode"));
            sessionPanel.sessionMessageBarPanel.setHelpContent(helpContent);
            sessionPanel.sessionMessageBarPanel.setLinkText(L.t("cmm.session.reduced_restore"));
            sessionPanel.sessionMessageBarPanel.setProblemSolve(this);
            sessionPanel.sessionMessageBarPanel.setIcon(1);

            return true;
        }
        
        return false;
    }

    public void solve() {

        String solveString = L.t("cmm.session.reduced_solve");
        String titleString = L.t("cmm.session.reduced_restore");

        int option = JOptionPane
                .showConfirmDialog(
                        sessionPanel.cmmLoginPanel.findParentFrame(),
                        solveString,
                        titleString,
                        JOptionPane.OK_CANCEL_OPTION
                );

        // OK_CANCEL dialogs return OK_OPTION, which has the same value 0 as YES_OPTION; Cancel or
        // closing the dialog sends nothing.
        if (option == JOptionPane.YES_OPTION) {

            if (sendRestoreToFullCPUPowerCommand()) {
                sessionPanel.xMessage.setText(L.t("cmm.session.reduced_sent"));
            } else {
                sessionPanel.xMessage.setText(L.t("cmm.session.reduced_sent_failed"));
            }

        }

    }

    private boolean sendRestoreToFullCPUPowerCommand() {
        boolean success = false;

        IPMICMMOEMCommand commander = new IPMICMMOEMCommand(null);
        // A null controller means no session was opened, so the method returns false and the
        // failure message is shown.
        ISessionController sessionController = SessionControllerFactory.createSessionController(sessionPanel.ipmiInterfaceConfig, commander);

        if (null != sessionController) {
            try {

                // 0 requests full CPU power
                success = commander.setBladeReduceOrFullPower((byte) 0);

            } catch (IPMIException e) {

            } finally {
                // Closes the session whether the command succeeded or threw; an IPMIException
                // leaves success false.
                sessionController.closeSession();
            }
        }

        return success;
    }
}
