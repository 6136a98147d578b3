/*
 * Reacts to a finished selection change in the backtest window's group table. It stores the chosen
 * group on the window and sets the end-date picker from the group's stored series. It then either
 * rejects the group, when it has no download-from value, or lets the window update its controls.
 * With nothing selected, the download and update buttons are disabled.
 */
package ixnenia.ui2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ixnenia.ApplicationState;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

class GroupSelectionHandler implements ListSelectionListener {
    final BacktestWindow window;

    GroupSelectionHandler(BacktestWindow window) {
        this.window = window;
    }

    /**
     * Title and text of the error dialog for a group without a download-from value, built once at
     * class load by decode.
     */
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
            // The key follows the position: index 7 gives 7 % 5 = 2, so key 7. XOR is its own
            // inverse, so decoding its own output returns the input.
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
        // Intermediate events fire while the user is still changing the selection; only the final
        // one is handled.
        if (e.getValueIsAdjusting()) {
            return;
        }

        int index = BacktestWindow.getGroupTable(window).getSelectionModel().getMinSelectionIndex();
        if (index == -1) {
            BacktestWindow.getDownloadButton(window).setEnabled(false);
            BacktestWindow.getUpdateButton(window).setEnabled(false);
            return;
        }

        window.selectedGroup = (ScriptGroup) BacktestWindow.getGroupTable(window).getValueAt(index, 0);

        SeriesRepository seriesRepository = new SeriesRepository();
        // A group without a composite uses the latest stored date. A non-empty composite uses the
        // to-date of the script found for that symbol, and the latest date when none is found. An
        // empty composite also uses the latest date.
        if (window.selectedGroup.getComposite() == null) {
            BacktestWindow.getToPicker(window).setDate(seriesRepository.findLatestDate(window.selectedGroup));
        } else {
            if (!window.selectedGroup.getComposite().equals("")) {
                StockScript stockScript = seriesRepository.findBySymbol(window.selectedGroup.getId(), window.selectedGroup.getComposite(), window.selectedGroup.getDataprovider());

                if (stockScript != null) {
                    BacktestWindow.getToPicker(window).setDate(stockScript.getDatTo());
                } else {
                    BacktestWindow.getToPicker(window).setDate(seriesRepository.findLatestDate(window.selectedGroup));
                }
            } else {
                BacktestWindow.getToPicker(window).setDate(seriesRepository.findLatestDate(window.selectedGroup));
            }
        }

        // The end date is already set here, so a rejected group still moves the picker;
        // selectedGroup is cleared so the window keeps no current group.
        if (window.selectedGroup.getDownloadFrom() == null) {
            window.selectedGroup = null;

            ApplicationState.getMainApp().showError(messages[0], messages[1]);

            BacktestWindow.getDownloadButton(window).setEnabled(false);
            BacktestWindow.getUpdateButton(window).setEnabled(false);
            return;
        }

        window.updateControls();
    }
}
