package EvriVex;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the pages shown inside a CMM session. The session panel presets a page with itself and
 * its message label, presents it when shown, and applies the login's privilege level.
 */
public class CMMUIPanel extends JPanel {

	/** The session's message label, set by preset. */
	protected JLabel xMessage;

	public void preset(CMMSessionPanel panel, JLabel lblState) {
		xMessage = lblState;
	}

	/** Called when the page is shown; pages with nothing to refresh leave it empty. */
	public void present() {
	}

	public void setUserPrivilege() {
	}

	public void setOperatorPrivilege() {
	}

	public void setAdministratorPrivilege() {
	}
}
