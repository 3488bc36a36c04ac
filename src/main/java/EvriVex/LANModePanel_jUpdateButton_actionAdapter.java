/*
 * Lets a LANModePanel receive its Update button's events as an ActionListener, passing each event
 * unchanged to the panel's own handler method.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jUpdateButton actions to LANModePanel.jUpdateButton_actionPerformed.
 */
class LANModePanel_jUpdateButton_actionAdapter implements ActionListener {
    /**
     * Set once by the constructor; a null panel makes every action throw.
     */
    private LANModePanel adaptee;

    LANModePanel_jUpdateButton_actionAdapter(LANModePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jUpdateButton_actionPerformed(e);
    }
}
