/*
 * Result object for a tree-walker rule: ANTLR's TreeRuleReturnScope plus a built tree node and its
 * text.
 */
package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class ExpressionWalkResult extends TreeRuleReturnScope {
    public Object tree;
    public String text;
}
