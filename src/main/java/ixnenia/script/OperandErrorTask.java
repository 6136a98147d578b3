/*
 * Runnable that captures a builder, an expression walk result and a label. When run, it passes all
 * three to ExpressionBuilder.showErrorOf, so the error display can happen later on whichever
 * thread runs it.
 */
package ixnenia.script;

class OperandErrorTask implements Runnable {
        final ExpressionBuilder builder;
        final ExpressionWalkResult result;
        final String label;

        OperandErrorTask(ExpressionBuilder builder, ExpressionWalkResult result, String label) {
            this.builder = builder;
            this.result = result;
            this.label = label;
        }

        @Override
        public void run() {
            ExpressionBuilder.showErrorOf(builder, result, label);
        }
    }
