/*
 * Declares an empty class with no fields or methods.
 */
package ixnenia.inputcomponents;

public class Radiobox {
}
