/*
 * Edits and saves one kind of script together with its execution settings and its links to item
 * groups. The constructor builds the Swing components, hands the editor, history table and save
 * button to the ScriptEditor base, then binds the settings controls to an ExecutionOptions bean.
 * replaceSelectedScript loads a script's code, settings and linked groups into the form. save
 * writes them back through the DAOs, reloads the script list and restarts the dataset loader when
 * a view is open. The reloading and selecting flags mark updates made by the code itself, so
 * package helpers can tell them apart from user edits.
 */
package ixnenia.ui;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXTable;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.editor2.ScriptEditor;
import ixnenia.model.BarSettingsDao;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.ItemLinkDao;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model.ScriptGroup;
import ixnenia.model2.ScreenerListTableModel;
import ixnenia.script.Debugger;

public class ScriptEditPanel extends ScriptEditor {

    public static BufferedTreeNodeStream nodeStream;
    private ScriptDao scriptStore = new ScriptDao();
    private BarSettingsDao settingsStore = new BarSettingsDao();
    /**
     * Groups picked in groupTable; save writes them as item links, after emptying the list when
     * the settings execute on start.
     */
    private List<ScriptGroup> selectedItems = new ArrayList();
    /**
     * Rows of groupTable, computed once from the active document's entries; replaceSelectedScript
     * looks saved group ids up in this list.
     */
    final List<ScriptGroup> allItems;
    private ExecutionOptions settings = new ExecutionOptions();
    /**
     * True while replaceSelectedScript selects rows itself; helpers read it through isSelecting.
     */
    private boolean selecting;
    static final boolean assertionsDisabled;

    static 
    {
        // True when assertions are off for this class, which skips the null check at the start of
        // save.
        assertionsDisabled = !ScriptEditPanel.class.desiredAssertionStatus();
    }

	public ScriptEditPanel()
	{
        // Components must exist before init, because init receives codeArea, historyTable and
        // saveButton.
        initComponents();
        super.init(Script.TYPE_THREE, codeArea, historyTable, saveButton, new BeanAdapter(settings, true), new Debugger(null));
        // The bars field shows the bound number as text through a DecimalFormat converter; the
        // bound property names come from the strings table.
        Bindings.bind(barsField, ConverterFactory.createStringConverter(adapter.getValueModel(strings[25]), new DecimalFormat("")));
        Bindings.bind(optionCheckBox, adapter.getValueModel(strings[23]));
        // Both radios share this value model: each is selected while the property equals its
        // constant and writes that constant when chosen.
        BeanAdapter.SimplePropertyAdapter executionOn = adapter.getValueModel(strings[24]);
        Bindings.bind(firstModeRadio, executionOn, Integer.valueOf(ExecutionOptions.EXECUTE_ON_START));
        Bindings.bind(secondModeRadio, executionOn, Integer.valueOf(ExecutionOptions.EXECUTE_ON_FINISH));
        script = new Script();
        script.setType(Script.TYPE_TWO);
        allItems = (new CompositeCalculator()).toGroups(ApplicationState.getActiveDocument().getEntries());
        ScreenerListTableModel tableModel = new ScreenerListTableModel();
        tableModel.setItems(allItems);
        // This replaces the ScriptTableModel set in initComponents; selection changes then go to
        // ScriptGroupSelectionHandler.
        groupTable.setModel(tableModel);
        groupTable.getSelectionModel().addListSelectionListener(new ScriptGroupSelectionHandler(this));
        // Stays disabled until a change is detected; toggleSaveButton turns it back on.
        saveButton.setEnabled(false);
        reloadScripts();
        if(DatasetPanel.pending)
        	Main.counter++;
    }

    @Override
    protected Integer getScriptType()
    {
    	return Script.TYPE_TWO;
    }
    
    @Override
    protected void afterScriptDelete()
    {
        settingsStore.deleteSettings(script.getId());
        adapter.resetChanged();
        dirty = false;
    }

