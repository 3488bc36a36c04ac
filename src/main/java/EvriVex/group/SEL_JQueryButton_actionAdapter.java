/*
 * Forwards every action event it receives, unchanged, to the given SELPanel's
 * jQueryButton_actionPerformed, keeping no state besides that panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SEL_JQueryButton_actionAdapter implements ActionListener {

    private SELPanel adaptee;

    SEL_JQueryButton_actionAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jQueryButton_actionPerformed(e);
    }
}
