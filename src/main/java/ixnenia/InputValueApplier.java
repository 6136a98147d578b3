/*
 * Runnable that copies saved indicator settings into a script indicator's input components. It
 * matches each component's variable name against each setting's name and converts the stored
 * string to that component's type. Components with no matching setting, and component types not
 * listed, keep their current values.
 */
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
   final List<IndicatorSetting> values;
   final StockChartFrame owner;

   InputValueApplier(StockChartFrame owner, ScriptIndicator source, List<IndicatorSetting> values) {
       this.owner = owner;
       this.source = source;
       this.values = values;
   }

   @Override
   public void run() {
       try {
           for (InputPlugin input : source.getInputComponents()) {
               for (IndicatorSetting setting : values) {
                   // Every matching setting is applied in list order, so with duplicate names the
                   // last one wins. Example: IntegerInput with "14" gets Long 14; ColorChooser
                   // with "255" gets new Color(255), pure blue at full alpha.
                   if (input.getVar().equals(setting.getName())) {
                       if (input instanceof IntegerInput) {
                           ((IntegerInput) input).setInput(Long.valueOf(setting.getValue()));
                       } else if (input instanceof DoubleInput) {
                           ((DoubleInput) input).setInput(Double.valueOf(setting.getValue()));
                       } else if (input instanceof TextInput) {
                           ((TextInput) input).setInput(setting.getValue());
                       } else if (input instanceof ColorChooser) {
                           ((ColorChooser) input).setColor(new Color(Integer.valueOf(setting.getValue())));
                       } else if (input instanceof Combobox) {
                           ((Combobox) input).setSelectedValue(setting.getValue());
                       }
                   }
               }
           }
       } catch (Throwable ex) {
           // A failed number parse lands here and ends the whole loop, so components not yet
           // visited keep their old values.
           ErrorReporter.reportException(ex);
       }
   }
}
