package ixnenia.core;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.time.Second;

import ixnenia.jfreechart.MutableOHLCSeries;

/**
 * Used for market data types.
 * Stock date are stored in memory in primitive double arrays.
 * getBar should be used whenever possible to get the current date for a Dataset object.
 */
public class Dataset implements Serializable, Comparable  {
	private Integer tickerId;
	private String symbol;
	private String companyName;
	private Interval interval;
	private DoubleArray openArray = new DoubleArray(100, 100);
	private DoubleArray highArray = new DoubleArray(100, 100);
	private DoubleArray lowArray = new DoubleArray(100, 100);
	private DoubleArray closeArray = new DoubleArray(100, 100);
	private DoubleArray volumeArray = new DoubleArray(100, 100);
	private DoubleArray timeArray = new DoubleArray(100, 100);
	private Dataset parent;
	private List<Dataset> stockList;
	

	private DoubleArray scoreArray;
	private Dataset originalDataset;
	private static transient DateFormat f = new SimpleDateFormat("yyyyMMdd");
	
	private transient BooleanArray buy;
	private transient BooleanArray sell;
	private transient BooleanArray shortSell;
	private transient BooleanArray cover;
	private transient BooleanArray filter;
	private transient MutableOHLCSeries series;
	/**
	 * Start position for getBarFast; every bar lookup moves it.
	 */
	private transient int cursor;
	
	private transient int dayIndexStart;
	
	private transient int dayIndexEnd;
	private transient IStockChart stockChart;

	private transient Integer stockId;

	private transient Double trailstop;
	
	private transient Double sellafter;
	
	/**
	 * Alert start per script id.
	 */
	private transient Map<Integer, Integer> alertStart;
	

	/**
	 * Key into the alertStart map.
	 */
	private transient Integer scriptId;

	/**
	 * @return bar to sell at, or Integer.MIN_VALUE if not set.
	 */
	public int getSellafter(int buyTime) {
		if (sellafter == null) {
			return Integer.MIN_VALUE;
		}
		return buyTime + sellafter.intValue();
	}

	public void setSellafter(Double sellafter) {
		this.sellafter = sellafter;
	}
	
	private transient boolean dataAvailable;
	
	public DoubleArray getOpen() {
		return openArray;
	}

	public DoubleArray getHigh() {
		return highArray;
	}

	public DoubleArray getLow() {
		return lowArray;
	}

	public DoubleArray getClose() {
		return closeArray;
	}

	public DoubleArray getVolume() {
		return volumeArray;
	}

	public DoubleArray getTime() {
		return timeArray;
	}
	
	public MutableOHLCSeries getSeries() {
		return series;
	}
	public void setSeries(MutableOHLCSeries series) {
		this.series = series;
	}
	
	/**
	 * 
	 * @param c
	 * @return number between (0, (dataset size - 1) ) or -1 if no time exists for date.
	 */
	public int getBar(Calendar c) {
		try
		{
			int size = timeArray.size();
			Second d = new Second(c.getTime());
			double[] dTimeArray = timeArray.toArray();
			for(int index = 0; index < size; index++)
			{
				if (dTimeArray[index] <= d.getFirstMillisecond() && (size == index + 1 || dTimeArray[index + 1] > d.getFirstMillisecond()))
				{
					setCursor(index);
					return index;
				}
			}
		
		}
		catch(IllegalArgumentException ex) {
			ex.printStackTrace();
			throw ex;
		}
		return -1;
	}
	
