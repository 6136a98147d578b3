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
    private static Map<String, List<Method>> functionMethods;
    private static Map<String, List<Method>> plotMethods;
    private static boolean initialized;

    public static SimulationController getSimulation() {
        return simulation;
    }

    public static void setSimulation(SimulationController sc) {
        ApplicationState.simulation = sc;
    }

    public static BacktestEngine getBacktestEngine() {
        return backtestEngine;
    }

    public static void setBacktestEngine(BacktestEngine dm) {
        ApplicationState.backtestEngine = dm;
    }

    public static void setDocumentController(StateConsumer dc) {
        ApplicationState.documentController = dc;
    }

    public static AlertStart getAlertStart() {
        return alertStart;
    }

    public static void setAlertStart(AlertStart as) {
        ApplicationState.alertStart = as;
    }

    public static AlertEnd getAlertEnd() {
        return alertEnd;
    }

    public static void setAlertEnd(AlertEnd ae) {
        ApplicationState.alertEnd = ae;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean b) {
        ApplicationState.debugMode = b;
    }

    public static CompletionProvider getCompletionProvider() {
        return completionProvider;
    }

    public static void setCompletionProvider(CompletionProvider cp) {
        ApplicationState.completionProvider = cp;
    }

    public static Map<String, List<Method>> getFunctionMethods() {
        return functionMethods;
    }

    public static void setFunctionMethods(Map<String, List<Method>> fm) {
        ApplicationState.functionMethods = fm;
    }

    public static Map<String, List<Method>> getPlotMethods() {
        return plotMethods;
    }

    public static void setPlotMethods(Map<String, List<Method>> pm) {
        ApplicationState.plotMethods = pm;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean b) {
        ApplicationState.initialized = b;
    }

    private ApplicationState() {
    }

    public static SettingsStore getChartConfig() {
        return chartConfig;
    }

    public static void setChartConfig(SettingsStore cc) {
        ApplicationState.chartConfig = cc;
    }

    public static AppState getActiveDocument() {
        return activeDocument;
    }
    public static int suspended;

    public static void setActiveDocument(final AppState doc) {
        if (suspended == 0) {
            if (SwingUtilities.isEventDispatchThread()) {
                activeDocument = doc;
                if (suspended == 0 ? documentController != null : false) {
                    documentController.accept(activeDocument);
                }
            } else {
                try {
                    SwingUtilities.invokeAndWait(new DocumentUpdater(doc));
                } catch (InterruptedException ex) {
                    Logger.getLogger(ApplicationState.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    ErrorReporter.reportException(ex);
                }
            }
        }
    }

    public static Main getMainApp() {
        return mainApp;
    }

    public static void setMainApp(Main ma) {
        ApplicationState.mainApp = ma;
    }

    public static List<Class<FunctionPlugin>> getFunctionPluginClasses() {
        return functionPluginClasses;
    }

    public static void setFunctionPluginClasses(List<Class<FunctionPlugin>> cl) {
        ApplicationState.functionPluginClasses = cl;
    }

    public static List<Class<PlotPlugin>> getPlotPluginClasses() {
        return plotPluginClasses;
    }

    public static void setPlotPluginClasses(List<Class<PlotPlugin>> pi) {
        ApplicationState.plotPluginClasses = pi;
    }

    public static List<Class<InputPlugin>> getInputPluginClasses() {
        return inputPluginClasses;
    }

    public static void setInputPluginClasses(List<Class<InputPlugin>> ii) {
        ApplicationState.inputPluginClasses = ii;
    }

    public static List<PlotPlugin> getPlotPlugins() {
        return plotPlugins;
    }

    public static void setPlotPlugins(List<PlotPlugin> pi) {
        ApplicationState.plotPlugins = pi;
    }

    public static List<InputPlugin> getInputPlugins() {
        return inputPlugins;
    }

    public static void setInputPlugins(List<InputPlugin> ii) {
        ApplicationState.inputPlugins = ii;
    }

    static AppState storeActiveDocument(final AppState doc) {
        activeDocument = doc;
        return activeDocument;
    }

    static StateConsumer getDocumentController() {
        return documentController;
    }

    static AppState peekActiveDocument() {
        return activeDocument;
    }
}
