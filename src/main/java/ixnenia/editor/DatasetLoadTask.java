/*
 * Opens the given dataset in the main app, then has the owning listener's panel render plots for
 * the app's current chart as it stands after that open.
 */
package ixnenia.editor;

import ixnenia.ApplicationState;
import ixnenia.core.Dataset;

class DatasetLoadTask implements Runnable
{
   final DatasetSelectionListener owner;
   final Dataset dataset;

   DatasetLoadTask(DatasetSelectionListener owner, Dataset dataset)
   {
      this.owner = owner;
      this.dataset = dataset;
   }

   public void run()
   {
      ApplicationState.getMainApp().openDataset(dataset, null, true, false);
      // The chart is fetched after openDataset returns, so the plots are drawn for the state that
      // call leaves behind.
      owner.owner.renderPlots(ApplicationState.getMainApp().getCurrentChart());
   }
}
