package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainTradeActionListener implements ActionListener {

    final Main main;

    MainTradeActionListener(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Main.onTrade(main, ev);
    }
}
