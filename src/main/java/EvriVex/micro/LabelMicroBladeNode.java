/*
 * Draws one node slot of a blade enclosure as a label over a background image. It can show a UID
 * icon, an alert or flashing icon, a power-state icon, a slot number, and outlines for hover, red
 * and selection. update is the observer entry point. It stores the entity and queues helpUpdate on
 * the event thread, which reads this node's sensor entry, sets the state flags and repaints.
 * paintComponent only turns those flags, shared with LabelMicroBladeComponent, into drawing.
 * Releasing the mouse marks the slot selected and switches nodestatusPanel to this node's card.
 */
package EvriVex.micro;

import com.supermicro.ipmi.microblade.MicroBladeEntity;
import com.supermicro.ipmi.microblade.NodeSensorInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LabelMicroBladeNode extends LabelMicroBladeComponent {
    public LabelMicroBladeNode() {
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Releases on an absent node are ignored, so such a slot can never become selected
                // or flip the panel.
                if (!isExist) {
                    return;
                }
                setGroupUnSellect();
                isSelected = true;
                // The card key is "N" plus the raw index, so number 5 selects card "N5", even
                // though the label paints 2 for it.
                nodestatusPanel.flipcards("N" + number);
                repaint();
            }

            public void mouseEntered(MouseEvent e) {
                if (!isExist) {
                    return;
                }
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                setBorderVisible(true);
            }

            public void mouseExited(MouseEvent e) {
                // Exit is not guarded by isExist, so the cursor and hover border are reset even
                // after the node disappears.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                setBorderVisible(false);
            }

            public void mouseClicked(MouseEvent e) {

            }
        });
        setIcon(new ImageIcon(getClass().getResource("/images/labelBlade-Microblade.jpg")));
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Enabled state and visibility are re-derived from isExist on every paint. An absent node
        // loses all overlays. A present node only has number and power forced on, while UID, alert
        // and flashing keep what helpUpdate set.
        this.setEnabled(isExist);
        if (!isExist) {
            numberVisible = false;
            showAlertVisisble = false;
            showFlashingVisisble = false;
            uidVisible = false;
            powerVisible = false;
        } else {
            numberVisible = true;
            powerVisible = true;
        }
        this.setOpaque(false);


        if (uidVisible) {

            // Positions are computed lazily, only while both coordinates are still 0, from the
            // size at that paint. Later resizes do not move them. Width 60 with a 16-pixel icon
            // gives (60-16)/2+3 = 25.
            if (uidIconX == 0 && uidIconY == 0) {
                uidIconX = (this.getWidth() - uidIcon.getIconWidth()) / 2 + 3;
                uidIconY = (this.getHeight() - uidIcon.getIconHeight()) / 2 + 10;
            }
            g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, uidIcon.getIconWidth(),
                    uidIcon.getIconHeight(), null);
        }

        // Alert and flashing share one slot, and alert wins when both flags are set.
        if (showAlertVisisble) {

            if (alertIconX == 0 && alertIconY == 0) {
                alertIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
                alertIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2 - 5;
            }
            g.drawImage(alertIcon.getImage(), alertIconX, alertIconY, alertIcon.getIconWidth(),
                    alertIcon.getIconHeight(), null);
        } else if (showFlashingVisisble) {
            if (flashIconX == 0 && flashIconY == 0) {
                flashIconX = (this.getWidth() - flashIcon.getIconWidth()) / 2 + 3;
                flashIconY = (this.getHeight() - flashIcon.getIconHeight()) / 2 - 5;
            }
            g.drawImage(flashIcon.getImage(), flashIconX, flashIconY, flashIcon.getIconWidth(),
                    flashIcon.getIconHeight(), null);
        }

        if (showRedrectangular) {
            Color cacheColor = g.getColor();
            g.setColor(Color.RED);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }
        if (numberVisible) {
            Color cacheColor = g.getColor();
            g.setColor(Color.black);
            // Drawn as number % 4 + 1, so indices 0..7 show 1..4 twice; index 6 paints "3". The
            // black copy one pixel down-right gives the white text a shadow.
            g.drawString((number % 4 + 1) + "", numberX + 1, numberY + 1);
            g.setColor(Color.white);
            g.drawString((number % 4 + 1) + "", numberX, numberY);
            g.setColor(cacheColor);
        }
        if (borderVisible) {

            Color cacheColor = g.getColor();
            g.setColor(borderColor);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }
        if (powerVisible) {
            if (powerIconX == 0 && powerIconY == 0) {
                // The power icon position is centred using the alert icon's size, not the power
                // icon's own size.
                powerIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
                powerIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2 + 25;
            }
            ImageIcon icon = null;
            // Any status outside the three constants leaves icon null, so no power icon is drawn.
            switch (powerStatus) {
                case POWER_OFF_STATUS:
                    icon = powerOffIcon;
                    break;
                case POWER_ON_STATUS:
                    icon = powerOnIcon;
                    break;
                case POWER_FAILURE_STATUS:
                    icon = powerFailureIcon;
                    break;
            }
            if (icon != null) {
                g.drawImage(icon.getImage(), powerIconX, powerIconY, icon.getIconWidth(),
                        icon.getIconHeight(), null);
            }
        }

        // The selection outline is drawn last, so it covers the red and hover outlines at the same
        // edge.
        if (isSelected) {
            Color cacheColor = g.getColor();
            g.setColor(Color.MAGENTA);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(cacheColor);
        }

    }


    /**
     * May be called off the event thread. Only the entity reference is stored here, and all
     * component changes are deferred to invokeLater.
     */
    public void update(Observable o) {
        microbladeEntity = (MicroBladeEntity) o;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // A NullPointerException raised while reading sensors is swallowed, so the
                    // label keeps its previous state.
                    helpUpdate();
                } catch (NullPointerException e) {

                }
            }
        });
    }

    private void helpUpdate() {

        if (!isExist) {
            this.setEnabled(false);
            // isEnabled() is already false at this point, so this reduces to isSelected. A
            // selected node that vanishes sends the panel back to its "first" card.
            if (isSelected && !this.isEnabled()) {
                nodestatusPanel.flipcards("first");
            }
            return;
        } else {
            this.setEnabled(true);
            // number indexes the sensor array directly and must lie within its bounds.
            final NodeSensorInfo nodeSensorInfo = microbladeEntity.getNodeSensorInfos()[number];
            setPowerStatus(nodeSensorInfo.getPowerStatus());
            if (nodeSensorInfo.getUid() == 2) {
                setUidVisible(true);
            } else {
                setUidVisible(false);
            }
            // Bit 0 of error() is dropped and the remaining bits are compared with the panel's
            // constants. A value of 5 compares as 2.
            setAlertVisible(((nodeSensorInfo.error()) >> 1) == NodeStatusPanel.NODE_STATE_ERROR);
            setFlashingVisible(((nodeSensorInfo.error()) >> 1) == NodeStatusPanel.NODE_STATE_FLASHING);
            repaint();
        }

    }


}
