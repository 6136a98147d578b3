/*
 * Swing panel for editing and running screener scripts against a group of instruments. The
 * constructor builds the widgets, binds the range controls to a RangeSettings bean, fills the
 * group table with the results of CompositeCalculator, and registers selection listeners. Run
 * hands off to a LoadDatasetsWorker. runScreener loads the group's datasets, may ask for a
 * refresh, and picks selectedDataset as the benchmark. screenDataset evaluates the script for one
 * dataset and posts the first matching row to the result table through event-thread tasks. Package
 * helpers reach private state only through the static accessors near the end. screenDataset needs
 * screener and selectedDataset set first, as runScreener does.
 */
package ixnenia.editor;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sosnoski.util.array.DoubleArray;
import com.sosnoski.util.array.ObjectArray;

import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.CommonTree;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;
import org.jfree.chart.plot.XYPlot;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.StockChartFrame;
import ixnenia.core.Dataset;
import ixnenia.exceptions.CancelActionException;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.feed.AppState;
import ixnenia.actions.DatasetCache;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.Database;
import ixnenia.model.Script;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;
import ixnenia.model2.ResultTableModel;
import ixnenia.model2.ScreenerListTableModel;
import ixnenia.editor2.ScriptEditor;
import ixnenia.plugin.PlotPlugin;
import ixnenia.plugin.ScreenerPlugin;
import ixnenia.script.Debugger;
import ixnenia.script.ExpressionBuilder;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptTreeEvaluator;
import ixnenia.support.StopWatch;
import ixnenia.ui4.TableFormats;

/**
 * Extends ScriptEditor and hands it the editor, script table, save button and debugger through
 * init in the constructor. The protected hooks further down are overrides that this base class
 * calls.
 */
public class ScreenerEditorPanel extends ScriptEditor {
	/**
	 * The group being screened. It is null until setScreener runs, and runScreener and
	 * toggleButtons both test for that.
	 */
	private ScriptGroup screener;
	/**
	 * Benchmark dataset chosen by runScreener. Every evaluator receives it as the benchmark, and
	 * screenDataset counts days back from its last point.
	 */
	private Dataset selectedDataset;
	/**
	 * Static and public, so it holds the tree from the latest parse by compileScript or
	 * screenDataset across all instances.
	 */
	public static BufferedTreeNodeStream treeStream;

	/**
	 * Cleared at the start of each run in runScript. screenDataset rebuilds it from the column
	 * names of the first non-empty plugin result.
	 */
	private ResultTableModel resultModel;
	
	/**
	 * -1 means no row is selected. It is read and written only through getSelectedRow and
	 * setSelectedRow.
	 */
	private int selectedRow = -1;

