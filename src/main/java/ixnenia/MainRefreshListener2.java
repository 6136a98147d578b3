package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainRefreshListener2 implements ActionListener {
    final Main main;

    MainRefreshListener2(Main main) {
        this.main = main;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Main.handleRefresh(main, e);
    }
}
