/*
 * Runnable that captures a builder, a parsed rule result and a label. When run, it passes all
 * three to ExpressionBuilder.showErrorOf, so the error display can happen later on whichever
 * thread runs it.
 */
package ixnenia.script;

class RuleErrorTask implements Runnable {
        final ExpressionBuilder builder;
        final ParsedRuleEb result;
        final String label;

        RuleErrorTask(ExpressionBuilder builder, ParsedRuleEb result, String label) {
            this.builder = builder;
            this.result = result;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.showErrorOf(builder, result, label);
        }
    }
