/*
 * Turns any shape outline into a zigzag and hands it to a base stroke for the actual stroking.
 * createStrokedShape flattens curves to straight segments and walks them, measuring distance.
 * After each interval it drops a vertex, offset sideways by width and alternating sides. The base
 * stroke then outlines that zigzag path.
 */
package ixnenia.ui4;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A {@link Stroke} that turns a path into a zigzag line and draws it with
 * an underlying <code>Stroke</code>.
 */
public class SpacedStroke implements Stroke {
    private float width = 10;
    private float interval = 10;
    private Stroke baseStroke;
    private static final float defaultWidth = 1;

    /**
     * Construct a spaced stroke with the passed width and interval.
     * @param width The sideways offset of each zigzag point from the path.
     * @param interval The distance along the path between zigzag points.
     */
    public SpacedStroke(Stroke baseStroke, float width, float interval) {
        this.baseStroke = baseStroke;
        this.width = width;
        this.interval = interval;
    }

    @Override
    public Shape createStrokedShape(Shape shape) {
        GeneralPath result = new GeneralPath();
        PathIterator it = new FlatteningPathIterator(shape.getPathIterator(null), 1);
        float points[] = new float[6];
        float moveX = 0, moveY = 0;
        float lastX = 0, lastY = 0;
        float thisX = 0, thisY = 0;
        int type = 0;
        // Distance left until the next vertex; it carries over between segments so spacing stays
        // even around corners.
        float next = 0;
        // Its parity picks the side of each vertex; it is not reset at a move, so a new subpath
        // may start on either side.
        int phase = 0;
        float scaleFactor = defaultWidth;

        while (!it.isDone()) {
            type = it.currentSegment(points);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    moveX = lastX = points[0];
                    moveY = lastY = points[1];
                    result.moveTo(moveX, moveY);
                    // The first vertex of each subpath falls half an interval in; with interval 10
                    // on a 25-long line, vertices land at 5, 15 and 25, and next ends at 10 for
                    // the following segment.
                    next = interval / 2;
                    break;

                case PathIterator.SEG_CLOSE:
                    // A close is walked as a line back to the subpath start.
                    points[0] = moveX;
                    points[1] = moveY;
                // Fall into....

                case PathIterator.SEG_LINETO:
                    thisX = points[0];
                    thisY = points[1];
                    float dx = thisX - lastX;
                    float dy = thisY - lastY;
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    // Skipping shorter segments also keeps r from dividing by a zero length, since
                    // while interval is positive next stays above zero here.
                    if (distance >= next) {
                        float r = 1.0f / distance;
                        float angle = (float) Math.atan2(dy, dx);
                        while (distance >= next) {
                            float x = lastX + next * dx * r;
                            float y = lastY + next * dy * r;
                            if ((phase & 1) == 0) {
                                // (dy, -dx) divided by the length is the unit normal; for a
                                // left-to-right segment in screen coordinates, even vertices sit
                                // width above the line and odd ones below.
                                result.lineTo(x + width * dy * r, y - width * dx * r);
                            } else {
                                result.lineTo(x - width * dy * r, y + width * dx * r);
                            }
                            next += interval;
                            ++phase;
                        }
                    }
                    next -= distance;
                    lastX = thisX;
                    lastY = thisY;
                    if (type == PathIterator.SEG_CLOSE)
                        result.closePath();
                    break;
            }
            it.next();
        }
        return baseStroke.createStrokedShape(result);
    }
}
