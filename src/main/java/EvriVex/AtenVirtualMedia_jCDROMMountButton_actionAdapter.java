/*
 * Forwards each action event from the CD-ROM mount button to the handler method on the
 * VirtualMediaAten it was built with.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AtenVirtualMedia_jCDROMMountButton_actionAdapter implements ActionListener {
    private VirtualMediaAten adaptee;

    AtenVirtualMedia_jCDROMMountButton_actionAdapter(VirtualMediaAten adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCDROMMountButton_actionPerformed(e);
    }
}
