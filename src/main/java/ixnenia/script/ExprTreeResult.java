/*
 * Rule return scope whose getTree yields the CommonTree that package code stores in the tree
 * field.
 */
package ixnenia.script;

import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.tree.CommonTree;

public class ExprTreeResult extends ParserRuleReturnScope
{
  CommonTree tree;
  @Override
  public Object getTree() {return tree;}

}