	/**
	 * Gets the bar(index) in the full (original) dataset.
	 * 
	 * @param c
	 * @return number between (0, (original dataset size - 1) ) or -1 if no time exists for date.
	 */
	public int getBarOriginalDataset(Calendar c) {
		try
		{
			int size = originalDataset.getTime().size();
			Second d = new Second(c.getTime());
			double[] dTimeArray = originalDataset.getTime().toArray();
			for(int index = 0; index < size; index++)
			{
				if (dTimeArray[index] <= d.getFirstMillisecond() && (size == index + 1 || dTimeArray[index + 1] > d.getFirstMillisecond()))
				{
					originalDataset.setCursor(index);
					return index;
				}
			}
		
		}
		catch(IllegalArgumentException ex) {
			ex.printStackTrace();
			throw ex;
		}
		return -1;
	}

	
	/**
	 * 
	 * @param c
	 * @return number between (0, (dataset size - 1) ) or -1 if no time exists for date.
	 */
	public int getBarFast(Calendar c) {
		int size = timeArray.size();
		Second d = new Second(c.getTime());
		for(int index = cursor; index < size; index++)
		{
			if (timeArray.get(index) == d.getFirstMillisecond())
			{
				setCursor(index);
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Steps back one day at a time until a bar is found, or returns -1 once the date falls
	 * before the bar at the cursor; the calendar is restored afterwards.
	 */
	public int getLastTradeBar(Calendar c) {
		long time = c.getTimeInMillis();
		int i = getBarFast(c);
		int size = timeArray.size();
		while(i == -1 && cursor < size && new Second(c.getTime()).getFirstMillisecond() >= timeArray.get(cursor)) {
			c.add(Calendar.DATE, -1);
			i = getBarFast(c);
		}
		c.setTimeInMillis(time);
		return i;
	}
	
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}
	
	public BooleanArray getBuy() {
		return buy;
	}
	public void setBuy(BooleanArray buy) {
		// Checked only when assertions are enabled.
		assert buy.size() == getClose().size();
		this.buy = buy;
	}


	/**
	 * Only affects daily data.  When the script starts, the first tick of data absolutely
	 * will not be in the index start.  If the first tick of data starts at 1000 (03-15-2014)
	 * and the index stock starts at 500 (03-02-2014), dayIndexStart indicates the 500 index ((03-02-2014)
	 * of the index stock.
	 */
	public int getDayIndexStart() {
		return dayIndexStart;
	}
	/**
	 * Only affects daily data.
	 * @param index When the script starts, the first tick of data absolutely
	 * will not be in the index start.  If the first tick of data starts at 1000 (03-15-2014)
	 * and the index stock starts at 500 (03-02-2014), index indicates the 500 index ((03-02-2014)
	 * of the index staock.
	 */
	public void setDayIndexStart(int index) {
		this.dayIndexStart = index;
	}
	
	/**
	 * Only affects daily data.  Index in the index stock of the last tick of data.
	 */
	public int getDayIndexEnd() {
		return dayIndexEnd;
	}
	/**
	 * Only affects daily data.
	 * @param index index in the index stock of the last tick of data.
	 */
	public void setDayIndexEnd(int index) {
		this.dayIndexEnd = index;
	}
	public BooleanArray getSell() {
		return sell;
	}

	public void setSell(BooleanArray sell) {
		this.sell = sell;
	}
	
	public DoubleArray getScore() {
		return scoreArray;
	}

	public void setScore(DoubleArray scoreArray) {
		this.scoreArray = scoreArray;
	}

	
	public List<Dataset> getStockList() {
		return stockList;
	}

	
	public void setStockList(List<Dataset> stockList) {
		this.stockList = stockList;
	}


	public Double getTrailstop() {
		return trailstop;
	}

	public void setTrailstop(Double trailstop) {
		this.trailstop = trailstop;
	}

	
	public IStockChart getStockChart() {
		return stockChart;
	}
	
	public void setStockChart(IStockChart chart) {
		this.stockChart = chart;
	}

	public Interval getInterval() {
		return interval;
	}

	public void setInterval(Interval interval) {
		this.interval = interval;
	}

	
	public BooleanArray getFilter() {
		return filter;
	}

	public void setFilter(BooleanArray filter) {
		this.filter = filter;
	}
	
	@Override
	public int compareTo(Object o) {
		Dataset dataset = (Dataset)o;
		return this.getSymbol().compareTo(dataset.getSymbol());
	}
	
	public Integer getStockId() {
		return stockId;
	}

	public void setStockId(Integer stockId) {
		this.stockId = stockId;
	}

	public BooleanArray getShortSell() {
		return shortSell;
	}

	public void setShortSell(BooleanArray shortSell) {
		assert shortSell.size() == getClose().size();
		this.shortSell = shortSell;
	}

	public BooleanArray getCover() {
		return cover;
	}

	public void setCover(BooleanArray cover) {
		assert cover.size() == getClose().size();
		this.cover = cover;
	}

	public Dataset getParent() {
		return parent;
	}

	public void setParent(Dataset parent) {
		this.parent = parent;
	}
	
	
	public void setOpen(DoubleArray openArray) {
		this.openArray = openArray;
	}


	public void setHigh(DoubleArray highArray) {
		this.highArray = highArray;
	}


	public void setLow(DoubleArray lowArray) {
		this.lowArray = lowArray;
	}


	public void setClose(DoubleArray closeArray) {
		this.closeArray = closeArray;
	}


	public void setVolume(DoubleArray volumeArray) {
		this.volumeArray = volumeArray;
	}


	public void setTime(DoubleArray timeArray) {
		this.timeArray = timeArray;
	}
	
	/**
	 * @return alert start for the current script id, 0 if none set.
	 */
	public int getAlertStart() {
		if (alertStart == null) {
			alertStart = new HashMap<Integer, Integer>();
		}
		// An absent key gives 0 rather than null, so no missing value is unboxed.
		if (!alertStart.containsKey(scriptId)) {
			return 0;
		}
		return alertStart.get(scriptId);
	}
	public void setAlertStart(int alertStart) {
		if (this.alertStart == null) {
			this.alertStart = new HashMap<Integer, Integer>();
		}
		// Overwrites any earlier start for the same script.
		this.alertStart.put(scriptId, alertStart);
	}
	
	public Integer getTickerId() {
		return tickerId;
	}
	public void setTickerId(Integer tickerId) {
		this.tickerId = tickerId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setScriptId(Integer scriptId) {
		this.scriptId = scriptId;
	}
	
	public boolean isDataAvailable() {
		return dataAvailable;
	}
	public void setDataAvailable(boolean dataAvailable) {
		this.dataAvailable = dataAvailable;
	}
	public Dataset getOriginalDataset() {
		return originalDataset;
	}
	public void setOriginalDataset(Dataset originalDataset) {
		this.originalDataset = originalDataset;
	}
}
