/*
 * Edits AuthProtocol cells with a combo box listing the protocols given to the constructor.
 * getTableCellEditorComponent stores the cell's value and builds a fresh combo preselected to it.
 * actionPerformed records the user's pick and stops editing, after which the table reads the pick
 * back through getCellEditorValue.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.AuthProtocol;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AuthProtocolCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener{

    private AuthProtocol protocol;
    private List<AuthProtocol> listProtocol;

    public AuthProtocolCellEditor(List<AuthProtocol> protocols)
    {
        this.listProtocol = protocols;
    }

    @Override
    public Object getCellEditorValue() {

        return this.protocol;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        this.protocol = (AuthProtocol) value;
        JComboBox editor = new JComboBox();

        for(AuthProtocol algorithm: listProtocol){
            editor.addItem(algorithm);
        }
        editor.setSelectedItem(protocol);
        editor.setSelectedIndex(getSelectedListIndex(listProtocol,this.protocol));
        // The listener is attached only after the selection is set, so the programmatic selection
        // does not trigger actionPerformed and end the edit before the user chooses.
        editor.addActionListener(this);

        if(isSelected)
        {
            editor.setBackground(table.getSelectionBackground());
        }else{
            editor.setBackground(table.getBackground());
        }

        return editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        protocol = (AuthProtocol)((JComboBox) e.getSource()).getSelectedItem();
        super.stopCellEditing();
    }

    /**
     * Matches by text, comparing each entry's getProtocol() with the value's toString(), and
     * returns -1 when nothing matches.
     */
    private int getSelectedListIndex(List<AuthProtocol> list, AuthProtocol protocol){

        for(int i=0; i<list.size(); i++)
        {
            if(list.get(i).getProtocol().contentEquals(protocol.toString()))
                return i;
        }

        return -1;
    }

}
