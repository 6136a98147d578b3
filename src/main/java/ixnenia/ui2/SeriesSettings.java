/*
 * Mutable bean holding a named date range, a group of price and volume figures and a Dataset
 * reference, with no checks, defaults or derived values of its own.
 */
package ixnenia.ui2;

import java.util.Date;

import ixnenia.core.Dataset;

public class SeriesSettings {

    private String name;
    /**
     * The Date references are stored and returned as given, so changing a Date obtained from a
     * getter, or one passed to a setter, changes what this object holds.
     */
    private Date startDate;
    private Date endDate;
    /**
     * All numeric fields start at 0.0 until set, so an unset figure cannot be told apart from a
     * real zero.
     */
    private double open;
    private double close;
    private double high;
    private double low;
    private double volume;
    private double adjClose;
    /**
     * Stays null until setDataset is called, and getDataset returns null until then.
     */
    private Dataset dataset;

    public SeriesSettings() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getAdjClose() {
        return adjClose;
    }

    public void setAdjClose(double adjClose) {
        this.adjClose = adjClose;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public Dataset getDataset() {
        return dataset;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }
}
