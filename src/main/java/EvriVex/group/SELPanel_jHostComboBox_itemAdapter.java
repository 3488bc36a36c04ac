/*
 * Passes every item event, selection and deselection alike, to the given SELPanel's
 * jHostComboBox_itemStateChanged; it keeps no other state.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SELPanel_jHostComboBox_itemAdapter implements ItemListener {

    private SELPanel adaptee;

    SELPanel_jHostComboBox_itemAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jHostComboBox_itemStateChanged(e);
    }
}
