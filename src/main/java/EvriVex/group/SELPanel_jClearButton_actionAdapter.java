/*
 * Forwards every action event it receives, unchanged, to the given SELPanel's
 * jClearButton_actionPerformed, keeping no state besides that panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SELPanel_jClearButton_actionAdapter implements ActionListener {

    private SELPanel adaptee;

    SELPanel_jClearButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jClearButton_actionPerformed(e);
    }
}
