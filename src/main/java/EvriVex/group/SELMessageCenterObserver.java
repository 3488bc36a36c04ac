package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

/**
 * Passes the library's progress messages to the SELPanel that registered it while a query runs.
 */
public class SELMessageCenterObserver implements Observer {

    SELPanel adaptee;

    public SELMessageCenterObserver(SELPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void update(Observable observable, Object object) {
        adaptee.handleMessageCenterObserver(observable, object);
    }
}