    @Override
    public void replaceSelectedScript(Script script)
    {
    	this.script = script;
        // The border title update is queued to run later on the event thread.
        SwingUtilities.invokeLater(new BorderTitleUpdater(this, script));
        selectedItems.clear();
        if(script != null && script.getId() != null)
        {
            // reloading stays true while settings and text are replaced, so helpers checking
            // isBusy can ignore these changes.
            reloading = true;
            settingsStore.loadSettings(settings, script.getId());
            // The group table is shown only for scripts that execute on finish; save likewise
            // stores no groups under execute on start.
            tableScroll.setVisible(settings.getExecuteOn() == ExecutionOptions.EXECUTE_ON_FINISH);
            adapter.resetChanged();
            dirty = false;
            textArea.discardAllEdits();
            textArea.setText(script.getScript());
            // The script text and its copy both take the editor's resulting code, so right after a
            // load they are equal.
            script.setScript(getCode());
            script.setScriptCopy(script.getScript());
            saveButton.setEnabled(false);
            // Ids of the groups linked to this script; each one is looked up in allItems.
            List selected = new ItemLinkDao().loadIds(script.getId());
            groupTable.getSelectionModel().clearSelection();
            reloading = false;
            ScriptGroup item;
            for(Iterator iterator = selected.iterator(); iterator.hasNext();)
            {
                Integer id = (Integer)iterator.next();
                selecting = true;
                // A probe holding only the id; indexOf finds a match through ScriptGroup.equals,
                // and ids with no match are skipped.
                item = new ScriptGroup();
                item.setId(id);
                int viewIndex = allItems.indexOf(item);
                if(DatasetPanel.pending)
                    return;
                if(viewIndex > -1)
                {
                    selectedItems.add(allItems.get(viewIndex));
                    // The list index is a model index; convertRowIndexToView maps it to the row on
                    // screen, which differs when the table is sorted or filtered.
                    groupTable.getSelectionModel().addSelectionInterval(groupTable.convertRowIndexToView(viewIndex), groupTable.convertRowIndexToView(viewIndex));
                }
                selecting = false;
                if(DatasetPanel.pending)
                    break;
            }
            return;

        } else
        {
            // With no stored id the form gets defaults: enabled, 7 bars, execute on start, and an
            // empty editor.
            settings.setEnabled(true);
            settings.setNumberOfBars(7L);
            settings.setExecuteOn(ExecutionOptions.EXECUTE_ON_START);
            adapter.resetChanged();
            dirty = false;
            codeArea.setText(null);
        }
        groupTable.getSelectionModel().clearSelection();
    }

    @Override
    protected void save(Script script)
    {
        try
        {
            if(!assertionsDisabled && script == null)
                throw new AssertionError();
            script.setType(Script.TYPE_TWO);
            if(!script.isPersistent())
            {
                // A script that is not yet persistent needs a name; a null result from the input
                // dialog ends save before anything is stored.
                script.setName(ApplicationState.getMainApp().showInputDialog(strings[0], strings[1]));
                if(script.getName() == null)
                    return;
            }
            // Code is stored trimmed, so leading and trailing whitespace never reaches the store.
            script.setScript(codeArea.getText().trim());
            script.setChangedToOnlineVersion(Boolean.TRUE);
            scriptStore.save(script);
            // Settings are keyed by script.getId(), read only after scriptStore.save, and commit
            // follows both writes.
            settingsStore.saveSettings(script.getId(), settings);
            scriptStore.commit();
            ItemLinkDao groupService = new ItemLinkDao();
            if(!DatasetPanel.pending)
            {
                // Under execute on start the selection is emptied, so saveItems receives an empty
                // list.
                if(settings.getExecuteOn() == ExecutionOptions.EXECUTE_ON_START)
                    selectedItems.clear();
                groupService.saveItems(script.getId(), selectedItems);
            }
        }
        catch(SQLException e)
        {
            // After a reported SQLException the method still resets change tracking and reloads
            // the list below.
            ErrorReporter.reportException(e);
        }
        adapter.resetChanged();
        dirty = false;
        script.setScriptCopy(script.getScript());
        // reloading is raised before reloadScripts, so the list refresh counts as programmatic; it
        // is cleared only on the not-pending path.
        reloading = true;
        this.script = script;
        reloadScripts();
		if (!DatasetPanel.pending)
		{
            if(ApplicationState.getMainApp().hasOpenView())
            {
                // The open view's loader is cancelled, and a new thread runs StartWorkerTask for
                // the same dataset list.
                ApplicationState.getMainApp().getDatasetList().getLoader().cancel();
                new Thread(new StartWorkerTask(ApplicationState.getMainApp().getDatasetList())).start();
            }
	        reloading = false;
		}
    }

