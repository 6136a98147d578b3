package ixnenia.ui2;

/**
 * A text shown in a status label of the backtest window.
 */
interface StatusMessage {
    String text();
}
