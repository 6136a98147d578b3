package ixnenia.ui2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToDateListener implements PropertyChangeListener {
    final RunContext controller;

    ToDateListener(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        RunContext.handleToDateChange(controller);
    }
}
