/*
 * Whenever its radio button fires, recomputes the stop-order panel's enabled controls through
 * StopOrderPanel.accessUpdateEnabledState.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopRadioListener implements ActionListener {

	final StopOrderPanel panel;

	StopRadioListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessUpdateEnabledState(this.panel);
	}
}
