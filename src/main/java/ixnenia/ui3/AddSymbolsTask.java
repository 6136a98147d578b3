package ixnenia.ui3;

import java.util.List;

class AddSymbolsTask implements Runnable {

	final List symbols;
	final SettingsPanel panel;

	AddSymbolsTask(SettingsPanel panel, List symbols) {
		this.panel = panel;
		this.symbols = symbols;
	}

	public void run() {
		boolean flag = SettingsPanel.controlFlag;

		for (String scriptName : (Iterable<String>) symbols) {
			SettingsPanel.getTableModel(panel).addSymbol(scriptName);
			SettingsPanel.getTableModel(panel).fireTableDataChanged();

			if (flag) {
				break;
			}
		}
	}
}
