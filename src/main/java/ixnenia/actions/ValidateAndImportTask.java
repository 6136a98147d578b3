/*
 * Checks the CSV column mapping and the group choice, then runs the import. Each column combo's
 * selected label is matched against fixed strings to set six found-flags, and each missing piece
 * adds a message. Any message aborts the run with an error dialog and re-enables the import
 * button. Otherwise the import runs, and depending on CsvImportPanel.hadErrors either the button
 * is re-enabled or the composite dialog is shown, both through the event thread.
 */
package ixnenia.actions;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;

class ValidateAndImportTask implements Runnable {
    final CsvImportPanel owner;

    ValidateAndImportTask(final CsvImportPanel csvImportPanel) {
        super();
        owner = csvImportPanel;
    }

    @Override
    public void run() {
        // The panel's formats and source name are reset, so values from an earlier run do not
        // remain set when the import starts.
        owner.dateFormat = null;
        owner.timeFormat = null;
        owner.dateTimeFormat = null;
        owner.sourceName = null;
        Boolean dateDone = false;
        Boolean timeDone = false;
        Boolean dayDone = false;
        Boolean symbolDone = false;
        Boolean openDone = false;
        Boolean highDone = false;
        owner.importTimer.start();
        // One combo may set several flags, and flags only go from false to true, so duplicate
        // mappings do no harm; a selection of strings[3] or strings[7] both count for highDone.
        for (JComboBox combo : owner.columnBoxes) {
            String item = (String) combo.getSelectedItem();
            if (strings[0].equals(item)) {
                dateDone = true;
            }
            if (strings[5].equals(item)) {
                timeDone = true;
            }
            if (strings[15].equals(item)) {
                dayDone = true;
            }
            if (strings[14].equals(item)) {
                symbolDone = true;
            }
            if (strings[2].equals(item)) {
                openDone = true;
            }
            if (strings[3].equals(item) || strings[7].equals(item)) {
                highDone = true;
            }
        }
        StringBuilder builder = new StringBuilder();
        ScriptGroup group = (ScriptGroup) CsvImportPanel.getGroupCombo(owner)
                .getSelectedItem();
        if (group == null) {
            // Unlike the later checks, the newline is added after this message rather than before
            // it.
            builder.append(strings[11]);
            if (builder.length() > 0) {
                builder.append("\n");
            }
        }
        // With a date column mapped, a ticked filename-symbol box is itself an error (strings[9]).
        // Without a date column the box must be ticked, else strings[10] is added.
        if (dateDone) {
            if (CsvImportPanel.getFileNameSymbolBox(owner).isSelected()) {
                // No newline is added before this message, unlike the other checks.
                builder.append(strings[9]);
            }
        } else if (!CsvImportPanel.getFileNameSymbolBox(owner).isSelected()) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[10]);
        }
        if (!timeDone) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[13]);
        }
        if (!dayDone) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[8]);
        }
        if (!symbolDone) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[4]);
        }
        if (!openDone) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[1]);
        }
        if (!highDone) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(strings[6]);
        }
        // For example, with a group chosen but no time column mapped, only strings[13] is
        // collected, the error is shown and the import is skipped.
        if (builder.length() > 0) {
            ApplicationState.getMainApp().showError(strings[12],
                    builder.toString());
            SwingUtilities.invokeLater(new EnableImportAfterCheckTask(this));
            return;
        }
        // The import runs on this thread, and hadErrors is read right after it returns.
        CsvImportPanel.invokeRunImport(owner, group);
        if (CsvImportPanel.hadErrors(owner)) {
            SwingUtilities.invokeLater(new EnableImportAfterErrorTask(this));
        } else {
            SwingUtilities.invokeLater(new ShowCompositeDialogTask(this, group));
        }
    }

    /**
     * Sixteen message and column labels, decoded once when the class loads.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    /** Unmasks an XOR-encoded string constant. */
    private static String decode(final String masked) {
        // The XOR key cycles by i % 5 through 1, 46, 10, 39 and 3, so at i = 8 the key is 39;
        // applying decode twice restores the input.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
