/*
 * Shows a small dialog for entering or editing one device's system name, IP address or hostname,
 * and description. The three-argument constructor fills the fields and keeps the starting values
 * in the old_* fields. The no-argument constructor leaves those fields null. Pressing OK, or Enter
 * through the default button, copies the current texts into the public result fields, where the
 * caller can read them together with the old values.
 */
package EvriVex;

import javax.swing.JLabel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class DeviceEditor extends javax.swing.JDialog {

    /**
     * These result fields stay null until OK is pressed at least once, so a null devicename after
     * the dialog closes means OK was never used.
     */
    public String devicename = null;
    public String IP = null;
    public String description = null;
    /**
     * Set only by the three-argument constructor. They hold the values the record had before
     * editing, which suit the old* parameters that DeviceFile.modifyDevice uses to find the line
     * to rewrite.
     */
    public String old_devicename = null;
    public String old_IP  = null;
    public String old_description = null;

    public DeviceEditor() {
        initComponents();
        // Making OK the default button lets Enter in any text field fire jButtonOKActionPerformed.
        getRootPane().setDefaultButton(jButtonOK);
    }

    public DeviceEditor(String dev, String ip, String desc) {
        initComponents();
        jTFdevicename.setText(dev);
        old_devicename = dev;
        jTFIP.setText(ip);
        old_IP = ip;
        jTFdescription.setText(desc);
        old_description = desc;
        getRootPane().setDefaultButton(jButtonOK);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTFdevicename = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jTFIP = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTFdescription = new javax.swing.JTextField();
        jButtonOK = new javax.swing.JButton();

        // The icon is loaded from the classpath root. If the image is missing, getResource returns
        // null and building the ImageIcon fails, so the dialog cannot be created.
        javax.swing.ImageIcon infoIcon = new javax.swing.ImageIcon(getClass().getResource("/images/information.png")); //NOI18N
        JLabel infoButton = new JLabel(infoIcon);
        infoButton.setToolTipText("Could provide IP or hostname here. (Hostname will be change to corresponding IP automatically.)");

        // AbsoluteLayout places each component at fixed pixel coordinates (x, y, width, height). A
        // height of -1 means the component's preferred height.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setText(L.t("device.editor.System_Name_colon"));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 22, 90, -1));

        // Selecting all text on focus lets typed input replace the existing name instead of being
        // added to it.
        jTFdevicename.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTFdevicenameFocusGained(evt);
            }
        });
        jPanel1.add(jTFdevicename, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 20, 190, -1));

        jLabel4.setText(L.t("device.editor.IP_address_colon"));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 51, 90, -1));

        jPanel1.add(jTFIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 49, 190, -1));
        jPanel1.add(infoButton, new AbsoluteConstraints(300, 49, 20, -1));

        jLabel5.setText(L.t("device.editor.Description_colon"));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 80, 90, -1));

        jPanel1.add(jTFdescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 78, 190, -1));

        jButtonOK.setText(L.t("device.editor.OK"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 110, 110, -1));

        // The panel is given a fixed 340 by 160 area, and pack() then sizes the dialog around it.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 340, 160));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jTFdevicenameFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTFdevicenameFocusGained
        jTFdevicename.selectAll();
    }//GEN-LAST:event_jTFdevicenameFocusGained

    /**
     * Copies the name, IP and description field texts into their fields. The dialog stays open here.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed

        devicename = jTFdevicename.getText();
        IP = jTFIP.getText();
        description = jTFdescription.getText();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Closing the window runs no code here. The dialog's own default close operation applies, and
     * the result fields keep whatever OK last stored.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    }//GEN-LAST:event_exitForm

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    /**
     * The OK button and the text fields are protected rather than private, so a subclass can
     * prefill or read them directly.
     */
    protected javax.swing.JTextField jTFIP;
    protected javax.swing.JTextField jTFdescription;
    protected javax.swing.JTextField jTFdevicename;
    // End of variables declaration//GEN-END:variables

}
