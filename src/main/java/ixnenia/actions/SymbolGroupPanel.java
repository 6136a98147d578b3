/*
 * A Swing panel for editing groups of stock symbols and starting their data download. The upper
 * table lists the groups that CompositeCalculator loads for the active document's data provider,
 * and the lower table lists the symbols that SeriesRepository holds for the group shown. The form
 * on the right edits the group's name, interval, start date and composite mode: none, a calculated
 * expression, or one of the group's own symbols. Saving stores the group. Adding or importing
 * stores symbols, clearing data deletes each symbol's stored quote file, and starting runs a
 * CompositeLoadTask in the background. The shared state is currentGroup plus the symbols list,
 * which showGroup or a save must set before symbols are added, imported or downloaded. Listener
 * classes reach the panel through its package-level static helpers, and every label, message and
 * layout spec comes from the strings table filled by the static initializer.
 */
package ixnenia.actions;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;

import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

import ixnenia.ApplicationState;
import ixnenia.BackgroundTask;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.core.Interval;
import ixnenia.feed.AppState;
import ixnenia.feed.HistoryFeed;
import ixnenia.feed.ServerDataSource;
import ixnenia.feed.StateConsumer;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.Database;
import ixnenia.model.QuoteStore;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;
import ixnenia.model2.RefreshableTableModel;
import ixnenia.model2.GroupTableModel;
import ixnenia.model2.SymbolListModel;
import ixnenia.net.TrialChecker;
import ixnenia.table.ButtonCellRenderer;
import ixnenia.table.TableButtonClickHandler;
import ixnenia.ui4.TableFormats;

public class SymbolGroupPanel extends JPanel implements StateConsumer {

    /**
     * Store for StockScript records. save calls are batched and each batch is followed by a
     * commit, once per import or add and once per clear run.
     */
    SeriesRepository symbolStore = new SeriesRepository();
    /**
     * Loads and saves ScriptGroup records; validateAndSave follows each saveGroup with a flush.
     */
    CompositeCalculator groupStore = new CompositeCalculator();
    QuoteStore symbolChecker = new QuoteStore();
    /**
     * Symbols of the group on display, as loaded by showGroup. It is null when no group is shown,
     * which clearSymbolData uses as its "nothing to clear" test. addSymbol appends to it, the
     * duplicate check runs against it, and the download works on a copy of it.
     */
    List<StockScript> symbols = new ArrayList();
    /**
     * All groups of the active data provider. New groups are appended here after saving, and the
     * duplicate check for an unsaved group uses contains, so it depends on ScriptGroup.equals.
     */
    List<ScriptGroup> groups = new ArrayList();
    /**
     * Group being edited. addSymbol, the import and the download dereference it, so it must be
     * non-null before they run; showGroup clears it for a null group but does not itself assign a
     * non-null one.
     */
    ScriptGroup currentGroup;
    StockScript currentSymbol;
    /**
     * Cleared by startDownload just before the worker is created and set by the stop button
     * through requestStop.
     */
    boolean stopRequested;
    boolean closing;
    /**
     * Background worker created by the most recent startDownload; each start replaces the previous
     * reference.
     */
    BackgroundTask downloadWorker;

    /**
     * Creates new panel
     */
    public SymbolGroupPanel() {
        // The static flag is read once so the whole constructor sees one value; the last step
        // inverts the static flag from this saved value when Main.startupFlag is nonzero.
        boolean toggleToggled = toggled;
        initComponents();
        // Both tables share one alternating-stripe highlighter: a dark fixed colour when the
        // theme's text background is dark, otherwise white, alternating with a colour read from
        // UIManager under a key in the strings table.
        Highlighter hl = HighlighterFactory.createAlternateStriping(
                SyntheticaAddonsUtilities.isDefaultTextBackgroundDark() ? new Color(0x2c3747) : Color.WHITE, UIManager.getColor(strings[49]));
        groupTable.setHighlighters(hl);
        symbolTable.setHighlighters(hl);
        TableFormats.configureRenderers(groupTable);
        TableFormats.configureRenderers(symbolTable);
        // The source combo offers exactly the two names set in the static initializer;
        // syncSourceSelection then selects the one that matches the active document's type.
        sourceCombo.setModel(new DefaultComboBoxModel(new String[]{firstSourceName, secondSourceName}));
        syncSourceSelection();
        GroupTableModel tableModel = new GroupTableModel();
        // Groups are loaded for the active document's data provider only, so groups of another
        // provider never appear in this table.
        groups = groupStore.loadGroups(ApplicationState.getActiveDocument().getDataprovider());
        tableModel.setGroups(groups);
        symbolTable.addMouseListener(new TableButtonClickHandler(symbolTable));
        // These three buttons start disabled, like the add, clear, start and stop buttons set up
        // in initComponents; showGroup enables add, clear and start.
        saveButton.setEnabled(false);
        newGroupButton.setEnabled(false);
        importSymbolsButton.setEnabled(false);
        // Default download start is 1 January 1980, because month 0 is January in
        // GregorianCalendar.
        fromPicker.setDate(new GregorianCalendar(1980, 0, 1).getTime());
        compositeField.setText(strings[48]);
        symbolField.setEnabled(false);
        nameField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        sourceCombo.addActionListener(new SourceComboListener(this));
        ApplicationState.setDocumentController(this);
        groupTable.setModel(tableModel);
        // The column with an empty header holds button cells; the renderer draws them and
        // TableButtonClickHandler receives the table's mouse clicks. The model's header component
        // gets the delete listener.
        TableColumn actionColumn = groupTable.getColumn("");
        actionColumn.setCellRenderer(new ButtonCellRenderer(null));
        tableModel.getHeaderComponent().addMouseListener(new DeleteGroupMouseListener(this));
        groupTable.addMouseListener(new TableButtonClickHandler(groupTable));
        groupTable.getColumnModel().getColumn(0).setPreferredWidth(130);
        groupTable.getSelectionModel().addListSelectionListener(new GroupSelectionListener(this));
        if (Main.startupFlag != 0) {
            toggled = !toggleToggled;
        }
    }

