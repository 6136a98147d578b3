/*
 * Removes one plot plugin from one chart; both are read from the registrar's chart and plugin
 * fields at click time, not at construction.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemovePlotPluginListener implements ActionListener {
    final PlotMenuRegistrar registrar;

    RemovePlotPluginListener(PlotMenuRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StockChartFrame.removePlotPlugin(registrar.chart, registrar.plugin);
    }
}
