package ixnenia.ui3;

class RedrawTableTask implements Runnable {

	final SettingsPanel panel;

	RedrawTableTask(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		SettingsPanel.getTableModel(panel).fireTableDataChanged();
	}
}
