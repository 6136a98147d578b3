package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {

	final StopOrderPanel panel;

	CancelListener2(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessOnCancel(this.panel, e);
	}
}
