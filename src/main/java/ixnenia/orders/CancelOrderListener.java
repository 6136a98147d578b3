/*
 * Closes the order dialog: OrderPanel.handleCancel disposes the window holding the panel, if there
 * is one.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOrderListener implements ActionListener {

	final OrderPanel orderPanel;

	CancelOrderListener(OrderPanel orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OrderPanel.handleCancel(this.orderPanel, e);
	}
}
