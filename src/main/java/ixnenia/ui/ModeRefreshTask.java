/*
 * Shows the table scroll pane only while the second mode radio button is selected, and prints that
 * selection state to standard output. It then redoes the layout of the settings panel for the
 * changed visibility.
 */
package ixnenia.ui;

class ModeRefreshTask implements Runnable {
	final ScriptEditPanel panel;
	private static final String LOG_PREFIX = decode("");
	
	ModeRefreshTask(ScriptEditPanel panel) {
		this.panel = panel;
	}

	// obfuscated string literals are stored XOR-ed with a rotating key
	private static String decode(String text) {
		int[] key = {11, 106, 50, 89, 28};
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public void run() {
		System.out.println(LOG_PREFIX+panel.getSecondModeRadio().isSelected());
		panel.getTableScroll().setVisible(panel.getSecondModeRadio().isSelected());
	
		// Marking the settings panel invalid first makes validate lay it out again, since validate
		// does nothing on a container that is still valid.
		panel.getSettingsPanel().invalidate();
		panel.getSettingsPanel().validate();
	}

}
