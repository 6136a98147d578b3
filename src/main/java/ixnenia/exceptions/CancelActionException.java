package ixnenia.exceptions;

/**
 * Thrown when the user cancels a running action.
 */
public class CancelActionException extends Exception {
}
