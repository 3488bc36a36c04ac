/*
 * Builds a fixed-size dialog, centred on its owner, whose one label callers rewrite as the update
 * check moves on.
 */
package EvriVex.update;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Small dialog that shows what the update check is doing, in jMessageLabel.
 */
public class CheckingVersionDialog extends JDialog
{
	/**
	 * Public so that callers can set the message directly; it starts as a single space.
	 */
	public JLabel jMessageLabel = new JLabel(" ");

	public CheckingVersionDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		jMessageLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jMessageLabel, BorderLayout.CENTER);
		// A fixed size is used instead of pack, so a longer message does not resize the dialog.
		setSize(300, 120);
		// With a null owner, Swing centres the dialog on the screen.
		setLocationRelativeTo(owner);
	}
}
