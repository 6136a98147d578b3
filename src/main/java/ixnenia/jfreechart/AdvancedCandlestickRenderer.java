package ixnenia.jfreechart;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.renderer.xy.CandlestickRenderer;

/**
 * The candlestick renderer of the price plot.
 */
public class AdvancedCandlestickRenderer extends CandlestickRenderer {

	/**
	 * @param candleWidth the candle width in Java2D units; a negative value lets the renderer
	 *        work the width out from the spacing of the bars.
	 * @param drawVolume whether volume bars are drawn behind the candles.
	 * @param toolTipGenerator the tool tip generator (null allowed).
	 */
	public AdvancedCandlestickRenderer(double candleWidth, boolean drawVolume, XYToolTipGenerator toolTipGenerator) {
		super(candleWidth, drawVolume, toolTipGenerator);
	}
}
