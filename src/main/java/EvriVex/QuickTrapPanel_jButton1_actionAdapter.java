/*
 * Lets a QuickTrapPanel receive jButton1's events as an ActionListener, passing each event
 * unchanged to the panel's own handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards jButton1 actions to QuickTrapPanel.jButton1_actionPerformed.
 */
class QuickTrapPanel_jButton1_actionAdapter implements ActionListener {
    /**
     * Set once by the constructor and never replaced.
     */
    private QuickTrapPanel adaptee;

    QuickTrapPanel_jButton1_actionAdapter(QuickTrapPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
