/*
 * Writes a radio-button choice into the order settings through OrderPanel.handleOrderChoice: side
 * buttons set the position type, and order buttons set the order type.
 */
package ixnenia.orders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrderChoiceListener implements ActionListener {

	final OrderPanel orderPanel;

	OrderChoiceListener(OrderPanel orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OrderPanel.handleOrderChoice(this.orderPanel, e);
	}

}
