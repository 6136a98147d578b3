package ixnenia.jfreechart;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * An XY plot that can carry a fixed range. The plot only holds the bounds; the chart applies
 * them to the range axis instead of fitting the axis to the visible values.
 */
public class AdvancedXYPlot extends XYPlot {
	private Double fixedRangeFrom;
	private Double fixedRangeTo;

	public AdvancedXYPlot() {
		super();
	}

	public AdvancedXYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
	}

	/**
	 * @return the lower bound of the fixed range, or null when the range is fitted to the data.
	 */
	public Double getFixedRangeFrom() {
		return fixedRangeFrom;
	}

	public void setFixedRangeFrom(Double fixedRangeFrom) {
		this.fixedRangeFrom = fixedRangeFrom;
	}

	public Double getFixedRangeTo() {
		return fixedRangeTo;
	}

	public void setFixedRangeTo(Double fixedRangeTo) {
		this.fixedRangeTo = fixedRangeTo;
	}
}
