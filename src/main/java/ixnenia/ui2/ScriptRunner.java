/*
 * Extends the backtest engine with a script, which is lexed, parsed and evaluated through one
 * ScriptContext held by the runner. afterRun evaluates the script once per dataset of the run.
 * handleEvent clears a chart frame, evaluates the script on that frame's dataset and adds the plot
 * plugins it yields. onBar settles a bar's orders and exits before any new entries. Errors go
 * through the static reportError, which either exits the JVM at once or sets a flag that the next
 * compileScript acts on after parsing.
 */
package ixnenia.ui2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.CommonTree;
import org.jfree.chart.plot.XYPlot;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.StockChartFrame;
import ixnenia.model.Backtest;
import ixnenia.plugin.PlotPlugin;
import ixnenia.script.Debugger;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptTreeEvaluator;
import ixnenia.script.TokenBuffer;
import ixnenia.chart.PositionTracker;

/**
 * This class handles the running of scripts within the test engine and
 * plotting indicators and signals to a given chart frame instance.
 *
 */
public class ScriptRunner extends BacktestEngine {

    /**
     * Backtest the script belongs to.
     */
    Backtest target;
    /**
     * Contents of script to run.
     */
    String script;
    /**
     * Used by parser and evaluator in every compile of this runner; it carries the debugger,
     * title, label and gui flag.
     */
    private ScriptContext engine = new ScriptContext();
    /**
     * Static, so one stream is shared by every runner; reportError reads its current node for the
     * script line and column.
     */
    public static BufferedTreeNodeStream treeStream;
    /**
     * When true, reportError exits the JVM at once; when false, it only sets exitFlag.
     */
    static Boolean exitOnError = false;
    /**
     * Set by reportError; exitProgram exits the JVM while it is true.
     */
    static Boolean exitFlag = false;
    /**
     * Created once by afterRun and reused on later calls; handleEvent installs its own fresh
     * debugger on the context instead.
     */
    Debugger debugger;

    public ScriptRunner(String script) {
        this.script = script;
    }

    public ScriptRunner(Backtest target, String script, BacktestConfig config, BacktestWindow panel) {
        super(panel);
        this.target = target;
        this.script = script;
        this.config = config;
    }

    public ScriptRunner(String script, BacktestConfig config) {
        this.script = script;
        this.config = config;
    }

    /**
     * Exit the program if an earlier reported error set the exit flag.
     */
    public static void exitProgram() {
        if (exitFlag) {
            System.exit(-1);
        }
    }

    /**
     * Report an error, if occurs within a script show the line and position
     * of the tree node that raised the error.
     *
     * @param description Error text.
     */
    public static void reportError(String description) {
        // The position prefix is added only once a tree stream exists, that is after a compile has
        // started.
        if (treeStream != null) {
            description = messages[2] + Integer.toString(((CommonTree) treeStream.get(treeStream.index())).getLine()) + "" + Integer.toString(((CommonTree) treeStream.get(treeStream.index())).getCharPositionInLine()) + " " + description;
        }

        System.err.println(messages[1] + description);

        if (exitOnError) {
            System.exit(-1);
            return;
        }

        exitFlag = true;
    }

    @Override
    public void afterRun() throws Exception {
        if (debugger == null) {
            debugger = new Debugger(engine);
            this.engine.setHandler(debugger);
            this.engine.getHandler().setEnabled(config.isDebuggerEnabled());
            this.engine.getHandler().reset();
        }

        // The script is compiled and evaluated from scratch for each dataset, with gui false; with
        // the debugger on, the symbol is printed before each run.
        for (Dataset dataset : this.datasets) {
            if (this.engine.getHandler().isEnabled()) {
                engine.getHandler().print(messages[3] + dataset.getSymbol(), Color.BLUE);
            }

            this.compileScript(dataset, false);
        }
    }

