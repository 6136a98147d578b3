package ixnenia.jfreechart.draw;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line through both points, reaching the edges of the plot on both sides.
 */
public class ExtendedLine extends Line {

	public ExtendedLine(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}

	@Override
	protected Line2D createLine(Point2D p1, Point2D p2, Rectangle2D dataArea) {
		double dx = p2.getX() - p1.getX();
		double dy = p2.getY() - p1.getY();
		return new Line2D.Double(edgePoint(p1, -dx, -dy, dataArea), edgePoint(p1, dx, dy, dataArea));
	}
}
