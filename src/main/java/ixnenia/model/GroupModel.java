package ixnenia.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A group of symbols of one data provider and interval; a composite group also holds the symbol
 * of its calculated series.
 */
public class GroupModel {
	private Integer id;

	private String name;

	private String dataprovider;

	private Integer interval;

	private Date downloadFrom;

	private String composite;

	private boolean calculatedComposite;

	private boolean autoUpdate;

	private boolean persistent;

	private List<StockModel> stockList = new ArrayList<StockModel>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataprovider() {
		return dataprovider;
	}

	public void setDataprovider(String dataprovider) {
		this.dataprovider = dataprovider;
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

	public Date getDownloadFrom() {
		return downloadFrom;
	}

	public void setDownloadFrom(Date downloadFrom) {
		this.downloadFrom = downloadFrom;
	}

	public String getComposite() {
		return composite;
	}

	public void setComposite(String composite) {
		this.composite = composite;
	}

	public boolean isCalculatedComposite() {
		return calculatedComposite;
	}

	public void setCalculatedComposite(boolean calculatedComposite) {
		this.calculatedComposite = calculatedComposite;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public List<StockModel> getStockList() {
		return stockList;
	}

	public void setStockList(List<StockModel> stockList) {
		this.stockList = stockList;
	}

	/**
	 * Equal by id; where one of the two is not stored yet, equal by name.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GroupModel))
			return false;
		GroupModel other = (GroupModel) o;
		if (id != null && other.id != null)
			return id.equals(other.id);
		return name != null && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		// equals matches by id or by name, so no field can be hashed consistently
		return 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
