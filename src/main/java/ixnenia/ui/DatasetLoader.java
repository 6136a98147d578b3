/*
 * Loads grouped price datasets for enabled scripts and then runs each script over them, on a
 * worker thread started by startWorker. buildDatasets fills the scripts and datasets fields: it
 * drops disabled scripts, loads one dataset per linked group after downloading missing series,
 * marks stock datasets loaded and indexes them. runScripts then reads both fields, so it must
 * follow buildDatasets. The cancelled flag is checked between almost every step and can be set
 * from outside or by failures. Static accessors expose the private flags and both phases to other
 * classes in the package.
 */
package ixnenia.ui;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.StockChartFrame;
import ixnenia.actions.DatasetCache;
import ixnenia.core.DataIndexer;
import ixnenia.core.Dataset;
import ixnenia.exceptions.CancelActionException;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.model.BarSettingsDao;
import ixnenia.model.CompositeCalculator;
import ixnenia.model.Database;
import ixnenia.model.ItemLinkDao;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;

public class DatasetLoader {
	ScriptDao repository = new ScriptDao();
	List<Script> scripts;
	/**
	 * Keyed by group and replaced by each buildDatasets call; stop and runScripts iterate it, so
	 * they need a completed build first.
	 */
	Map<ScriptGroup, Dataset> datasets;
	
	/**
	 * Scratch slot shared by loadDataset, buildDatasets and runScripts; after any of them it holds
	 * whichever dataset was handled last.
	 */
	private Dataset currentDataset;
	
	private boolean cancelled;
	private boolean running;
	/**
	 * Starts true and is set true again by cancel; cleared only after a full uncancelled
	 * runScripts pass, and while true runScripts writes one message per script.
	 */
	private boolean pending = true;

