/*
 * Hands each Cancel action, with its event, to StopOrderPanel.accessOnCancel for the panel it was
 * built with.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopOrderCancelListener implements ActionListener {

	final StopOrderPanel panel;

	StopOrderCancelListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessOnCancel(this.panel, e);
	}
}
