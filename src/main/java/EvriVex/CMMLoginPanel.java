package EvriVex;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login page of a CMM session: login ID, password and the login button; the session panel
 * listens to them.
 */
public class CMMLoginPanel extends JPanel {

	JTextField UserID = new JTextField(16);

	JPasswordField Password = new JPasswordField(16);

	JButton jLogin = new JButton(L.t("login.Login"));

	public CMMLoginPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		add(new JLabel(L.t("main.Login_ID")), c);
		c.gridy = 1;
		add(new JLabel(L.t("main.Password")), c);
		c.gridx = 1;
		c.gridy = 0;
		add(UserID, c);
		c.gridy = 1;
		add(Password, c);
		c.gridy = 2;
		add(jLogin, c);
	}

	void setFormEnabled(boolean enabled) {
		UserID.setEnabled(enabled);
		Password.setEnabled(enabled);
		jLogin.setEnabled(enabled);
	}

	/**
	 * The frame that holds this panel, or null while it is not in one; used as dialog owner.
	 */
	public Frame findParentFrame() {
		Container c = getParent();
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame) c;
	}
}
