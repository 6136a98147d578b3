/*
 * Holds an order's amount, order type, position type, limit and stop prices, estimated price and
 * limit-order switch as a bean whose setters notify listeners through one change-support object.
 * Property names come from the static initializer. Some setters fire before assigning the field
 * and others after, so a listener calling a getter inside its callback sees the old value for
 * amount, limit-order flag, stop and estimated price, but the new value for limit, order type and
 * position type.
 */
package ixnenia.orders;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class OrderSettings {

	private long amount;
	/**
	 * setStop fires its events under STOP_PROPERTY_NAME_B.
	 */
	public static final String STOP_PROPERTY_NAME_B;
	public static final String STOP_PROPERTY_NAME_A;

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public String toString() {
		// Returns the same table string for every instance, whatever its fields hold.
		return STRINGS[2];
	}

	public long getAmount() {return amount;}

	public void setAmount(long amount) {
		// Old and new values are compared before anything is sent, so setAmount(100) while amount
		// is already 100 fires no event; the field changes only after listeners return.
		changeSupport.firePropertyChange(STRINGS[0], Long.valueOf(this.amount), Long.valueOf(amount));
		this.amount = amount;
	}

	public double getLimit() {return limit;}

	public void setLimit(double limit) {
		double oldValue = this.limit;
		this.limit = limit;
		changeSupport.firePropertyChange(STRINGS[5], Double.valueOf(oldValue), Double.valueOf(limit));
	}

	public String getOrderType() {return orderType;}

	public void setOrderType(String orderType) {
		String oldValue = this.orderType;
		this.orderType = orderType;
		changeSupport.firePropertyChange(STRINGS[1], oldValue, orderType);
	}

	public boolean isLimitOrder() {return limitOrder;}

	public void setLimitOrder(boolean limitOrder) {
		// Both booleans are boxed, and an event goes out only when the flag actually changes.
		changeSupport.firePropertyChange(STRINGS[4], this.limitOrder, limitOrder);
		this.limitOrder = limitOrder;
	}

	public Integer getPositionType() {return positionType;}

	public void setPositionType(Integer positionType) {
		Integer oldValue = this.positionType;
		this.positionType = positionType;
		changeSupport.firePropertyChange(STRINGS[3], oldValue, positionType);
	}

	public double getStop() {return stop;}

	public void setStop(double stop) {
		changeSupport.firePropertyChange(STOP_PROPERTY_NAME_B,
				Double.valueOf(this.stop), Double.valueOf(stop));
		this.stop = stop;
	}

	public double getEstimatedPrice() {return estimatedPrice;}

	public void setEstimatedPrice(double estimatedPrice) {
		changeSupport.firePropertyChange(STRINGS[6],
				Double.valueOf(this.estimatedPrice), Double.valueOf(estimatedPrice));
		this.estimatedPrice = estimatedPrice;
	}

	private String orderType;
	private Integer positionType;
	private boolean limitOrder;
	private double limit;
	private double stop;
	/**
	 * One support object per bean, with this bean as the source of every event.
	 */
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
	private double estimatedPrice;
	private static final String[] STRINGS = new String[7];
	static {
		STOP_PROPERTY_NAME_B = decode("");
		STOP_PROPERTY_NAME_A = decode("");
		STRINGS[0] = decode("");
		STRINGS[1] = decode("");
		STRINGS[2] = decode("");
		STRINGS[3] = decode("");
		STRINGS[4] = decode("");
		STRINGS[5] = decode("");
		STRINGS[6] = decode("");
	}

	// XORs every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int index = 0;
		while (index < cs.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 31;
				break;
			}
			cs[index] = (char) (cs[index] ^ key);
			index++;
		}
		return new String(cs).intern();
	}
}
