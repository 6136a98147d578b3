package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartRefreshListener implements ActionListener {
    final PlotMenuRegistrar selection;

    ChartRefreshListener(PlotMenuRegistrar registrar) {
        selection = registrar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StockChartFrame.accessRemovePlotPlugin(selection.panel, selection.plugin);
    }
}
