/*
 * Password field drawn with a rounded background and a rounded border whose color shows focus and
 * validity: blue while focused, grey when unfocused and valid, red when unfocused and invalid.
 * Focus changes and setValid trigger a repaint so the border updates.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class RoundPasswordTextField extends JPasswordField {

    private static final Color COLOR_GAINED = new Color(138, 210, 234);
    private static final Color COLOR_LOST = new Color(228, 231, 234);
    private static final Color COLOR_FAILURE = new Color(255, 148, 148);

    private static final long serialVersionUID = 1L;

    private static final int ARC = 5;

    /**
     * Captured at construction so setPasswordVisible can restore the look-and-feel's echo
     * character.
     */
    private char defaultCharacter = this.getEchoChar();

    private Color currentColor;
    private boolean isValid;
    private boolean isFocusGained;

    public RoundPasswordTextField() {

        super();

        // Non-opaque, so the text UI does not fill the full rectangle and the corners outside the
        // rounded fill stay transparent.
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

    /**
     * Set password characters view.
     * 
     * @param isVisible true for clear text, false for pass-code
     */
    public void setPasswordVisible(boolean isVisible) {

        // An echo character of 0 makes JPasswordField show the typed text.
        this.setEchoChar(isVisible ? (char) 0 : defaultCharacter);

    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
        super.invalidate();
        super.repaint();
    }

    /**
     * Overrides Component.isValid, so it reports this validity flag instead of Swing's layout
     * state. The flag starts false, giving a red border until setValid(true) is called.
     */
    public boolean isValid() {
        return this.isValid;
    }

    protected void paintComponent(Graphics g) {
        
        g.setColor(getBackground());

        // Width and height minus 1 keep the shape inside the component's pixel bounds.
        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1,
                ARC, ARC);

        super.paintComponent(g);
    }

    protected void paintBorder(Graphics g) {

        if (isFocusGained) {
            currentColor = COLOR_GAINED;
        } else if (!isFocusGained && isValid) {
            currentColor = COLOR_LOST;
        } else if (!isFocusGained && !isValid) {
            currentColor = COLOR_FAILURE;
        }

        g.setColor(currentColor);

        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1,
                ARC, ARC);

    }

}
