/*
 * Enables the owner's time-format box when any column combo box currently shows either of the two
 * labels, and disables it when none does. The owner's columnBoxes and time-format box are shared
 * state read on every action event; while SymbolGroupPanel.bypassChecks is set, the handler
 * returns without touching the box.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectionListener implements ActionListener {

    final CsvImportPanel owner;

    private ComboSelectionListener(final CsvImportPanel owner) {
        this.owner = owner;
    }

    /**
     * The marker argument is unused; it only selects this package-visible constructor over the
     * private one.
     */
    ComboSelectionListener(final CsvImportPanel owner, final AccessMarker marker) {
        this(owner);
    }

    public void actionPerformed(final ActionEvent event) {
        for (final JComboBox combo : this.owner.columnBoxes) {
            // Returning here leaves the box in whatever state it already had.
            if (SymbolGroupPanel.bypassChecks) {
                return;
            }
            if ((!ComboSelectionListener.labels[1]
                        .equals(combo.getSelectedItem())) &&
                (!ComboSelectionListener.labels[0]
                        .equals(combo.getSelectedItem()))) {
                continue;
            }

            // The first matching combo decides the outcome, so later combos are never examined.
            CsvImportPanel.
                getTimeFormatBox(ComboSelectionListener.this.owner)
                    .setEnabled(true);
            return;
        }
        // Reached only when no combo matches, including when columnBoxes is empty.
        CsvImportPanel.
            getTimeFormatBox(ComboSelectionListener.this.owner)
                .setEnabled(false);
    }
    /**
     * Indexes 0 and 1 are read above, so this array needs at least two entries.
     */
    private static final String[] labels;
    // XOR-obfuscated labels, decoded at class load
    static {
        final String[] encoded = new String[] {
            "", ""
        };
        final int[] cipher__ = new int[] {
            120, 120, 84, 92, 10
        };
        final String[] values = new String[encoded.length];
        for (int pass = 0; pass < encoded.length; pass++) {
            final char[] data = encoded[pass].toCharArray();
            for (int i1 = 0; i1 < data.length; i1++) {
                // Each character is XORed with the cipher entry at its position modulo five, so
                // positions 0 and 5 use the same entry.
                data[i1] ^= (char)cipher__[i1 % cipher__.length];
            }
            values[pass] = new String(data).intern();
        }
        labels = values;
    }
}
