package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class TreeRuleHc extends TreeRuleReturnScope {
    public Object tree;
}
