package ixnenia.script;

class TreeResultTask implements Runnable {
        final ExpressionBuilder evaluator;
        final TreeRuleIc result;
        final String label;

        TreeResultTask(ExpressionBuilder eval, TreeRuleIc r, String label) {
            this.evaluator = eval;
            this.result = r;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.evaluate(evaluator, result, label);
        }
    }
