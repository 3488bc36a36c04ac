/*
 * Paints table header cells by delegating to the header's original default renderer, then
 * recoloring the result light gray on dark gray when it is a JLabel.
 */
package EvriVex.trap.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HeaderRenderer implements TableCellRenderer {

    private DefaultTableCellRenderer renderer;

    public HeaderRenderer(JTable table)
    {
        // Must be constructed before it is installed as the header's default renderer; afterwards
        // getDefaultRenderer would return this object and the cast would fail. The centering is
        // set on the captured renderer itself.
        renderer = (DefaultTableCellRenderer)
                table.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if(c instanceof JLabel)
        {
            JLabel l = (JLabel) c;
            l.setForeground(Color.LIGHT_GRAY);
            l.setBackground(Color.DARK_GRAY);
            return l;
        }

        return c;
    }
}
