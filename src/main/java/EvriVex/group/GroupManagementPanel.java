package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Right side of the main window in group mode: one tab per group page, run on the servers selected
 * in the device list, and a status line under the tabs that the pages write to.
 */
public class GroupManagementPanel extends JPanel {

    public JTabbedPane jTabbedPane1 = new JTabbedPane();

    /** The event log page, the only tab. */
    public SELPanel selPanel = new SELPanel();

    JLabel jStatusLabel = new JLabel(" ");

    public GroupManagementPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout());
        jStatusLabel.setBorder(BorderFactory.createEtchedBorder());

        // The event log is the one group page that this program holds.
        addPage(L.t("cmm.SEL.Event"), selPanel);

        this.add(jTabbedPane1, BorderLayout.CENTER);
        this.add(jStatusLabel, BorderLayout.SOUTH);
    }

    private void addPage(String title, PPanel page) {
        page.xMessage = jStatusLabel;
        jTabbedPane1.addTab(title, page);
    }

    /**
     * Stops what the pages still run, before the program exits or the main window leaves group
     * mode: the refresh timer (its box is cleared to match) and the queries going on.
     */
    public void closeAll() {
        if (selPanel.timer != null) {
            selPanel.timer.cancel();
        }
        selPanel.jCheckBox1.setSelected(false);
        EvriVex_2.getInstance().hostManager.closeAll();
    }
}
