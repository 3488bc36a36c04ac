/*
 * Builds a non-modal About dialog, sized by pack and not resizable, whose label repeats the
 * owner's title; OK disposes it.
 */
package EvriVex.trap;

import EvriVex.L;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog of the trap receiver: shows the title of the owning frame and an OK button that
 * closes it.
 */
public class TrapViewFrame_AboutBox extends JDialog {

	JPanel contentPanel = new JPanel(new BorderLayout());
	JPanel buttonPanel = new JPanel(new FlowLayout());
	JLabel titleLabel = new JLabel();
	JButton okButton = new JButton("OK");

	public TrapViewFrame_AboutBox(Frame parent) {
		super(parent);
		setTitle(L.t("trap.frame.About"));
		// A null owner is accepted and leaves the label empty.
		titleLabel.setText(parent != null ? parent.getTitle() : "");
		titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		okButton.addActionListener(e -> dispose());
		buttonPanel.add(okButton);
		contentPanel.add(titleLabel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		setResizable(false);
		// pack runs last, after the content is in place, so the size fits the label and button.
		pack();
	}
}
