package ixnenia.ui3;

class RedrawTableTask implements Runnable {

	final SettingsPanel panel;

	RedrawTableTask(SettingsPanel tableUpdater) {
		panel = tableUpdater;
	}

	@Override
	public void run() {
		SettingsPanel.getTableModel(panel).fireTableDataChanged();
	}
}
