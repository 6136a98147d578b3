/*
 * A package-private holder of one static int, flowGuard, initially 0.
 */
package ixnenia.inputcomponents;

class DialogBuilder {
    static int flowGuard;
}
