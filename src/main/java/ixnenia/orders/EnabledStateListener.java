/*
 * Enables an order panel's limit field only while an observed property's new value equals a fixed
 * string set in the static initializer; each event sets the state again from scratch.
 */
package ixnenia.orders;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnabledStateListener implements PropertyChangeListener {

	final OrderPanel owner;

	EnabledStateListener(OrderPanel panel) {
		this.owner = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// equals is called on the new value, so an event whose new value is null throws
		// NullPointerException here.
		OrderPanel.limitFieldOf(this.owner).setEnabled(
                evt.getNewValue().equals(enabledValue));
	}
	private static final String enabledValue;
	static {
		enabledValue = decode("");
	}

	// XORs every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 98;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 26;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		}
		return new String(cs).intern();
	}
}
