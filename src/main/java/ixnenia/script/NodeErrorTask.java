/*
 * Runnable that captures a builder, a tree node and a label. When run, it passes all three to
 * ExpressionBuilder.showErrorOf, so the error display can happen later on whichever thread runs
 * it.
 */
package ixnenia.script;

import org.antlr.runtime.tree.CommonTree;

class NodeErrorTask implements Runnable {
        final ExpressionBuilder builder;
        final CommonTree node;
        final String label;

        NodeErrorTask(ExpressionBuilder builder, CommonTree node, String label) {
            this.builder = builder;
            this.node = node;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.showErrorOf(builder, node, label);
        }
    }
