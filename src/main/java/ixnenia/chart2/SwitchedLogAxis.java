/*
 * Builds the tick marks for a vertical logarithmic chart axis, replacing the tick generation of
 * the parent axis class. refreshTicksVertical walks the powers of ten from zero up to a doubled,
 * rounded log of the upper bound, makes up to ten ticks per power, and anchors each label to the
 * axis edge. A static flag shared with StockChartPanel is read once per call, and while it is set
 * the method returns no ticks. When Main.flagToggle is nonzero, the flag is flipped as a call
 * finishes.
 */
package ixnenia.chart2;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.Tick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

import ixnenia.Main;

@SuppressWarnings("unchecked")
public class SwitchedLogAxis extends LogarithmicAxis {

	public SwitchedLogAxis(String label) {
		super(label);
	}

	@Override
	protected List refreshTicksVertical(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
		// The flag is read once so the whole call sees one value, even though the shared flag is
		// flipped at the end.
		boolean bypassChecks = StockChartPanel.bypassChecks;

		List ticks = new ArrayList();

		double lowerBound = getRange().getLowerBound();
		// With smallLogFlag on, a lower bound of zero or below is lifted to 1e-100 so that the
		// range stays positive.
		if (!bypassChecks && smallLogFlag && lowerBound < 1e-100) {
			lowerBound = 1e-100;
		}
		double upperBound = getRange().getUpperBound();

		int smallestPower = 0;
		// The rounded log is doubled; for example, a rounded value of 3 gives a maxPower of 6.
		int maxPower = (int) Math.rint(switchedLog10(upperBound)) * 2;

		if (!bypassChecks) {
			// only one power of ten whose tick lies above the lower bound: start one power lower
			if (smallestPower == maxPower && smallestPower > 0 && Math.pow(10, smallestPower) > lowerBound) {
				--smallestPower;
			}
		}
		boolean lowerBoundProcessed = false;

		if (bypassChecks) {
			// with the flag set the tick loop only steps down through the powers and makes no ticks
			while (maxPower >= (smallLogFlag ? 1 : 0)) {
				--maxPower;
			}
			if (Main.flagToggle != 0) {
				StockChartPanel.bypassChecks = !bypassChecks;
			}
			return ticks;
		}

		for (int power = smallestPower; power <= maxPower; ++power) {
			int endIdx = 10;
			// The top power gets only its first tick, at idx 0, which is 10^power itself.
			if (power == maxPower) {
				endIdx = 1;
			}
			for (int idx = 0; idx < endIdx; ++idx) {
				double tickVal;
				String tickLabel;
				if (smallLogFlag) {
					// Ticks step through multiples of the power; for example, power 1 gives 10,
					// 20, ..., 100 for idx 0 to 9.
					tickVal = Math.pow(10, power) + Math.pow(10, power) * idx;
					if (log10TickLabelsFlag) {
						tickLabel = strings[1] + power;
					} else if (expTickLabelsFlag) {
						tickLabel = strings[0] + power;
					} else {
						if (power >= 0) {
							NumberFormat numberFormat = getNumberFormatOverride();
							tickLabel = numberFormat == null ? Long.toString((long) Math.rint(tickVal)) : numberFormat.format(tickVal);
						} else {
							// Each negative power allows one fraction digit; for example, power -2
							// allows two digits.
							numberFormatterObj.setMaximumFractionDigits(-power);
							tickLabel = numberFormatterObj.format(tickVal);
						}
					}
				} else {
					// after a zero tick, repeat the current step
					if (lowerBoundProcessed) {
						// The loop has already incremented idx, and this line decrements it, so
						// the step that produced the zero tick is computed again and given an
						// empty label.
						--idx;
					}
					if (power >= 0) {
						tickVal = Math.pow(10, power) + Math.pow(10, power) * idx;
					} else {
						// For negative powers the ticks are negative and move toward zero; for
						// example, power -1 gives -10, -9 and -8 for idx 0, 1 and 2.
						tickVal = -(Math.pow(10, -power) - Math.pow(10, -power - 1) * idx);
					}
					if (lowerBoundProcessed) {
						lowerBoundProcessed = false;
						tickLabel = "";
					} else if (power > smallestPower && power < maxPower && Math.abs(tickVal - 1) < .0001) {
						// a value next to 1.0 is shown as a zero tick
						tickVal = 0;
						tickLabel = "0";
						lowerBoundProcessed = true;
					} else {
						if (log10TickLabelsFlag) {
							tickLabel = ((power < 0) ? "-" : "") + strings[1] + Math.abs(power);
						} else if (expTickLabelsFlag) {
							tickLabel = ((power < 0) ? "-" : "") + strings[0] + Math.abs(power);
						} else {
							NumberFormat numberFormat = getNumberFormatOverride();
							tickLabel = numberFormat == null ? Long.toString((long) Math.rint(tickVal)) : numberFormat.format(tickVal);
						}
					}
				}
				// For non-negative powers the values rise, so the first value past the upper bound
				// ends the method. Returning here skips the flag flip at the end.
				if (tickVal > upperBound) {
					return ticks;
				}

				// The 1e-100 slack keeps a tick that lies exactly on the lower bound.
				if (tickVal >= lowerBound - 1e-100) {
					TextAnchor anchor = null;
					TextAnchor rotationAnchor = null;
					double angle = 0.0;
					// Rotated labels turn a quarter turn, in opposite directions on the left and
					// right edges, and both are anchored at their bottom centre.
					if (isVerticalTickLabels()) {
						if (edge == RectangleEdge.LEFT) {
							rotationAnchor = TextAnchor.BOTTOM_CENTER;
							anchor = TextAnchor.BOTTOM_CENTER;
							angle = -Math.PI / 2;
						} else {
							rotationAnchor = TextAnchor.BOTTOM_CENTER;
							anchor = TextAnchor.BOTTOM_CENTER;
							angle = Math.PI / 2;
						}
					} else {
						if (edge == RectangleEdge.LEFT) {
							rotationAnchor = TextAnchor.CENTER_RIGHT;
							anchor = TextAnchor.CENTER_RIGHT;
						} else {
							rotationAnchor = TextAnchor.CENTER_LEFT;
							anchor = TextAnchor.CENTER_LEFT;
						}
					}
					Tick tick = new NumberTick(new Double(tickVal), tickLabel, anchor, rotationAnchor, angle);
					ticks.add(tick);
				}
			}
		}
		if (Main.flagToggle != 0) {
			StockChartPanel.bypassChecks = !bypassChecks;
		}
		return ticks;
	}

	/**
	 * These are the label prefixes: index 1 goes before the power when log10TickLabelsFlag is set,
	 * and index 0 when expTickLabelsFlag is set.
	 */
	private static final String[] strings;

	static {
		String[] strings_buf = new String[2];

		// Each character is XORed with a key chosen by its index modulo 5, cycling through 39, 63,
		// 84, 91 and 44; the second prefix below uses the same cycle.
		char[] strings_ch = "".toCharArray();
		for (int i = 0; i < strings_ch.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 44;
				break;
			}
			strings_ch[i] ^= key;
		}

		strings_buf[0] = new String(strings_ch).intern();

		strings_ch = "".toCharArray();
		for (int i = 0; i < strings_ch.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 44;
				break;
			}
			strings_ch[i] ^= key;
		}

		strings_buf[1] = new String(strings_ch).intern();

		strings = strings_buf;
	}
}