    void onSaveCopyClicked(ActionEvent actionevent)
    {
        // Saving a new Script makes a copy holding the current editor text, under a name asked for
        // when the script is not persistent.
        save(new Script());
    }

    void onSaveClicked(ActionEvent actionevent)
    {
        save(script);
    }

    void onNewScriptClicked(ActionEvent actionevent)
    {
        createNewScript();
    }

    void onModeChanged(ItemEvent itemevent)
    {
        // The refresh is queued on the event thread, so it runs after this item event has finished
        // dispatching.
        SwingUtilities.invokeLater(new ModeRefreshTask(this));
    }

    @Override
    protected void showScript() {
	}

    @Override
    protected void toggleButtons()
    {
        // Every settings control and the save button follow whether a script is loaded.
        boolean emptyModel = script == null;
        barsField.setEnabled(!emptyModel);
        firstModeRadio.setEnabled(!emptyModel);
        secondModeRadio.setEnabled(!emptyModel);
        optionCheckBox.setEnabled(!emptyModel);
        saveButton.setEnabled(!emptyModel);
    }

    @Override
    protected void toggleSaveButton()
    {
        // Any of three sources enables saving: the script's own change check, a changed bound
        // setting, or the dirty flag set through setChanged.
        saveButton.setEnabled(script.hasChanged() || adapter.isChanged() || dirty);
    }
    
	private void initComponents() {
		settingsPanel=new JPanel();
		contentPanel=new JPanel();
		barsLabel=new JLabel();
		barsField=new JTextField();
		optionLabel=new JLabel();
		optionCheckBox=new JCheckBox();
		modeLabel=new JLabel();
		firstModeRadio=new JRadioButton();
		secondModeRadio=new JRadioButton();
		tableScroll=new JScrollPane();
		groupTable=new JXTable();
		tabs=new JTabbedPane();
		editorScroll=new RTextScrollPane();
		codeArea=new RSyntaxTextArea();
		historyScroll=new JScrollPane();
		historyTable=new JXTable();
		buttonPanel=new JPanel();
		saveCopyButton=new JButton();
		saveButton=new JButton();
		newScriptButton=new JButton();
		 
		CellConstraints cc=new CellConstraints();
		// Label texts and the FormLayout column and row specs are taken from the strings table by
		// index.
		setBorder(Borders.DLU7_BORDER);
		setPreferredSize(new java.awt.Dimension(700, 500));
		setLayout(new FormLayout(strings[6]
				, strings[11]));
		contentPanel.setLayout(new FormLayout(strings[21]
				, strings[15]));
		settingsPanel.setBorder(new TitledBorder(strings[17]));
		settingsPanel.setLayout(new FormLayout(strings[21]
				, strings[10]));
		barsLabel.setText(strings[14]);
		settingsPanel.add(barsLabel,cc.xy(1, 1));
		barsField.setEnabled(false);
		settingsPanel.add(barsField,cc.xy(3, 1));
		optionLabel.setText(strings[22]);
		settingsPanel.add(optionLabel,cc.xy(1, 3));
		optionCheckBox.setText(strings[23]);
		optionCheckBox.setEnabled(false);
		settingsPanel.add(optionCheckBox,cc.xy(3, 3));
		modeLabel.setText(strings[7]);
		settingsPanel.add(modeLabel,cc.xy(1, 5));
		firstModeRadio.setText(strings[18]);
		firstModeRadio.setEnabled(false);
		firstModeRadio.addItemListener(new ModeToggleListener(this));
		settingsPanel.add(firstModeRadio,cc.xy(3, 5));
		secondModeRadio.setText(strings[19]);
		secondModeRadio.setEnabled(false);
		settingsPanel.add(secondModeRadio,cc.xy(3, 7));
		// Stays hidden until a script that executes on finish is loaded.
		tableScroll.setVisible(false);
		// Only the middle column of this model is editable; see ScriptTableModel.
		groupTable.setModel(new ScriptTableModel(this, new Object[0][], new String[]{
			strings[3], strings[2], strings[8]
		}));
		groupTable.setPreferredScrollableViewportSize(new java.awt.Dimension(170, 100));
		tableScroll.setViewportView(groupTable);
		settingsPanel.add(tableScroll,cc.xywh(1, 9, 3, 1));
		contentPanel.add(settingsPanel,cc.xywh(1, 1, 1, 2,CellConstraints.FILL, CellConstraints.FILL));
		editorScroll.setPreferredSize(new java.awt.Dimension(6, 23));
		editorScroll.setViewportView(codeArea);
		tabs.addTab(strings[5], editorScroll);
		contentPanel.add(tabs,cc.xy(3, 1));
		historyTable.setModel(new DefaultTableModel(new Object[0][], new String[]{
			strings[9], strings[20], " "
		}));
		historyTable.setPreferredScrollableViewportSize(new java.awt.Dimension(225, 150));
		historyScroll.setViewportView(historyTable);
		contentPanel.add(historyScroll,cc.xy(3, 2));
		add(contentPanel,cc.xy(1, 1));
		buttonPanel.setLayout(new FormLayout(strings[12]
				, strings[13]));
		saveCopyButton.setText(strings[17]);
		saveCopyButton.addActionListener(new SaveCopyListener(this));
		buttonPanel.add(saveCopyButton,cc.xy(1, 1));
		saveButton.setText(strings[4]);
		saveButton.addActionListener(new SaveScriptListener(this));
		buttonPanel.add(saveButton,cc.xy(3, 1));
		newScriptButton.setText(strings[16]);
		newScriptButton.addActionListener(new NewScriptListener(this));
		buttonPanel.add(newScriptButton,cc.xy(5, 1));
		add(buttonPanel,cc.xywh(1, 3, 1, 1,CellConstraints.RIGHT, CellConstraints.DEFAULT));

		// The group lets only one of the two mode radios be selected at a time.
		ButtonGroup g = new ButtonGroup();
		g.add(firstModeRadio);
		g.add(secondModeRadio);

	}

