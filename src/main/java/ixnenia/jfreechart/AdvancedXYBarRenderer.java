package ixnenia.jfreechart;

import org.jfree.chart.renderer.xy.XYBarRenderer;

/**
 * The bar renderer of bar sub plots.
 */
public class AdvancedXYBarRenderer extends XYBarRenderer {

	/**
	 * @param margin the part of each bar's width cut off, as a fraction (0.0 keeps the full width).
	 */
	public AdvancedXYBarRenderer(double margin) {
		super(margin);
	}
}