    /**
     * Lexes and parses the script, then evaluates the tree against dataset with primaryDataset as
     * benchmark; the evaluator is returned so handleEvent can read its plots.
     */
    public ScriptTreeEvaluator compileScript(Dataset dataset, boolean gui) throws Exception {
        ANTLRStringStream input = new ANTLRStringStream(script);
        ScriptLexer lexer = new ScriptLexer(input);
        TokenBuffer tokenStream = new TokenBuffer(lexer);
        ScriptParser parser = new ScriptParser(tokenStream);
        parser.setContext(engine);

        CommonTree tree = (CommonTree) parser.parse().getTree();

        // If any earlier reportError call set exitFlag, the JVM exits here, before the tree is
        // evaluated.
        exitProgram();

        // Replaces the shared stream, so reportError now reports positions in this script's tree.
        treeStream = new ScriptNodeStream(tree);
        treeStream.setTokenStream(tokenStream);

        ScriptTreeEvaluator treeParser = new ScriptTreeEvaluator(treeStream);
        treeParser.setContext(engine);
        treeParser.setBenchmarkDataset(primaryDataset);
        treeParser.setDataset(dataset);
        this.engine.setTitle(script);

        if (target != null) {
            this.engine.setLabel(target.getName());
        }

        // gui is true for chart plotting from handleEvent and false for the runs in afterRun.
        this.engine.setRunning(gui);

        treeParser.runScript();

        return treeParser;
    }

    /**
     * Process a set of buy orders for each bar of data.
     *
     * @param tracker Position tracker for buys being processed.
     * @param index Current index being processed.
     */
    @Override
    protected void onBar(PositionTracker tracker, int index) throws Exception {
        // Exits run before the position cap is checked, so positions closed on this bar free room
        // for new entries on the same bar.
        tracker.updateAvailableAt(index);
        tracker.processOrdersAt(index);
        processSells(tracker, index, false);
        processCovers(tracker, index, false);

        // With 10 or more open positions, both entry steps are skipped for this bar; at 9 open,
        // buys and then shorts may still be placed.
        if (tracker.getOpenPositions().size() >= 10) {
            return;
        }

        // Buys and shorts are both limited by the configured bar-volume trade limit.
        executeBuys(tracker, index, config.getBarvolumeTradeLimit());
        executeShorts(tracker, index, config.getBarvolumeTradeLimit());
    }

    @Override
    public void execute() {
        // Fills the target backtest's report through the trail rule of the engine state.
        this.getState().getTrailRule().fillReport(target);
    }

    @Override
    public void handleEvent(StockChartFrame frame) {
        try {
            // Removes what earlier runs drew: the indicators, each price-plot renderer and dataset
            // from index 1 up, and every subplot but the first, so only index 0 and the first
            // subplot remain.
            frame.removeAllIndicators();

            for (int idx = 1; idx < frame.getPricePlot().getRendererCount(); idx++) {
                frame.getPricePlot().setRenderer(idx, null);
                frame.getPricePlot().setDataset(idx, null);
            }

            // Works on a copy, so removing subplots from the combined plot does not change the
            // list being iterated.
            List subplots = new ArrayList(frame.getCombinedPlot().getSubplots());
            subplots.remove(0);

            Iterator itr = subplots.iterator();
            while (itr.hasNext()) {
                XYPlot plot = (XYPlot) itr.next();
                frame.getCombinedPlot().remove(plot);
            }

            // Unlike afterRun's reused debugger, each chart event gets a new one, enabled as the
            // config says.
            engine.setHandler(new Debugger(engine));
            engine.getHandler().setEnabled(config.isDebuggerEnabled());

            ScriptTreeEvaluator treeParser = this.compileScript(frame.getDataset(), true);

            // Each plot plugin the script produced draws itself on the frame and is then
            // registered with it.
            itr = treeParser.getPlots().iterator();
            while (itr.hasNext()) {
                PlotPlugin plugin = (PlotPlugin) itr.next();
                plugin.execute(frame);
                frame.addPlotPlugin(plugin);
            }

        } catch (ScriptExecutionException se) {
            // A script error without a message shows no dialog; other exceptions go to the error
            // reporter.
            if (se.getMessage() != null) {
                ApplicationState.getMainApp().showError(messages[0], se.getMessage());
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }
    /**
     * Filled by the static initializer. By use, index 0 is the error dialog title, 1 is the stderr
     * prefix, 2 is the position prefix and 3 is the debugger's per-dataset prefix.
     */
    private static final String[] messages = new String[4];

    static {
        initMessages();
    }

    private static void initMessages() {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
    }

    // Messages are stored XOR-encoded with a repeating five-value key.
    private static String decode(String message) {
        char[] chars = message.toCharArray();
        // Position 12 gives 12 % 5 = 2 and key 18; since XOR is its own inverse, decoding twice
        // returns the input.
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @return the engine
     */
    public ScriptContext getEngine() {
        return engine;
    }

    /**
     * @param engine the engine to set
     */
    public void setEngine(ScriptContext engine) {
        this.engine = engine;
    }
}
