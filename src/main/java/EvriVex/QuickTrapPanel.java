/*
 * Shows received SNMP traps in two sortable tables, one for v1 traps and one for v3, and lets the
 * user choose with a pair of radio buttons which table fills a shared scroll pane. initialTable
 * must run before addContent, because addContent casts each table's model to TableSorter and its
 * wrapped model to DefaultTableModel. addContent then clears both tables and refills them from the
 * trap collector and from cached v3 rows, both reached through the EvriVex_2 singleton. The
 * toolbar buttons do not act on their own: each one stores itself as the value of the enclosing
 * JOptionPane, so the code showing that pane can read which button was pressed.
 */
package EvriVex;

import EvriVex.trap.TableSorter;

import com.supermicro.ipmi.trap.TrapCollector;
import com.supermicro.ipmi.trap.traps.SNMPv1Trap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class QuickTrapPanel extends JPanel {

    /**
     * Null until initialTable builds the models; the v1 model has six columns and the v3 model
     * seven.
     */
    DefaultTableModel dtmV1 = null;
    DefaultTableModel dtmV3 = null;

    /**
     * Sorting wrappers around the two models, installed as the tables' models and bound to their
     * headers.
     */
    TableSorter tsV1 = null;
    TableSorter tsV3 = null;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jNorthPanel = new JPanel();
    JPanel jCenterPanel = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTrapV1Table = new JTable();
    JTable jTrapV3Table = new JTable();
    JButton jButton1 = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jSouthPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();

    /**
     * None of these five buttons is added to this panel's layout; each one is routed to
     * buttonActionistener, which needs the button to sit inside a JOptionPane.
     */
    public JButton openButton = new JButton(L.t("toolbar.Open_Trap_Receiver"));
    public JButton clearButton = new JButton(L.t("toolbar.Clear"));
    public JButton refreshButton = new JButton(L.t("toolbar.Refresh"));
    public JButton settingButton = new JButton(L.t("toolbar.Settings"));
    public JButton closeButton = new JButton(L.t("toolbar.Close"));
    private ButtonGroup trapTypeButtonGroup = new ButtonGroup();
    private JRadioButton trapV1TypeRadioButton = new JRadioButton();
    private JRadioButton trapV3TypeRadioButton = new JRadioButton();

    /**
     * Exceptions from jbInit are printed, not thrown, so the panel is always constructed, possibly
     * only partly laid out.
     */
    public QuickTrapPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.setText(L.t("trap.control.Open_TrapReceiver"));
        jButton1.addActionListener(new QuickTrapPanel_jButton1_actionAdapter(this));

        jNorthPanel.setLayout(borderLayout2);

        jCenterPanel.setLayout(borderLayout3);
        this.add(jCenterPanel, BorderLayout.CENTER);
        this.add(jNorthPanel, BorderLayout.NORTH);
        this.add(jSouthPanel, BorderLayout.SOUTH);

        // The v1 table is the first view, matching the v1 radio button selected below.
        jScrollPane1.getViewport().add(jTrapV1Table);

        trapV1TypeRadioButton.setSelected(true);
        trapV1TypeRadioButton.setText("Trap v1");

        trapV3TypeRadioButton.setText("Trap v3");

        trapV1TypeRadioButton.setPreferredSize(new Dimension(80, 30));
        trapV3TypeRadioButton.setPreferredSize(new Dimension(80, 30));

        trapV1TypeRadioButton.addActionListener(event -> {
            trapTypeRadioButtonSelected(event);
        });
        trapV3TypeRadioButton.addActionListener(event -> {
            trapTypeRadioButtonSelected(event);
        });

        openButton.addActionListener(event -> {
            buttonActionistener(event);
        });
        clearButton.addActionListener(event -> {
            buttonActionistener(event);
        });
        refreshButton.addActionListener(event -> {
            buttonActionistener(event);
        });
        settingButton.addActionListener(event -> {
            buttonActionistener(event);
        });
        closeButton.addActionListener(event -> {
            buttonActionistener(event);
        });

        openButton.setPreferredSize(new Dimension(130, 30));
        clearButton.setPreferredSize(new Dimension(100, 30));
        refreshButton.setPreferredSize(new Dimension(100, 30));
        settingButton.setPreferredSize(new Dimension(100, 30));
        closeButton.setPreferredSize(new Dimension(100, 30));

        // The group keeps exactly one of the two radio buttons selected at a time.
        trapTypeButtonGroup.add(trapV1TypeRadioButton);
        trapTypeButtonGroup.add(trapV3TypeRadioButton);

        jNorthPanel.add(trapV1TypeRadioButton, BorderLayout.WEST);
        jNorthPanel.add(trapV3TypeRadioButton);
        jCenterPanel.add(jScrollPane1, BorderLayout.CENTER);

        // Settings stays disabled while the v1 table is shown; trapTypeRadioButtonSelected enables
        // it only for v3.
        jButton1.setVisible(false);
        settingButton.setEnabled(false);
        
        this.setPreferredSize(new Dimension(500, 325));
    }

    public void initialTable() {

        Object[] tableHeader = {
                L.t("trap.control.Num"),
                L.t("trap.control.Sender"),
                L.t("trap.control.Community"),
                L.t("trap.control.Sensor"),
                L.t("trap.control.Description"),
                L.t("trap.control.LocalTimeStamp")
        };

        dtmV1 = new DefaultTableModel(tableHeader, 0);
        tsV1 = new TableSorter(dtmV1);
        jTrapV1Table.setModel(tsV1);
        tsV1.setTableHeader(jTrapV1Table.getTableHeader());
        // Preferred widths act as weights when the table resizes its columns to fit the viewport.
        // Columns left unset keep Swing's default of 75, so in v1 the Description and time columns
        // get most of the space.
        jTrapV1Table.getColumnModel().getColumn(0).setPreferredWidth(4);
        jTrapV1Table.getColumnModel().getColumn(1).setPreferredWidth(50);
        jTrapV1Table.getColumnModel().getColumn(2).setPreferredWidth(40);
        jTrapV1Table.getColumnModel().getColumn(3).setPreferredWidth(12);

        Object[] tableHeaderV3 = {
                L.t("trap.control.Num"),
                L.t("trap.control.Sender"),
                L.t("trap.control.LocalTimeStamp"),
                L.t("trap.control.Username"),
                L.t("trap.control.SensorType"),
                L.t("trap.control.SensorName"),
                L.t("trap.control.Description")
        };

        dtmV3 = new DefaultTableModel(tableHeaderV3, 0);
        tsV3 = new TableSorter(dtmV3);
        jTrapV3Table.setModel(tsV3);
        tsV3.setTableHeader(jTrapV3Table.getTableHeader());
        jTrapV3Table.getColumnModel().getColumn(0).setPreferredWidth(5);
        jTrapV3Table.getColumnModel().getColumn(1).setPreferredWidth(35);
        jTrapV3Table.getColumnModel().getColumn(2).setPreferredWidth(70);
        jTrapV3Table.getColumnModel().getColumn(3).setPreferredWidth(25);
        jTrapV3Table.getColumnModel().getColumn(4).setPreferredWidth(70);
        jTrapV3Table.getColumnModel().getColumn(5).setPreferredWidth(35);
        jTrapV3Table.getColumnModel().getColumn(6).setPreferredWidth(70);
        
    }

    public void addContent() {

        // The casts rely on initialTable having installed a TableSorter over a DefaultTableModel
        // on each table.
        TableSorter tsmodelV1 = (TableSorter) jTrapV1Table.getModel();
        TableSorter tsmodelV3 = (TableSorter) jTrapV3Table.getModel();

        DefaultTableModel dtmodelV1 = (DefaultTableModel) tsmodelV1.getTableModel();
        DefaultTableModel dtmodelV3 = (DefaultTableModel) tsmodelV3.getTableModel();

        // Clearing both models first makes each call a full rebuild, so repeated refreshes do not
        // duplicate rows.
        dtmodelV1.setRowCount(0);
        dtmodelV3.setRowCount(0);

        TrapCollector trapCollector = EvriVex_2.getInstance().trapView.frame.trapViewController.receiver.getTrapCollector();

        for (int x = 0; x < trapCollector.getSNMPv1Traps().size(); x++) {
            SNMPv1Trap trapV1 = trapCollector.getSNMPv1Traps().get(x);

            Vector entry = new Vector();
            // Row numbers are 1-based: the first collected trap shows as 1.
            entry.add((x + 1));
            entry.add(trapV1.getIp());
            entry.add(trapV1.getCommunity());
            entry.add(trapV1.getSensor());
            entry.add(trapV1.getDescription());
            entry.add(trapV1.getTime());
            dtmodelV1.addRow(entry);
        }

        // The v3 table takes ready-made row vectors from the controller's cache list rather than
        // from the trap objects. Only indexes present in both lists are added, so with 5 v3 traps
        // and 3 cached rows, 3 rows appear.
        for (int y = 0; y < trapCollector.getSNMPv3Traps().size(); y++) {

            if (y < EvriVex_2.getInstance().trapView.frame.trapViewController.getCacheList().size()) {
                
                dtmodelV3.addRow((Vector) EvriVex_2.getInstance().trapView.frame.trapViewController.getCacheList().get(y));
                dtmodelV3.fireTableDataChanged();

            }

        }

    }

    /**
     * Shows the trap view frame reached through the EvriVex_2 singleton.
     */
    public void jButton1_actionPerformed(ActionEvent e) {

        EvriVex_2.getInstance().trapView.frame.setVisible(true);

    }

    private void trapTypeRadioButtonSelected(ActionEvent e) {
        
        if (e.getSource().equals(trapV1TypeRadioButton)) {
            // A JViewport holds one view, so adding a table replaces the one shown before.
            jScrollPane1.getViewport().add(jTrapV1Table);
            settingButton.setEnabled(false);
        } else if (e.getSource().equals(trapV3TypeRadioButton)) {
            jScrollPane1.getViewport().add(jTrapV3Table);
            settingButton.setEnabled(true);
        }

    }

    /**
     * Stores the pressed button as the enclosing JOptionPane's value, which fires that pane's
     * value property change.
     */
    private void buttonActionistener(ActionEvent e) {
        JComponent source = (JComponent) e.getSource();
        getOptionPane(source).setValue(source);
    }

    /**
     * Walks up the parent chain recursively until it reaches a JOptionPane. Every ancestor on the
     * way must be a JComponent, and a component with no JOptionPane above it reaches a null
     * parent.
     */
    private JOptionPane getOptionPane(JComponent parent) {
        JOptionPane pane = null;
        if (!(parent instanceof JOptionPane)) {
            pane = getOptionPane((JComponent) parent.getParent());
        } else {
            pane = (JOptionPane) parent;
        }
        return pane;
    }

}
