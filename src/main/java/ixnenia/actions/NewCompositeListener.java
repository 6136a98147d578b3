/*
 * Handles the new-group action of the CSV import panel. It asks for a name and reloads the panel's
 * groups to reject a name already in use. An accepted name becomes a ScriptGroup that is added to
 * the group combo and selected. The dialog texts come from masked constants that are unmasked once
 * at class load.
 */
package ixnenia.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;

class NewCompositeListener implements ActionListener {
    final CsvImportPanel owner;

    NewCompositeListener(final CsvImportPanel csvImportPanel) {
        super();
        owner = csvImportPanel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(final ActionEvent e) {
        String name = ApplicationState.getMainApp().prompt(strings[2],
                strings[0]);
        // A null result means the prompt was dismissed, so nothing changes.
        if (name != null) {
            List groups = owner.reloadGroups();
            DefaultComboBoxModel model = (DefaultComboBoxModel) CsvImportPanel.getGroupCombo(owner)
                    .getModel();
            ScriptGroup group = null;
            // Names are compared case-sensitively with equals against the freshly reloaded groups;
            // a match shows an error and returns before the combo is touched.
            for (Object object : groups) {
                group = (ScriptGroup) object;
                if (group.getName().equals(name)) {
                    ApplicationState.getMainApp().showError(strings[2],
                            strings[3] + name +
                            strings[1]);
                    return;
                }
            }
            // The new group only gets a name and is added to the combo's model and selected;
            // nothing in this method saves it.
            group = new ScriptGroup();
            group.setName(name);
            model.addElement(group);
            CsvImportPanel.getGroupCombo(owner).setSelectedItem(group);
            System.out.println(CsvImportPanel.getGroupCombo(owner).getSelectedIndex());
        }
    }

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("") };

    /** Unmasks an XOR-encoded string constant. */
    private static String decode(final String masked) {
        // The same position-based XOR as the other decode routines, with the key cycle 6, 47, 46,
        // 82, 94; for example, position 3 uses key 82.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
