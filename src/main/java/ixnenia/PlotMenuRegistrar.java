/*
 * Runnable that adds an entry for a plot plugin to a chart frame's indicator menu. Its run method
 * creates a menu item labelled with a static prefix followed by the plugin's legend name, appends
 * it to the menu from StockChartFrame.getIndicatorMenu, and gives the item to the plugin. It then
 * attaches a RemovePlotPluginListener that reaches the chart and plugin through this object's
 * fields.
 */
package ixnenia;

import javax.swing.JMenuItem;

import ixnenia.plugin.PlotPlugin;

// Referenced classes of package ixnenia:
//            StockChartFrame, RemovePlotPluginListener

class PlotMenuRegistrar
        implements Runnable
{

    static {
        // The prefix is decoded once at class load by XOR-ing each character with a key picked
        // from a five-value cycle by its index, then interned.
        char ac[] = "".toCharArray();
        int length = ac.length;
        int index = 0;
        // strings of at most one character are decoded before the length check
        boolean decodeNext = length <= 1 && length > 0;
        while(true)
        {
            if(decodeNext)
            {
                int key;
                switch(index % 5)
                {
                    case 0:
                        key = 122;
                        break;

                    case 1:
                        key = 4;
                        break;

                    case 2:
                        key = 14;
                        break;

                    case 3:
                        key = 44;
                        break;

                    default:
                        key = 103;
                        break;
                }
                ac[index] = (char)(ac[index] ^ key);
                index++;
                decodeNext = false;
                continue;
            }
            if(length <= index)
                break;
            decodeNext = true;
        }
        menuPrefix = (new String(ac)).intern();
    }

    PlotMenuRegistrar(StockChartFrame chart, PlotPlugin plugin)
    {
        this.chart = chart;
        this.plugin = plugin;
    }

    public void run()
    {
        JMenuItem menuItem = new JMenuItem((new StringBuilder()).append(menuPrefix).append(plugin.getLegendName()).toString());
        StockChartFrame.getIndicatorMenu(chart).add(menuItem);
        plugin.setMenuItem(menuItem);
        // The listener receives this registrar rather than the item, so it can still read the
        // chart and plugin fields after run returns.
        menuItem.addActionListener(new RemovePlotPluginListener(this));
    }

    final PlotPlugin plugin;
    final StockChartFrame chart;
    private static final String menuPrefix;
}
