/*
 * On every action of its check box, asks the stop-order panel to recompute its enabled controls
 * through StopOrderPanel.accessUpdateEnabledState.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LimitCheckListener implements ActionListener {

	final StopOrderPanel panel;

	LimitCheckListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessUpdateEnabledState(this.panel);
	}
}
