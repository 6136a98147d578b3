/*
 * Holds a text, a Vector of items and an ANTLR tree node together as one public, mutable record.
 */
package ixnenia.script;

import java.util.Vector;

import org.antlr.runtime.tree.CommonTree;

public class ParseFrame {
    public String text;
    public Vector items;
    public CommonTree node;
    
    public ParseFrame(String text, Vector items, CommonTree node) {
        this.text=text;
        this.items=items;
        this.node=node;
    }
}
