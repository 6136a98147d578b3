/*
 * Script functions that draw or move chart annotations through a draw adapter, each keyed by an id
 * the caller chooses. A call with any NaN coordinate does nothing. Otherwise an annotation already
 * stored under the id is moved to the new coordinates, and a missing one is created and
 * registered. Repeated calls with the same id therefore move one shape instead of adding new ones.
 */
package ixnenia.functions;

import java.awt.Color;

import ixnenia.annotation.Function;
import ixnenia.jfreechart.draw.ClickAnnotation;
import ixnenia.jfreechart.draw.ExtendedLine;
import ixnenia.jfreechart.draw.Line;
import ixnenia.jfreechart.draw.Ray;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.IDrawAdapter;

public class DrawFunctions implements FunctionPlugin {
    
    /**
     * An annotation stored under this id that is not a Line fails the cast.
     */
    @Function("DrawLine")
    public void drawLine(IDrawAdapter drawAdapter, int id, Double x1, Double y1, Double x2, Double y2) {
        if (x1.isNaN() || y1.isNaN() || x2.isNaN() || y2.isNaN())
            return;

        if (drawAdapter.containsAnnotationID(id)) {
            Line line = (Line)drawAdapter.getAnnotation(id);
            line.setX1(x1);
            line.setY1(y1);
            line.setX2(x2);
            line.setY2(y2);
        } else {
            Line line = new Line(x1, y1, x2, y2);
            line.setToolTipText("ToolTipText");
            drawAdapter.addAnnotation(id, line);
        }
    }
    
    /**
     * Same as DrawLine but builds a Ray; an annotation already stored under the id has to be a
     * Ray.
     */
    @Function("DrawRay")
    public void drawRay(IDrawAdapter drawAdapter, int id, Double x1, Double y1, Double x2, Double y2) {
        if (x1.isNaN() || y1.isNaN() || x2.isNaN() || y2.isNaN())
            return;

        if (drawAdapter.containsAnnotationID(id)) {
            Line line = (Ray)drawAdapter.getAnnotation(id);
            line.setX1(x1);
            line.setY1(y1);
            line.setX2(x2);
            line.setY2(y2);
        } else {
            Line line = new Ray(x1, y1, x2, y2);
            line.setToolTipText("ToolTipText");
            drawAdapter.addAnnotation(id, line);
        }
    }
        
    /**
     * Same as DrawLine but builds an ExtendedLine, with the matching cast on update.
     */
    @Function("DrawExtLine")
    public void drawExtLine(IDrawAdapter drawAdapter, int id, Double x1, Double y1, Double x2, Double y2) {
        if (x1.isNaN() || y1.isNaN() || x2.isNaN() || y2.isNaN())
            return;

        if (drawAdapter.containsAnnotationID(id)) {
            Line line = (ExtendedLine)drawAdapter.getAnnotation(id);
            line.setX1(x1);
            line.setY1(y1);
            line.setX2(x2);
            line.setY2(y2);
        } else {
            Line line = new ExtendedLine(x1, y1, x2, y2);
            line.setToolTipText("ToolTipText");
            drawAdapter.addAnnotation(id, line);
        }
    }
    
    /**
     * Places or moves a single black ClickAnnotation at one point.
     */
    @Function("CreateAnnotation")
    public void createAnnotation(IDrawAdapter drawAdapter, int id, Double x1, Double y1) {
        if (x1.isNaN() || y1.isNaN())
            return;

        if (drawAdapter.containsAnnotationID(id)) {
            ClickAnnotation point = (ClickAnnotation)drawAdapter.getAnnotation(id);
            point.setX1(x1);
            point.setY1(y1);
        } else {
            ClickAnnotation point = new ClickAnnotation(x1, y1, Color.BLACK);
            point.setToolTipText("ToolTipText");
            drawAdapter.addAnnotation(id, point);
        }
    }
}