	/**
	 * Messages are looked up by position (0 to 10), so the order of entries matters.
	 */
	private static final String[] MESSAGES = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// obfuscated string literals are stored XOR-ed with a rotating key
	private static String decode(String text) {
		// Each character is XOR-ed with key[i % 5] and the result interned, so applying the method
		// twice returns the input.
		int[] key = {67, 36, 94, 73, 118};
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	public void showProgress(final boolean visible, final boolean busy, final String text) {
		// Posts the update to the Swing event thread, so it can be called from the worker thread.
		SwingUtilities.invokeLater(new StatusUpdater(this, busy, visible, text));
	}

	public void startWorker() {
		ApplicationState.getMainApp().setBusy(true);
		// Blocks the caller, polling every 10 ms, until the previous worker thread has ended; an
		// interrupt is only logged and polling continues.
		while ((ApplicationState.getMainApp().getWorkerThread() != null) && ApplicationState.getMainApp().getWorkerThread().isAlive()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				Logger.getLogger(DatasetLoader.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}
		// The reference is replaced only after the old thread finished, so this method never
		// leaves two of its workers running at once.
		ApplicationState.getMainApp().setWorkerThread(new Thread(new ScriptRunner(this)));
		ApplicationState.getMainApp().getWorkerThread().start();
	}
	
	public void stop() {
		running = false;
		ApplicationState.getMainApp().writeMessage(MESSAGES[3], Color.RED);
		for (Dataset ds : datasets.values()) {
			System.out.println(MESSAGES[5]+ds);
			System.out.println(MESSAGES[4]+ds.getStockList());
			for (Dataset stockDs: ds.getStockList()) {
				// Every stock dataset of every group is unloaded from the active document before
				// the progress display is hidden.
				ApplicationState.getActiveDocument().unload(stockDs);
			}
		}
		showProgress(false, false, null);
	}
	
	public void cancel() {
		cancelled = true;
		// Setting pending makes the next runScripts pass announce each script again.
		pending = true;
	}

	private boolean downloadMissing(ScriptGroup dataGroup) {
		// preveri podatke po skupinah
		SeriesRepository repository = new SeriesRepository();
		List<StockScript> scripts = repository.findByGroup(dataGroup.getId());
		// A group with more than 10 series is refused when the application limit is reached; for
		// example, 11 series return false without downloading, while 10 skip the check.
		if (scripts.size() > 10) {
			if (ApplicationState.getMainApp().isLimitReached()) {
				return false;
			}
		}
		
		for (StockScript script : scripts) {
			if (cancelled) {
				try {
					// The schema is created on the cancel path too, as after the loop.
					Database.createSchema();
				} catch (SQLException ex) {
					ErrorReporter.reportException(ex);
				}
				return false;
			}
			// Each series gets a fresh calendar starting at the group's download date.
			Calendar derivedCalendar = new GregorianCalendar();
			derivedCalendar.setTime(dataGroup.getDownloadFrom());
			try {
				showProgress(true, true, MESSAGES[6]+script.getSymbol());
				ApplicationState.getActiveDocument().download(
					dataGroup.getDataprovider(), 
					dataGroup.getIntervalLabel(), 
					script,
					derivedCalendar,
					null
				);
			} catch (FileNotFoundException ex) {
				// A missing file skips that symbol; IO and SQL errors are printed or reported and
				// the loop goes on.
				continue;
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (CancelActionException ex) {
				cancelled = true;
				// After this break the method still returns true, so callers must check cancelled
				// themselves.
				break;
			} catch (SQLException ex) {
				ErrorReporter.reportException(ex);
			}
		}
		try {
			Database.createSchema();
		} catch (SQLException ex) {
			ErrorReporter.reportException(ex);
		}
		return true;
	}
	
	public Dataset loadDataset(ScriptGroup dataGroup) {
		// Returns null when cancelled, when the group is null (after a warning) or when
		// downloading refuses the group.
		if (cancelled) {
			return null;
		}
		currentDataset = null;
		if (dataGroup == null) {
			ApplicationState.getMainApp().showWarning(MESSAGES[0], MESSAGES[1]);
			return null;
		}
		if (!downloadMissing(dataGroup)) {
			return null;
		}
		DatasetCache cache = new DatasetCache();
		cache.loadDatasets(ApplicationState.getActiveDocument(), dataGroup, dataGroup.getInterval());
		List<Dataset> datasets = new ArrayList<Dataset>();
		datasets = cache.getDatasetsFor(dataGroup);
		if ((dataGroup.getComposite() != null) && (!dataGroup.getComposite().equals(""))) {
			// For a composite group the parent of the first loaded dataset becomes the result;
			// this needs a non-empty list.
			currentDataset = datasets.get(0).getParent();
		}
		if (currentDataset == null) {
			// Picks the dataset with the most time entries; the strict comparison keeps the
			// earlier one on ties, so sizes 5, 8, 8 select the second. The full list is attached
			// only to the winner, and it is cleared from a dataset that is later displaced.
			int max = 0;
			for (Dataset item: datasets) {
				if (item.getTime().size() > max) {
					if (currentDataset != null) {
						currentDataset.setStockList(null);
					}
					currentDataset = item;
					currentDataset.setStockList(datasets);
					max = item.getTime().size();
				}
			}
		}
		return currentDataset;
	}

	private void buildDatasets() {
		ItemLinkDao linkDao = new ItemLinkDao();
		CompositeCalculator composites = new CompositeCalculator();
		Iterator<ScriptGroup> iterator;
		repository.loadScripts(Script.TYPE_TWO);
		scripts = repository.getScripts();
		datasets = new HashMap<>();
		// preveri, katere skripte je potrebno izvesti in odstrani neaktivne
		Iterator<Script> scriptIterator = scripts.iterator();
		while (scriptIterator.hasNext()) {
			Script next = scriptIterator.next();
			BarSettingsDao barSettingsDao = new BarSettingsDao();
			ExecutionOptions barSettings = new ExecutionOptions();
			barSettingsDao.loadSettings(barSettings, next.getId());
			// Disabled scripts are removed here, so runScripts never sees them.
			if (!barSettings.isEnabled()) {
				scriptIterator.remove();
			}
		}
		ScriptGroup group = null;
		Iterator<Script> i = scripts.iterator();
		while (i.hasNext()) {
			// naložimo pretvorbe in posebni grafi
			Script nextSc = i.next();
			List<Integer> loaded = linkDao.loadIds(nextSc.getId());
			for (int convId : loaded) {
				group = composites.loadGroup(convId);
				// Groups from another data provider are skipped, and containsKey keeps a group
				// linked by several scripts from loading twice.
				if (group != null
						&& group.getDataprovider().equals(
								ApplicationState.getActiveDocument().getDataProvider())) {
					if (!datasets.containsKey(group)) {
						Dataset loadedDataset = loadDataset(group);

						if (cancelled) {
							// Returns with datasets only partly filled.
							return;
						}
						if (loadedDataset != null) {
							datasets.put(group, loadedDataset);
						}
					}
				}
			}
		}
		iterator = datasets.keySet().iterator();
		if (ApplicationState.getActiveDocument().hasData()) {
			iterator = datasets.keySet().iterator();
			while (iterator.hasNext()) {
				group = iterator.next();
				currentDataset = datasets.get(group);
				Iterator<Dataset> i2 = currentDataset.getStockList().iterator();
				while (i2.hasNext()) {
					Dataset next = i2.next();
					ApplicationState.getActiveDocument().setLoaded(next, true);
				}
			}
		}
		iterator = datasets.keySet().iterator();
		while (iterator.hasNext()) {
			group = iterator.next();
			currentDataset = datasets.get(group);
			// Empty datasets are reported and left unindexed.
			if (currentDataset == null || (currentDataset.getTime().size() == 0)) {
				ApplicationState.getMainApp().showError(MESSAGES[8], MESSAGES[7]+group.getName()+MESSAGES[9]+currentDataset.getSymbol()+MESSAGES[10]);
				continue;
			}
			DataIndexer indexer = new DataIndexer();
			indexer.indexData(currentDataset, currentDataset.getStockList());
		}
	}
	
	private void runScripts() {
		Iterator<Script> iterator2 = scripts.iterator();
		while (iterator2.hasNext()) {
			if (cancelled) {
				return;
			}
			Script next = iterator2.next();
			if (pending) {
				ApplicationState.getMainApp().writeMessage(MESSAGES[2]+next.getName(),
						Color.BLUE);
			}
			BarSettingsDao barSettingsDao = new BarSettingsDao();
			ExecutionOptions extBarSettings = new ExecutionOptions();
			barSettingsDao.loadSettings(extBarSettings, next.getId());
			// The bar count is truncated to int.
			int numBars = (int) extBarSettings.getNumberOfBars();
			// EXECUTE_ON_FINISH runs the script on every stock dataset of every group; otherwise
			// it runs on the dataset of each open chart frame.
			if (extBarSettings.getExecuteOn() == ExecutionOptions.EXECUTE_ON_FINISH) {
				// skripto izvedemo na vseh podatkih posameznih skupin
				Iterator<ScriptGroup> iterator = datasets.keySet().iterator();
				ScriptGroup group;
				while (iterator.hasNext()) {
					if (cancelled) {
						return;
					}
					group = iterator.next();
					currentDataset = datasets.get(group);
					if (currentDataset == null) {
						continue;
					}
					List<Dataset> listStocks = currentDataset.getStockList();
					for (Dataset matchStock : listStocks) {
						try {
							// izvedemo skripto
							runScript(matchStock, next, numBars);
							if (cancelled) {
								return;
							}
						} catch (ScriptExecutionException ex) {
							// A failing script cancels the whole pass, leaving pending true.
							cancelled = true;
							return;
						}
					}
				}
			} else {
				for (StockChartFrame frame : ApplicationState.getMainApp().getChartFrames()) {
					if (cancelled) {
						return;
					}
					Dataset matchStock = frame.getDataset();
					try {
						// izvedemo skripto
						runScript(matchStock, next, numBars);
						if (cancelled) {
							return;
						}
					} catch (ScriptExecutionException ex) {
						cancelled = true;
						return;
					}
				}
			}
		}
		// Reached only when every script ran without cancellation.
		pending = false;
	}
	
	private void runScript(Dataset matchStock, Script next, int numBars) throws ScriptExecutionException {
		matchStock.setScriptId(next.getId());
		// An alert start of 0 counts as unset and becomes close count minus numBars, e.g. 500
		// closes and 100 bars give 400.
		if (matchStock.getAlertStart() == 0) {
			matchStock.setAlertStart(matchStock.getClose().size() - numBars);
		}
		if (cancelled) {
			return;
		}
		// Each dataset gets its own freshly compiled host.
		ScriptHost host = new ScriptHost(next);
		host.compile();
		int oldSize = matchStock.getClose().size();
		host.execute(matchStock, numBars);
		// Raises the alert start to the last bar present before execution, e.g. 400 becomes 499
		// when 500 closes existed, so later runs alert only on newer bars.
		if (matchStock.getAlertStart() < oldSize) {
			matchStock.setAlertStart(oldSize - 1);
		}
	}

	// accessors for the script runner thread
	static void setCancelled(DatasetLoader loader, boolean cancelled) {
		// Same effect as the instance setter, for package callers holding a loader reference.
		loader.cancelled = cancelled;
	}

	static void setRunning(DatasetLoader loader, boolean running) {
		loader.running = running;
	}

	static boolean isCancelled(DatasetLoader loader) {
		return loader.cancelled;
	}

	static void buildDatasetsFor(DatasetLoader loader) {
		loader.buildDatasets();
	}

	static void runScriptsFor(DatasetLoader loader) {
		loader.runScripts();
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
}
