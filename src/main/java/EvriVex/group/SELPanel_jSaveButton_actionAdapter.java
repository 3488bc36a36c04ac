/*
 * Forwards every action event it receives, unchanged, to the given SELPanel's
 * jSaveButton_actionPerformed, keeping no state besides that panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jSaveButton_actionAdapter implements ActionListener {

    private SELPanel adaptee;

    SELPanel_jSaveButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jSaveButton_actionPerformed(e);
    }
}
