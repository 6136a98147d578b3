/*
 * Sets the title of the panel's settings-panel border from the script and repaints that panel so
 * the change shows. When DatasetPanel.pending is set, the script name is used; otherwise a script
 * without an id gets the fixed default title.
 */
package ixnenia.ui;

import javax.swing.border.TitledBorder;

import ixnenia.model.Script;

class BorderTitleUpdater implements Runnable {
	final Script script;
	final ScriptEditPanel panel;
	private static final String DEFAULT_TITLE = decode("");
	
	BorderTitleUpdater(ScriptEditPanel panel, Script script) {
		this.panel = panel;
		this.script = script;
	}

	// obfuscated string literals are stored XOR-ed with a rotating key
	private static String decode(String text) {
		int[] key = {30, 60, 43, 26, 74};
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public void run() {
		// The cast requires the settings panel's border to be a TitledBorder, or a
		// ClassCastException is thrown.
		TitledBorder border = (TitledBorder)panel.getSettingsPanel().getBorder();
		String title = "";
		if (DatasetPanel.pending) {
			title = script.getName();
		} else if (script.getId() == null) {
			title = DEFAULT_TITLE;
		} else {
			title = script.getName();
		}
		border.setTitle(title);
		panel.getSettingsPanel().repaint();
	}

}
