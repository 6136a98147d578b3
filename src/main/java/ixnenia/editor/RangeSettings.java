/*
 * Holds the settings for a dataset query: a range type, a day count, optional from and to dates
 * and a debugger flag. Listeners registered through the JGoodies change support hear only about
 * range type changes. The other setters store their value silently, so anything that depends on
 * them must read the getters itself.
 */
package ixnenia.editor;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;
import java.util.Date;

/**
 * Range settings for querying datasets.
 */
public class RangeSettings
{
   private static final String rangeTypeProperty = "";
   public static final String defaultText = "";
   public static final String fallbackText = "";

   /* Only the range type fires change events */
   private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
   public void addPropertyChangeListener(PropertyChangeListener pcl)
   {
      changeSupport.addPropertyChangeListener(pcl);
   }
   public void removePropertyChangeListener(PropertyChangeListener pcl)
   {
      changeSupport.removePropertyChangeListener(pcl);
   }

   /* Properties */
   private String rangeType = "";
   /**
    * Defaults to seven days; the setter accepts null and the getter returns it as is.
    */
   private Long numberOfDays = 7L;
   /**
    * Both dates stay null until set, and nothing here checks that rangeFrom comes before rangeTo.
    */
   private Date rangeFrom;
   private Date rangeTo;
   private boolean debuggerEnabled;

   /* Getters */
   public String getRangeType()
   {
      return rangeType;
   }

   public Long getNumberOfDays()
   {
      return numberOfDays;
   }

   public Date getRangeFrom()
   {
      return rangeFrom;
   }

   public Date getRangeTo()
   {
      return rangeTo;
   }

   public boolean isDebuggerEnabled()
   {
      return debuggerEnabled;
   }

   /* Setters */
   public void setRangeType(String rangeType)
   {
      String oldRangeType = this.rangeType;
      this.rangeType = rangeType;
      // The old value is captured before assignment so the event carries both old and new; the
      // property name sent is rangeTypeProperty.
      changeSupport.firePropertyChange(rangeTypeProperty, oldRangeType, rangeType);
   }

   public void setNumberOfDays(Long numberOfDays)
   {
      this.numberOfDays = numberOfDays;
   }

   public void setRangeFrom(Date rangeFrom)
   {
      this.rangeFrom = rangeFrom;
   }

   public void setRangeTo(Date rangeTo)
   {
      this.rangeTo = rangeTo;
   }

   public void setDebuggerEnabled(boolean debuggerEnabled)
   {
      this.debuggerEnabled = debuggerEnabled;
   }


}
