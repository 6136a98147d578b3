/*
 * Sets the main application busy with a label, but only when the owner's composite is a calculated
 * one; otherwise the run does nothing.
 */
package ixnenia.actions;

class CompositeCalcTask implements Runnable {

    final CompositeLoadTask owner;

    CompositeCalcTask(final CompositeLoadTask owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.composite.isCalculatedComposite()) {
            ixnenia.ApplicationState.getMainApp().setBusy(true, true,
                    label);
        }
    }
    private static final String label;
    // XOR-obfuscated label, decoded at class load
    static {
        final int[] cipher__ = new int[] {
            113, 118, 2, 5, 48
        };
        final char[] data = "".toCharArray();
        for (int i1 = 0; i1 < data.length; i1++) {
            // The cipher repeats every five characters, so position 7 uses entry 2.
            data[i1] ^= (char)cipher__[i1 % cipher__.length];
        }
        label = new String(data).intern();
    }
}
