/*
 * Gives PrivProtocol cells a combo-box editor holding the protocols passed to the constructor.
 * Each edit starts in getTableCellEditorComponent, which keeps the cell value and returns a new
 * combo set to it. Choosing an item runs actionPerformed, which stores the choice and ends editing
 * so that getCellEditorValue returns it to the table.
 */
package EvriVex.trap.table;

import com.supermicro.ipmi.trap.usm.PrivProtocol;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PrivProtocolCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener{

    private PrivProtocol protocol;
    private List<PrivProtocol> listProtocol;

    public PrivProtocolCellEditor(List<PrivProtocol> listProtocol){
        this.listProtocol = listProtocol;
    }

    @Override
    public Object getCellEditorValue() {

        return this.protocol;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        this.protocol = (PrivProtocol) value;
        JComboBox cbox = new JComboBox();

        for(PrivProtocol protocol:listProtocol) {
            cbox.addItem(protocol);
        }
        cbox.setSelectedItem(this.protocol);
        cbox.setSelectedIndex(getSelectedListIndex(listProtocol,this.protocol));
        // Attached after the selection calls, so those calls cannot fire actionPerformed and close
        // the editor before the user picks.
        cbox.addActionListener(this);

        if(isSelected)
        {
            cbox.setBackground(table.getSelectionBackground());
        }else{
            cbox.setBackground(table.getBackground());
        }

        return cbox;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        this.protocol = (PrivProtocol)((JComboBox)e.getSource()).getSelectedItem();
        super.stopCellEditing();
    }

    /**
     * Finds the index by text, comparing each entry's getProtocol() with the value's toString();
     * -1 means no entry matched.
     */
    private int getSelectedListIndex(List<PrivProtocol> list, PrivProtocol protocol){

        for(int i=0; i<list.size(); i++)
        {
            if(list.get(i).getProtocol().contentEquals(protocol.toString()))
                return i;
        }

        return -1;
    }

}
