/*
 * Puts the panel's result model into its result table and picks the renderer for Date cells.
 * Outside test mode, an interval of at least 86400 seconds, one day, gets a date-only format, and
 * anything shorter gets date and time. The shared TableFormats renderers are applied afterwards,
 * and any Throwable is reported through ErrorReporter rather than thrown.
 */
package ixnenia.editor;

import java.util.Date;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.FormatStringValue;

import ixnenia.ErrorReporter;
import ixnenia.ui4.TableFormats;

class TableRefreshTask implements Runnable
{
   final ScreenerEditorPanel owner;

   TableRefreshTask(ScreenerEditorPanel owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      try
      {
         ScreenerEditorPanel.getResultTable(owner).setModel(ScreenerEditorPanel.getResultModel(owner));
         // Set date format according to interval type
         if (! ScreenerEditorPanel.testMode && ScreenerEditorPanel.getScreenerOf(owner).getInterval() >= 86400) // Daily or greater
         {
            // Date only format
            ScreenerEditorPanel.getResultTable(owner).setDefaultRenderer(Date.class, new DefaultTableRenderer(new FormatStringValue(ScreenerEditorPanel.getDateFormat(owner))));
         }
         else // Less than daily
         {
            // Date and time format
            ScreenerEditorPanel.getResultTable(owner).setDefaultRenderer(Date.class, new DefaultTableRenderer(new FormatStringValue(ScreenerEditorPanel.getDateTimeFormat(owner))));
         }
         TableFormats.configureRenderers(ScreenerEditorPanel.getResultTable(owner));
      }
      catch (Throwable t)
      {
         // Catching Throwable keeps a failure inside this task from propagating to the thread that
         // runs it.
         ErrorReporter.reportException(t);
      }
   }
}
