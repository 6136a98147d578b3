/*
 * A java.util.Date subclass that behaves exactly like Date, except that its six-argument
 * constructor raises TrialChecker.counter whenever Main.counter is nonzero. Every other
 * constructor and method hands its work straight to Date, so an instance can stand wherever a Date
 * is expected.
 */
package ixnenia.net;

import java.util.Date;

import ixnenia.Main;

public class CountingDate extends Date {

    /**
     * Parses the text with Date's deprecated string parser.
     */
    public CountingDate(String s) {
        super(s);
    }

    /**
     * The arguments follow Date's deprecated convention: year minus 1900, month counted from zero,
     * then day, hours, minutes and seconds in local time.
     */
    public CountingDate(int i, int i1, int i2, int i3, int i4, int i5) {
        super(i, i1, i2, i3, i4, i5);
        // The shared counter only moves when Main.counter is already nonzero; the other
        // constructors never touch it.
        if(Main.counter != 0) TrialChecker.counter++;
    }

    public CountingDate(int i, int i1, int i2, int i3, int i4) {
        super(i, i1, i2, i3, i4);
    }

    public CountingDate(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    public CountingDate(long l) {
        super(l);
    }

    /**
     * Holds the current time.
     */
    public CountingDate() {
    }

    /**
     * Each override below only calls Date, so comparisons use the millisecond time, and equals is
     * true against any Date, of any subclass, holding the same time.
     */
    @Override
    public boolean after(Date date) {
        return super.after(date);
    }

    @Override
    public boolean before(Date date) {
        return super.before(date);
    }

    /**
     * Date's clone copies the object as its own runtime class without running a constructor, so
     * cloning never raises the counter.
     */
    @Override
    public Object clone() {
        return super.clone();
    }

    @Override
    public int compareTo(Date date) {
        return super.compareTo(date);
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int getDate() {
        return super.getDate();
    }

    @Override
    public int getDay() {
        return super.getDay();
    }

    @Override
    public int getHours() {
        return super.getHours();
    }

    @Override
    public int getMinutes() {
        return super.getMinutes();
    }

    @Override
    public int getMonth() {
        return super.getMonth();
    }

    @Override
    public int getSeconds() {
        return super.getSeconds();
    }

    @Override
    public long getTime() {
        return super.getTime();
    }

    @Override
    public int getTimezoneOffset() {
        return super.getTimezoneOffset();
    }

    @Override
    public int getYear() {
        return super.getYear();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void setDate(int i) {
        super.setDate(i);
    }

    @Override
    public void setHours(int i) {
        super.setHours(i);
    }

    @Override
    public void setMinutes(int i) {
        super.setMinutes(i);
    }

    @Override
    public void setMonth(int i) {
        super.setMonth(i);
    }

    @Override
    public void setSeconds(int i) {
        super.setSeconds(i);
    }

    @Override
    public void setTime(long l) {
        super.setTime(l);
    }

    @Override
    public void setYear(int i) {
        super.setYear(i);
    }

    @Override
    public String toGMTString() {
        return super.toGMTString();
    }

    @Override
    public String toLocaleString() {
        return super.toLocaleString();
    }

    @Override
    public String toString() {
        return super.toString();
    }
    
}
