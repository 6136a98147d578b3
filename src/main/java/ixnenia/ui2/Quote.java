/*
 * Mutable holder for a name with bid, last and ask prices, read and written through plain
 * accessors; prices start at 0.0 and the name at null until set.
 */
package ixnenia.ui2;

public class Quote {

    private String name;
    private double bid;
    private double last;
    private double ask;

    public Quote() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }
}
