package ixnenia.actions;

class PanelEnabler implements Runnable {

    final ValidateCompositeTask owner;

    PanelEnabler(final ValidateCompositeTask owner) {
        this.owner = owner;
    }

    public void run() {
        CsvImportPanel.getImportButton(PanelEnabler.this.owner.owner)
            .setEnabled(true);
    }
}
