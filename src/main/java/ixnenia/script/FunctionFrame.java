/*
 * Mutable holder for two Boolean flags and one value; only the package or subclasses can create
 * it, and each field starts null.
 */
package ixnenia.script;

public class FunctionFrame {

    protected FunctionFrame() { }
    Boolean flagOne ;
    Boolean flagTwo ;
    Object value ;
}
