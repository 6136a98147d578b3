/*
 * Bean holding run options: a bar count, an enabled flag, when to execute and a persistence flag.
 * Listeners registered through the add and remove methods receive property change events from the
 * setters of the first three, keyed by the names in PROPERTY_NAMES. setPersistent only stores its
 * value and fires nothing.
 */
package ixnenia.ui;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class ExecutionOptions {
    /**
     * Event names by index: 0 is used by setNumberOfBars, 1 by setEnabled and 2 by setExecuteOn.
     */
    private static final String[] PROPERTY_NAMES = { decode(""), decode(""), decode("") };

    private long numberOfBars = 7;
    private boolean enabled = true;
    /**
     * Starts as EXECUTE_ON_START; setExecuteOn stores any int without checking it against the two
     * constants.
     */
    private int executeOn = EXECUTE_ON_START;
    private boolean persistent;

    // restores the obfuscated property names
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a mask chosen by its index mod 5, so index 5 reuses the mask of
        // index 0; applying the same masks twice gives back the input.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the canonical instance, so equal names share one String object.
        return new String(chars).intern();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Uses this bean as the event source; field initializers run before any constructor body, so
     * it exists before any setter can be called.
     */
    private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);

    public long getNumberOfBars() {
        return numberOfBars;
    }

    public void setNumberOfBars(long numberOfBars) {
        // The old and new values are passed explicitly, so the event carries the correct pair even
        // though the field is assigned afterwards.
        changeSupport.firePropertyChange(PROPERTY_NAMES[0], this.numberOfBars, numberOfBars);
        this.numberOfBars = numberOfBars;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldValue = this.enabled;
        this.enabled = enabled;
        changeSupport.firePropertyChange(PROPERTY_NAMES[1], oldValue, enabled);
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * The two intended values for executeOn.
     */
    public final static int EXECUTE_ON_START = 1;

    public final static int EXECUTE_ON_FINISH = 2;

    public int getExecuteOn() {
        return executeOn;
    }

    public void setExecuteOn(int executeOn) {
        int oldValue = this.executeOn;
        this.executeOn = executeOn;
        changeSupport.firePropertyChange(PROPERTY_NAMES[2], oldValue, executeOn);
    }
}
