/*
 * No-op default callbacks for ComboTab button, tab and status codes.
 */
package EvriVex;

public interface ComboTabListener {

    public default void toolbarAction(int i) {
    }

    public default void toolbarStatus(int i) {
    }
}
