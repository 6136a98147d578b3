/*
 * Concrete signal that adds nothing to the state SignalBase holds.
 */
package ixnenia.chart;

public class DefaultSignal extends SignalBase {

}
