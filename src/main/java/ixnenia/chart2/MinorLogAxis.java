/*
 * Builds the tick list for a vertical logarithmic axis, with major ticks at whole powers of the
 * base and evenly spaced minor ticks between each pair of majors. Each refresh reads the shared
 * static flag on StockChartPanel once. When the flag is set, no ticks are added and the loop
 * returns after its first pass. Otherwise the minor tick count for each interval is stored on the
 * axis with setMinorTickCount and read back by the minor loop in the same pass.
 */
package ixnenia.chart2;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

import ixnenia.Main;

public class MinorLogAxis extends LogAxis {

	public MinorLogAxis() {
		super();
	}

	public MinorLogAxis(String label) {
		super(label);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List refreshTicksVertical(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
		
	    final boolean b=StockChartPanel.bypassChecks;
		List result = new ArrayList();
		Range range = getRange();

		Font tickLabelFont = getTickLabelFont();
		g2.setFont(tickLabelFont);

		TextAnchor textAnchor;
		TextAnchor rotationAnchor;

		// Right-edge labels normally anchor on their left side, so the text extends away from the
		// axis; with the flag set the right anchor is used and the counter in Main is incremented.
		if (edge == RectangleEdge.RIGHT) {
			if (b) {
				Main.counter++;
				textAnchor = TextAnchor.CENTER_RIGHT;
			} else textAnchor = TextAnchor.CENTER_LEFT;
			rotationAnchor = TextAnchor.CENTER;
		} else {
			textAnchor = TextAnchor.CENTER_RIGHT;
			rotationAnchor = TextAnchor.CENTER;
		}


		if (!b) {
			if (isAutoTickUnitSelection()) {
				selectAutoTickUnit(g2, dataArea, edge);
			}
		}
		
		// Majors run from the floor to the ceiling of the log of the bounds; for example, bounds 3
		// and 250 in base 10 give exponents 0 through 3 (values 1, 10, 100, 1000), and only values
		// inside the range get a tick.
		double start = Math.floor(this.calculateLog(getLowerBound()));
		// A zero lower bound has a log of negative infinity, which adding the tick size would
		// never advance, so the start is reset to exponent 0.
		if (!b) if (Double.isInfinite(start)) start = 0.0;
        double end = Math.ceil(this.calculateLog(getUpperBound()));
        double current = start;
        while (current <= end) {
        	
		    double v = calculateValue(current);
		    if (!b && range.contains(v)) {
		        result.add(new NumberTick(TickType.MAJOR, v, 
		                createTickLabel(v), textAnchor, rotationAnchor, 
		                0.0));
		    }
		
		    double rangeLength = range.getUpperBound() - range.getLowerBound();
		    // next is the following major value, the upper end of the interval the minor ticks
		    // fill.
		    double next = Math.pow(getBase(), current + getTickUnit().getSize());

		    // minor tick count from the share of the visible range, snapped to the tick spacing
		    int count = (int) Math.round(9.0 / rangeLength * next);
		    // The interval width is divided by 10 and truncated; for example, v 10 and next 100
		    // give 9.
		    int spacing = (int) (next - v) / 10;
		    if (!b) {
			    // Counts under 9 become 9. Larger counts are cut to a multiple of 9, then spacing
			    // is halved or doubled until it reaches the count; for example, count 20 and
			    // spacing 9 give 18, spacing doubles to 18, and the count stays 18.
			    if (count < 9) {
			        count = 9;
			    } else {
			        if (spacing == 0) spacing = 1;
			        count = count / 9 * 9;
			        if (count < spacing) {
			            while (count < spacing) spacing /= 2;
			            count = spacing;
			        }
			        if (count > spacing) {
			            while (count > spacing) spacing *= 2;
			            count = spacing;
			        }
			    }
			    // fewer minor ticks on small plot areas
			    if (dataArea.getHeight() < 90) count /= 4;
			    // The height checks are cumulative, so a short area takes every reduction that
			    // applies; for example, height 80 with count 36 gives 9, then 2, then 0, then 0,
			    // which is raised to 1.
			    if (dataArea.getHeight() < 110) count = (int) (count / 3.5);
			    if (dataArea.getHeight() < 170) count /= 3;
			    if (dataArea.getHeight() < 200) count /= 2;
			    if (count == 0) count = 1;
			    setMinorTickCount(count);
		    }
		    // Starting at i = 1 keeps the major value from being repeated; for example, v 10, next
		    // 100 and count 9 give minor ticks 20, 30, …, 90.
		    for (int i = 1; !b && i < getMinorTickCount(); i += 1) {

		        double minorV = v + i * ((next - v) / getMinorTickCount());
		        if (range.contains(minorV)) {
		            result.add(new NumberTick(TickType.MINOR, minorV,
		                    createTickLabel(minorV), textAnchor, rotationAnchor,
		                    0.0));

		        }
		    }
		    // The step matches the one used for next, so each interval's minor ticks end at the
		    // following major tick.
		    current += getTickUnit().getSize();
		    if (b) return result;
		}
		return result;
	}
}
