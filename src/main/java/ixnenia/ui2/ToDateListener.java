package ixnenia.ui2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToDateListener implements PropertyChangeListener {
    final BacktestWindow controller;

    ToDateListener(BacktestWindow controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        BacktestWindow.handleToDateChange(controller);
    }
}