	/**
	 * Bean behind the range controls. screenDataset reads the range type, dates, day count and
	 * debugger flag from it.
	 */
	private RangeSettings rangeSettings = new RangeSettings();

	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        private DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT);
		
	/**
	 * Context shared by every screenDataset call. renderPlots builds its own context instead, so
	 * plotting does not touch this one.
	 */
	private ScriptContext scriptContext = new ScriptContext();

	/**
	 * Active document captured once at construction. It supplies the provider for loading,
	 * downloading and building datasets.
	 */
	private final AppState repository;

	/**
	 * Debugger bound to scriptContext. runScript installs it as the context handler, and
	 * screenDataset casts the handler back to Debugger to reach its screener plugin.
	 */
	private Debugger scriptHandler;

	private BeanAdapter beanModel;

    private JPanel mainPanel;
    private JPanel criteriaPanel;
    private JComponent sectionSeparator;
    private JRadioButton dateRangeRadio;
    private JFormattedTextField daysField;
    private JRadioButton lastDaysRadio;
    private JXDatePicker fromPicker;
    private JLabel toLabel;
    private JXDatePicker toPicker;
    private JCheckBox includeCheck;
    private JTabbedPane outputTabs;
    private RTextScrollPane scriptScroll;
    private RSyntaxTextArea scriptEditor;
    private JScrollPane resultScroll;
    private JXTable resultTable;
    private JScrollPane groupScroll;
    private JXTable groupTable;
    private JTabbedPane plotTabs;
    private JScrollPane scriptTableScroll;
    private ScriptListTable scriptTable;
    private JScrollPane textScroll;
    private JPanel textPanel;
    private JTextPane outputText;
    private JPanel buttonPanel;
    private JXBusyLabel busyLabel;
    private JButton newButton;
    private JButton saveButton;
    private JButton saveAsButton;
    private JButton runButton;

	public ScreenerEditorPanel() {
		super();
		// Must run first, because every binding and the super.init call below use the components
		// it creates.
		initComponents();

		beanModel = new BeanAdapter(rangeSettings, true);

		// Captured before composite.calculate, which reads this object's provider.
		repository = ApplicationState.getActiveDocument();

		scriptHandler = new Debugger (scriptContext);
		// Registers this panel's editor, script list, save button and debugger with the base class
		// as the screener script type.
		super.init(Script.TYPE_SCREENER, scriptEditor, scriptTable, saveButton, null, scriptHandler);

		// A dark text theme gets a dark base colour for the striping; otherwise the base is white.
		Color background = SyntheticaAddonsUtilities.isDefaultTextBackgroundDark() ? new Color(0x2c3747) : Color.WHITE;

		// One alternate-striping highlighter is shared by all three tables.
		Highlighter hl = HighlighterFactory.createAlternateStriping(
				background,
				UIManager.getColor(strings[14]));
		
		this.groupTable.setHighlighters(new Highlighter[]{hl});
		this.scriptTable.setHighlighters(new Highlighter[]{hl});
		this.resultTable.setHighlighters(new Highlighter[]{hl});

		// A single property value model drives both radio buttons, so selecting one writes the
		// shared range-type property.
		BeanAdapter.SimplePropertyAdapter propertyAdapter = beanModel.getValueModel(strings[15]);
		Bindings.bind(dateRangeRadio, propertyAdapter, "");
		Bindings.bind(lastDaysRadio, propertyAdapter, "");
		
		// The string converter turns the numeric day-count property into text for the formatted
		// field and back.
		Bindings.bind(daysField, ConverterFactory.createStringConverter(beanModel.getValueModel(strings[13]), new DecimalFormat("")));
		Bindings.bind(fromPicker, strings[10], beanModel.getValueModel(strings[12]));
		// Each date picker is bound through a named component property to its own date property of
		// the bean.
		Bindings.bind(toPicker, strings[10], beanModel.getValueModel(strings[11]));

		Bindings.bind(includeCheck, beanModel.getValueModel(strings[9]));

		CompositeCalculator composite = new CompositeCalculator();
		SeriesRepository instruments = new SeriesRepository();
		// The provider's composites become the rows of the group table. This replaces the empty
		// placeholder model set in initComponents.
		List scripts = composite.calculate(repository.getProvider());

                ScreenerListTableModel datasetTableModel = new ScreenerListTableModel();
		datasetTableModel.setItems(scripts);

		groupTable.setModel(datasetTableModel);
		TableFormats.configureRenderers(groupTable);
		
		// Both listeners receive this panel and work through the static accessors.
		groupTable.getSelectionModel().addListSelectionListener(new GroupSelectionListener(this));
		resultTable.getSelectionModel().addListSelectionListener(new DatasetSelectionListener(this));

		reloadScripts();
		
		// In test mode each construction bumps Main.loadCount.
		if (testMode) 
			Main.loadCount++;
		
	}

	@Override
	protected void toggleButtons () {
		// Does nothing until a screener is set. The work goes through invokeLater, so the button
		// state changes on the event thread even when called from a worker.
		if (screener != null) SwingUtilities.invokeLater(new EnableButtonTask(this));
	}

	@Override
	protected void toggleSaveButton() {
		// Save is enabled only while the current script reports unsaved changes.
		saveButton.setEnabled(getScript().hasChanged());
	}


	@Override
	protected Integer getScriptType() {
		return Script.TYPE_SCREENER;
	}
	
	@Override
	protected void afterScriptDelete() {
	}

	private void saveAs(ActionEvent evt) {
		// Passes a new Script to save, while saveScript passes the current one.
		save(new Script());
	}

	private void saveScript(ActionEvent evt) {
		save(getScript());
	}

	/**
	 * Before screening, ensure that all series are loaded. If not available in local database
	 * then try to download it
	 */
	public void runScreener() {
		// Reset so the longest-dataset search further down runs unless the composite branch picks
		// a parent.
		selectedDataset = null;
		// Without a screener, the method warns and returns, leaving selectedDataset null.
		if (screener == null) {		
			ApplicationState.getMainApp().showWarning(strings[3], strings[5]);			
			return;
		}

		System.out.println(strings[1] + Runtime.getRuntime().totalMemory());
		System.out.println(strings[8]);
		
		// Timed from here to the final print.
		StopWatch sw = new StopWatch().start();
		
		// load list of instruments to be screened
		DatasetCache cache = new DatasetCache ();
		// Loads the group's datasets into the cache at the screener's interval; getDatasetsFor
		// then returns them.
		cache.loadDatasets(repository, screener, screener.getInterval());
                List<Dataset> list = cache.getDatasetsFor(screener);
              		
		// More than ten datasets need confirmation; a cancel returns with selectedDataset still
		// null.
		if (list.size() > 10) {
			boolean cancel = ApplicationState.getMainApp().confirmLargeLoad();
			if (cancel)
				return;
		}
		
		// step 2: check that all data is up to date
		double highest = 0.0;
		// Counts datasets whose last timestamp equals the newest seen so far, and is reset
		// whenever a newer one appears. Last times 5, 7, 7, 6 trace as highest 5 and count 0, then
		// 7 and 0, then 7 and 1, then unchanged, so the count ends at 1.
		int upToDateCount = 0;
		// Set when a download produces a later last timestamp than the local copy had.
		boolean staleData = false;
		
		int notAvailable = 0;
		// Caps automatic downloads at three per run. None happen while a simulation is active.
		int loadedCount = 0;
		
		for (Dataset result : list) {
			// Empty series take no part in finding the newest timestamp.
			if (result.getTime().size() != 0) {
				double lastValue = result.getTime().get(result.getTime().size() - 1);
				if (highest < lastValue) {
					highest = lastValue;
					upToDateCount = 0;
				} else if (lastValue == highest)
					upToDateCount++;
			}

			// Missing data is only counted here. Datasets with data may go to the download branch.
			if (!result.isDataAvailable()) {
				notAvailable++;
			} else if (loadedCount < 3 && ApplicationState.getSimulation() == null) {
				// if less than three instruments have been refreshed then auto download
				double lastRetrieved = result.getTime().get(result.getTime().size() - 1);
				try {
					// load symbol
					SeriesRepository instruments = new SeriesRepository();
					// Finds the instrument record by screener id, symbol and provider, to learn
					// the date its data runs to.
					StockScript stock = instruments.findBySymbol(screener.getId().intValue(), result.getSymbol(), repository.getProvider());								

					// refresh data
					Calendar to = new GregorianCalendar();
					to.setTime(stock.getDatTo());
					
					// Downloads into the existing dataset up to the stock's end date, then
					// rebuilds a fresh dataset from the stored stock.
					ApplicationState.getActiveDocument().downloadData(repository.getProvider(), screener.getIntervalLabel(), stock, to, result);
					Database.createSchema();
					
					Dataset newDataset = repository.buildDataset(stock);
					loadedCount++;
					
					// Compared with the last time held before the download. One newer point marks
					// the data stale, and break stops checking the rest.
					double newDatasetLastValue = newDataset.getTime().get(newDataset.getTime().size() - 1);
					// newer data has been downloaded, so the local data is stale
					if (newDatasetLastValue > lastRetrieved) {
						staleData = true;
						break;
					}
					
				} catch (SQLException e) {
					ErrorReporter.reportException(e);
                } catch (CancelActionException ex) {
                    Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, ex);
                } catch (FileNotFoundException e) {
				} catch (IOException e) {
					Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, e);
				}
			}

			// The threshold uses integer division. With 50 datasets, 50 / 20 = 2, so two missing
			// datasets pass and a third triggers the question. With fewer than 20 datasets the
			// limit is 0, so the first missing dataset triggers it.
			if (notAvailable <= list.size() / 20)
				continue;
			
			// too many instruments without data: ask to download them
			staleData = false;
			// Setting the count to the maximum and clearing staleData makes the refresh test after
			// the loop fail, so the user is asked only once.
			upToDateCount = Integer.MAX_VALUE;
			// On yes, the group is refreshed and the list reloaded. Either way the loop ends here.
			boolean answer = ApplicationState.getMainApp().showOkCancelQuestion(strings[2], strings[7]);
			if (answer) {
				ApplicationState.getMainApp().refreshDatasets(screener);
				cache.loadDatasets(repository, screener, screener.getInterval());
				list = cache.getDatasetsFor(screener);
			}
			break;
		}

		// ask for a refresh when newer data was found or less than half of the data is up to date
		if (staleData || upToDateCount < list.size() / 2) {
			// With 10 datasets and 4 sharing the newest timestamp, 4 < 10 / 2 = 5, so the user is
			// asked to refresh.
			boolean answer = ApplicationState.getMainApp().showOkCancelQuestion(strings[2], strings[4]);

			if (answer) {
				ApplicationState.getMainApp().refreshDatasets(screener);

				// load datasets again
				cache.loadDatasets(repository, screener, screener.getInterval());
				list = cache.getDatasetsFor(screener);		
			}
		}

		// for composites use the parent of the 1st dataset
		if (screener.getComposite() != null && !screener.getComposite().equals(""))
			selectedDataset = list.get(0).getParent();

		// otherwise use the longest dataset as selected dataset
		if (selectedDataset == null) {			
			// The strict comparison keeps the first of several equally long series. Before
			// switching, the previous choice's stock list is cleared, so only the final benchmark
			// carries the full list.
			int maxLen = 0;
			for (Dataset result : list) {
				if (result.getTime().size() <= maxLen)
					continue;
				if (selectedDataset != null)
					selectedDataset.setStockList(null);
				
				selectedDataset = result;
				selectedDataset.setStockList(list);
				maxLen = selectedDataset.getTime().size();
			}
			
		}		

		// Reports elapsed time and memory for the whole load and check.
		System.out.println(strings[6] + sw.elapsed() + strings[0]);
		System.out.println(strings[1] + Runtime.getRuntime().totalMemory());		
	}
	
	private void runScript(ActionEvent evt) {
		// Range controls are locked while the worker runs so the settings cannot change
		// mid-screen.
		dateRangeRadio.setEnabled(false);
		lastDaysRadio.setEnabled(false);
		daysField.setEnabled(false);
		fromPicker.setEnabled(false);
		toPicker.setEnabled(false);
		includeCheck.setEnabled(false);
		toLabel.setEnabled(false);

		// validation
		if (rangeSettings.getRangeType().equals("")) {
			if (rangeSettings.getRangeFrom() == null)
				ApplicationState.getMainApp().showError(strings[3], strings[44]);
			
			if (rangeSettings.getRangeTo() == null)
				ApplicationState.getMainApp().showError(strings[3], strings[45]);
		}
		
		// Shows the busy animation with the running text until the run ends.
		busyLabel.setVisible(true);							
		busyLabel.setBusy(true);
		busyLabel.setText(strings[43]);			

		// Forces screenDataset to build a new result model with this run's columns.
		resultModel = null;

		// The editor text is stored in the script before the worker starts, because compileScript
		// and screenDataset parse getScript().getScript().
		getScript().setScript(scriptEditor.getText().trim());
		// Tab 1 is the results table, added second in initComponents.
		outputTabs.setSelectedIndex(1);

		// screenDataset reads this handler back through getHandler and casts it to Debugger.
		scriptContext.setHandler(scriptHandler);
	    new LoadDatasetsWorker(this).execute();
	}
	
	/**
	 * Clears the chart frame's indicators, extra renderers and extra subplots. It then reruns the
	 * script on the frame's dataset and adds each PlotPlugin the evaluator produced. Failures are
	 * logged and not rethrown.
	 */
	public void renderPlots(StockChartFrame stockFrame) {
		try {
			stockFrame.removeAllIndicators();

			// remove all renderers and datasets
			for (int i = 1; i < stockFrame.getPricePlot().getRendererCount(); i ++) {
				stockFrame.getPricePlot().setRenderer(i, null);
				stockFrame.getPricePlot().setDataset(i, null);
			}

			// Removal goes through a copy, so it does not change the list being iterated. Dropping
			// element 0 keeps the first subplot.
			List<XYPlot> copy= new ArrayList(stockFrame.getCombinedPlot().getSubplots());
			copy.remove(0);

			// remove all sub plots except the first one
			for (XYPlot subplot : copy) {
			    stockFrame.getCombinedPlot().remove(subplot);
			}
			
			// execute plugins in a new context
			ScriptContext ctx = new ScriptContext();
			Debugger handler = new Debugger (ctx);
			ctx.setHandler(handler);
			
			// Passing true sets the context to running, and the returned evaluator supplies the
			// plot plugins.
			ScriptTreeEvaluator evaluator = compileScript(stockFrame.getDataset(), ctx, true);
			for (PlotPlugin plugin : evaluator.getPlots()) {
				plugin.execute(stockFrame);
				stockFrame.addPlotPlugin(plugin);
			}

		} catch (ScriptExecutionException e) {
			Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, e);
		} catch (Exception e) {
			Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, e);
		}
		
	}
	

	/**
	 * Parses the current script text into a tree and evaluates it against the given dataset, with
	 * selectedDataset as benchmark. The evaluator is returned so callers can read its products,
	 * such as plots. Parse and run errors propagate to the caller.
	 */
	private ScriptTreeEvaluator compileScript(Dataset result, ScriptContext context, boolean enableOutputEvents) throws Exception {
		ANTLRStringStream input = new ANTLRStringStream(getScript().getScript());
		ScriptLexer lex = new ScriptLexer(input);
		CommonTokenStream tokens=new CommonTokenStream(lex);
		ScriptParser parser = new ScriptParser(tokens);
		parser.setContext(context);
		CommonTree ast = (CommonTree) parser.parse().getTree();

		// Replaces the shared static tree stream with this parse.
		treeStream = new ScriptNodeStream(ast);

		ScriptTreeEvaluator trav = new ScriptTreeEvaluator(treeStream);
		trav.setContext(context);
		trav.setBenchmarkDataset(selectedDataset);
		trav.setDataset(result);
		context.setRunning(enableOutputEvents);
		context.setTitle(script.getScript());
		context.setLabel(script.getName());
		trav.runScript();
		return trav;
	}
	
	private ScriptTreeEvaluator screenDataset (Dataset result) throws RecognitionException {
		// The handler keeps its plugin across calls, so the previous dataset's results are cleared
		// before this run.
		ScreenerPlugin plugin = ((Debugger) scriptContext.getHandler()).getScreenerPlugin();
		if (plugin != null)
			plugin.getMap().clear();
			
		ANTLRStringStream input = new ANTLRStringStream(getScript().getScript());
		ScriptLexer lex = new ScriptLexer(input);
		CommonTokenStream tokens=new CommonTokenStream(lex);

		// Output goes to the read-only text pane. Each call installs a new ExpressionBuilder on
		// the handler.
		scriptContext.setOutputPane(outputText);
		ExpressionBuilder builder = new ExpressionBuilder();
		builder.setContext(scriptContext);
		scriptContext.getHandler().setExpressionBuilder(builder);
		scriptContext.setTitle(script.getScript());
		scriptContext.setLabel(script.getName());
		ScriptParser parser = new ScriptParser(tokens);
		parser.setContext(scriptContext);
		CommonTree ast = (CommonTree) parser.parse().getTree();

		// The debugger's enabled state follows the setting on every call.
		scriptContext.getHandler().setEnabled(rangeSettings.isDebuggerEnabled());

		treeStream = new ScriptNodeStream(ast);
		// Gives the tree stream the tokens; compileScript does not do this.
		treeStream.setTokenStream(tokens);

		ScriptTreeEvaluator trav = new ScriptTreeEvaluator(treeStream);
		trav.setContext(scriptContext);
		trav.setBenchmarkDataset(selectedDataset);
		trav.setDataset(result);

		// run the script
		trav.runScript();			
		// the handler makes its screener plugin on the first AddColumn call
		plugin = ((Debugger) scriptContext.getHandler()).getScreenerPlugin();

		// A run that leaves the dataset without a filter series throws.
		if (result.getFilter() == null)
			throw new ScriptExecutionException(strings[46]);			

		// A script that never created a screener plugin produces no rows.
		if (plugin == null)
			return null;

		// after calculation has been performed get instruments that passed the screen
		Map results = plugin.getMap();

		// check for date range
		Calendar from = new GregorianCalendar(); // from day
		Calendar to = new GregorianCalendar(); // to day (optional)
		
		// at least one day is required
		long days = rangeSettings.getNumberOfDays();
		// A day count below 1 is stored back as 1 before it is used below.
		if (days < 1)
			rangeSettings.setNumberOfDays(1l);

		// One range type takes explicit from and to dates from the settings. The other counts days
		// back from the end of the benchmark series and has no upper bound.
		if (!rangeSettings.getRangeType().equals("")) {
			from.setTime(rangeSettings.getRangeFrom());
			to.setTime(rangeSettings.getRangeTo());
		} else {
			// With 250 benchmark points and 20 days, start is 230, and from becomes the time at
			// index 230. With 300 days, start is -50 and is clamped to 0.
			int start = selectedDataset.getTime().size() - rangeSettings.getNumberOfDays().intValue();
			// set date range to start of time series if invalid range
			if (start < 0)
				start = 0;
			// Time values are millisecond timestamps stored as doubles, hence the cast to long.
			from.setTime(new Date((long)selectedDataset.getTime().get(start)));
			to = null;
		}
		
		if (results.size() > 0) {			
			// The model is built once per run from the column names of the first result entry.
			// invokeAndWait blocks until the table refresh finishes on the event thread, so this
			// method must not run on that thread.
			if (resultModel == null) {
				Map colMap = (Map) results.values().iterator().next();
				resultModel = new ResultTableModel (colMap.keySet());

				try {
					SwingUtilities.invokeAndWait(new TableRefreshTask (this));
				} catch (InterruptedException e1) {
					Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, e1);
				} catch (InvocationTargetException e1) {
					Logger.getLogger(ScreenerEditorPanel.class.getName()).log(Level.SEVERE, null, e1);
				}
			}
			
			// display results
			for (int i = 0; i < result.getFilter().size(); i ++) {	
				if (!result.getFilter().get(i))
					continue;
			
				long time = (long) result.getTime().get(i);
			
				// skip dates that do not match
				if (time < from.getTimeInMillis())
					continue;
				if (to != null && time > to.getTimeInMillis())
					continue;

				Map colMap = (Map) results.get(result);

				// Row layout is the dataset, its symbol, the matching date, then each result
				// column's value at that index, in the map's iteration order.
				ObjectArray row = new ObjectArray(2 + colMap.size());
				row.add(result);
				row.add(result.getSymbol());
				row.add(new Date((long)result.getTime().get(i)));

				// results is returned as Map<Dataset,column name<column>>
				Iterator iter = colMap.values().iterator();
				while (iter.hasNext())
					row.add(((DoubleArray) iter.next()).get(i));

				// The row is added on the event thread, because this code runs off it.
				SwingUtilities.invokeLater(new SelectionRefreshTask (this, row));

				// only the first matching date is listed
				return trav;
			}
		}

		return trav;
	}

	private void newScript(ActionEvent evt) {
		createNewScript();
	}

	@Override
	protected void showScript() {
    	// Tab 0 holds the script editor.
    	outputTabs.setSelectedIndex(0);
	}
	
    /**
     * Creates every widget and lays them out with nested FormLayouts, whose column and row specs
     * come from the strings table. Criteria and output tabs sit on top, the group table and plot
     * tabs below, and the button bar at the bottom. Each button's listener receives this panel.
     */
    private void initComponents() {
        DefaultComponentFactory fc = DefaultComponentFactory.getInstance();

        mainPanel = new JPanel();
        criteriaPanel = new JPanel();
        sectionSeparator = fc.createSeparator(strings[40]);
        dateRangeRadio = new JRadioButton();
        daysField = new JFormattedTextField();
        lastDaysRadio = new JRadioButton();
        fromPicker = new JXDatePicker();
        toLabel = new JLabel();
        toPicker = new JXDatePicker();
        includeCheck = new JCheckBox();
        outputTabs = new JTabbedPane();
        scriptScroll = new RTextScrollPane();
        scriptEditor = new RSyntaxTextArea();
        resultScroll = new JScrollPane();
        resultTable = new JXTable();
        groupScroll = new JScrollPane();
        groupTable = new JXTable();
        plotTabs = new JTabbedPane();
        scriptTableScroll = new JScrollPane();
        scriptTable = new ScriptListTable (this, null);
        textScroll = new JScrollPane();
        textPanel = new JPanel();
        outputText = new JTextPane();
        buttonPanel = new JPanel();
        busyLabel = new JXBusyLabel();

        busyLabel.setText(strings[39]);
        // The painter draws small rounded points along a 14-pixel circle offset by 2.5. The 19 by
        // 19 empty icon reserves that space: 2.5 + 14 + 2.5 = 19.
        BusyPainter painter = new BusyPainter(new RoundRectangle2D.Float(0, 0, 5, 5.2999997f, 10, 10),
                new Ellipse2D.Float(2.5f, 2.5f, 14f, 14f));
        painter.setTrailLength(15);
        painter.setPoints(23);
        painter.setFrame(7);

        busyLabel.setIcon(new EmptyIcon(19,19));
        busyLabel.setBusyPainter(painter);

        newButton = new JButton();
        saveButton = new JButton();
        saveAsButton = new JButton();
        runButton = new JButton();

        // One CellConstraints serves every add call. Each xy or xywh call sets the cell just
        // before its component is added.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(Borders.DLU7_BORDER);
        setPreferredSize(new Dimension(700, 500));
        setLayout(new FormLayout(
            strings[30],
            strings[37]));

        //======== mainPanel ========
        {
            mainPanel.setLayout(new FormLayout(
                strings[34],
                strings[24]));

            //======== criteriaPanel ========
            {
                criteriaPanel.setLayout(new FormLayout(
                    strings[18],
                    strings[26]));
                // The separator spans all five columns of the first row.
                criteriaPanel.add(sectionSeparator, cc.xywh(1, 1, 5, 1));

                //---- dateRangeRadio ----
                dateRangeRadio.setText(strings[42]);
                criteriaPanel.add(dateRangeRadio, cc.xywh(1, 3, 3, 1));
                criteriaPanel.add(daysField, cc.xy(5, 3));

                //---- lastDaysRadio ----
                lastDaysRadio.setText(strings[38]);
                criteriaPanel.add(lastDaysRadio, cc.xy(1, 5));
                criteriaPanel.add(fromPicker, cc.xywh(3, 5, 3, 1));

                //---- toLabel ----
                toLabel.setText(strings[27]);
                // The label is right-aligned in column 1, next to the to-date picker.
                criteriaPanel.add(toLabel, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
                criteriaPanel.add(toPicker, cc.xywh(3, 7, 3, 1));

                //---- includeCheck ----
                includeCheck.setText(strings[32]);
                criteriaPanel.add(includeCheck, cc.xywh(3, 9, 3, 1));
            }
            mainPanel.add(criteriaPanel, cc.xy(1, 1));

            //======== outputTabs ========
            {
                //======== scriptScroll ========
                {

                    //---- scriptEditor ----
                    scriptEditor.setName(strings[28]);
                    scriptScroll.setViewportView(scriptEditor);
                }
                outputTabs.addTab(strings[35], scriptScroll);

                //======== resultScroll ========
                {

                    //---- resultTable ----
                    resultTable.setModel(new DefaultTableModel(
                        1,0
                    ));
                    resultScroll.setViewportView(resultTable);
                }
                outputTabs.addTab(strings[20], resultScroll);
            }
            mainPanel.add(outputTabs, cc.xy(3, 1));

            //======== groupScroll ========
            {

                //---- groupTable ----
                groupTable.setModel(new ScriptTableModel(this, new Object[][] {
            		},
            		new String[] {
            			strings[33], strings[23], strings[31]
            		}));
                groupTable.setPreferredScrollableViewportSize(new Dimension(170, 100));
                groupScroll.setViewportView(groupTable);
            }
            mainPanel.add(groupScroll, cc.xy(1, 2));

            //======== plotTabs ========
            {
                //======== scriptTableScroll ========
                {
                    scriptTableScroll.setViewportView(scriptTable);
                }
                // The lower-right tabs hold the script list and the text output.
                plotTabs.addTab(strings[41], scriptTableScroll);

                //======== textScroll ========
                {

                    //======== textPanel ========
                    {
                        textPanel.setLayout(new FormLayout(
                            strings[30],
                            strings[21]));

                        //---- outputText ----
                        outputText.setEditable(false);
                        // screenDataset hands this read-only pane to the script context as its
                        // output pane.
                        textPanel.add(outputText, cc.xy(1, 1));
                    }
                    textScroll.setViewportView(textPanel);
                }
                plotTabs.addTab(strings[25], textScroll);
            }
            mainPanel.add(plotTabs, cc.xy(3, 2));
        }
        add(mainPanel, cc.xy(1, 1));

        //======== buttonPanel ========
        {
            buttonPanel.setLayout(new FormLayout(
                strings[16],
                strings[22]));

            //---- busyLabel ----
            busyLabel.setVisible(false);
            // Hidden until runScript shows it.
            buttonPanel.add(busyLabel, cc.xy(1, 1));

            //---- newButton ----
            newButton.setText(strings[29]);
            // Each listener receives this panel.
            newButton.addActionListener(new NewButtonListener(this));
            buttonPanel.add(newButton, cc.xy(3, 1));

            //---- saveButton ----
            saveButton.setText(strings[17]);
            saveButton.addActionListener(new SaveButtonListener(this));
            buttonPanel.add(saveButton, cc.xy(5, 1));

            //---- saveAsButton ----
            saveAsButton.setText(strings[19]);
            saveAsButton.addActionListener(new SaveAsButtonListener(this));
            buttonPanel.add(saveAsButton, cc.xy(7, 1));

            //---- runButton ----
            runButton.setText(strings[36]);
            runButton.addActionListener(new RunButtonListener(this));
            buttonPanel.add(runButton, cc.xy(9, 1));
        }
        // The button bar sits in row 3 of the outer layout, below the main panel.
        add(buttonPanel, cc.xy(1, 3));
    }
    

	// accessors for the helper classes of this package
	static JXTable getResultTable(ScreenerEditorPanel panel) {
		return panel.resultTable;
	}

	static ResultTableModel getResultModel(ScreenerEditorPanel panel) {
		return panel.resultModel;
	}

	static ScriptGroup getScreenerOf(ScreenerEditorPanel panel) {
		return panel.screener;
	}

	static void setScreener(ScreenerEditorPanel panel, ScriptGroup screener) {
		// Must be called before runScreener or screenDataset, both of which read the screener.
		panel.screener = screener;
	}

	static DateFormat getDateFormat(ScreenerEditorPanel panel) {
		return panel.dateFormat;
	}

	static DateFormat getDateTimeFormat(ScreenerEditorPanel panel) {
		return panel.dateTimeFormat;
	}

	static JXTable getGroupTable(ScreenerEditorPanel panel) {
		return panel.groupTable;
	}

	static JButton getRunButton(ScreenerEditorPanel panel) {
		return panel.runButton;
	}

	static int getSelectedRow(ScreenerEditorPanel panel) {
		return panel.selectedRow;
	}

	static void setSelectedRow(ScreenerEditorPanel panel, int row) {
		panel.selectedRow = row;
	}

	static Dataset getSelectedDataset(ScreenerEditorPanel panel) {
		return panel.selectedDataset;
	}

	static ScriptContext getScriptContext(ScreenerEditorPanel panel) {
		return panel.scriptContext;
	}

	static JTabbedPane getOutputTabs(ScreenerEditorPanel panel) {
		return panel.outputTabs;
	}

	static JXBusyLabel getBusyLabel(ScreenerEditorPanel panel) {
		return panel.busyLabel;
	}

	static JRadioButton getDateRangeRadio(ScreenerEditorPanel panel) {
		return panel.dateRangeRadio;
	}

	static JRadioButton getLastDaysRadio(ScreenerEditorPanel panel) {
		return panel.lastDaysRadio;
	}

	static JFormattedTextField getDaysField(ScreenerEditorPanel panel) {
		return panel.daysField;
	}

	static JXDatePicker getFromPicker(ScreenerEditorPanel panel) {
		return panel.fromPicker;
	}

	static JXDatePicker getToPicker(ScreenerEditorPanel panel) {
		return panel.toPicker;
	}

	static JCheckBox getIncludeCheck(ScreenerEditorPanel panel) {
		return panel.includeCheck;
	}

	static JLabel getToLabel(ScreenerEditorPanel panel) {
		return panel.toLabel;
	}

	static AppState getRepository(ScreenerEditorPanel panel) {
		return panel.repository;
	}

	static ScriptTreeEvaluator screenDatasetOf(ScreenerEditorPanel panel, Dataset result) throws RecognitionException {
		// Runs screenDataset for one dataset. Because of the invokeAndWait inside, callers must be
		// off the event thread.
		return panel.screenDataset(result);
	}

	static void saveAsNewAction(ScreenerEditorPanel panel, ActionEvent evt) {
		panel.saveAs(evt);
	}

	static void runScriptAction(ScreenerEditorPanel panel, ActionEvent evt) {
		// Same path as pressing the run button.
		panel.runScript(evt);
	}

	static void saveScriptAction(ScreenerEditorPanel panel, ActionEvent evt) {
		panel.saveScript(evt);
	}

	static void createScriptAction(ScreenerEditorPanel panel, ActionEvent evt) {
		panel.newScript(evt);
	}

	/**
	 * When true, each constructor call increments Main.loadCount.
	 */
	public static boolean testMode;

	/**
	 * Texts looked up by index for labels, messages, layout specs and property names. They are
	 * filled once in the static initializer below.
	 */
	private static final String[] strings;
        
	static {
		// 47 entries, indexes 0 to 46. The highest index used in this class is 46.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		// Each output string is produced from the entry at the same index.
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			// each character is xor-ed with a key repeating every five characters
			while (i < chars.length) {
	        	// The key position is the character index mod 5. For example, i = 6 gives 6 % 5 =
	        	// 1 and takes case 1.
	        	switch (i % 5) {
	        		case 0: 
	                    chars[i] ^= (char)'l';  
	                    break;
	        		case 1: 
	                    chars[i] ^= (char)'c';  
	                    break;
	        		case 2: 
	                    chars[i] ^= (char)0x7f;  
	                    break;
	        		case 3: 
	                    chars[i] ^= (char)'t';  
	                    break;
	        		default: 
	        			chars[i] ^= (char)'u';
	        	}
	        	i++;
			}
	        
			// Interned, so equal texts share one String instance.
			strings[index] = new String (chars).intern();
		}
	}
	
}
