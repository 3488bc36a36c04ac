/*
 * Passes every item event, selection and deselection alike, to the given SELPanel's
 * jComboBox1_itemStateChanged; it holds nothing else.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SEL_JComboBox1_itemAdapter implements ItemListener {

    private SELPanel adaptee;

    SEL_JComboBox1_itemAdapter(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jComboBox1_itemStateChanged(e);
    }
}
