/*
 * Each listener is bound to one FanModePanel, given at construction, and passes every event
 * through unchanged.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jUpdateButton actions to FanModePanel.jUpdateButton_actionPerformed.
 */
class FanModePanel_jUpdateButton_actionAdapter implements ActionListener {
    /**
     * Not checked for null, so a null panel makes each action throw.
     */
    private FanModePanel adaptee;

    FanModePanel_jUpdateButton_actionAdapter(FanModePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jUpdateButton_actionPerformed(e);
    }
}
