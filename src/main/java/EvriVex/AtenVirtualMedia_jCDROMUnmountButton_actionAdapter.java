/*
 * Forwards each action event from the CD-ROM unmount button to the matching handler on the
 * VirtualMediaAten it was built with.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AtenVirtualMedia_jCDROMUnmountButton_actionAdapter implements ActionListener {
    private VirtualMediaAten adaptee;

    AtenVirtualMedia_jCDROMUnmountButton_actionAdapter(VirtualMediaAten adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCDROMUnmountButton_actionPerformed(e);
    }
}
