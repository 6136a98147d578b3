/*
 * Holds process-wide application objects in static fields of a class that cannot be instantiated
 * from outside: configuration, the active document, simulation and backtest engines, alert start
 * and end objects, completion provider, plugin classes and instances, and per-name method lists.
 * Every accessor other than setActiveDocument is a plain read or write that keeps the passed
 * reference as is. setActiveDocument is gated by the public suspended counter and always does its
 * store and controller notification on the Swing event thread. When called from another thread, it
 * hands that work to DocumentUpdater, which uses the package-level store and peek methods.
 */
package ixnenia;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.fife.ui.autocomplete.CompletionProvider;

import ixnenia.core.AlertEnd;
import ixnenia.core.AlertStart;
import ixnenia.feed.AppState;
import ixnenia.feed.StateConsumer;
import ixnenia.model.SettingsStore;
import ixnenia.orders.SimulationController;
import ixnenia.plugin.FunctionPlugin;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.ui2.BacktestEngine;

public class ApplicationState {
    private static SettingsStore chartConfig;
    private static AppState activeDocument;
    private static SimulationController simulation;
    private static BacktestEngine backtestEngine;
    private static Main mainApp;
    private static StateConsumer documentController;
    private static AlertStart alertStart;
    private static AlertEnd alertEnd;
    private static CompletionProvider completionProvider;
    private static boolean debugMode;
    private static List<Class<FunctionPlugin>> functionPluginClasses;
    private static List<Class<PlotPlugin>> plotPluginClasses;
    private static List<Class<InputPlugin>> inputPluginClasses;
    private static List<PlotPlugin> plotPlugins;
    private static List<InputPlugin> inputPlugins;
    /**
     * Keyed by String, each value listing reflected Methods for that key; the setter keeps the
     * caller's map, so later changes to that map are seen here.
     */
    private static Map<String, List<Method>> functionMethods;
    private static Map<String, List<Method>> plotMethods;
    private static boolean initialized;

    public static SimulationController getSimulation() {
        return simulation;
    }

    public static void setSimulation(SimulationController simulation) {
        ApplicationState.simulation = simulation;
    }

    public static BacktestEngine getBacktestEngine() {
        return backtestEngine;
    }

    public static void setBacktestEngine(BacktestEngine backtestEngine) {
        ApplicationState.backtestEngine = backtestEngine;
    }

    public static void setDocumentController(StateConsumer documentController) {
        ApplicationState.documentController = documentController;
    }

    public static AlertStart getAlertStart() {
        return alertStart;
    }

    public static void setAlertStart(AlertStart alertStart) {
        ApplicationState.alertStart = alertStart;
    }

    public static AlertEnd getAlertEnd() {
        return alertEnd;
    }

    public static void setAlertEnd(AlertEnd alertEnd) {
        ApplicationState.alertEnd = alertEnd;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        ApplicationState.debugMode = debugMode;
    }

    public static CompletionProvider getCompletionProvider() {
        return completionProvider;
    }

    public static void setCompletionProvider(CompletionProvider completionProvider) {
        ApplicationState.completionProvider = completionProvider;
    }

    public static Map<String, List<Method>> getFunctionMethods() {
        return functionMethods;
    }

    public static void setFunctionMethods(Map<String, List<Method>> functionMethods) {
        ApplicationState.functionMethods = functionMethods;
    }

    public static Map<String, List<Method>> getPlotMethods() {
        return plotMethods;
    }

    public static void setPlotMethods(Map<String, List<Method>> plotMethods) {
        ApplicationState.plotMethods = plotMethods;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        ApplicationState.initialized = initialized;
    }

    /**
     * All members are static; the private constructor keeps other classes from creating instances.
     */
    private ApplicationState() {
    }

    public static SettingsStore getChartConfig() {
        return chartConfig;
    }

    public static void setChartConfig(SettingsStore chartConfig) {
        ApplicationState.chartConfig = chartConfig;
    }

    public static AppState getActiveDocument() {
        return activeDocument;
    }
    /**
     * Any nonzero value makes setActiveDocument drop its argument: the document is neither stored
     * nor passed to the controller. Only equality with zero is tested, so positive and negative
     * values both suspend.
     */
    public static int suspended;

    /**
     * On the event thread the document is stored and sent to the controller directly. On any other
     * thread the caller blocks in invokeAndWait until DocumentUpdater does the same on the event
     * thread. For example, a loader thread calling this while suspended is 0 returns only after
     * the controller has received the document.
     */
    public static void setActiveDocument(final AppState doc) {
        if (suspended == 0) {
            if (SwingUtilities.isEventDispatchThread()) {
                activeDocument = doc;
                // suspended is read again here, and a null controller just skips notification
                // while the document stays stored.
                if (suspended == 0 ? documentController != null : false) {
                    documentController.accept(activeDocument);
                }
            } else {
                try {
                    SwingUtilities.invokeAndWait(new DocumentUpdater(doc));
                } catch (InterruptedException ex) {
                    // An interrupted wait is logged and the method returns; the queued update may
                    // still run on the event thread afterwards.
                    Logger.getLogger(ApplicationState.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    // Exceptions thrown inside the runnable arrive wrapped here and go to
                    // ErrorReporter.
                    ErrorReporter.reportException(ex);
                }
            }
        }
    }

    public static Main getMainApp() {
        return mainApp;
    }

    public static void setMainApp(Main mainApp) {
        ApplicationState.mainApp = mainApp;
    }

    public static List<Class<FunctionPlugin>> getFunctionPluginClasses() {
        return functionPluginClasses;
    }

    public static void setFunctionPluginClasses(List<Class<FunctionPlugin>> functionPluginClasses) {
        ApplicationState.functionPluginClasses = functionPluginClasses;
    }

    public static List<Class<PlotPlugin>> getPlotPluginClasses() {
        return plotPluginClasses;
    }

    public static void setPlotPluginClasses(List<Class<PlotPlugin>> plotPluginClasses) {
        ApplicationState.plotPluginClasses = plotPluginClasses;
    }

    public static List<Class<InputPlugin>> getInputPluginClasses() {
        return inputPluginClasses;
    }

    public static void setInputPluginClasses(List<Class<InputPlugin>> inputPluginClasses) {
        ApplicationState.inputPluginClasses = inputPluginClasses;
    }

    public static List<PlotPlugin> getPlotPlugins() {
        return plotPlugins;
    }

    public static void setPlotPlugins(List<PlotPlugin> plotPlugins) {
        ApplicationState.plotPlugins = plotPlugins;
    }

    public static List<InputPlugin> getInputPlugins() {
        return inputPlugins;
    }

    public static void setInputPlugins(List<InputPlugin> inputPlugins) {
        ApplicationState.inputPlugins = inputPlugins;
    }

    /**
     * Stores with no suspended check, no thread switch and no notification; DocumentUpdater calls
     * it once it is already running on the event thread.
     */
    static AppState storeActiveDocument(final AppState doc) {
        activeDocument = doc;
        return activeDocument;
    }

    static StateConsumer getDocumentController() {
        return documentController;
    }

    /**
     * Same read as getActiveDocument, exposed at package level for DocumentUpdater.
     */
    static AppState peekActiveDocument() {
        return activeDocument;
    }
}
