/*
 * Buffered ANTLR tree node stream whose constructors pass straight to BufferedTreeNodeStream,
 * keeping its buffering and lookup.
 */
package ixnenia.script;

import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.TreeAdaptor;

public class ScriptNodeStream extends BufferedTreeNodeStream {
    public ScriptNodeStream(TreeAdaptor adaptor, Object tree, int initialBufferSize) {
        super(adaptor, tree, initialBufferSize);
    }

    public ScriptNodeStream(TreeAdaptor adaptor, Object tree) {
        super(adaptor, tree);
    }

    public ScriptNodeStream(Object tree) {
        super(tree);
    }

    /**
     * Returns the node's buffered position exactly as the superclass computes it.
     */
    @Override
    public int getNodeIndex(Object n) {
        return super.getNodeIndex(n);
    }

    
}
