package ixnenia.editor2;

/**
 * Holds the opaque flow flag read by the editor's helper classes.
 */
class FlowGuardHolder {
    static int flowGuard;
}
