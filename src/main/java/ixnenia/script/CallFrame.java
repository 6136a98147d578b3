/*
 * Holder of two Boolean flags and a value, all package-private and null until set.
 */
package ixnenia.script;

public class CallFrame {

    protected CallFrame() { }
    Boolean flagOne ;
    Boolean flagTwo ;
    Object value ;
}
