/*
 * Switches the data feed to match the source combo's selection. A match with labels[1] selects the
 * history feed, and a match with labels[0] selects the server feed. Each branch then reloads the
 * interval combo from the active document, looks up the groups for the document's name and puts
 * them in the group table. The two branches differ only in the feed class.
 */
package ixnenia.actions;

import javax.swing.DefaultComboBoxModel;

class SourceSwitchTask implements Runnable {

    final SourceComboListener owner;

    SourceSwitchTask(
            final SourceComboListener owner) {
        this.owner = owner;
    }

    public void run() {
        // bypassChecks changes the flow: when it is set, labels[0] is never compared, and the
        // server-feed branch runs exactly when the selection equals labels[1].
        final boolean bypass = SymbolGroupPanel.bypassChecks;
        boolean matches = SourceSwitchTask.labels[1].equals(
                SymbolGroupPanel.getSourceCombo(this.owner.owner)
                    .getSelectedItem());
        if (!bypass) {
            if (matches) {
                ixnenia.ApplicationState.getMainApp().selectFeed(
                        ixnenia.feed.HistoryFeed.class);
                SymbolGroupPanel.getIntervalCombo(this.owner.owner).setModel(
                        new DefaultComboBoxModel<>(
                                ixnenia.ApplicationState.getActiveDocument()
                                        .getIntervals()));
                // The lookup result is kept in the panel's groups field as well as handed to the
                // table model.
                this.owner.owner.groups =
                        (this.owner.owner.groupStore.findGroup(ixnenia.ApplicationState
                                .getActiveDocument().getName()));
                ((ixnenia.model2.GroupTableModel)SymbolGroupPanel
                        .getGroupTable(this.owner.owner).getModel()).
                            setGroups(this.owner.owner.groups);
                // Returning here stops the labels[0] test and the server-feed branch from running
                // once the history feed has been chosen.
                return;
            }
            // Reached only with bypassChecks clear and no labels[1] match.
            matches = SourceSwitchTask.labels[0].equals(
                    SymbolGroupPanel.getSourceCombo(this.owner.owner)
                        .getSelectedItem());
        }
        if (matches) {
            ixnenia.ApplicationState.getMainApp().selectFeed(
                    ixnenia.feed.ServerDataSource.class);
            SymbolGroupPanel.getIntervalCombo(this.owner.owner).setModel(
                    new DefaultComboBoxModel<>(
                            ixnenia.ApplicationState.getActiveDocument()
                                    .getIntervals()));
            this.owner.owner.groups =
                    (this.owner.owner.groupStore.findGroup(ixnenia.ApplicationState
                            .getActiveDocument().getName()));
            ((ixnenia.model2.GroupTableModel)SymbolGroupPanel
                    .getGroupTable(this.owner.owner).getModel()).
                        setGroups(this.owner.owner.groups);
        }
    }
    /**
     * Two entries, filled once in the static block: index 0 is matched for the server feed and
     * index 1 for the history feed.
     */
    private static final String[] labels;
    // XOR-obfuscated labels, decoded at class load
    static {
        final String[] encoded = new String[] {
            "", ""
        };
        // The five-entry key is reused cyclically: the char at index 7 is XORed with cipher__[2],
        // which is 118.
        final int[] cipher__ =
                new int[] {
                    40, 21, 118, 32, 43
                };
        final String[] values = new String[encoded.length];
        for (int pass = 0; pass < encoded.length; pass++) {
            final char[] data = encoded[pass].toCharArray();
            for (int i1 = 0; i1 < data.length; i1++) {
                data[i1] ^= (char)cipher__[i1 % cipher__.length];
            }
            // Interned so equal labels share one instance; the combo check still compares with
            // equals.
            values[pass] = new String(data).intern();
        }
        labels = values;
    }
}
