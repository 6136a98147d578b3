package ixnenia.ui2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

class GroupSelectionHandler implements ListSelectionListener {
    final BacktestWindow controller;

    GroupSelectionHandler(BacktestWindow controller) {
        this.controller = controller;
    }

    private static final String[] messages = new String[] {
            decode(""),
            decode("")
        };

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        int index = BacktestWindow.getGroupTable(controller).getSelectionModel().getMinSelectionIndex();
        if (index == -1) {
            BacktestWindow.getDownloadButton(controller).setEnabled(false);
            BacktestWindow.getUpdateButton(controller).setEnabled(false);
            return;
        }

        controller.selectedGroup = (ScriptGroup) BacktestWindow.getGroupTable(controller).getValueAt(index, 0);

        SeriesRepository seriesRepository = new SeriesRepository();
        if (controller.selectedGroup.getComposite() == null) {
            BacktestWindow.getDateChooser(controller).setDate(seriesRepository.findLatestDate(controller.selectedGroup));
        } else {
            if (!controller.selectedGroup.getComposite().equals("")) {
                StockScript stockScript = seriesRepository.findBySymbol(controller.selectedGroup.getId(), controller.selectedGroup.getComposite(), controller.selectedGroup.getDataprovider());

                if (stockScript != null) {
                    BacktestWindow.getDateChooser(controller).setDate(stockScript.getDatTo());
                } else {
                    BacktestWindow.getDateChooser(controller).setDate(seriesRepository.findLatestDate(controller.selectedGroup));
                }
            } else {
                BacktestWindow.getDateChooser(controller).setDate(seriesRepository.findLatestDate(controller.selectedGroup));
            }
        }

        if (controller.selectedGroup.getDownloadFrom() == null) {
            controller.selectedGroup = null;

            ApplicationState.getMainApp().showError(messages[0], messages[1]);

            BacktestWindow.getDownloadButton(controller).setEnabled(false);
            BacktestWindow.getUpdateButton(controller).setEnabled(false);
            return;
        }

        controller.updateControls();
    }
}
