/*
 * Identity timeline for JFreeChart axes: every millisecond value maps to itself, and every value
 * and range counts as part of the domain, so no time is excluded from the axis. Instances hold no
 * state, so equals treats any two NoGapTimeline objects as equal.
 */
package ixnenia;

import java.io.Serializable;
import java.util.Date;

import org.jfree.chart.axis.Timeline;

public class NoGapTimeline
        implements Timeline, Serializable {

    public long toTimelineValue(long temp) {
        return temp;

    }

    public long toTimelineValue(Date temp) {
        return temp.getTime();
    }

    public long toMillisecond(long temp) {
        return temp;
    }

    public boolean containsDomainValue(long l) {
        return true;
    }

    public boolean containsDomainValue(Date temp) {
        return true;
    }

    public boolean containsDomainRange(long l, long l1) {
        return true;
    }

    public boolean containsDomainRange(Date temp, Date date1) {
        return true;
    }

    public boolean equals(Object obj) {

        if (ApplicationState.suspended == 0) {

            if (obj == null)
                return false;
        }
        if (ApplicationState.suspended == 0) {
            if (obj == this) {
                return true;
            }
        }
        // Null never matches here, because instanceof is false for null even when the explicit
        // null check is skipped.
        return obj instanceof NoGapTimeline;

    }
}
