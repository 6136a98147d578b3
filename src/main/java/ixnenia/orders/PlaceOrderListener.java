/*
 * Turns any action event into a call of OrderPanel.handleOk with the panel given at construction,
 * ignoring the event itself.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlaceOrderListener implements ActionListener {

	final OrderPanel orderPanel;

	PlaceOrderListener(OrderPanel orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OrderPanel.handleOk(this.orderPanel);
	}
}
