/*
 * Describes one trade signal on a Dataset: a priority kind, bar index, timestamp, score, four
 * weights and an optional Accumulator. The static verbose flag changes both setPriority and equals
 * for all instances. Normally equality compares symbol, priority, index and timestamp, while
 * hashCode uses only the stock id.
 */
package ixnenia.chart;

import ixnenia.core.Dataset;

public class TradeSignal {
	
	//when set, setPriority only sets the score and equals only checks the type
	public static boolean verbose;
	
	public static int kindLong = 1 , kindShort = 2 , kindPending = 3;

	private Dataset dataset;
	
	/**
	 * Stays -1 until an index is given; equals compares it, so two signals with unset index match
	 * on this field.
	 */
	private int index = -1;
	
	/**
	 * Also -1 by default, and not compared in equals.
	 */
	private int altIndex = -1;
	
	private long timestamp;
	
	private Accumulator accumulator;
	
	private double score;
	
	private int priority;
	
	private double weightA;
	
	private double weightB;
	
	private double weightC;
	
	private double weightD;
	
	
	/**
	 * Sets priority directly rather than through setPriority, so verbose has no effect here and
	 * score stays 0.
	 */
	public TradeSignal(Dataset dataset) {
		this.dataset = dataset;
		this.priority = kindPending;
	}
	
	
	public TradeSignal(Dataset dataset, Accumulator accumulator, int priority) {
		this.dataset = dataset;
		this.accumulator = accumulator;
		this.priority = priority;
	}
	

	/**
	 * Goes through setPriority, so while verbose is set, priority stays 0 and score becomes
	 * Double.MAX_VALUE; the timestamp-only constructor behaves the same way.
	 */
	public TradeSignal(Dataset dataset, int index, long timestamp, int priority) {
		super();
		this.dataset = dataset;
		this.index = index;
		this.timestamp = timestamp;
		this.setPriority(priority);
	}
	

	public TradeSignal(Dataset dataset, long timestamp, int priority) {
		super();
		this.dataset = dataset;
		this.timestamp = timestamp;
		this.setPriority(priority);
	}

	//getters and setters

	public Dataset getDataset() {
		return dataset;
	}
	
	
	public void setDataset(Dataset dataset) {
		this.dataset = dataset;
	}
	
	
	public int getIndex() {
		return index;
	}
	
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	
	public int getAltIndex() {
		return altIndex;
	}


	public void setAltIndex(int altIndex) {
		this.altIndex = altIndex;
	}


	public long getTimestamp() {
		return timestamp;
	}

	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	
	public double getScore() {
		return score;
	}
	
	
	public void setScore(double score) {
		this.score = score;
	}
	
	
	public Accumulator getAccumulator() {
		return accumulator;
	}
	
	
	public void setAccumulator(Accumulator accumulator) {
		this.accumulator = accumulator;
	}
	
	
	public int getPriority() {
		return priority;
	}


	public void setPriority(int priority) {
		if (!verbose) {
			this.priority = priority;
			// Worked case: setPriority(kindShort) stores 2 and sets score to Double.MAX_VALUE,
			// while setPriority(kindLong) stores 1 and leaves score unchanged.
			if (priority != kindShort) {
				return;
			}
		}
		this.score = Double.MAX_VALUE;
	}


	public double getWeightA() {
		return weightA;
	}


	public void setWeightA(double weightA) {
		this.weightA = weightA;
	}


	public double getWeightB() {
		return weightB;
	}


	public void setWeightB(double weightB) {
		this.weightB = weightB;
	}


	public double getWeightC() {
		return weightC;
	}


	public void setWeightC(double weightC) {
		this.weightC = weightC;
	}


	public double getWeightD() {
		return weightD;
	}


	public void setWeightD(double weightD) {
		this.weightD = weightD;
	}


	@Override
	public int hashCode() {
		// Needs a non-null dataset; the hash is the dataset's stock id alone.
		return (dataset.getStockId());
	}


	@Override
	public boolean equals(Object obj) {
		boolean result = obj instanceof TradeSignal;
		if (verbose) {
			return result;
		}
		if (result) {
			TradeSignal another = (TradeSignal) obj;
			Dataset dataset = this.dataset;
			// Either side having no dataset makes the signals unequal, even when both lack one.
			if (dataset == null) {
		    	return false;
		    }
			dataset = another.getDataset();
			if (dataset == null) {
				return false;
			}
			dataset = this.dataset;
			if (!dataset.getSymbol().equals(another.getDataset().getSymbol())) {
				return false;
			}
			// Score, weights, accumulator and altIndex are not compared.
			int temp = this.priority;
			if (temp != another.getPriority()) {
				return false;
			}
			temp = this.index;
			if (temp != another.getIndex()) {
				return false;
			}
			long dataLong1 = this.timestamp;
			long dataLong2 = another.getTimestamp();
			return dataLong1 == dataLong2;
		}
		return false;
	}
	
	
}
