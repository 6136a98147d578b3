/*
 * Runnable that adds a menu item for a plot plugin to the owner frame's indicator menu, labelled
 * with a fixed prefix plus the plugin's legend name. It links the item to its indicator and
 * attaches a RemoveIndicatorListener built from this task. Any failure goes to ErrorReporter.
 */
package ixnenia;

import javax.swing.JMenuItem;

import ixnenia.plugin.Indicator;
import ixnenia.plugin.PlotPlugin;

class PlotMenuItemTask implements Runnable {

   final PlotPlugin plugin;
   final Indicator indicator;
   final StockChartFrame owner;
   private static final String menuPrefix;

   // Decodes the XOR-obfuscated menu prefix constant
   static {
      char[] v = "".toCharArray();
      // The key index is j % 5, so the five keys repeat every five characters.
      for (int j = 0; j < v.length; ++j) {
         switch (j % 5) {
            case 0: v[j] ^= 12; break;
            case 1: v[j] ^= 51; break;
            case 2: v[j] ^= 90; break;
            case 3: v[j] ^= 14; break;
            default: v[j] ^= 69; break;
         }
      }
      menuPrefix = new String(v).intern();
   }

   PlotMenuItemTask(StockChartFrame owner, PlotPlugin plugin, Indicator indicator) {
       this.owner = owner;
       this.plugin = plugin;
       this.indicator = indicator;
   }

   @Override
   public void run() {
       try {
           JMenuItem menuItem = new JMenuItem(menuPrefix
                   + plugin.getLegendName());
           StockChartFrame.getIndicatorMenu(owner).add(menuItem);
           indicator.setMenuItem(menuItem);
           menuItem.addActionListener(new RemoveIndicatorListener(this));
       } catch (Throwable ex) {
           ErrorReporter.reportException(ex);
       }
   }
}
