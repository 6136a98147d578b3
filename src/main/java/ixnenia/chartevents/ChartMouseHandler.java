/*
 * Turns chart mouse movement and dragging into hover feedback and moves of drawn annotations. When
 * no drawing plugin is active, chartMouseMoved looks up the annotation under the pointer and picks
 * it for dragging. It signals the kind through the cursor: a move cursor for a Line and a hand
 * cursor for a ClickAnnotation. chartMouseDragged reads that cursor back to choose how to shift
 * the picked annotation through its plugin, then reruns the script and repaints. Annotations must
 * be registered with addAnnotation, under the same key their chart entity carries as URL text,
 * before hovering can find them.
 */
package ixnenia.chartevents;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.XYAnnotationEntity;

import ixnenia.StockChartFrame;
import ixnenia.jfreechart.draw.AbstractDrawAnnotation;
import ixnenia.jfreechart.draw.ClickAnnotation;
import ixnenia.jfreechart.draw.Line;

public class ChartMouseHandler {

  private StockChartFrame chart;
  /**
   * Keyed by the id given to addAnnotation; the hover code looks entities up by their URL text, so
   * both must use the same string.
   */
  private Map<String, AbstractDrawAnnotation> annotations = new HashMap<>();
  /**
   * The annotation the next drag will move; set only on hover while no drawing plugin is active,
   * and reset by clearSelection.
   */
  private AbstractDrawAnnotation selectedAnnotation;

  private static final String LOG_PREFIX = decode("");

