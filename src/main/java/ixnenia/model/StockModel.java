package ixnenia.model;

import java.util.Date;

/**
 * A symbol of a group and the date range of its stored quotes.
 */
public class StockModel {
	private Integer id;

	private String symbol;

	private Integer groupId;

	private Integer interval;

	private Date datFrom;

	private Date datTo;

	private Date lastUpdate;

	private String dataprovider;

	private String companyName;

	private boolean persistent;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	/**
	 * The bar interval in seconds.
	 */
	public Integer getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public Date getDatFrom() {
		return datFrom;
	}

	public void setDatFrom(Date datFrom) {
		this.datFrom = datFrom;
	}

	public Date getDatTo() {
		return datTo;
	}

	public void setDatTo(Date datTo) {
		this.datTo = datTo;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getDataprovider() {
		return dataprovider;
	}

	public void setDataprovider(String dataprovider) {
		this.dataprovider = dataprovider;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	/**
	 * Equal by id; where one of the two is not stored yet, equal by symbol.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StockModel))
			return false;
		StockModel other = (StockModel) o;
		if (id != null && other.id != null)
			return id.equals(other.id);
		return symbol != null && symbol.equals(other.symbol);
	}

	@Override
	public int hashCode() {
		// equals matches by id or by symbol, so no field can be hashed consistently
		return 0;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
