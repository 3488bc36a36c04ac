/*
 * Pairs an object with an int index that WideComboBox assigns when the item is added and renumbers
 * on removal; the index is 0 until it is set.
 */
package EvriVex;

public class WideComboBoxItem<E> {
    private int itemIndex;
    private E itemObject;

    public WideComboBoxItem(final E object) {
        super();
        this.itemObject = object;
    }

    public int getIndex() {
        return this.itemIndex;
    }

    public void setIndex(final int aIndex) {
        this.itemIndex = aIndex;
    }

    public E getItem() {
        return this.itemObject;
    }
}
