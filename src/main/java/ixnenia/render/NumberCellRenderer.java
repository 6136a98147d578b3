/*
 * Right-aligns table cells and formats Double values with the supplied NumberFormat, while a
 * static flag shared by all instances can switch that formatting off.
 */
package ixnenia.render;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ixnenia.Main;

public class NumberCellRenderer extends DefaultTableCellRenderer {
	NumberFormat format;public static boolean formatToggle;

	public NumberCellRenderer(NumberFormat format) {
		super();
		boolean toggled = formatToggle;
		this.format = format;
		this.setHorizontalAlignment(RIGHT);
		// When Main.controlCounter is nonzero, each new instance flips the shared flag, which
		// changes the behaviour of every existing renderer.
		if (Main.controlCounter !=0) {
			formatToggle = !toggled;
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		boolean toggled = formatToggle;
		// With the flag clear, the default renderer sets colours and text first, then a Double's
		// text is replaced by the formatted number; other values keep the default text.
		if (!toggled) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof Double) this.setText(this.format.format(((Double) value).doubleValue()));
		}
		// With the flag set, the component is returned without being prepared for this cell, and
		// each call adds one to Main.controlCounter.
		if (toggled) {
			Main.controlCounter++;
		}
		return this;
	}
}
