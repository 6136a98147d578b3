package ixnenia;

import java.awt.Color;
import java.util.List;

import ixnenia.inputcomponents.ColorChooser;
import ixnenia.inputcomponents.Combobox;
import ixnenia.inputcomponents.DoubleInput;
import ixnenia.inputcomponents.IntegerInput;
import ixnenia.inputcomponents.TextInput;
import ixnenia.model.IndicatorSetting;
import ixnenia.plugin.InputPlugin;
import ixnenia.scripteditor.ScriptIndicator;

class InputValueApplier implements Runnable {

   final ScriptIndicator source;
   final List values;
   final StockChartFrame owner;

   InputValueApplier(StockChartFrame owner, ScriptIndicator source, List values) {
       this.owner = owner;
       this.source = source;
       this.values = values;
   }

   @Override
   public void run() {
       try {
           for (InputPlugin ip : source.getInputComponents()) {
               for (IndicatorSetting s : (List<IndicatorSetting>) values) {
                   if (ip.getVar().equals(s.getName())) {
                       if (ip instanceof IntegerInput) {
                           ((IntegerInput) ip).setInput(Long.valueOf(s.getValue()));
                       } else if (ip instanceof DoubleInput) {
                           ((DoubleInput) ip).setInput(Double.valueOf(s.getValue()));
                       } else if (ip instanceof TextInput) {
                           ((TextInput) ip).setInput(s.getValue());
                       } else if (ip instanceof ColorChooser) {
                           ((ColorChooser) ip).setColor(new Color(Integer.valueOf(s.getValue())));
                       } else if (ip instanceof Combobox) {
                           ((Combobox) ip).setSelectedValue(s.getValue());
                       }
                   }
               }
           }
       } catch (Throwable ex) {
           ErrorReporter.reportException(ex);
       }
   }
}
