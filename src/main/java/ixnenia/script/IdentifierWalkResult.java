/*
 * Tree-walker rule result that adds a single tree node to what ANTLR's TreeRuleReturnScope already
 * holds.
 */
package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class IdentifierWalkResult extends TreeRuleReturnScope {
    public Object tree;
}
