/*
 * Draws a line annotation between two points. Both endpoints are mapped from timeline and data
 * values to Java2D space, and then createLine chooses the segment to draw; subclasses override it
 * to reach the plot edges through edgePoint. The line is black and drawn with a thicker stroke
 * while the mouse is over it.
 */
package ixnenia.jfreechart.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

/**
 * A line from (x1, y1) to (x2, y2); x values are timeline values.
 */
public class Line extends AbstractDrawAnnotation {
	private static final Stroke STROKE = new BasicStroke(1.0F);
	private static final Stroke HIGHLIGHT_STROKE = new BasicStroke(3.0F);
	/**
	 * Width of the shape registered as the entity, so the pointer can hit a 1-unit line from up to
	 * about 2.5 units away.
	 */
	private static final Stroke HOTSPOT_STROKE = new BasicStroke(5.0F);

	private double x1;
	private double y1;
	private double x2;
	private double y2;

	public Line(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public double getX1() {
		return x1;
	}

	public void setX1(double x1) {
		this.x1 = x1;
		fireAnnotationChanged();
	}

	public void setY1(double y1) {
		this.y1 = y1;
		fireAnnotationChanged();
	}

	public void setX2(double x2) {
		this.x2 = x2;
		fireAnnotationChanged();
	}

	public void setY2(double y2) {
		this.y2 = y2;
		fireAnnotationChanged();
	}

	@Override
	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
			ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
		RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), plot.getOrientation());
		RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), plot.getOrientation());
		Point2D p1 = new Point2D.Double(
				domainAxis.valueToJava2D(toDomainValue(domainAxis, x1), dataArea, domainEdge),
				rangeAxis.valueToJava2D(y1, dataArea, rangeEdge));
		Point2D p2 = new Point2D.Double(
				domainAxis.valueToJava2D(toDomainValue(domainAxis, x2), dataArea, domainEdge),
				rangeAxis.valueToJava2D(y2, dataArea, rangeEdge));
		Line2D line = createLine(p1, p2, dataArea);
		g2.setPaint(Color.BLACK);
		g2.setStroke(isMouseOver() ? HIGHLIGHT_STROKE : STROKE);
		g2.draw(line);
		addEntity(info, HOTSPOT_STROKE.createStrokedShape(line), rendererIndex, getToolTipText(), getURL());
	}

	/**
	 * Returns the segment to draw for the two points (Java2D space).
	 */
	protected Line2D createLine(Point2D p1, Point2D p2, Rectangle2D dataArea) {
		return new Line2D.Double(p1, p2);
	}

	/**
	 * Returns the point where a line leaving from, in direction (dx, dy), crosses the edge of area.
	 */
	protected static Point2D edgePoint(Point2D from, double dx, double dy, Rectangle2D area) {
		// t counts steps of (dx, dy) to the first edge met: each nonzero component gives a
		// candidate, and the smallest wins. For example, from (10, 10) with direction (2, 1) in a
		// 0..100 square, x gives 45 and y gives 90, so t = 45 and the result is (100, 55).
		double t = Double.POSITIVE_INFINITY;
		if (dx > 0) {
			t = Math.min(t, (area.getMaxX() - from.getX()) / dx);
		} else if (dx < 0) {
			t = Math.min(t, (area.getMinX() - from.getX()) / dx);
		}
		if (dy > 0) {
			t = Math.min(t, (area.getMaxY() - from.getY()) / dy);
		} else if (dy < 0) {
			t = Math.min(t, (area.getMinY() - from.getY()) / dy);
		}
		// When both components are zero (coincident points), no edge is found, so the start point
		// is returned and the line has zero length.
		if (Double.isInfinite(t)) {
			return from;
		}
		return new Point2D.Double(from.getX() + dx * t, from.getY() + dy * t);
	}
}
