/*
 * Adapts the panel's jButtonb10off_actionPerformed method to the ActionListener interface; each
 * event reaches it unchanged, on the caller's thread.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonb10off actions to CMMPowerControllerPanel.jButtonb10off_actionPerformed.
 */
class CMMPowerControllerPanel_jButtonb10off_actionAdapter implements ActionListener {
    /**
     * Set once by the constructor; a null panel fails with NullPointerException only when the
     * first event arrives.
     */
    private CMMPowerControllerPanel adaptee;

    CMMPowerControllerPanel_jButtonb10off_actionAdapter(CMMPowerControllerPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonb10off_actionPerformed(e);
    }
}
