/*
 * Builds a collapsible "UID Control" section with a "Blinking" label and a toggle switch. Flipping
 * the switch locks it and reports updateState(8, 1) for on or updateState(8, 0) for off to the
 * listener. setUidState sets the switch's shown state from outside, and unlocking re-enables the
 * switch.
 */
package EvriVex;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IPMIDeviceUidPanel extends ExpandableComponent {

    private ToggleSwitch uidToggleSwitch = new ToggleSwitch();
    private JLabel uidLable = new JLabel();
    private JPanel bodyPanel = new JPanel();

    private IPMIDeviceControlInterface deviceStateListener;

    public IPMIDeviceUidPanel(IPMIDeviceControlInterface deviceStateListener) {
        // init runs before the listener is assigned; this works because the lambda reads the field
        // only when the switch fires, after construction has finished.
        init();
        this.deviceStateListener = deviceStateListener;
    }

    public void init() {

        setHeaderText("UID Control");

        uidLable.setText("Blinking");

        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));

        bodyPanel.add(Box.createHorizontalStrut(40));
        bodyPanel.add(uidLable);
        bodyPanel.add(Box.createHorizontalStrut(10));
        bodyPanel.add(uidToggleSwitch);
        bodyPanel.add(Box.createHorizontalGlue());
        uidToggleSwitch.setMinimumSize(new Dimension(57, 20));
        uidToggleSwitch.setMaximumSize(new Dimension(57, 20));
        uidToggleSwitch.setPreferredSize(new Dimension(57, 20));
        super.setBodyComponet(bodyPanel, 60);
        uidToggleSwitch.addActionListenser(mode -> {
            // Disabling the switch before reporting blocks further toggles until
            // setComponetLocked(false) is called.
            setComponetLocked(true);
            deviceStateListener.updateState(8, mode ? 1 : 0);
        });
    }

    public void setUidState(boolean isUidOn) {
        uidToggleSwitch.setActivated(isUidOn);
    }

    @Override
    protected void setComponetLocked(boolean isLock) {

        super.setComponetLocked(isLock);
        uidToggleSwitch.setEnabled(!isLock);
    }

}
