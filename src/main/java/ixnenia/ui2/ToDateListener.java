/*
 * Property listener that calls BacktestWindow.handleToDateChange on any event it receives,
 * whatever the property name or values.
 */
package ixnenia.ui2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToDateListener implements PropertyChangeListener {
    final BacktestWindow window;

    ToDateListener(BacktestWindow window) {
        this.window = window;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        BacktestWindow.handleToDateChange(window);
    }
}
