/*
 * Pairs a dataset with an amount; neither value is validated, and the amount starts at zero until
 * set.
 */
package ixnenia.editor;

import ixnenia.core.Dataset;

public class WeightedDataset
{
   private Dataset dataset;
   private double amount;

   public Dataset getDataset()
   {
      return dataset;
   }

   public void setDataset(Dataset dataset)
   {
      this.dataset = dataset;
   }

   public double getAmount()
   {
      return amount;
   }

   public void setAmount(double amount)
   {
      this.amount = amount;
   }
}
