/*
 * Parser rule result exposing its package-visible CommonTree field through getTree, null until
 * set.
 */
package ixnenia.script;

import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.tree.CommonTree;

public class ParsedRuleHb extends ParserRuleReturnScope {
    CommonTree tree;
    public Object getTree() { return tree; }
}
