/*
 * Return scope of an ANTLR tree rule that also carries the tree it built.
 */
package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class StringLiteralWalkResult extends TreeRuleReturnScope {
    public Object tree;
}
