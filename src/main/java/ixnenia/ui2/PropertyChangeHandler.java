package ixnenia.ui2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler implements PropertyChangeListener {
    final RunContext controller;

    PropertyChangeHandler(RunContext controller) {
        this.controller = controller;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        RunContext.handlePropertyChange(controller);
    }
}
