/*
 * Builds a fixed-layout dialog with two text fields and an OK button, then fills both fields from
 * the constructor arguments. Pressing Enter in the dialog triggers OK.
 */
package EvriVex;

/**
 * Dialog for entering a group name and a description. The old_ fields keep the values given to
 * the constructor, so the starting values stay available after the user edits the fields. The
 * caller adds its own listener to jButtonOK and closes the dialog.
 */
public class GroupEditor extends javax.swing.JDialog {

    public String old_groupname = null;
    public String old_description = null;

    public GroupEditor(String groupname, String description) {
        // Must run first, as the text fields and the button are only created inside
        // initComponents; calling setText before it would hit null fields.
        initComponents();
        jTFgroupname.setText(groupname);
        old_groupname = groupname;
        jTFdescription.setText(description);
        old_description = description;
        // With OK as the default button, Enter in either field fires jButtonOK's listeners.
        getRootPane().setDefaultButton(jButtonOK);
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTFgroupname = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTFdescription = new javax.swing.JTextField();
        jButtonOK = new javax.swing.JButton();

        // AbsoluteLayout places each component at a fixed x, y and width; a height of -1 keeps the
        // component's preferred height.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setText(L.t("main.Group") + ":");
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 22, 90, -1));

        // Selecting the whole name on focus lets typing replace the prefilled name instead of
        // adding to it.
        jTFgroupname.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTFgroupname.selectAll();
            }
        });
        jPanel1.add(jTFgroupname, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 20, 190, -1));

        jLabel2.setText(L.t("device.editor.Description_colon"));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 51, 90, -1));

        jPanel1.add(jTFdescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 49, 190, -1));

        jButtonOK.setText(L.t("device.editor.OK"));
        jPanel1.add(jButtonOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 81, 110, -1));

        // The panel takes a fixed 340 by 130 pixel area, and pack() sizes the dialog from it.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 340, 130));

        pack();
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    /**
     * Protected, so subclasses can read the edited values and attach to OK.
     */
    protected javax.swing.JButton jButtonOK;
    protected javax.swing.JTextField jTFdescription;
    protected javax.swing.JTextField jTFgroupname;
}
