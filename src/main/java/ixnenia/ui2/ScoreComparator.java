/*
 * Orders Dataset objects by their score at one bar index, highest first, placing datasets with no
 * score or no coverage of that bar after every scored one.
 */
package ixnenia.ui2;

import java.util.Comparator;

import ixnenia.core.Dataset;

class ScoreComparator implements Comparator{
		final int index;
		final BacktestEngine owner;

		ScoreComparator(BacktestEngine owner, int index){
			this.owner = owner;
			this.index = index;
		}

		@Override public int compare(Object o1, Object o2) {

			// Elements must be Dataset instances; anything else throws ClassCastException.
			Dataset d1 = (Dataset)o1;
			Dataset d2 = (Dataset)o2;

			// datasets without a score at the bar sort last, among themselves as equal
			if(d1.getScore() == null || index < d1.getDayIndexStart() || index > d1.getDayIndexEnd()){
				return d2.getScore() == null || index < d2.getDayIndexStart() || index > d2.getDayIndexEnd() ? 0 : 1;
			}
			if(d2.getScore() == null || index < d2.getDayIndexStart() || index > d2.getDayIndexEnd()){
				return -1;
			}
			// Each score list is read at the bar's offset from the dataset's start, e.g. index 12
			// with a start of 10 reads element 2; a bad offset or null entry is printed and the
			// pair then compares as equal.
			try {
				// higher scores sort first
				return Double.compare(d2.getScore().get(index - d2.getDayIndexStart()), d1.getScore().get(index - d1.getDayIndexStart()));
			} catch (ArrayIndexOutOfBoundsException ax) {
				ax.printStackTrace();
			} catch (NullPointerException px) {
				px.printStackTrace();
			}
			return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		return false;
	}
}
