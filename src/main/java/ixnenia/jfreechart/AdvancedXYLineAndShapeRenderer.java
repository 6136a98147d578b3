package ixnenia.jfreechart;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * The renderer of line plots on the price plot: lines with a shape at each value.
 */
public class AdvancedXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

	public AdvancedXYLineAndShapeRenderer() {
		super();
	}
}
