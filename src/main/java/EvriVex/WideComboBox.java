/*
 * A combo box that, outside of layout, reports a width no smaller than its preferred width, and
 * that numbers any WideComboBoxItem entries among themselves. The renderer unwraps a
 * WideComboBoxItem so the list shows the wrapped object. addItem and the removal overrides keep
 * each wrapper's index equal to its position among wrappers only. getSelectedIndex returns that
 * stored index when the selection is a wrapper.
 */
package EvriVex;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class WideComboBox<E> extends JComboBox<E> {
    private static final long serialVersionUID = 1L;
    /**
     * True only while doLayout runs, so that getSize reports the real width to layout code.
     */
    private boolean layingOut = false;
    /**
     * The next index to give an added WideComboBoxItem; plain items do not advance it.
     */
    private int itemCount = 0;

    public WideComboBox() {
        super();
        // The override swaps a wrapper for its wrapped object before the default rendering and
        // passes other values through unchanged. Returning this works because
        // DefaultListCellRenderer is itself the label component it configures.
        this.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(
                final JList<?> list,
                Object value,
                final int index,
                final boolean isSelected,
                final boolean cellHasFocus) {
                if(value instanceof WideComboBoxItem<?>) {
                    value = ((WideComboBoxItem<?>) value).getItem();
                }
                super.getListCellRendererComponent(
                    list,
                    value,
                    index,
                    isSelected,
                    cellHasFocus);
                return this;
            }
        });
    }

    public WideComboBox(E items[]) {
        this();
        for(final E item : items) {
            this.addItem(item);
        }
    }

    public WideComboBox(Vector<E> items) {
        this();
        for(final E item : items) {
            this.addItem(item);
        }
    }

    /**
     * This constructor does not install the unwrapping renderer, and items already in the model
     * get no index, because addItem is never called for them.
     */
    public WideComboBox(ComboBoxModel<E> aModel) {
        super(aModel);
    }

    @Override
    public void doLayout() {
        // The finally clears the flag even if layout throws; otherwise getSize would keep
        // reporting the unwidened width.
        try {
            this.layingOut = true;
            super.doLayout();
        } finally {
            this.layingOut = false;
        }
    }

    @Override
    public Dimension getSize() {
        final Dimension dimension = super.getSize();
        if(!this.layingOut) {
            // Example: an actual width of 80 with a preferred width of 140 reports 140, while an
            // actual width of 200 stays 200.
            dimension.width = Math.max(dimension.width, this.getPreferredSize().width);
        }
        return dimension;
    }

    @Override
    public void addItem(final E anObject) {
        super.addItem(anObject);

        // The index is set after super.addItem and counts wrappers only, so adding wrapper A, a
        // plain item, then wrapper B gives A 0 and B 1.
        if(anObject instanceof WideComboBoxItem) {
            ((WideComboBoxItem<?>) anObject).setIndex(this.itemCount++);
        }
    }

    @Override
    public int getSelectedIndex() {
        final Object selectedItem = super.getSelectedItem();
        // The index returned for a wrapper differs from its list position whenever plain items
        // come before it.
        if(selectedItem instanceof WideComboBoxItem) {
            return ((WideComboBoxItem<?>) selectedItem).getIndex();
        }
        return super.getSelectedIndex();
    }

    @Override
    public void removeAllItems() {
        super.removeAllItems();
        this.itemCount = 0;
    }

    @Override
    public void removeItem(final Object anObject) {
        super.removeItem(anObject);
        this.renumberItems();
    }

    @Override
    public void removeItemAt(final int anIndex) {
        super.removeItemAt(anIndex);
        this.renumberItems();
    }

    /**
     * Walks the remaining items in list order and gives the wrappers 0, 1, 2 and so on, then
     * resets the counter. Example: removing the first of three wrappers leaves them at 0 and 1,
     * and the next add gets 2.
     */
    private void renumberItems() {
        int count = 0;
        for(int i = 0; i < super.getItemCount(); i++) {
            final Object item = super.getItemAt(i);
            if(item instanceof WideComboBoxItem) {
                ((WideComboBoxItem<?>) item).setIndex(count++);
            }
        }
        this.itemCount = count;
    }
}
