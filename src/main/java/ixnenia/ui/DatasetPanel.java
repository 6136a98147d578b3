/*
 * A Swing panel that lists datasets in a striped, read-only JXTable backed by a DatasetModel, and
 * reopens the selected dataset through the active document. Alerts are appended to the model's
 * rows on the event thread, and refresh posts a ClearTableTask there as well. Helper classes such
 * as TableMouseListener reach the private table, menu items, model and loader through the
 * package-level static accessors. The constructor must build components before installing the
 * model, and the static labels array supplies the layout specs, the menu texts and a UIManager
 * color key.
 */
package ixnenia.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.javasoft.swing.JYPopupMenu;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.core.Dataset;
import ixnenia.model2.DatasetModel;
import ixnenia.ui4.TableFormats;

public class DatasetPanel extends JPanel {
    private int selectedIndex = -1;

    private JYPopupMenu popupMenu;
    private JScrollPane scrollPane;
    private JXTable table;
    private DatasetModel model;
    /**
     * These initializers read the static labels array. The static block fills it before any
     * instance exists, even though it is declared further down.
     */
    private JMenuItem loadMenuItem = new JMenuItem(labels[2]);
    private JMenuItem clearMenuItem = new JMenuItem(labels[5]);
    private JMenuItem removeMenuItem = new JMenuItem(labels[4]);

    private DatasetLoader loader = new DatasetLoader();

    /**
     * Shared by all panels. The constructor may flip it, and setAutoRefresh branches on the value
     * it reads at entry.
     */
    public static boolean pending;

    private void loadSelectedDataset() {
        try {
            // This is a view row index, and -1 means nothing is selected, so the method returns
            // without loading.
            int sel = table.getSelectedRow();
            if (sel == -1) {
                return;
            }
            // Relies on the model returning the row's Dataset object for column -1 rather than a
            // displayed cell value.
            Dataset ds = (Dataset) table.getValueAt(sel, -1);
            // The lock is on the selected row's object. The reassignment inside replaces it with a
            // freshly loaded Dataset built from its symbol, stock id and interval in seconds,
            // which is then opened.
            synchronized (ds) {
                ds = ApplicationState.getActiveDocument().loadDataset(ds.getSymbol(), ds.getStockId(), ds.getInterval().getSeconds());
                ApplicationState.getMainApp().openDataset(ds, null, true, true);
            }
        } catch (FileNotFoundException ex) {
            // Load failures are reported here and not rethrown.
            ErrorReporter.reportException(ex);
        } catch (IOException ex2) {
            ErrorReporter.reportException(ex2);
        }
    }

    public DatasetPanel() {
        super();
        // pending is sampled before component setup. If Main.toggleCount is nonzero at the end,
        // pending becomes the negation of this sample, so a false value turns true and a true
        // value turns false.
        boolean flag = pending;
        initComponents();
        initTable();

        // A dark text background gets a dark stripe and a light one gets white. The other stripe
        // color is read from UIManager under a key taken from labels.
        Color stripeColor = SyntheticaAddonsUtilities.isDefaultTextBackgroundDark() ? new Color(0x2c3747) : Color.white;
        Highlighter st = HighlighterFactory.createAlternateStriping(stripeColor, UIManager.getColor(labels[3]));
        table.setHighlighters(st);

        TableFormats.configureRenderers(table);
        table.addMouseListener(new TableMouseListener(this));

        if (Main.toggleCount != 0) {
            pending = !flag;
        }
    }

    public void refresh() {
        SwingUtilities.invokeLater(new ClearTableTask(this));
    }

    /**
     * Lists an alert of a script: the dataset, the time of the bar and the message.
     */
    public void addAlert(final Dataset dataset, final Date time, final String message) {
        // The row list and the change event are both updated on the event thread.
        // fireTableDataChanged redraws every row, not only the new one.
        SwingUtilities.invokeLater(() -> {
            model.getRows().add(new DatasetEntry(dataset, time, message));
            model.fireTableDataChanged();
        });
    }

    private void initTable() {
        // Replaces the empty placeholder model set in initComponents, so this must run after the
        // table has been created.
        setModel(new DatasetModel());
        table.setModel(getModel());
        TableFormats.configureRenderers(table);
        // Date cells use the default locale's short date and short time format.
        table.setDefaultRenderer(Date.class,
                new DefaultTableRenderer(new FormatStringValue(
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT))));
    }

    public DatasetModel getModel() {
        return model;
    }

    public void setModel(DatasetModel model) {
        this.model = model;
    }

    public void setAutoRefresh(boolean b) {
        // With pending false and b true, a StartWorkerTask thread starts and the method returns
        // without refreshing. With pending false and b false, the loader is cancelled and the
        // panel refreshed. With pending true, only refresh runs. The watchlist setting is applied
        // in every case.
        boolean flag = pending;
        ApplicationState.getMainApp().getWatchlist().setAutoRefresh(b);
        if (!flag && b) {
            new Thread(new StartWorkerTask(this)).start();
            if (!flag) {
                return;
            }
        }
        if (!flag) {
            loader.cancel();
        }
        refresh();
    }

    public DatasetLoader getLoader() {
        return loader;
    }

    public void setLoader(DatasetLoader loader) {
        this.loader = loader;
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        table = new JXTable();
        CellConstraints cc = new CellConstraints();

        setLayout(new FormLayout(labels[0], labels[1]));
        table.setEditable(false);
        // Four unnamed columns serve as a placeholder until initTable installs the DatasetModel.
        table.setModel(new DefaultTableModel(new Object[][]{}, new String[]{null, null, null, null}));
        scrollPane.setViewportView(table);
        add(scrollPane, cc.xy(1, 1));
    }

    /**
     * These package-level static accessors let helper classes drive the panel while its fields
     * stay private.
     */
    static void loadSelectedOf(DatasetPanel panel) {
        panel.loadSelectedDataset();
    }

    static JYPopupMenu getPopupMenuOf(DatasetPanel panel) {
        return panel.popupMenu;
    }

    static JXTable getTableOf(DatasetPanel panel) {
        return panel.table;
    }

    static JMenuItem getClearMenuItemOf(DatasetPanel panel) {
        return panel.clearMenuItem;
    }

    static JMenuItem getLoadMenuItemOf(DatasetPanel panel) {
        return panel.loadMenuItem;
    }

    static DatasetModel getModelOf(DatasetPanel panel) {
        return panel.model;
    }

    static JMenuItem getRemoveMenuItemOf(DatasetPanel panel) {
        return panel.removeMenuItem;
    }

    /**
     * Returns the menu it stores, so a caller can assign it and use it in one expression.
     */
    static JYPopupMenu setPopupMenuOf(DatasetPanel panel, JYPopupMenu menu) {
        panel.popupMenu = menu;
        return menu;
    }

    static DatasetLoader getLoaderOf(DatasetPanel panel) {
        return panel.loader;
    }

    private static final String[] labels;
    static {
        // labels are stored XOR-obfuscated with a five-value repeating key
        String[] encoded = {"", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] charArray = encoded[n].toCharArray();
            // Each character is XORed with a mask picked by its position modulo 5. Characters 0, 5
            // and 10 share one mask, and character 6 uses the same mask as character 1.
            for (int k = 0; k < charArray.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                charArray[k] = (char) (charArray[k] ^ mask);
            }
            // Interning gives each decoded label one canonical String instance.
            strings[n] = new String(charArray).intern();
        }
        labels = strings;
    }
}
