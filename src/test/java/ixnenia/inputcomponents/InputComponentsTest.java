package ixnenia.inputcomponents;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The input components as the chart uses them: InputValueApplier restores a saved value (the text that
 * StockChartFrame.saveIndicators wrote), the input dialog commits on OK and cancels on Cancel, and the
 * committed input is what the script reads and what is saved again.
 */
public class InputComponentsTest {

	interface EdtBody {
		void run() throws Exception;
	}

	static void onEdt(EdtBody body) throws Exception {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					body.run();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
		} catch (InvocationTargetException ex) {
			if (ex.getCause() instanceof Error)
				throw (Error) ex.getCause();
			throw ex;
		}
	}

	static JTextField field(Object input) {
		return (JTextField) ((ixnenia.plugin.InputPlugin) input).getComponent();
	}

	@Test
	public void numberInputsRestoreCommitAndCancel() throws Exception {
		onEdt(() -> {
			IntegerInput period = new IntegerInput("Period", 14d);
			period.setInput(Long.valueOf("20")); // restored as InputValueApplier does
			assertEquals("20", field(period).getText());
			field(period).setText("25");
			period.cancel(); // Cancel: the field shows the value in force again
			assertEquals("20", field(period).getText());
			assertEquals(Long.valueOf(20), period.getInput());
			field(period).setText("30");
			period.commit(); // OK
			assertEquals(Long.valueOf(30), period.getInput());
			// text that is no whole number keeps the last value; Cancel shows it again
			field(period).setText("3.5");
			period.commit();
			assertEquals(Long.valueOf(30), period.getInput());
			period.cancel();
			assertEquals("30", field(period).getText());

			DoubleInput factor = new DoubleInput("Factor", 0.5);
			factor.setInput(Double.valueOf("2.5"));
			field(factor).setText("abc");
			factor.commit();
			assertEquals(2.5, factor.getInput(), 0);
			factor.cancel();
			assertEquals("2.5", field(factor).getText());
			field(factor).setText("0.75");
			factor.commit();
			assertEquals(0.75, factor.getInput(), 0);
		});
	}

	@Test
	public void textInputCommitsTrimmedTextAndCancelRestoresIt() throws Exception {
		onEdt(() -> {
			TextInput title = new TextInput("Title", "x");
			title.setInput("Close");
			field(title).setText("  High low  ");
			title.commit();
			assertEquals("High low", title.getInput());
			field(title).setText("Open");
			title.cancel();
			assertEquals("High low", field(title).getText());
			assertEquals("High low", title.getInput());
		});
	}

	@Test
	public void comboboxKeepsTheRestoredChoiceOnTheNextCommit() throws Exception {
		onEdt(() -> {
			Combobox kind = new Combobox("Kind", "SMA", "EMA", "WMA");
			JComboBox combo = (JComboBox) kind.getComponent();
			kind.setSelectedValue("WMA"); // restored from the saved setup
			assertEquals(2, combo.getSelectedIndex());
			// OK without a change keeps the restored choice
			kind.commit();
			assertEquals("WMA", kind.getInput());
			// another choice, then Cancel: the restored one is shown again
			combo.setSelectedIndex(0);
			kind.cancel();
			assertEquals(2, combo.getSelectedIndex());
			combo.setSelectedIndex(1);
			kind.commit();
			assertEquals("EMA", kind.getInput());
			// an item added later can be chosen too
			kind.addItem(new ComboboxItem("HMA", "HMA"));
			kind.setSelectedValue("HMA");
			assertEquals(3, combo.getSelectedIndex());
		});
	}

	@Test
	public void colorChooserRestoresTheSavedRgbAndCommitsTheChosenColour() throws Exception {
		onEdt(() -> {
			ColorChooser colour = new ColorChooser("Colour", 255d);
			ColorComboBox combo = (ColorComboBox) colour.getComponent();
			// saveIndicators saved getColor().getRGB(): blue is 0xFF0000FF = -16776961
			colour.setColor(new Color(Integer.valueOf("-16776961")));
			combo.setColor(Color.RED);
			colour.cancel();
			assertEquals(Color.BLUE, combo.getColor());
			assertEquals(-16776961, colour.getColor().getRGB());
			// a colour of the list, then OK: red is 0xFFFF0000 = -65536
			combo.setSelectedIndex(10);
			colour.commit();
			assertEquals(-65536, colour.getColor().getRGB());
		});
	}
}
