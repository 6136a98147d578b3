package ixnenia.jfreechart.draw;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.ValueAxis;

import ixnenia.plugin.IDrawAdapter;

/**
 * Base of the annotations a draw adapter puts on the price plot. The URL of an annotation is its
 * id: the entity added when it is drawn carries it, so the mouse handler can find the annotation
 * under the pointer. X values are timeline values of the date axis, not milliseconds.
 */
public abstract class AbstractDrawAnnotation extends AbstractXYAnnotation {
	private IDrawAdapter drawPlugin;
	private boolean mouseOver;
	private Double moveStartX;
	private Double moveStartY;
	private Double moveEndX;
	private Double moveEndY;

	public IDrawAdapter getDrawPlugin() {
		return drawPlugin;
	}

	public void setDrawPlugin(IDrawAdapter drawPlugin) {
		this.drawPlugin = drawPlugin;
	}

	/**
	 * Highlights the annotation; the plot is redrawn when the state changes.
	 */
	public void onMouseOver() {
		if (!mouseOver) {
			mouseOver = true;
			fireAnnotationChanged();
		}
	}

	public void onMouseOut() {
		if (mouseOver) {
			mouseOver = false;
			fireAnnotationChanged();
		}
	}

	protected boolean isMouseOver() {
		return mouseOver;
	}

	public Double getMoveStartX() {
		return moveStartX;
	}

	public void setMoveStartX(Double moveStartX) {
		this.moveStartX = moveStartX;
	}

	public Double getMoveStartY() {
		return moveStartY;
	}

	public void setMoveStartY(Double moveStartY) {
		this.moveStartY = moveStartY;
	}

	public Double getMoveEndX() {
		return moveEndX;
	}

	public void setMoveEndX(Double moveEndX) {
		this.moveEndX = moveEndX;
	}

	public Double getMoveEndY() {
		return moveEndY;
	}

	public void setMoveEndY(Double moveEndY) {
		this.moveEndY = moveEndY;
	}

	/**
	 * Turns a timeline value into a value of the domain axis (milliseconds on a date axis).
	 */
	protected double toDomainValue(ValueAxis domainAxis, double x) {
		if (domainAxis instanceof DateAxis) {
			return ((DateAxis) domainAxis).getTimeline().toMillisecond((long) x);
		}
		return x;
	}
}
