/*
 * Mutable holder that pairs a dataset with a date and a label. The constructor sets all three, and
 * each field has a plain getter and setter with no checks, so any of them may be null.
 */
package ixnenia.ui;

import java.util.Date;

import ixnenia.core.Dataset;

public class DatasetEntry {

    public DatasetEntry(Dataset dataset, Date date, String label) {
        this.dataset = dataset;
        this.date = date;
        this.label = label;
    }

    private Dataset dataset;

    private Date date;

    private String label;

    public Dataset getDataset() {
        return dataset;
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