	private JPanel settingsPanel;
	private JPanel contentPanel;
	private JLabel barsLabel;
	private JTextField barsField;
	private JLabel optionLabel;
	private JCheckBox optionCheckBox;
	private JLabel modeLabel;
	private JRadioButton firstModeRadio;
	private JRadioButton secondModeRadio;
	private JScrollPane tableScroll;
	private JXTable groupTable;
	private JTabbedPane tabs;
	private RTextScrollPane editorScroll;
	private RSyntaxTextArea codeArea;
	private JScrollPane historyScroll;
	private JXTable historyTable;
	private JPanel buttonPanel;
	private JButton saveCopyButton;
	private JButton saveButton;
	private JButton newScriptButton;
	
	// accessors for the helper classes of this package
	JPanel getSettingsPanel() {
		return settingsPanel;
	}

	JRadioButton getSecondModeRadio() {
		return secondModeRadio;
	}

	JScrollPane getTableScroll() {
		return tableScroll;
	}

	JXTable getGroupTable() {
		return groupTable;
	}

	JButton getSaveButton() {
		return saveButton;
	}

	List<ScriptGroup> getSelectedGroups() {
		return selectedItems;
	}

	boolean isSelecting() {
		return selecting;
	}

	boolean isBusy() {
		return reloading;
	}

	void setChanged(boolean changed) {
		// Read by toggleSaveButton when it decides whether saving is enabled.
		dirty = changed;
	}

private static final String[] strings;
	
	static
	{
		// Each entry passes through decode once when the class loads; indexes 0 to 25 are used
		// across the panel.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[26];
		for (int i = 0; i < encoded.length; i++)
		{
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}
	
	// XORs every character with a repeating five-value key
	private static String decode(String s) 
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// i % 5 picks the key, so positions 0, 5, 10 and so on share one value and the pattern
			// repeats every five characters.
			switch (i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 103;
					break;
			}
			// Applying the same XOR twice gives back the original character.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance for equal strings.
		return new String(chars).intern();
	}

}
