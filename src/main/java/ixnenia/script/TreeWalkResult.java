/*
 * Return scope for tree-walker rules, carrying a value and a name.
 */
package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class TreeWalkResult extends TreeRuleReturnScope {

    public Object value;
    public String name;
}
