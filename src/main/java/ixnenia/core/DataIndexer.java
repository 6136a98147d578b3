package ixnenia.core;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.time.Millisecond;

/**
 * Aligns each dataset's bars to the index stock's dates. Times are epoch milliseconds held as
 * doubles. min and max only widen as datasets pass through findMin and findMax.
 */
public class DataIndexer {
	protected Date min;
	protected Date max;
	private Dataset indexStock;

	/**
	 * Must be called before indexData(Dataset), which reads the index's last time. The index spans
	 * itself, so its start is 0 and its end is its last bar.
	 */
	public void setIndexStock(Dataset indexStock) {
		this.indexStock = indexStock;
		findMin(indexStock);
		findMax(indexStock);
		indexStock.setDayIndexStart(0);
		indexStock.setDayIndexEnd(indexStock.getClose().size() - 1);
	}

	/**
	 * Makes sure open, high, low and close prices are in sync for the same day as the index.
	 * @param dataset
	 */
	public void indexData(Dataset dataset) {
		// Rows of the dataset still to walk. Every removal and insertion adjusts it so the loop
		// stops at the dataset's end.
		int size = dataset.getTime().size();
		double indexTime = indexStock.getTime().get(indexStock.getTime().size() - 1);
		//remove end dates that don't exsist in index.
		while (dataset.getTime().size() > 0 && dataset.getTime().get(dataset.getTime().size() - 1) > indexTime) {
			int index = dataset.getTime().size() - 1;
			dataset.getTime().remove(index);
			dataset.getOpen().remove(index);
			dataset.getHigh().remove(index);
			dataset.getLow().remove(index);
			dataset.getClose().remove(index);
			dataset.getVolume().remove(index);
			size--;
		}
		if (dataset.getTime().size() == 0) {
			return;
		}
		
		
		//find start date in index.
		dataset.setDayIndexStart(findDate(indexStock, dataset.getTime().get(0), true));
		for(int i = 1; dataset.getDayIndexStart() == -1 && i < dataset.getTime().size(); i++) {
			dataset.setDayIndexStart(findDate(indexStock, dataset.getTime().get(i), true));
		}
		for (int x = dataset.getDayIndexStart(); x < size + dataset.getDayIndexStart() && x < indexStock.getTime().size(); x++) {
			int iStock = x - dataset.getDayIndexStart();
			if (x == -1 || iStock == -1) {
				System.out.println("No data for stock: " + dataset.getSymbol());
				return;
			}
			
			//stock doesn't have same dating as index.  Needs "cleaning".
			while (iStock < dataset.getTime().size() && indexStock.getTime().get(x) > dataset.getTime().get(iStock)) {
				//found stock date that doesn't exist in index.  Merge its
				//high and low into the next date.
				if (dataset.getHigh().size() > iStock + 1) {
					dataset.getHigh().set(iStock + 1, Math.max(dataset.getHigh().get(iStock), 
							dataset.getHigh().get(iStock + 1)));
					dataset.getLow().set(iStock + 1, Math.min(dataset.getLow().get(iStock), 
							dataset.getLow().get(iStock + 1)));
				}
				// After removal, iStock names the following bar, which this loop compares again
				// with the same index date.
				dataset.getTime().remove(iStock);
				dataset.getClose().remove(iStock);
				dataset.getHigh().remove(iStock);
				dataset.getLow().remove(iStock);
				dataset.getOpen().remove(iStock);
				dataset.getVolume().remove(iStock);
				size--;
			}
			
			//datdset doesn't have entry for this date.  Add it to stock set,
			//using forward filling.
			if (dataset.getTime().size() <= x - dataset.getDayIndexStart() ||
					indexStock.getTime().get(x) < dataset.getTime().get(x - dataset.getDayIndexStart())) {
				dataset.getTime().add(iStock, indexStock.getTime().get(x));
				dataset.getClose().add(iStock, dataset.getClose().get(iStock - 1));
				dataset.getHigh().add(iStock, dataset.getClose().get(iStock - 1));
				dataset.getLow().add(iStock, dataset.getClose().get(iStock - 1));
				dataset.getOpen().add(iStock, dataset.getClose().get(iStock - 1));
				dataset.getVolume().add(iStock, 0d);
				size++;
			}
		}
		// Searched backwards, so a duplicated date yields its last position.
		dataset.setDayIndexEnd(findDate(indexStock, dataset.getTime().get(dataset.getTime().size() - 1), false));
	}

