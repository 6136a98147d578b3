package ixnenia.script;

class ParsedRuleTask implements Runnable {
        final ExpressionBuilder evaluator;
        final ParsedRuleEb result;
        final String label;

        ParsedRuleTask(ExpressionBuilder eval, ParsedRuleEb result, String label) {
            this.evaluator = eval;
            this.result = result;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.evaluate(evaluator, result, label);
        }
    }
