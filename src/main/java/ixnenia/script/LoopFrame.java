/*
 * Mutable holder for one Boolean flag, which starts null; only the package or subclasses can
 * create it.
 */
package ixnenia.script;

public class LoopFrame {

    protected LoopFrame() { }
    Boolean flag ;
}
