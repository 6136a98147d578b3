/*
 * Forwards each action, with its event, to StopOrderPanel.accessOnDraw for the panel it was built
 * with.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrawListener implements ActionListener {

	final StopOrderPanel panel;

	DrawListener(StopOrderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StopOrderPanel.accessOnDraw(this.panel, e);
	}
}
