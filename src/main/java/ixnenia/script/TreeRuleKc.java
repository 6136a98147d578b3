package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class TreeRuleKc extends TreeRuleReturnScope {
    public Object tree;
}
