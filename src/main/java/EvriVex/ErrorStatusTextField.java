package EvriVex;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Borderless text line that shows a validation error in red; an empty text clears it.
 */
public class ErrorStatusTextField extends JTextField {

	public ErrorStatusTextField() {
		super();
		setForeground(Color.RED);
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
	}

	public void setTextField(String text) {
		setText(text == null ? "" : text);
		setCaretPosition(0);
		setToolTipText((text == null || text.trim().isEmpty()) ? null : text.trim());
	}
}
