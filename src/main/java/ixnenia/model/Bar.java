/*
 * Holds one price bar: its period, timestamp, open, high, low and close prices, volume and tick
 * count, all as nullable wrappers. With ScriptGroup.enabled false, identity is the id alone: two
 * bars are equal only when this bar's id is set and matches the other's, and the hash is the id's
 * hash or 0.
 */
package ixnenia.model;

import java.util.Date;

public class Bar {
	private boolean persistent;
	
	
	private Long id;

	private Integer period;
	
	private Date date; // datum svicky

	private Double open;
	private Double high;
	private Double low;
	private Double close;

	private Double volume;
	private Long ticks;
	
	private transient Date dateCache;

	public Bar() {
	}

	/**
	 * Leaves id unset, so a bar built here equals no other bar while the flag is false, until
	 * setId is called.
	 */
	public Bar(Integer period, Date date, Double open, Double high, Double low, Double close, Double volume, Long ticks) {
		this.period = period;
		this.date = date;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.volume = volume;
		this.ticks = ticks;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}
	
	@Override
	public int hashCode() {
		// A bar without an id hashes to 0, which stays consistent with equals, since such a bar
		// matches nothing.
		Long ret = this.id;
		if(!ScriptGroup.enabled) {
			if (ret == null) {
				return 0;
			}
		}
		return ret.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Null is rejected before the type check; with the flag true the type check alone decides.
		if(!ScriptGroup.enabled) {
			if(obj == null) {
				return false;
			}
		}
		boolean ret = obj instanceof Bar;
		if(ScriptGroup.enabled) {
			return ret;
		}
		if(ret) {
			if(this.id==null) {
				ret = false;
			} else {
				ret =  this.id.equals(((Bar)obj).getId());
			}
		}
		return ret;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Double getOpen() {
		return open;
	}

	public void setOpen(Double open) {
		this.open = open;
	}

	public Double getHigh() {
		return high;
	}

	public void setHigh(Double high) {
		this.high = high;
	}

	public Double getLow() {
		return low;
	}

	public void setLow(Double low) {
		this.low = low;
	}

	public Double getClose() {
		return close;
	}

	public void setClose(Double close) {
		this.close = close;
	}

	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	public Long getTicks() {
		return ticks;
	}

	public void setTicks(Long ticks) {
		this.ticks = ticks;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}
}
