/*
 * Text field with a rounded background and a rounded border colored by focus and validity, using
 * the same scheme as RoundPasswordTextField but without echo handling.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class RoundTextField extends JTextField {

    private static final Color COLOR_GAINED = new Color(138, 210, 234);
    private static final Color COLOR_LOST = new Color(228, 231, 234);
    private static final Color COLOR_FAILURE = new Color(255, 148, 148);

    private static final long serialVersionUID = 1L;

    private static final int ARC = 5;

    private Color currentColor;
    private boolean isValid;
    private boolean isFocusGained;

    public RoundTextField() {

        super();

        // Non-opaque, so only the rounded fill in paintComponent paints the background, leaving
        // the corners transparent.
        this.setOpaque(false);

        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                isFocusGained = true;
                ((JTextField) e.getSource()).invalidate();
                ((JTextField) e.getSource()).repaint();
            }

            public void focusLost(FocusEvent e) {
                isFocusGained = false;
                ((JTextField) e.getSource()).invalidate();
                ((JTextField) e.getSource()).repaint();
            }
        });

    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
        super.invalidate();
        super.repaint();
    }

    /**
     * Overrides Component.isValid with the validity flag. The flag starts false, so an unfocused
     * field has the failure color until setValid(true) is called.
     */
    public boolean isValid() {
        return this.isValid;
    }
    
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());

        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1,
                ARC, ARC);

        super.paintComponent(g);
    }

    protected void paintBorder(Graphics g) {

        // Focus wins over validity: a focused invalid field still shows COLOR_GAINED.
        if (isFocusGained) {
            currentColor = COLOR_GAINED;
        } else if (!isFocusGained && isValid) {
            currentColor = COLOR_LOST;
        } else if (!isFocusGained && !isValid) {
            currentColor = COLOR_FAILURE;
        }

        g.setColor(currentColor);

        // ARC sets both corner arc diameters to 5 pixels, and the minus-1 sizes keep the one-pixel
        // outline inside the bounds.
        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1,
                ARC, ARC);

    }

}
