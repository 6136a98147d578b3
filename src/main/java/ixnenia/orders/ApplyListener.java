/*
 * Forwards each action of its component, with the event, to StopOrderPanel.accessOnOk for the
 * panel given at construction.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

	final StopOrderPanel panel;

	ApplyListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessOnOk(this.panel, e);
	}
}
