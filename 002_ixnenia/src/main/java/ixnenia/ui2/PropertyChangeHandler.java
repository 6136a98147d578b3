package ixnenia.ui2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
    final BacktestPanel controller;

    PropertyChangeHandler(BacktestPanel controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        BacktestPanel.handlePropertyChange(controller);
    }
}
