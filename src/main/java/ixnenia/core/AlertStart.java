package ixnenia.core;

/**
 * Start of an alert scan.
 */
public class AlertStart {
}
