/*
 * Aligns a foreign stock's series to a reference dataset's day range. It builds a new dataset
 * whose open, high, low, close, time and volume arrays each have the reference length. synchronize
 * indexes the foreign dataset against the reference when needed and derives start and end offsets
 * from the two day indexes. arraycopy then places the overlapping part at the right offset, with
 * NaN outside it.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import java.util.Arrays;

import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;

public class StockSynchroniser {

	public static Dataset synchronize(Dataset dataset, Dataset foreignDataset) {

		Dataset newDataset = new Dataset();
		DataIndexer indexer = new DataIndexer();

		// An end index of 0 is taken to mean the foreign data is not yet indexed, so it is indexed
		// against the reference first; the offsets below depend on those day indexes.
		if (foreignDataset.getDayIndexEnd() == 0) {
			indexer.setIndexStock(dataset);
			indexer.indexData(foreignDataset);
		}

		// A positive start offset means the foreign data starts later and is shifted right; a
		// negative one means it starts earlier and its leading bars are skipped.
		int startOffset = foreignDataset.getDayIndexStart()
				- dataset.getDayIndexStart();
		int endOffset = foreignDataset.getDayIndexEnd()
				- dataset.getDayIndexEnd();

		newDataset.setOpen(arraycopy(startOffset, endOffset, dataset.getOpen(),
				foreignDataset.getOpen()));
		newDataset.setHigh(arraycopy(startOffset, endOffset, dataset.getHigh(),
				foreignDataset.getHigh()));
		newDataset.setLow(arraycopy(startOffset, endOffset, dataset.getLow(),
				foreignDataset.getLow()));
		newDataset.setClose(arraycopy(startOffset, endOffset, dataset
				.getClose(), foreignDataset.getClose()));
		newDataset.setTime(arraycopy(startOffset, endOffset, dataset.getTime(),
				foreignDataset.getTime()));
		newDataset.setVolume(arraycopy(startOffset, endOffset, dataset
				.getVolume(), foreignDataset.getVolume()));
		return newDataset;
	}

	public static DoubleArray arraycopy(int startOffset, int endOffset,
			DoubleArray array, DoubleArray foreignArray) {
		int size = array.size();
		double[] newArray = new double[size];
		int srcPos = 0;
		int destPos = 0;
		// Example: reference size 10 with startOffset 2 gives srcPos 0 and destPos 2, so
		// foreign[0..7] lands in newArray[2..9]. With startOffset -3, srcPos is 3 and destPos is
		// 0.
		if (startOffset > 0) {
			srcPos = 0;
			destPos = startOffset;
		} else {
			srcPos = -startOffset;
			destPos = 0;
		}
		size = size - destPos;
		// A foreign series that ends earlier shortens the copy. A later end needs no change,
		// because size is already bounded by the reference length.
		if (endOffset < 0) {
			size = size + endOffset;
		}
		// With no overlap, the method returns an empty array rather than one of the reference
		// length.
		if (size < 0) {
			return new DoubleArray(0);
		}
		System.out.println("" + foreignArray.size() + " - " + srcPos + " - "
				+ newArray.length + " - " + destPos + " - " + size);
		System.arraycopy(foreignArray.toArray(), srcPos, newArray, destPos, size);
		if (destPos > 0) {
			Arrays.fill(newArray, 0, destPos, Double.NaN);
		}
		// mark the positions after the copied range as missing
		if (newArray.length > (size + destPos)) {
			// For example, size 10 with destPos 0 and endOffset -2 copies 8 values and leaves NaN
			// at 8..9.
			Arrays.fill(newArray, (size + destPos), newArray.length,
					Double.NaN);
		}
		return new DoubleArray(newArray);
	}

}
