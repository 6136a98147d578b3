package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class TreeRuleIc extends TreeRuleReturnScope {
    public Object tree;
    public String text;
}
