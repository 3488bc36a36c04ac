/*
 * Lays out a Swing panel with a table of SNMPv3 users, add and delete buttons, and a clickable
 * label showing the properties file path. The rows live in the model owned by
 * SNMPUserTableControl, which this view drives. Construction creates the controller before
 * building the layout, because the label text comes from controller.getFilePath(). It installs the
 * model, protocol editors and header renderer last, after the rows have been read from the file.
 * Every action that changes or writes rows first stops any active cell edit, so the edited value
 * reaches the model. main shows the panel in an OK/Cancel dialog and saves on OK.
 */
package EvriVex.trap.table;

import EvriVex.L;

import com.supermicro.ipmi.trap.usm.AuthProtocol;
import com.supermicro.ipmi.trap.usm.PrivProtocol;
import com.supermicro.ipmi.trap.usm.UserTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class represent an interactive table to define a set of SNMPv3 users.
 * This component is loaded/displayed inside an option dialog window to allow user
 * to save their modifications. It also allows users to load existing tables from a file.
 *
 */

public class SNMPUserTableView extends JPanel {

    /**
     * Indexed by model column index, not view position; the null first entry gives column 0 no
     * tooltip.
     */
    private  String[] columnToolTips;
    private SNMPUserTableControl controller;
    private JTable userTable;
    private JButton addBtn,deleteBtn,saveBtn;
    private JLabel fileUrlLabel;
    private JPanel bottomPanel;

    public SNMPUserTableView()
    {
        //Column tool tips:
        columnToolTips = new String[]{
                null,
                "The username",
                "Algorithm to be used for authentication",
                "The password used for authentication packets for this entry",
                "Algorithm to be used for privacy",
                "The password used for encrypting packets for this entry"
        };
        userTable = new JTable(){

            @Override
            public Component prepareRenderer(TableCellRenderer renderer,int Index_row, int Index_col) {
                Component component=super.prepareRenderer(renderer, Index_row, Index_col);
                JLabel jLabel=(JLabel)component;
                jLabel.setHorizontalAlignment(SwingConstants.CENTER);
                return jLabel;
            }
            //Implement table header tool tips.
            @Override
            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    @Override
                    public String getToolTipText(MouseEvent e) {
                        super.getToolTipText(e);
                        Point p = e.getPoint();
                        // Mapping the view column to its model index keeps tooltips right after
                        // columns are dragged. For example, if the authentication-algorithm column
                        // (model 2) is moved to the front, a hover in the first column gives view
                        // index 0, model index 2, and that column's tooltip.
                        int index = columnModel.getColumnIndexAtX(p.x);
                        int realIndex =
                                columnModel.getColumn(index).getModelIndex();
                        return columnToolTips[realIndex];
                    }
                };
            }
        };
        controller = new SNMPUserTableControl();

        setComponentsLayout();
        setComponentsListenser();
        setUserTableProperties();
    }

    private void setUserTableProperties()
    {
        controller.updateUserTable();
        userTable.setModel(controller.getUserTableModel());
        // Editors are registered per column class, so they apply to whichever columns the model
        // reports as AuthProtocol or PrivProtocol. Both editors share the controller's protocol
        // lists.
        userTable.setDefaultEditor(AuthProtocol.class, new AuthProtocolCellEditor(controller.getAuthProtocolList()));
        userTable.setDefaultEditor(PrivProtocol.class, new PrivProtocolCellEditor(controller.getPrivProtocolList()));
        // HeaderRenderer captures the header's current default renderer in its constructor, so it
        // is created before it replaces that renderer.
        userTable.getTableHeader().setDefaultRenderer(new HeaderRenderer(userTable));
    }

    private void setComponentsLayout(){
        addBtn = new JButton("+");
        deleteBtn = new JButton("-");
        saveBtn = new JButton("Save");
        fileUrlLabel = new JLabel();
        bottomPanel = new JPanel();


        fileUrlLabel.setText(controller.getFilePath());
        fileUrlLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        fileUrlLabel.setForeground(Color.blue.darker());
        Font font = fileUrlLabel.getFont();
        // XOR toggles the italic bit: PLAIN (0) ^ ITALIC (2) gives 2, which is italic; BOLD (1)
        // gives 3, bold italic; a font that is already italic would become upright.
        Font italicFont = font.deriveFont(font.getStyle() ^ Font.ITALIC);
        fileUrlLabel.setFont(italicFont);

        bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
        JScrollPane scrollPane = new JScrollPane(userTable);
        scrollPane.setPreferredSize(new Dimension(640,278));
        this.setLayout(new BorderLayout());
        this.add(scrollPane,BorderLayout.CENTER);
        this.add(bottomPanel,BorderLayout.SOUTH);

        bottomPanel.add(addBtn);
        bottomPanel.add(deleteBtn);
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(fileUrlLabel);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,5));

        userTable.setRowHeight(25);
    }


    private void setComponentsListenser()
    {
        fileUrlLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(final MouseEvent e) {

                // The label is refreshed whether or not a file was approved; on cancel the path is
                // unchanged, so the text stays the same.
                if(controller.openFileBrower() == JFileChooser.APPROVE_OPTION)
                    load();
                fileUrlLabel.setText(controller.getFilePath());
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        addBtn.addActionListener(e -> {

            // Committing a pending edit first writes the typed value into the model before the set
            // of rows changes.
            TableCellEditor editor = userTable.getCellEditor();
            if(null != editor)
                editor.stopCellEditing();

            controller.addDefaultUserTable();
        });

        deleteBtn.addActionListener(e -> {

            TableCellEditor editor = userTable.getCellEditor();
            if(null != editor)
                editor.stopCellEditing();

            // getSelectedRow returns -1 when no row is selected, and that value is passed on as it
            // is.
            int row = userTable.getSelectedRow();
            controller.deleteUserTable(row);
            userTable.clearSelection();
        });

        saveBtn.addActionListener(e -> {

            TableCellEditor editor = userTable.getCellEditor();
            if(null != editor)
                editor.stopCellEditing();

            controller.writePropertyFile(userTable.getModel());
        });
    }


    public List<UserTable> getUserTableList(){
        return controller.getUserTableList();
    }


    /**
     * Reloads rows from the current file path into the same model object and sets it on the table
     * again, then invalidates and repaints so the new rows show.
     */
    public void load(){
        controller.updateUserTable();
        userTable.setModel(controller.getUserTableModel());
        userTable.invalidate();
        userTable.repaint();
    }

    /**
     * Does the same as the save button's listener: it commits any pending edit, then writes the
     * model to the current file path.
     */
    public void save(){
        TableCellEditor editor = userTable.getCellEditor();
        if(null != editor)
            editor.stopCellEditing();

        controller.writePropertyFile(userTable.getModel());
    }


    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The panel is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SNMPUserTableView view = new SNMPUserTableView();
                String opts[] = {"OK","Cancel"};

                // The index of the chosen option is returned. OK is at index 0, so clicking OK
                // gives 0, equal to OK_OPTION; Cancel gives 1, and closing the window gives
                // CLOSED_OPTION (-1), so only OK saves.
                int r = JOptionPane.showOptionDialog(null, view, L.t("toolbar.Traps"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, opts, null);
                System.out.println(r);

                if(r == JOptionPane.OK_OPTION)
                    view.save();
            }
        });
    }

}