    /**
     * Posts TextFieldEnableTask to the event queue so it runs after the event being handled;
     * reached through invokeRefreshLater.
     */
    private void refreshLater() {
        SwingUtilities.invokeLater(new TextFieldEnableTask(this));
    }

    /**
     * Called with a new application state; only the source and interval selection follow it, and
     * the group list is not reloaded.
     */
    @Override
    public void accept(AppState applicationState) {
        syncSourceSelection();
    }

    /**
     * With the flag false (its default) a HistoryFeed document selects the first source name and a
     * ServerDataSource selects the second. Either case replaces the interval list with the
     * document's own intervals and returns; any other document clears the source selection to
     * index -1. Selecting an item fires SourceComboListener, because it is registered as an action
     * listener.
     */
    private void syncSourceSelection() {
        boolean toggleToggled = toggled;
        if (!toggleToggled && ApplicationState.getActiveDocument() instanceof HistoryFeed) {
            sourceCombo.setSelectedItem(firstSourceName);
            intervalCombo.setModel(new DefaultComboBoxModel(ApplicationState.getActiveDocument().getIntervals()));
            if (!toggleToggled) {
                return;
            }
        }
        if (toggleToggled ? ApplicationState.getActiveDocument() instanceof HistoryFeed
                : ApplicationState.getActiveDocument() instanceof ServerDataSource) {
            sourceCombo.setSelectedItem(secondSourceName);
            intervalCombo.setModel(new DefaultComboBoxModel(ApplicationState.getActiveDocument().getIntervals()));
            if (!toggleToggled) {
                return;
            }
        }
        sourceCombo.setSelectedIndex(-1);
    }

    /**
     * Only raises the flag; nothing here cancels the worker directly.
     */
    private void requestStop(ActionEvent evt) {
        stopRequested = true;
    }

    private void onCalculatedToggled() {
        updateCompositeFields();
    }

    private void onSymbolToggled() {
        updateCompositeFields();
    }

    private void onPlainToggled() {
        updateCompositeFields();
    }

    /**
     * The three radio handlers share this step: only the input of the chosen mode is enabled, and
     * plain mode leaves both the expression field and the symbol combo disabled.
     */
    private void updateCompositeFields() {
        symbolCombo.setEnabled(symbolRadio.isSelected());
        compositeField.setEnabled(calculatedRadio.isSelected());
    }

    /**
     * Add, clear and start are enabled on every call, including a null group. The tables and form
     * are rebuilt only when the group differs from currentGroup, when no group is current, or when
     * the symbol table's model is not a RefreshableTableModel; so showing the current group again
     * keeps the existing symbol model and selection.
     */
    private void showGroup(ScriptGroup group) {
        boolean toggleToggled = toggled;
        addSymbolButton.setEnabled(true);
        clearDataButton.setEnabled(true);
        startButton.setEnabled(true);
        if (toggleToggled ? !currentGroup.equals(group)
                : (currentGroup == null || !currentGroup.equals(group) || !(symbolTable.getModel() instanceof RefreshableTableModel))) {
            SymbolListModel symbolModel = new SymbolListModel();
            if (!toggleToggled) {
                // A null group empties the symbol table, clears the group selection and resets
                // symbols, currentGroup and currentSymbol, so later add, import or start calls
                // have no group to work on.
                if (group == null) {
                    symbolModel.setSymbols(new ArrayList());
                    groupTable.getSelectionModel().clearSelection();
                    symbolTable.setModel(symbolModel);
                    symbols = null;
                    currentGroup = null;
                    currentSymbol = null;
                    return;
                }
                // Symbols are fetched by group id; the list becomes both the panel's symbols field
                // and the new model's rows.
                symbols = symbolStore.findByGroup(group.getId());
                symbolModel.setSymbols(symbols);
                symbolTable.setModel(symbolModel);
                nameField.setText(group.getName());
                intervalCombo.setSelectedItem(group.getIntervalLabel());
                fromPicker.setDate(group.getDownloadFrom());
                // The combo is refilled before the composite mode is applied below, so
                // setSelectedItem can find a stored composite symbol among the new items.
                refillSymbolCombo();
                compositeField.setText(strings[48]);
                symbolCombo.setSelectedIndex(-1);
            }
            // A calculated composite shows its expression in the text field. Otherwise a non-null
            // composite is taken as the name of one of the group's symbols and selected in the
            // combo; a null composite means plain mode.
            if (!toggleToggled && group.isCalculatedComposite()) {
                calculatedRadio.setSelected(true);
                compositeField.setText(group.getComposite());
            } else if (group.getComposite() != null) {
                symbolRadio.setSelected(true);
                symbolCombo.setSelectedItem(group.getComposite());
                if (toggleToggled) {
                    plainRadio.setSelected(true);
                }
            } else {
                plainRadio.setSelected(true);
            }
            updateCompositeFields();
            // The fresh symbol model needs its button column renderer and header delete listener
            // installed again after every rebuild.
            TableColumn actionColumn2 = symbolTable.getColumn("");
            actionColumn2.setCellRenderer(new ButtonCellRenderer(null));
            symbolModel.getHeaderComponent().addMouseListener(new DeleteSymbolMouseListener(this));
            symbolTable.getSelectionModel().addListSelectionListener(new SymbolSelectionListener(this));
        }
    }

    /**
     * Rebuilds the combo from the symbols list and ends with no selection. symbols must be
     * non-null here; every caller shown reaches this only after a group's symbols are loaded.
     */
    private void refillSymbolCombo() {
        boolean toggleToggled = toggled;
        symbolCombo.removeAllItems();
        for (StockScript s : symbols) {
            symbolCombo.addItem(s.getSymbol());
            if (toggleToggled) {
                return;
            }
            if (toggleToggled) {
                break;
            }
        }
        symbolCombo.setSelectedIndex(-1);
    }

