package EvriVex.group;

import EvriVex.EvriVex_2;

import com.supermicro.ipmi.group.HostManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the pages of the group management panel. A page runs its command on the selected
 * servers through hostManager, logged in with the group login, and writes its progress to
 * xMessage, the status line that GroupManagementPanel shows under its tabs.
 */
public class PPanel extends JPanel {

    /** The main window's host manager, taken by initialData. */
    protected HostManager hostManager;

    /** The group login ID and password, taken by initialData. */
    protected String loginID;
    protected String loginPassword;

    /** Status line. GroupManagementPanel replaces it with its own shared one. */
    protected JLabel xMessage = new JLabel(" ");

    public PPanel() {
    }

    /**
     * Whether this page is on screen now. Queries started by a timer are skipped while it is not.
     */
    public boolean isShowMeNow() {
        return isShowing();
    }

    /**
     * Takes the group login and the host manager from the main window and hands the servers
     * selected in the device list to the host manager. Returns false when nothing can be run.
     */
    public boolean initialData() {
        EvriVex_2 main = EvriVex_2.getInstance();
        if (main == null) {
            return false;
        }
        hostManager = main.hostManager;
        loginID = main.groupLoginID;
        loginPassword = main.groupLoginPassword;
        String[] ips = main.getSelectedDeivceIPs();
        if (ips.length == 0) {
            return false;
        }
        hostManager.setHosts(main.getSelectedDeivceNames(), ips);
        hostManager.setLogin(loginID, loginPassword);
        return true;
    }
}
