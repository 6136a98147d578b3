/*
 * Holds the values edited on the stop-order form: the order type, the kind of trailing stop, the
 * limit flag and the prices. Every setter saves the old value, stores the new one and then fires a
 * change named after the property through JGoodies ExtendedPropertyChangeSupport. Listeners added
 * through addPropertyChangeListener therefore see each change, and a getter called inside a
 * listener already returns the new value.
 */
package ixnenia.order;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

/**
 * Bound bean of the stop-order dialog: the order type (limit, stop, trailing stop), the kind of trailing
 * stop (by value, by percent, along a drawn line) and the prices.
 */
public class StopOrder {

	/**
	 * Boxed order types, so orderType stays null until a type is chosen.
	 */
	public static final Integer ORDER_TYPE_LIMIT = Integer.valueOf(1);
	public static final Integer ORDER_TYPE_STOP = Integer.valueOf(2);
	public static final Integer ORDER_TYPE_TRAIL = Integer.valueOf(3);

	/**
	 * Int codes for the kind of trailing stop, held in the int stopType. They reuse the numbers 1
	 * to 3 of the order types, so a bare 2 only has meaning together with the field it came from.
	 */
	public static final int ORDER_TYPE_VALUE = 1;
	public static final int ORDER_TYPE_PERCENT = 2;
	public static final int ORDER_TYPE_LINE = 3;

	private Integer orderType;
	private int stopType;
	private Double stopLimit;
	private boolean limitOrder;
	private Double stopPrice;
	private Double trailStopPrice;
	/**
	 * A primitive, so it starts at 0.0, while the Double prices start as null.
	 */
	private double stopLineRise;
	/**
	 * Bound to this bean as the event source; each setter fires through it.
	 */
	private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}

	public Integer getOrderType() {return orderType;}

	public void setOrderType(Integer orderType) {
		Integer oldValue = this.orderType;
		this.orderType = orderType;
		// Fired after the assignment, so a listener that reads getOrderType sees the new type.
		changeSupport.firePropertyChange("orderType", oldValue, orderType);
	}

	public int getStopType() {return stopType;}

	public void setStopType(int stopType) {
		int oldValue = this.stopType;
		this.stopType = stopType;
		// The old and new int values are passed to the change support as ints, not as objects.
		changeSupport.firePropertyChange("stopType", oldValue, stopType);
	}

	public Double getStopLimit() {return stopLimit;}

	public void setStopLimit(Double stopLimit) {
		Double oldValue = this.stopLimit;
		this.stopLimit = stopLimit;
		changeSupport.firePropertyChange("stopLimit", oldValue, stopLimit);
	}

	public boolean isLimitOrder() {return limitOrder;}

	public void setLimitOrder(boolean limitOrder) {
		boolean oldValue = this.limitOrder;
		this.limitOrder = limitOrder;
		changeSupport.firePropertyChange("limitOrder", oldValue, limitOrder);
	}

	public Double getStopPrice() {return stopPrice;}

	public void setStopPrice(Double stopPrice) {
		Double oldValue = this.stopPrice;
		this.stopPrice = stopPrice;
		changeSupport.firePropertyChange("stopPrice", oldValue, stopPrice);
	}

	public Double getTrailStopPrice() {return trailStopPrice;}

	public void setTrailStopPrice(Double trailStopPrice) {
		Double oldValue = this.trailStopPrice;
		this.trailStopPrice = trailStopPrice;
		changeSupport.firePropertyChange("trailStopPrice", oldValue, trailStopPrice);
	}

	public double getStopLineRise() {return stopLineRise;}

	public void setStopLineRise(double stopLineRise) {
		double oldValue = this.stopLineRise;
		this.stopLineRise = stopLineRise;
		changeSupport.firePropertyChange("stopLineRise", oldValue, stopLineRise);
	}
}