	public void indexDataWithSeries(Dataset dataset) {
		int size = dataset.getTime().size();
		double indexTime = indexStock.getTime().get(indexStock.getTime().size() - 1);
		//remove end dates that don't exsist in index.
		while (dataset.getTime().size() > 0 && dataset.getTime().get(dataset.getTime().size() - 1) > indexTime) {
			int index = dataset.getTime().size() - 1;
			Millisecond m = new Millisecond(new Date((long)dataset.getTime().get(index)));
			dataset.getSeries().remove(m);
			dataset.getTime().remove(index);
			dataset.getOpen().remove(index);
			dataset.getHigh().remove(index);
			dataset.getLow().remove(index);
			dataset.getClose().remove(index);
			dataset.getVolume().remove(index);
			size--;
		}
		if (dataset.getTime().size() == 0) {
			return;
		}
		
		//find start date in index.
		dataset.setDayIndexStart(findDate(indexStock, dataset.getTime().get(0), true));
		for(int i = 1; dataset.getDayIndexStart() == -1 && i < dataset.getTime().size(); i++) {
			dataset.setDayIndexStart(findDate(indexStock, dataset.getTime().get(i), true));
		}
		for (int x = dataset.getDayIndexStart(); x < size + dataset.getDayIndexStart() && x < indexStock.getTime().size(); x++) {
			int iStock = x - dataset.getDayIndexStart();
			if (x == -1 || iStock == -1) {
				System.out.println("No data for stock: " + dataset.getSymbol());
				return;
			}
			
			//stock doesn't have same dating as index.  Needs "cleaning".
			while (iStock < dataset.getTime().size() && indexStock.getTime().get(x) > dataset.getTime().get(iStock)) {
				//found stock date that doesn't exist in index.  Merge its
				//high and low into the next date.
				if (dataset.getHigh().size() > iStock + 1) {
					dataset.getHigh().set(iStock + 1, Math.max(dataset.getHigh().get(iStock), 
							dataset.getHigh().get(iStock + 1)));
					dataset.getLow().set(iStock + 1, Math.min(dataset.getLow().get(iStock), 
							dataset.getLow().get(iStock + 1)));
				}
				// The series key is built from the time before that time entry is removed.
				Millisecond m = new Millisecond(new Date((long)dataset.getTime().get(iStock)));
				dataset.getSeries().remove(m);
				dataset.getTime().remove(iStock);
				dataset.getClose().remove(iStock);
				dataset.getHigh().remove(iStock);
				dataset.getLow().remove(iStock);
				dataset.getOpen().remove(iStock);
				dataset.getVolume().remove(iStock);
				size--;
			}
			
			//datdset doesn't have entry for this date.  Add it to stock set,
			//using forward filling.
			if (dataset.getTime().size() <= x - dataset.getDayIndexStart() ||
					indexStock.getTime().get(x) < dataset.getTime().get(x - dataset.getDayIndexStart())) {

				dataset.getTime().add(iStock, indexStock.getTime().get(x));
				double close = dataset.getClose().get(iStock - 1);
				dataset.getClose().add(iStock, close);
				dataset.getHigh().add(iStock, close);
				dataset.getLow().add(iStock, close);
				dataset.getOpen().add(iStock, close);
				dataset.getVolume().add(iStock, 0d);
				Millisecond m = new Millisecond(new Date((long)dataset.getTime().get(iStock)));
				dataset.getSeries().add(m, close, close, close, close);
				size++;
			}
		}
		dataset.setDayIndexEnd(findDate(indexStock, dataset.getTime().get(dataset.getTime().size() - 1), false));
	}
	
	/**
	 * Index the dates of all the stock charts to the dates of the index
	 * stock.  "Forward fill" any dates that may not exist between two dates.
	 * @param stockList List of Stock objects.  Required to have same time scale, days not minutes.
	 */
	public void indexData(Dataset indexStock, List<Dataset> stockList) {
		this.setIndexStock(indexStock);
		for (Iterator<Dataset> it = stockList.iterator(); it.hasNext();) {
			Dataset dataset = it.next();
			if (dataset.getTime().size() == 0) {
				// Iterator removal edits the caller's list in place while looping.
				it.remove();
				continue;
			}
			indexData(dataset);
			
			//no data left after indexing.  Remove from list.
			if (dataset.getTime().size() == 0) {
				it.remove();
			}
		}
	}
	
	
	/**
	 * 
	 * @param time
	 * @param forward if true, start index at 0 and go forward out.  Otherwise start at end
	 * and go backwards.
	 * @return -1 if time not found.  Else index of time.
	 */
	public int findDate(Dataset indexStock, double time, boolean forward) {
		if (forward) {		
			int i = 0;
			for(double time2 : indexStock.getTime().toArray()) {
				if (time == time2) {
					return i;
				}
				i++;
			}
		}
		else {
			for (int i = indexStock.getTime().size() - 1; i >= 0; i--) {
				if (indexStock.getTime().get(i) == time) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Find and set the min date of all records.
	 * @param dataset Dataset of stock objects 
	 * @return true - stock's min date is set as min.  False otherwise.
	 */
	public boolean findMin(Dataset dataset) {
		// Reads the first bar, so the dataset must not be empty.
		Date first = new Date((long)dataset.getTime().get(0));
		if (min == null || first.before(min)) {
			min = first;
			return true;
		}
		return false;
	}
	
	/**
	 * Find and set the max date of all records.
	 * @param dataset Dataset
	 * @return true if the max was set.
	 */
	public boolean findMax(Dataset dataset) {
		Date last = new Date((long)dataset.getTime().get(dataset.getTime().size() - 1));
		if (max == null || last.after(max)) {
			max = last;
			return true;
		}
		return false;
	}
}
