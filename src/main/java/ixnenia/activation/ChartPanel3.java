package ixnenia.activation;

/**
 * Owner of ChartPanelOkListener and ChartPanelCancelListener. Its dialog is not in the tree: nothing creates one.
 */
class ChartPanel3 {

    void ok() {
    }

    void cancel() {
    }
}
