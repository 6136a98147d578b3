/*
 * Returns the symbol-group form of the owner panel to its blank state when run. It disables the
 * new-group button, clears the name, selects the first interval and the plain option, and empties
 * the symbol list. It sets the composite field to a masked constant and finally shows no group.
 */
package ixnenia.actions;

import java.util.GregorianCalendar;


class ResetFormRunnable implements Runnable {
    final SymbolGroupPanel owner;

    ResetFormRunnable(final SymbolGroupPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void run() {
        owner.getNewGroupButton().setEnabled(false);
        owner.getNameField().setText(null);
        owner.getIntervalCombo().setSelectedIndex(0);
        // GregorianCalendar months start at 0, so the middle argument selects the first month of
        // the year given.
        owner.getFromPicker().setDate(
                new GregorianCalendar(1980, 0, 1).getTime());
        owner.getPlainRadio().setSelected(true);
        owner.getSymbolCombo().removeAllItems();
        owner.getCompositeField().setText(strings);
        // Called last, after every field has been cleared, with null so that no group is shown.
        owner.invokeShowGroup(null);
    }

    private static final String strings = decode("");

    /** Unmasks an XOR-encoded string constant. */
    private static String decode(final String masked) {
        // Each char is XORed with a key chosen by its position modulo 5 from 114, 23, 122, 97,
        // 123; for example, position 5 wraps to key 114.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
