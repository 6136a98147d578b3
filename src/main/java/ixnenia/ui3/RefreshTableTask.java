package ixnenia.ui3;

class RefreshTableTask implements Runnable {

	final SettingsPanel panel;

	RefreshTableTask(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		SettingsPanel.getTableModel(panel).fireTableDataChanged();
	}
}