    /**
     * Builds and places the widgets with JGoodies FormLayout; the column and row specs are entries
     * of the strings table, and cc.xy(column, row) addresses cells in those specs.
     */
    private void initComponents() {
        tablesPanel = new javax.swing.JPanel();
        groupScroll = new javax.swing.JScrollPane();
        groupTable = new org.jdesktop.swingx.JXTable();
        symbolScroll = new javax.swing.JScrollPane();
        symbolTable = new org.jdesktop.swingx.JXTable();
        editorPanel = new javax.swing.JPanel();
        detailsPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        sourceLabel = new javax.swing.JLabel();
        sourceCombo = new javax.swing.JComboBox();
        intervalLabel = new javax.swing.JLabel();
        intervalCombo = new javax.swing.JComboBox();
        fromLabel = new javax.swing.JLabel();
        fromPicker = new org.jdesktop.swingx.JXDatePicker();
        plainRadio = new javax.swing.JRadioButton();
        calculatedRadio = new javax.swing.JRadioButton();
        compositeField = new javax.swing.JTextField();
        symbolRadio = new javax.swing.JRadioButton();
        symbolCombo = new javax.swing.JComboBox();
        compositeButtonsPanel = new javax.swing.JPanel();
        newGroupButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        addSymbolPanel = new javax.swing.JPanel();
        symbolField = new javax.swing.JTextField();
        addSymbolButton = new javax.swing.JButton();
        importSymbolsButton = new javax.swing.JButton();
        actionsPanel = new javax.swing.JPanel();
        clearDataButton = new javax.swing.JButton();
        startButton = new javax.swing.JButton();
        stopButton = new javax.swing.JButton();
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        setLayout(new com.jgoodies.forms.layout.FormLayout(strings[32], strings[6]));

        tablesPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[44], strings[13]));

        // Placeholder model; the constructor installs the GroupTableModel once the groups are
        // loaded.
        groupTable.setModel(new javax.swing.table.DefaultTableModel());
        // A small preferred viewport height keeps the tables from dictating the dialog's height;
        // the layout stretches them.
        groupTable.setPreferredScrollableViewportSize(new java.awt.Dimension(0, 50));
        groupScroll.setViewportView(groupTable);

        tablesPanel.add(groupScroll, cc.xy(1, 1));

        // Four-column placeholder with no rows; showGroup replaces it with a SymbolListModel when
        // a group is displayed.
        symbolTable.setModel(new EditableTableModel(
                this, new Object[][]{

        }, new String[]{strings[43], strings[28], strings[21], strings[11]}));
        symbolTable.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 50));
        symbolScroll.setViewportView(symbolTable);

        tablesPanel.add(symbolScroll, cc.xy(1, 3));

        add(tablesPanel, cc.xy(1, 1));

        editorPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[34], strings[31]));

        detailsPanel.setBorder(new javax.swing.border.TitledBorder(null, strings[10], javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.ABOVE_TOP));
        detailsPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[14], strings[36]));

        nameLabel.setText(strings[46]);
        detailsPanel.add(nameLabel, cc.xy(1, 1));
        detailsPanel.add(nameField, cc.xy(3, 1));

        sourceLabel.setText(strings[41]);
        detailsPanel.add(sourceLabel, cc.xy(1, 3));
        detailsPanel.add(sourceCombo, cc.xy(3, 3));

        intervalLabel.setText(strings[37]);
        detailsPanel.add(intervalLabel, cc.xy(1, 5));

        // Initial list of eleven interval labels as plain Strings. syncSourceSelection swaps in
        // the document's intervals, and validateAndSave rejects any String selection, so a group
        // cannot be saved while this list is still in place.
        intervalCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[]{strings[45], strings[22], strings[5], strings[12], strings[8], strings[27], strings[18], strings[15], strings[39], strings[24], strings[16]}));
        detailsPanel.add(intervalCombo, cc.xy(3, 5));

        fromLabel.setText(strings[25]);
        detailsPanel.add(fromLabel, cc.xy(1, 7));
        detailsPanel.add(fromPicker, cc.xy(3, 7));

        plainRadio.setText(strings[29]);
        // Plain mode is the default, matching the disabled expression field and symbol combo
        // below.
        plainRadio.setSelected(true);
        plainRadio.addActionListener(new PlainRadioListener(this));

        detailsPanel.add(plainRadio, cc.xy(1, 9));

        calculatedRadio.setText(strings[42]);
        calculatedRadio.addActionListener(new CalculatedRadioListener(this));

        detailsPanel.add(calculatedRadio, cc.xy(1, 11));

        compositeField.setEnabled(false);
        detailsPanel.add(compositeField, cc.xy(3, 11));

        symbolRadio.setText(strings[9]);
        symbolRadio.addActionListener(new SymbolRadioListener(this));

        detailsPanel.add(symbolRadio, cc.xy(1, 13));

        symbolCombo.setEnabled(false);
        detailsPanel.add(symbolCombo, cc.xy(3, 13));

        compositeButtonsPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[23], strings[34]));
        ((com.jgoodies.forms.layout.FormLayout) compositeButtonsPanel.getLayout()).setColumnGroups(new int[][]{{1, 3}});

        newGroupButton.setText(strings[20]);
        newGroupButton.addActionListener(new ClearFormListener(this));

        compositeButtonsPanel.add(newGroupButton, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        saveButton.setText(strings[47]);
        saveButton.addActionListener(new SaveGroupListener(this));

        compositeButtonsPanel.add(saveButton, cc.xywh(3, 1, 1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));

        // The button row spans the three form columns and is right-aligned.
        detailsPanel.add(compositeButtonsPanel, cc.xywh(1, 15, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        editorPanel.add(detailsPanel, cc.xy(1, 1));

        addSymbolPanel.setBorder(new javax.swing.border.TitledBorder(null, strings[26], javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.ABOVE_TOP));
        addSymbolPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[35], strings[33]));

        addSymbolPanel.add(symbolField, cc.xy(1, 1));

        addSymbolButton.setText(strings[40]);
        addSymbolButton.setEnabled(false);
        addSymbolButton.addActionListener(new AddSymbolListener(this));

        addSymbolPanel.add(addSymbolButton, cc.xy(3, 1));

        importSymbolsButton.setText(strings[30]);
        importSymbolsButton.setEnabled(false);
        importSymbolsButton.addActionListener(new ImportSymbolsListener(this));

        addSymbolPanel.add(importSymbolsButton, cc.xy(3, 3));

        editorPanel.add(addSymbolPanel, cc.xy(1, 3));

        add(editorPanel, cc.xy(3, 1));

        actionsPanel.setLayout(new com.jgoodies.forms.layout.FormLayout(strings[17], strings[34]));
        ((com.jgoodies.forms.layout.FormLayout) actionsPanel.getLayout()).setColumnGroups(new int[][]{{1, 3, 5}});

        clearDataButton.setText(strings[19]);
        clearDataButton.setEnabled(false);
        clearDataButton.addActionListener(new ClearDataListener(this));

        actionsPanel.add(clearDataButton, cc.xy(1, 1));

        startButton.setText(strings[38]);
        startButton.setEnabled(false);
        startButton.addActionListener(new StartListener(this));

        actionsPanel.add(startButton, cc.xy(3, 1));

        stopButton.setText(strings[7]);
        stopButton.setEnabled(false);
        stopButton.addActionListener(new StopListener(this));

        actionsPanel.add(stopButton, cc.xy(5, 1));

        add(actionsPanel, cc.xywh(1, 3, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        // Grouping makes the three composite-mode radios mutually exclusive.
        ButtonGroup updateTypes = new ButtonGroup();
        updateTypes.add(plainRadio);
        updateTypes.add(calculatedRadio);
        updateTypes.add(symbolRadio);

    }

    /**
     * Imports symbols from a text file into the current group, which must be set because addSymbol
     * dereferences it. The dialog's return code is ignored; a cancelled dialog leaves no selected
     * file and the method returns. Only the first space-separated token of each line is used: "ABC
     * 12 x" adds "ABC". A tab-separated line yields its whole text as one token, because only the
     * space is a delimiter.
     */
    private void onImportClicked(ActionEvent evt) {
        boolean toggleToggled = toggled;
        JFileChooser importChooser = new JFileChooser();
        importChooser.showOpenDialog(this);
        if (importChooser.getSelectedFile() == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(importChooser.getSelectedFile()));
            String line;
            while ((line = reader.readLine()) != null || toggleToggled) {
                StringTokenizer token = new StringTokenizer(line, " ");
                try {
                    String symbol = token.nextToken();
                    // alert is false so no per-line display refresh occurs; the repository commit
                    // and the single display refresh follow after the loop.
                    addSymbol(symbol, false);
                } catch (NoSuchElementException nex) {
                    // lines without a symbol are skipped
                }
                if (toggleToggled) {
                    break;
                }
            }
            symbolStore.commit();

        } catch (FileNotFoundException ex) {
            // A read error is only printed. The symbol table is still refreshed, so symbols added
            // before the failure are shown, but they are not committed, because the commit is
            // skipped.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        ((RefreshableTableModel) symbolTable.getModel()).refresh();
        if (!toggleToggled) {
            if (ApplicationState.getMainApp().getSelectedGroup() != null) {
                // The main window is refreshed only when its selected group is the one just
                // imported into; Objects.equals also matches two null ids.
                if (Objects.equals(ApplicationState.getMainApp().getSelectedGroup().getId(), currentGroup.getId())) {
                    ApplicationState.getMainApp().refreshDisplay(false);
                }
            }
            try {
                Database.createSchema();
            } catch (SQLException ex) {
                ErrorReporter.reportException(ex);
            }
        }
    }

    /**
     * Deferred to the event queue so the reset runs after the current action event has finished.
     */
    private void onClearFormClicked(ActionEvent evt) {
        SwingUtilities.invokeLater(new ResetFormRunnable(this));
    }

    /**
     * Validates the form, then creates or updates a group and stores it, returning true on success
     * with the flag false. A blank name fails without a message. A String interval (from the
     * placeholder list), a missing start date or a blank calculated expression each show an error
     * and fail.
     */
    private boolean validateAndSave() {
        boolean toggleToggled = toggled;
        boolean duplicate = true;
        if (nameField.getText().trim().equals("") && !toggleToggled) {
            return false;
        }

        if (toggleToggled ? nameField.getText().trim().equals("") : intervalCombo.getSelectedItem() instanceof String) {
            ApplicationState.getMainApp().showError(strings[0], strings[52]);
            return false;
        }
        if (fromPicker.getDate() == null && !toggleToggled) {
            ApplicationState.getMainApp().showError(strings[0], strings[51]);
            return false;
        }
        if (calculatedRadio.isSelected() && !toggleToggled) {
            String comp = compositeField.getText();
            if (comp == null) {
                ApplicationState.getMainApp().showError(strings[0], strings[50]);
                return false;
            }
            comp = comp.trim();
            if (comp.equals("")) {
                ApplicationState.getMainApp().showError(strings[0], strings[50]);
                return false;
            }
        }
        // Editing reuses currentGroup, so a save after showing a group updates that group in
        // place; with no current group a new one is created.
        ScriptGroup group = currentGroup == null && !toggleToggled ? new ScriptGroup() : currentGroup;
        group.setDataprovider(ApplicationState.getActiveDocument().getDataprovider());
        group.setName(nameField.getText());
        if (!toggleToggled && intervalCombo.getSelectedItem() != null) {
            // The group stores the interval as seconds taken from the selected Interval.
            group.setInterval(((Interval) intervalCombo.getSelectedItem()).getSeconds());
        }
        if (!toggleToggled) {
            group.setDownloadFrom(fromPicker.getDate());
            group.setCalculatedComposite(calculatedRadio.isSelected());
        }
        // The composite follows the chosen mode: the expression text, the combo's selected symbol
        // name (which may be null if nothing is picked), or null for plain mode.
        if (calculatedRadio.isSelected() && !toggleToggled) {
            group.setComposite(compositeField.getText());
        } else if (toggleToggled ? calculatedRadio.isSelected() : symbolRadio.isSelected()) {
            group.setComposite((String) symbolCombo.getSelectedItem());
            if (toggleToggled) {
                group.setComposite(null);
            }
        } else {
            group.setComposite(null);
        }
        // The id is captured before saving, so a group that gets an id during saveGroup is still
        // appended to groups once, as a new group.
        Integer id = group.getId();
        if (group.getId() == null && !toggleToggled) {
            // Duplicates are checked only for unsaved groups; an existing group keeps its id and
            // may be saved under its current name.
            duplicate = groups.contains(group);
            if (toggleToggled) {
                return duplicate;
            }
            if (duplicate) {
                ApplicationState.getMainApp().showError(strings[0], strings[53] + group.getName() + strings[2]);
                return false;
            }
        }
        if (id == null) {
            groups.add(group);
        }
        groupStore.saveGroup(group);
        groupStore.flush();
        // If no group was shown yet, its symbols are loaded now so that add, import and start have
        // a list to work on.
        if (symbols == null && !toggleToggled) {
            showGroup(group);
        }
        currentGroup = group;

        try {
            Database.createSchema();
        } catch (SQLException ex) {
            Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        ((RefreshableTableModel) groupTable.getModel()).refresh();
        // The saved group is normally current by now, so this call usually only re-enables the
        // buttons and keeps the symbol model.
        showGroup(currentGroup);
        // The model row is converted to a view row because JXTable may sort: model row 4 shown at
        // view row 1 selects view row 1. A group missing from the model (-1) leaves the selection
        // unchanged.
        int idx = ((GroupTableModel) groupTable.getModel()).getGroups().indexOf(currentGroup);
        if (idx != -1 && !toggleToggled) {
            int rx = groupTable.convertRowIndexToView(idx);
            groupTable.getSelectionModel().setSelectionInterval(rx, rx);
        }
        // The main window reloads its groups and redraws before the save reports success.
        if (!toggleToggled) {
            ApplicationState.getMainApp().refreshGroups();
            ApplicationState.getMainApp().refreshDisplay(false);
            return true;
        }

        return (idx & 1) != 0;
    }

    /**
     * The result is ignored here; onSaveAndStart is the caller that acts on it.
     */
    private void onSaveClicked(ActionEvent evt) {
        validateAndSave();
    }

    /**
     * Blank input does nothing. Otherwise the symbol is added with display refresh enabled and
     * committed at once, unlike the import, which commits after all lines.
     */
    private void onAddSymbolClicked(ActionEvent evt) {
        boolean toggleToggled = toggled;
        if (!toggleToggled) {
            if (symbolField.getText().trim().equals("")) {
                return;
            }
            addSymbol(symbolField.getText(), true);
            symbolStore.commit();
        }
        ((RefreshableTableModel) symbolTable.getModel()).refresh();
        try {
            Database.createSchema();
        } catch (SQLException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * Builds a symbol record that takes its interval, group id and provider from currentGroup, so
     * a group must be shown first. The input field is cleared before any check, so a rejected
     * entry is cleared too. A new TrialChecker runs the license check on each call, including each
     * imported line.
     */
    private void addSymbol(String symbol, boolean alert) {
        boolean toggleToggled = toggled;
        StockScript ss = new StockScript();
        ss.setSymbol(symbol);
        ss.setInterval(currentGroup.getInterval());
        ss.setGroupId(currentGroup.getId());
        ss.setDataprovider(currentGroup.getDataprovider());
        symbolField.setText("");
        boolean unregistered = !new TrialChecker().checkLicense();
        boolean notifyMain = !unregistered;
        if (!toggleToggled) {
            // without a license a group holds a limited number of symbols
            if (unregistered && symbols.size() > 10) {
                Thread t = new Thread(new MainRefreshRunnable(this));
                t.start();
                return;
            }
            // Duplicates are detected with StockScript.equals against the loaded symbols and shown
            // as an error naming the symbol.
            if (symbols.contains(ss)) {
                ApplicationState.getMainApp().showError(strings[0], strings[1] + ss.getSymbol() + strings[2]);
                return;
            }
            symbols.add(ss);
            // Saved without a commit; each caller commits once after its own additions.
            symbolStore.save(ss);
            notifyMain = alert;
        }

        if (notifyMain) {
            // With no group selected in the main window only the combo is refilled. A matching
            // selected group also triggers a display refresh, and the combo is refilled afterwards
            // in that case too.
            if (!toggleToggled && ApplicationState.getMainApp().getSelectedGroup() == null) {
                refillSymbolCombo();
                return;
            }
            if (Objects.equals(ApplicationState.getMainApp().getSelectedGroup().getId(), currentGroup.getId())) {
                ApplicationState.getMainApp().refreshDisplay(false);
            }
        }
        refillSymbolCombo();
    }

    /**
     * Deferred to the event queue, like the form reset.
     */
    private void onClearDataClicked(ActionEvent evt) {
        SwingUtilities.invokeLater(new ClearDataTask(this));
    }

    /**
     * The download starts only after a successful save, so the worker always sees the form's
     * current settings.
     */
    private void onSaveAndStart(ActionEvent evt) {
        boolean toggleToggled = toggled;
        if (toggleToggled || validateAndSave()) {
            startDownload();
        }
    }

    /**
     * Starts the download of the current group's symbols. Start is disabled, stop is enabled, the
     * stop flag is reset and the main window is marked as loading and running before waiting for
     * the window's own worker.
     */
    private void startDownload() {
        boolean toggleToggled = toggled;
        AppState activeState = ApplicationState.getActiveDocument();
        startButton.setEnabled(false);
        stopRequested = false;
        ApplicationState.getMainApp().setLoading(true);
        ApplicationState.getMainApp().setRunning(true);
        stopButton.setEnabled(true);
        Container c;
        // wait until a running worker of the main window has finished
        while (true) {
            if (ApplicationState.getMainApp().getWorker() != null) {
                c = ApplicationState.getMainApp();
                if (toggleToggled) {
                    break;
                }
                if (ApplicationState.getMainApp().getWorker().isAlive()) {
                    try {
                        Thread.sleep(10);
                        continue;
                    } catch (InterruptedException ex) {
                        Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
                        if (!toggleToggled) {
                            continue;
                        }
                    }
                }
            }
            c = getRootPane().getParent();
            break;
        }
        ((JDialog) c).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        WindowCloseListener listener = new WindowCloseListener(this);
        ((JDialog) getRootPane().getParent()).addWindowListener(listener);
        GregorianCalendar gc = new GregorianCalendar();
        ScriptGroup group = currentGroup;
        // A group saved without a start date gets 1 January 2005 (month 0 is January), stored
        // before the worker reads it.
        if (group.getDownloadFrom() == null) {
            group.setDownloadFrom(new GregorianCalendar(2005, 0, 1).getTime());
            groupStore.saveGroup(group);
        }
        // The worker gets a copy of the list, so symbols added while it runs do not change its
        // iteration.
        ArrayList localSymbols = new ArrayList(symbols);
        downloadWorker = new CompositeLoadTask(this, localSymbols, group, gc, activeState, listener);

        downloadWorker.execute();
    }

    /**
     * Deletes the stored quote file of every symbol in the shown group and resets each record's
     * date range and last-update time. It is synchronized, so two calls on this panel cannot run
     * at once. With askFirst, declining the confirmation leaves everything untouched; with no
     * group shown there is nothing to do.
     */
    private synchronized void clearSymbolData(boolean askFirst) {
        boolean toggleToggled = toggled;

        List oldSymbols = symbols;

        if (oldSymbols == null) {
            return;
        }
        if (askFirst && !toggleToggled) {
            if (!ApplicationState.getMainApp().confirm(strings[3], strings[4], getRootPane().getParent())) {
                return;
            }
        }
        if (!askFirst && toggleToggled) {
            return;
        }
        QuoteStore store = new QuoteStore();
        // The loop works on a copy; this local list shadows the symbols field.
        List<StockScript> symbols = new ArrayList(oldSymbols);
        for (StockScript sc : symbols) {
            try {
                if (toggleToggled) {
                    return;
                }
                // Each file is identified by symbol and record id. A symbol is reset only when its
                // file was deleted, so a failed delete keeps its dates.
                if (store.deleteFile(sc.getSymbol(), sc.getId())) {
                    sc.setDatFrom(null);
                    sc.setDatTo(null);
                    sc.setLastUpdate(null);

                    symbolStore.save(sc);
                } else {
                    // stops at the first file that could not be deleted
                    symbolStore.commit();
                    refreshTable();
                    try {
                        Database.createSchema();
                    } catch (SQLException ex) {
                        ErrorReporter.reportException(ex);
                    }
                    return;
                }
            } catch (IOException ex) {
                // An I/O error on one symbol is logged and the loop moves on to the next, unlike a
                // delete that returns false.
                Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (toggleToggled) {
                break;
            }
        }
        // Reached when every delete succeeded or raised an I/O error; the reset records are
        // committed and the schema step runs, as on the early-stop path.
        refreshTable();
        symbolStore.commit();
        try {
            Database.createSchema();
        } catch (SQLException ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * Refreshes the symbol table on the event dispatch thread. Off that thread, such as from a
     * background caller of clearSymbolData, it waits in invokeAndWait until SafeModelRefresher has
     * run; errors of that wait are only logged.
     */
    private void refreshTable() {
        boolean toggleToggled = toggled;
        if (!toggleToggled) {
            if (SwingUtilities.isEventDispatchThread()) {
                ((RefreshableTableModel) symbolTable.getModel()).refresh();
                return;
            }
            try {
                SwingUtilities.invokeAndWait(new SafeModelRefresher(this));
            } catch (InterruptedException ex) {
                Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(SymbolGroupPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Package-level static bridges let the listener classes call the panel's private handlers;
     * each one only forwards to its target.
     */
    static void invokeOnSymbolToggled(SymbolGroupPanel panel) {
        panel.onSymbolToggled();
    }

    static void invokeOnCalculatedToggled(SymbolGroupPanel panel) {
        panel.onCalculatedToggled();
    }

    static void onPlainToggled(SymbolGroupPanel panel) {
        panel.onPlainToggled();
    }

    static void invokeOnClearFormClicked(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onClearFormClicked(evt);
    }

    /**
     * Forwards to the same handler as invokeOnClearFormClicked.
     */
    static void invokeClearForm(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onClearFormClicked(evt);
    }

    static void invokeOnSaveClicked(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onSaveClicked(evt);
    }

    static void invokeOnImportClicked(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onImportClicked(evt);
    }

    static void invokeOnAddSymbolClicked(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onAddSymbolClicked(evt);
    }

    static void invokeOnClearDataClicked(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onClearDataClicked(evt);
    }

    static void invokeOnSaveAndStart(SymbolGroupPanel panel, ActionEvent evt) {
        panel.onSaveAndStart(evt);
    }

    static void invokeRequestStop(SymbolGroupPanel panel, ActionEvent evt) {
        panel.requestStop(evt);
    }

    static void invokeRefreshLater(SymbolGroupPanel panel) {
        panel.refreshLater();
    }

    static void invokeClearSymbolData(SymbolGroupPanel panel, boolean askFirst) {
        panel.clearSymbolData(askFirst);
    }

    static void invokeShowGroup(SymbolGroupPanel panel, ScriptGroup group) {
        panel.showGroup(group);
    }

    static void invokeRefillSymbolCombo(SymbolGroupPanel panel) {
        panel.refillSymbolCombo();
    }

    /**
     * Static accessors give listener classes in this package the private widgets.
     */
    static org.jdesktop.swingx.JXTable getGroupTable(SymbolGroupPanel panel) {
        return panel.groupTable;
    }

    static org.jdesktop.swingx.JXTable getSymbolTable(SymbolGroupPanel panel) {
        return panel.symbolTable;
    }

    static javax.swing.JComboBox getSourceCombo(SymbolGroupPanel panel) {
        return panel.sourceCombo;
    }

    static javax.swing.JComboBox getIntervalCombo(SymbolGroupPanel panel) {
        return panel.intervalCombo;
    }

    static javax.swing.JTextField getNameField(SymbolGroupPanel panel) {
        return panel.nameField;
    }

    static javax.swing.JTextField getSymbolField(SymbolGroupPanel panel) {
        return panel.symbolField;
    }

    static javax.swing.JButton getSaveButton(SymbolGroupPanel panel) {
        return panel.saveButton;
    }

    static javax.swing.JButton getNewGroupButton(SymbolGroupPanel panel) {
        return panel.newGroupButton;
    }

    static javax.swing.JButton getAddSymbolButton(SymbolGroupPanel panel) {
        return panel.addSymbolButton;
    }

    static javax.swing.JButton getClearDataButton(SymbolGroupPanel panel) {
        return panel.clearDataButton;
    }

    static javax.swing.JButton getStartButton(SymbolGroupPanel panel) {
        return panel.startButton;
    }

    static javax.swing.JButton getImportSymbolsButton(SymbolGroupPanel panel) {
        return panel.importSymbolsButton;
    }

    /**
     * Instance accessors for the same purpose, covering the fields the worker and helper tasks
     * need.
     */
    javax.swing.JButton getNewGroupButton() {
        return newGroupButton;
    }

    javax.swing.JTextField getNameField() {
        return nameField;
    }

    javax.swing.JComboBox getIntervalCombo() {
        return intervalCombo;
    }

    org.jdesktop.swingx.JXDatePicker getFromPicker() {
        return fromPicker;
    }

    javax.swing.JRadioButton getPlainRadio() {
        return plainRadio;
    }

    javax.swing.JComboBox getSymbolCombo() {
        return symbolCombo;
    }

    javax.swing.JTextField getCompositeField() {
        return compositeField;
    }

    javax.swing.JButton getStartButton() {
        return startButton;
    }

    javax.swing.JButton getStopButton() {
        return stopButton;
    }

    org.jdesktop.swingx.JXTable getSymbolTable() {
        return symbolTable;
    }

    void invokeShowGroup(ScriptGroup group) {
        showGroup(group);
    }

    private javax.swing.JButton addSymbolButton;
    private javax.swing.JPanel addSymbolPanel;
    private javax.swing.JPanel actionsPanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JRadioButton calculatedRadio;
    private javax.swing.JPanel compositeButtonsPanel;
    private javax.swing.JTextField compositeField;
    private javax.swing.JPanel detailsPanel;
    private javax.swing.JPanel editorPanel;
    private javax.swing.JLabel fromLabel;
    private org.jdesktop.swingx.JXDatePicker fromPicker;
    private org.jdesktop.swingx.JXTable groupTable;
    private javax.swing.JScrollPane groupScroll;
    private javax.swing.JComboBox intervalCombo;
    private javax.swing.JLabel intervalLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JRadioButton plainRadio;
    private javax.swing.JButton importSymbolsButton;
    private javax.swing.JButton newGroupButton;
    private javax.swing.JComboBox sourceCombo;
    private javax.swing.JLabel sourceLabel;
    private javax.swing.JButton startButton;
    private javax.swing.JButton stopButton;
    private javax.swing.JComboBox symbolCombo;
    private javax.swing.JTextField symbolField;
    private javax.swing.JRadioButton symbolRadio;
    private org.jdesktop.swingx.JXTable symbolTable;
    private javax.swing.JScrollPane symbolScroll;
    private javax.swing.JPanel tablesPanel;
    private javax.swing.JButton clearDataButton;
    /**
     * The two source names offered by the combo. syncSourceSelection selects them by value, so
     * they must match the combo entries exactly.
     */
    static final String firstSourceName;
    static final String secondSourceName;
    /**
     * Global switch read once into a local at the start of most methods; it is false unless the
     * constructor inverts it, which happens when Main.startupFlag is nonzero.
     */
    public static boolean toggled = false;
    static boolean bypassChecks;
    static boolean flowFlag;
    static boolean controlFlag;
    /**
     * Labels, messages, layout specs and the UIManager key, referenced by fixed index; the static
     * initializer fills all 54 slots.
     */
    private static final String[] strings;

    static {
        // The loop is driven by the step number s. Steps 53 and 54 yield the two source names.
        // Step -1, reached through default, writes slot 0, and each step n from 0 to 52 writes
        // slot n+1. So slots 0 to 53 are each written exactly once, and step 52 leaves the loop.
        String[] a = new String[54];
        String first = null;
        String second = null;
        int k = 0;
        int s = 53;
        String x = "";
        decode:
        while (true) {
            // x holds the text for the step just chosen; every case sets it again before the next
            // pass.
            String w = x;
            // The step is saved before decoding so the switch handles the step that produced r,
            // even though cases change s for the next pass.
            int ci = s;
            char[] chars = w.toCharArray();
            int m = chars.length;
            int key;
            // every character is XORed with a repeating five-value key
            for (int j = 0; j < m; j++) {
                int i = j % 5;
                key = i == 0 ? 114 : i == 1 ? 110 : i == 2 ? 79 : i == 3 ? 104 : 22;
                chars[j] = (char) (chars[j] ^ key);
            }

            // Decoded texts are interned, so equal texts share one String instance.
            String r = new String(chars).intern();
            switch (ci) {
                case 53:
                    second = r;
                    x = "";
                    s = 54;
                    break;
                case 54:
                    first = r;
                    x = "";
                    s = -1;
                    break;

                case 52:
                    a[k] = r;
                    break decode;

                case 51:
                    a[k] = r;
                    k = 53;
                    x = "";
                    s = 52;
                    break;

                case 50:
                    a[k] = r;
                    k = 52;
                    x = "";
                    s = 51;
                    break;

                case 49:
                    a[k] = r;
                    k = 51;
                    x = "";
                    s = 50;
                    break;

                case 48:
                    a[k] = r;
                    k = 50;
                    x = "";
                    s = 49;
                    break;

                case 47:
                    a[k] = r;
                    k = 49;
                    x = "";
                    s = 48;
                    break;

                case 46:
                    a[k] = r;
                    k = 48;
                    x = "";
                    s = 47;
                    break;

                case 45:
                    a[k] = r;
                    k = 47;
                    x = "";
                    s = 46;
                    break;

                case 44:
                    a[k] = r;
                    k = 46;
                    x = "";
                    s = 45;
                    break;

                case 43:
                    a[k] = r;
                    k = 45;
                    x = "";
                    s = 44;
                    break;

                case 42:
                    a[k] = r;
                    k = 44;
                    x = "";
                    s = 43;
                    break;

                case 41:
                    a[k] = r;
                    k = 43;
                    x = "";
                    s = 42;
                    break;

                case 40:
                    a[k] = r;
                    k = 42;
                    x = "";
                    s = 41;
                    break;


                case 39:
                    a[k] = r;
                    k = 41;
                    x = "";
                    s = 40;
                    break;

                case 38:
                    a[k] = r;
                    k = 40;
                    x = "";
                    s = 39;
                    break;

                case 37:
                    a[k] = r;
                    k = 39;
                    x = "";
                    s = 38;
                    break;


                case 36:
                    a[k] = r;
                    k = 38;
                    x = "";
                    s = 37;
                    break;

                case 35:
                    a[k] = r;
                    k = 37;
                    x = "";
                    s = 36;
                    break;


                case 34:
                    a[k] = r;
                    k = 36;
                    x = "";
                    s = 35;
                    break;


                case 33:
                    a[k] = r;
                    k = 35;
                    x = "";
                    s = 34;
                    break;

                case 32:
                    a[k] = r;
                    k = 34;
                    x = "";
                    s = 33;
                    break;

                case 31:
                    a[k] = r;
                    k = 33;
                    x = "";
                    s = 32;
                    break;

                case 30:
                    a[k] = r;
                    k = 32;
                    x = "";
                    s = 31;
                    break;


                case 29:
                    a[k] = r;
                    k = 31;
                    x = "";
                    s = 30;
                    break;

                case 28:
                    a[k] = r;
                    k = 30;
                    x = "";
                    s = 29;
                    break;


                case 27:
                    a[k] = r;
                    k = 29;
                    x = "";
                    s = 28;
                    break;

                case 26:
                    a[k] = r;
                    k = 28;
                    x = "";
                    s = 27;
                    break;

                case 25:
                    a[k] = r;
                    k = 27;
                    x = "";
                    s = 26;
                    break;

                case 24:
                    a[k] = r;
                    k = 26;
                    x = "";
                    s = 25;
                    break;

                case 23:
                    a[k] = r;
                    k = 25;
                    x = "";
                    s = 24;
                    break;

                case 22:
                    a[k] = r;
                    k = 24;
                    x = "";
                    s = 23;
                    break;

                case 21:
                    a[k] = r;
                    k = 23;
                    x = "";
                    s = 22;
                    break;

                case 20:
                    a[k] = r;
                    k = 22;
                    x = "";
                    s = 21;
                    break;


                case 19:
                    a[k] = r;
                    k = 21;
                    x = "";
                    s = 20;
                    break;

                case 18:
                    a[k] = r;
                    k = 20;
                    x = "";
                    s = 19;
                    break;

                case 17:
                    a[k] = r;
                    k = 19;
                    x = "";
                    s = 18;
                    break;

                case 16:
                    a[k] = r;
                    k = 18;
                    x = "";
                    s = 17;
                    break;

                case 15:
                    a[k] = r;
                    k = 17;
                    x = "";
                    s = 16;
                    break;

                case 14:
                    a[k] = r;
                    k = 16;
                    x = "";
                    s = 15;
                    break;

                case 13:
                    a[k] = r;
                    k = 15;
                    x = "";
                    s = 14;
                    break;

                case 12:
                    a[k] = r;
                    k = 14;
                    x = "";
                    s = 13;
                    break;

                case 11:
                    a[k] = r;
                    k = 13;
                    x = "";
                    s = 12;
                    break;

                case 10:
                    a[k] = r;
                    k = 12;
                    x = "";
                    s = 11;
                    break;

                case 9:
                    a[k] = r;
                    k = 11;
                    x = "";
                    s = 10;
                    break;

                case 8:
                    a[k] = r;
                    k = 10;
                    x = "";
                    s = 9;
                    break;

                case 7:
                    a[k] = r;
                    k = 9;
                    x = "";
                    s = 8;
                    break;

                case 6:
                    a[k] = r;
                    k = 8;
                    x = "";
                    s = 7;
                    break;

                case 5:
                    a[k] = r;
                    k = 7;
                    x = "";
                    s = 6;
                    break;

                case 4:
                    a[k] = r;
                    k = 6;
                    x = "";
                    s = 5;
                    break;

                case 3:
                    a[k] = r;
                    k = 5;
                    x = "";
                    s = 4;
                    break;

                case 2:
                    a[k] = r;
                    k = 4;
                    x = "";
                    s = 3;
                    break;

                case 1:
                    a[k] = r;
                    k = 3;
                    x = "";
                    s = 2;
                    break;

                // Only s = -1, set after the second source name, reaches this branch, which begins
                // the indexed run at slot 0.
                default:
                    a[k] = r;
                    k = 1;
                    x = "";
                    s = 0;
                    break;

                case 0:
                    a[k] = r;
                    k = 2;
                    x = "";
                    s = 1;
                    break;

            }
        }
        // The static final fields are assigned once, after the loop, as a static initializer
        // requires.
        secondSourceName = second;
        firstSourceName = first;
        strings = a;

    }
}
