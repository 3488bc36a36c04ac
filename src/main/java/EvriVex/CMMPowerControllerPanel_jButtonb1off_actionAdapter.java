/*
 * Adapts the panel's jButtonb1off_actionPerformed method to the ActionListener interface; each
 * event reaches it unchanged, on the caller's thread.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButtonb1off actions to CMMPowerControllerPanel.jButtonb1off_actionPerformed.
 */
class CMMPowerControllerPanel_jButtonb1off_actionAdapter implements ActionListener {
    /**
     * Set once by the constructor; a null panel fails with NullPointerException only when the
     * first event arrives.
     */
    private CMMPowerControllerPanel adaptee;

    CMMPowerControllerPanel_jButtonb1off_actionAdapter(CMMPowerControllerPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonb1off_actionPerformed(e);
    }
}
