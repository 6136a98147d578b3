/*
 * Tree-walker rule result that carries nothing beyond what ANTLR's TreeRuleReturnScope holds.
 */
package ixnenia.script;

import org.antlr.runtime.tree.TreeRuleReturnScope;

public class RuleWalkResult extends TreeRuleReturnScope {
}
