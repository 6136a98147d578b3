package ixnenia.script;

import org.antlr.runtime.tree.CommonTree;

class TreeNodeTask implements Runnable {
        final ExpressionBuilder evaluator;
        final CommonTree node;
        final String label;

        TreeNodeTask(ExpressionBuilder eval, CommonTree node, String label) {
            this.evaluator = eval;
            this.node = node;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.evaluate(evaluator, node, label);
        }
    }
