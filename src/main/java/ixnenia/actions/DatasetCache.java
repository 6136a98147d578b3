/*
 * Loads the datasets of a symbol group from an AppState store and keeps them per group.
 * loadDataset loads one script's data, limited to the simulation's current date when a simulation
 * exists. buildDatasets loads every script of a group and sets the composite script's dataset
 * apart as parent of the rest. It stores the remaining datasets in datasetsBySymbol for
 * getDatasetsFor. findLatestDataset picks a single script, either the composite or the one ending
 * latest, and loads it. The static SymbolGroupPanel.flowFlag cuts several loops short.
 */
package ixnenia.actions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.feed.AppState;
import ixnenia.model.ScriptGroup;
import ixnenia.model.SeriesRepository;
import ixnenia.model.StockScript;
import ixnenia.orders.SimulationController;

public class DatasetCache {
  /**
   * Only read and replaced through its getter and setter; no loading method fills it.
   */
  private List<Dataset> datasets = new ArrayList<Dataset>();
  /**
   * Looked up by ScriptGroup equality, and each build replaces the group's previous list.
   */
  Map<ScriptGroup, List<Dataset> > datasetsBySymbol =
        new HashMap<ScriptGroup, List<Dataset>>();
  List<StockScript> symbols;

  /**
   * Returns null for a missing data file and for any other IOException, which is reported first.
   * The symbol argument is not used, and d stays null when flowFlag is clear and no simulation
   * exists.
   */
  public Dataset loadDataset(AppState store, StockScript stock, Integer symbol) {
    try {
    Date d = null;
    SimulationController simulation = ApplicationState.getSimulation();

    if (!SymbolGroupPanel.flowFlag) {
        if (simulation != null) {
            simulation = ApplicationState.getSimulation();
            d = simulation.getCurrentDate().getTime();
        }
    } else {
            d = simulation.getCurrentDate().getTime();
        }

    return  store.load(stock, null, d);
    } catch (FileNotFoundException ex) {
      // a missing data file is not reported
      return null;
    } catch (IOException ex) {
       ErrorReporter.reportException(ex);
    }
      
    return null;
  }

  public void loadDatasets(AppState store, ScriptGroup group, Integer previous) {
      buildDatasets(store, group, previous);
  }

    /**
     * Datasets that load as null are skipped. When the group has no composite, every loaded
     * dataset goes into found.
     */
    private void buildDatasets(AppState store, ScriptGroup group, Integer previous) {
        boolean flowFlag = SymbolGroupPanel.flowFlag;
        SeriesRepository sr = new SeriesRepository();
        List<Dataset> found = new ArrayList();
        Dataset baseDataset = null;
        List<StockScript> scripts = sr.findByGroup(group.getId());
        
        Iterator<StockScript> iterator = scripts.iterator();
        while(iterator.hasNext()) {
            StockScript stock = iterator.next();
            Dataset ds = loadDataset(store, stock, previous);
            // With flowFlag set, the loop stops after the first load and nothing is stored in the
            // map.
            if (flowFlag) {
                break;
            }
            if (ds != null) {
                String string = group.getComposite();
                if (string == null) {
                    found.add(ds);
                } else {
                    string = group.getComposite();
                    if (string.equals(stock.getSymbol())) {
                        // the composite's dataset is kept apart as parent of the others
                        baseDataset = ds;
                        // The live found list is handed over, so datasets added after the
                        // composite still show up in its stock list.
                        ds.setStockList(found);
                    } else {
                        found.add(ds);
                    }
                }
            }
        }
        
        if (!flowFlag) {
            if (baseDataset != null) {
                // This iterates found itself, giving every sibling the same list and the composite
                // as parent.
                Iterator<Dataset> iterator_1 = baseDataset.getStockList().iterator();
                while (iterator_1.hasNext()) {
                    Dataset sibling = iterator_1.next();
                    sibling.setStockList(found);
                    sibling.setParent(baseDataset);
                }
            }
            // The list is stored even when empty, so getDatasetsFor yields an empty list rather
            // than null for a built group.
            datasetsBySymbol.put(group, found);
        }
    }

    
    public List<Dataset> getDatasets() {
        return datasets;
    }

    
    public void setDatasets(List<Dataset> datasets) {
        this.datasets = datasets;
    }

    /**
     * Returns null for a group that was never built.
     */
    public List<Dataset> getDatasetsFor(ScriptGroup group) {
        return datasetsBySymbol.get(group);
    }

  public Dataset findLatestDataset(AppState store, ScriptGroup group, Integer previous) {
      boolean flowFlag = SymbolGroupPanel.flowFlag;
       SeriesRepository sr = new SeriesRepository();
       StockScript latest = null;
       
       String string = group.getComposite();
       boolean bySymbol;
       if (!flowFlag && string == null) {
           bySymbol = false;
       } else {
           if (!flowFlag) {
               string = group.getComposite();
           }
           // A non-empty composite name selects a direct lookup by symbol; an empty one falls back
           // to scanning the group.
           bySymbol = !string.equals("");
       }
       if (bySymbol) {
           latest = sr.findBySymbol(group.getId(), group.getComposite(),
                                  store.getProviderName());
       } else {
	   List<StockScript> scripts = sr.findByGroup(group.getId());

        Iterator<StockScript> iterator = scripts.iterator();
        while(iterator.hasNext()) {
            StockScript stock = iterator.next();
            if (flowFlag) {
                break;
            }
            // The first script becomes the starting candidate whatever its dates.
            if (latest == null) {
                latest = stock;
                continue;
            }
            Date date = stock.getDatTo();
            if (date == null) {
                continue;
            }
            date = stock.getDatTo();
            // Skips any script whose end date is strictly before the candidate's.
            if (latest.getDatTo() != null && !date.after(latest.getDatTo()) && !stock.getDatTo().equals(latest.getDatTo())) {
                continue;
            }
            // Replaces the candidate when the script ends later, the candidate lacks dates, or
            // both end together and this one starts earlier: two scripts ending the same day keep
            // the earlier start.
            if (latest.getDatTo() == null || date.after(latest.getDatTo())
                    || latest.getDatFrom() == null || stock.getDatFrom().before(latest.getDatFrom())) {
                latest = stock;
            }
        }
       }

    // Null when the group has no scripts or the symbol lookup misses.
    if (latest == null) {
        return null;
    }

    return loadDataset(store, latest, previous);
  }
}
