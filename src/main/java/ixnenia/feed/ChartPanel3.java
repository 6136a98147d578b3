package ixnenia.feed;

import java.awt.event.ActionEvent;

/**
 * Owner of ChartPanelFirstAction, ChartPanelSecondAction and ChartPanelThirdAction. Its panel is not
 * in the tree: nothing creates one.
 */
class ChartPanel3 {

    static void handleFirstAction(ChartPanel3 panel, ActionEvent e) {
    }

    static void handleSecondAction(ChartPanel3 panel, ActionEvent e) {
    }

    static void handleThirdAction(ChartPanel3 panel, ActionEvent e) {
    }
}