  /* Reverses the XOR obfuscation of an embedded string */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every five characters, and because XOR undoes itself, running the result
      // through decode again gives back the input.
      switch (i % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ChartMouseHandler(StockChartFrame chart) {
    this.chart = chart;
  }

  public void chartMouseMoved(ChartMouseEvent event) {
    
    int xPos = event.getTrigger().getX();
    int yPos = event.getTrigger().getY();
    // Hover picking is skipped while a drawing plugin is active, so the method falls through to
    // the reset below.
    if (chart.getDrawPlugin() == null) {
      if (event.getEntity() != null) {
        if (event.getEntity() instanceof XYAnnotationEntity) {
          XYAnnotationEntity annotationEntity = (XYAnnotationEntity) event.getEntity();
          AbstractDrawAnnotation annotation = annotations.get(annotationEntity.getURLText());
          if (annotation != null) {
            annotation.onMouseOver();
            if (annotation instanceof Line) {
              Line line = (Line) annotation;
              ChartRenderingInfo info = chart.getChartPanel().getChartRenderingInfo();
              Point2D p = chart.getChartPanel().translateScreenToJava2D(new Point(xPos, yPos));
              Rectangle2D plotArea = info.getPlotInfo().getSubplotInfo(0).getDataArea();
              double midpoint = chart.getPricePlot().getDomainAxis().valueToJava2D(chart.getDateAxis().getTimeline().toMillisecond((long) line.getX1()), plotArea, chart.getPricePlot().getDomainAxisEdge());
              // Highlights the bar nearest the line's first x value, after converting it from
              // timeline units back to milliseconds.
              chart.setSelectedBar(chart.getItemIndexClosestTo(chart.getStockData(), chart.getDateAxis().getTimeline().toMillisecond((long) line.getX1())));
              if (chart.getDrawPlugin() == null) {
                // The cursor type is the only record of which annotation kind is picked;
                // chartMouseDragged casts selectedAnnotation based on it.
                chart.getChartPanel().setCursor(new Cursor(Cursor.MOVE_CURSOR));
                clearSelection();
                selectedAnnotation = annotation;
              }
            } else if (annotation instanceof ClickAnnotation) {
              ClickAnnotation clickAnnotation = (ClickAnnotation) annotation;
              ChartRenderingInfo info = chart.getChartPanel().getChartRenderingInfo();
              Point2D p = chart.getChartPanel().translateScreenToJava2D(new Point(xPos, yPos));
              Rectangle2D plotArea = info.getPlotInfo().getSubplotInfo(0).getDataArea();
              double midpoint = chart.getPricePlot().getDomainAxis().valueToJava2D(chart.getDateAxis().getTimeline().toMillisecond((long) clickAnnotation.getX1()), plotArea, chart.getPricePlot().getDomainAxisEdge());
              chart.setSelectedBar(chart.getItemIndexClosestTo(chart.getStockData(), chart.getDateAxis().getTimeline().toMillisecond((long) clickAnnotation.getX1())));
              if (chart.getDrawPlugin() == null) {
                chart.getChartPanel().setCursor(new Cursor(Cursor.HAND_CURSOR));
                clearSelection();
                selectedAnnotation = annotation;
              }
            }
          }
          // Returning here skips the reset below, so the hover state stays in place while the
          // pointer is over any annotation entity.
          return;
        }
      }
    }

    // The cursor reset and selection clearing run inside the loop, so they happen only when at
    // least one annotation is registered.
    for (AbstractDrawAnnotation annotation : annotations.values()) {
      if (chart.getDrawPlugin() == null) {
        chart.getChartPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      clearSelection();
      annotation.onMouseOut();
    }
    
    /* Clear selected entities and request chart repainting */
    chart.setSelectedEntity(null);
    chart.repaint();
    
  }
  

  /**
   * Clearing the stored move points means the next drag starts by recording a fresh start point
   * instead of jumping by an old delta.
   */
  private void clearSelection() {
    if (selectedAnnotation == null) {
      return;
    }
    
    selectedAnnotation.setMoveStartX(null);
    selectedAnnotation.setMoveStartY(null);
    selectedAnnotation.setMoveEndX(null);
    selectedAnnotation.setMoveEndY(null);
    selectedAnnotation = null;
    
  }
  
  /**
   * Each drag step moves the annotation by the distance since the previous step, not since the
   * drag began.
   */
  public void chartMouseDragged(ChartMouseEvent event) {
    if (selectedAnnotation == null) {
      return;
    }
    int xPos = event.getTrigger().getX();
    int yPos = event.getTrigger().getY();
    ChartRenderingInfo info = chart.getChartPanel().getChartRenderingInfo();
    Point2D p = chart.getChartPanel().translateScreenToJava2D(new Point(xPos, yPos));
    Rectangle2D plotArea = info.getPlotInfo().getSubplotInfo(0).getDataArea();
    double chartXValue = chart.getPricePlot().getDomainAxis().java2DToValue(p.getX(), plotArea, chart.getPricePlot().getDomainAxisEdge());
    double chartYValue = chart.getPricePlot().getRangeAxis().java2DToValue(p.getY(), plotArea, chart.getPricePlot().getRangeAxisEdge());
    // The cursor set during hover decides the branch; with any other cursor the drag does nothing.
    if (chart.getChartPanel().getCursor().getType() == Cursor.HAND_CURSOR) {
      ClickAnnotation annotation = (ClickAnnotation) selectedAnnotation;
      // The first drag event only records where the pointer is, in timeline units for x and
      // range-axis units for y, and moves nothing.
      if (annotation.getMoveStartX() == null) {
        annotation.setMoveStartX((double) chart.getDateAxis().getTimeline().toTimelineValue((long) chartXValue));
        annotation.setMoveStartY(chartYValue);
        return;
      }
      ScriptDrawPlugin plugin = (ScriptDrawPlugin) annotation.getDrawPlugin();
      annotation.setMoveEndX((double) chart.getDateAxis().getTimeline().toTimelineValue((long) chartXValue));
      annotation.setMoveEndY(chartYValue);
      System.out.println(LOG_PREFIX + annotation.getClickSequence());
      // The offsets are keyed by the annotation's click sequence; for example, a start x of 10 and
      // an end x of 13 give an offset of 3.
      plugin.offsetXValue(annotation.getClickSequence(), annotation.getMoveEndX() - annotation.getMoveStartX());
      plugin.offsetYValue(annotation.getClickSequence(), annotation.getMoveEndY() - annotation.getMoveStartY());
      plugin.runScriptQuietly(chart);
      // The end point becomes the new start, so the next event adds only its own small delta.
      annotation.setMoveStartX(annotation.getMoveEndX());
      annotation.setMoveStartY(annotation.getMoveEndY());
      chart.repaint();
  } else if (chart.getChartPanel().getCursor().getType() == Cursor.MOVE_CURSOR) {
    Line annotation = (Line) selectedAnnotation;
    if (annotation.getMoveStartX() == null) {
      annotation.setMoveStartX((double) chart.getDateAxis().getTimeline().toTimelineValue((long) chartXValue));
      annotation.setMoveStartY(chartYValue);
      return;
    }
    ScriptDrawPlugin plugin = (ScriptDrawPlugin) annotation.getDrawPlugin();
    annotation.setMoveEndX((double) chart.getDateAxis().getTimeline().toTimelineValue((long) chartXValue));
    annotation.setMoveEndY(chartYValue);
    // A Line is shifted as a whole through the plugin, with no click sequence, unlike the
    // per-click offsets above.
    plugin.shiftX(annotation.getMoveEndX() - annotation.getMoveStartX());
    plugin.shiftY(annotation.getMoveEndY() - annotation.getMoveStartY());
    plugin.runScriptQuietly(chart);
      annotation.setMoveStartX(annotation.getMoveEndX());
      annotation.setMoveStartY(annotation.getMoveEndY());
      chart.repaint();
  } else {
    return;
  }
}

public boolean hasSelection() {
  return selectedAnnotation != null;
}

  /**
   * A repeated id replaces the earlier annotation in the map.
   */
  void addAnnotation(String id, AbstractDrawAnnotation annotation) {
    annotations.put(id, annotation);
  }
  
}
