package ixnenia.errors;

/**
 * Thrown when a backtest cannot go on.
 */
public class BacktestError extends RuntimeException {
}
