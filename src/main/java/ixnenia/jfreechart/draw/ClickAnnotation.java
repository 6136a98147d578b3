/*
 * Draws one point of a draw script on the price plot as a filled circle in the given colour,
 * larger while the mouse is over it. The stored timeline x is mapped to milliseconds and then,
 * like y, to Java2D space. The circle is registered as an entity carrying the annotation's URL so
 * it can be found under the pointer.
 */
package ixnenia.jfreechart.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

/**
 * A single point; x is a timeline value. The click sequence is the number of the click (point)
 * of the draw script that this annotation follows.
 */
public class ClickAnnotation extends AbstractDrawAnnotation {
	/**
	 * Circle diameters in Java2D units: 6 normally, 10 while highlighted.
	 */
	private static final double SIZE = 6.0;
	private static final double HIGHLIGHT_SIZE = 10.0;

	private double x1;
	private double y1;
	private Color color;
	private int clickSequence;

	public ClickAnnotation(double x, double y, Color color) {
		this.x1 = x;
		this.y1 = y;
		this.color = color;
	}

	public double getX1() {
		return x1;
	}

	public void setX1(double x1) {
		this.x1 = x1;
		// The coordinate setters fire a change event so the plot redraws, but setClickSequence
		// does not, since the sequence is not drawn.
		fireAnnotationChanged();
	}

	public void setY1(double y1) {
		this.y1 = y1;
		fireAnnotationChanged();
	}

	public int getClickSequence() {
		return clickSequence;
	}

	public void setClickSequence(int clickSequence) {
		this.clickSequence = clickSequence;
	}

	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
			ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
		RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), plot.getOrientation());
		RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), plot.getOrientation());
		double x = domainAxis.valueToJava2D(toDomainValue(domainAxis, x1), dataArea, domainEdge);
		double y = rangeAxis.valueToJava2D(y1, dataArea, rangeEdge);
		double size = isMouseOver() ? HIGHLIGHT_SIZE : SIZE;
		// The circle is centred on (x, y): with size 6 and x = 100, its bounds run from 97 to 103.
		Ellipse2D point = new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
		g2.setPaint(color);
		g2.fill(point);
		addEntity(info, point, rendererIndex, getToolTipText(), getURL());
	}
}
