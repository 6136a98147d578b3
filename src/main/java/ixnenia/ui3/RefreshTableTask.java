package ixnenia.ui3;

class RefreshTableTask implements Runnable {

	final SettingsPanel panel;

	RefreshTableTask(SettingsPanel tableUpdater) {
		panel = tableUpdater;
	}

	@Override
	public void run() {
		SettingsPanel.getTableModel(panel).fireTableDataChanged();
	}
}
