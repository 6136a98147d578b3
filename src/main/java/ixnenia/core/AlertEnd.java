package ixnenia.core;

/**
 * End of an alert scan.
 */
public class AlertEnd {
}
