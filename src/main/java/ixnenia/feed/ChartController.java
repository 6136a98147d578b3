package ixnenia.feed;

/**
 * Owner of the live-chart helpers ChartRangeUpdater, ChartRepaintTask, PriceSpread and
 * ErrorDisplayTask. Its code is not in the tree: nothing creates one.
 */
class ChartController {
}
