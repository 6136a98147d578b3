package ixnenia.inputcomponents;

import java.awt.Color;
import java.awt.Component;

import ixnenia.plugin.InputPlugin;

/**
 * Colour input of an indicator script: a ColorComboBox whose colour is kept on commit.
 * The colour is stored as its RGB value (StockChartFrame.saveIndicators, InputValueApplier).
 */
public class ColorChooser implements InputPlugin {

	private String label;
	private Color color;
	private ColorComboBox combo = new ColorComboBox();
	private String varName;

	/** For the ServiceLoader registration of input classes, which needs a public no-arg constructor. */
	public ColorChooser() {
	}

	public ColorChooser(String label, Double rgb) {
		setLabel(label);
		setColor(new Color(rgb.intValue()));
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		combo.setColor(color);
	}

	@Override
	public Object getInput() {
		return color;
	}

	public Component getComponent() {
		return combo;
	}

	@Override
	public String getVar() {
		return varName;
	}

	@Override
	public void setVar(String var) {
		varName = var;
	}

	@Override
	public void commit() {
		// the combo's last entry gives no colour: keep the committed one
		Color c = combo.getColor();
		if (c != null) {
			color = c;
		}
	}

	@Override
	public void cancel() {
		if (color != null) {
			combo.setColor(color);
		}
	}
}
