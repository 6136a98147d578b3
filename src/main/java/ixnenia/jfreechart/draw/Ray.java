package ixnenia.jfreechart.draw;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line from point 1 through point 2 to the edge of the plot.
 */
public class Ray extends Line {

	public Ray(double x1, double y1, double x2, double y2) {
		super(x1, y1, x2, y2);
	}

	@Override
	protected Line2D createLine(Point2D p1, Point2D p2, Rectangle2D dataArea) {
		return new Line2D.Double(p1, edgePoint(p1, p2.getX() - p1.getX(), p2.getY() - p1.getY(), dataArea));
	}
}
