/*
 * Lets a user place points on a stock chart with the mouse and feeds them to a parsed script that
 * draws annotations from them. The constructor scans the script source for point references to
 * learn how many points are needed. attach clears old annotations, calls init, parses the script
 * and runs it once. After that, each mouse move updates the pending point and reruns the script,
 * and each click fixes that point and advances pointCount. Once the highest referenced point is
 * placed, the plugin unregisters itself. The script reads points through the 1-based
 * getXValue/getYValue and registers drawings through addAnnotation, while static fields (counter,
 * parseStream, the error flags) are shared by all instances.
 */
package ixnenia.chartevents;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.CommonTree;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartRenderingInfo;

import ixnenia.Main;
import ixnenia.core.IStockChart;
import ixnenia.model.Script;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.StockChartFrame;
import ixnenia.ApplicationState;
import ixnenia.jfreechart.draw.AbstractDrawAnnotation;
import ixnenia.jfreechart.draw.ClickAnnotation;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptTreeEvaluator;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.plugin.IDrawAdapter;

public class ScriptDrawPlugin implements IDrawAdapter {
    private Script script;
    /**
     * Domain coordinates of the placed points, kept parallel to yValues; slot i holds point i + 1,
     * stored as date-axis timeline values.
     */
    private List<Double> xValues = new ArrayList<>();
    private List<Double> yValues = new ArrayList<>();
    private StockChartFrame chart;
    /**
     * 1-based number of the point currently being placed; init sets it to 1 and each click
     * increments it.
     */
    private int pointCount;
    /**
     * Next sequence number handed to a ClickAnnotation by addAnnotation; init resets it to 1.
     */
    private int clickSequence;
    private CommonTree tree;
    /**
     * Static and not assigned in this class; when non-null, reportError prefixes messages with the
     * line and column of the tree node at the stream's current index.
     */
    public static BufferedTreeNodeStream parseStream;
    /**
     * Highest point number found in the script source by updateMaxIndex; the click that places
     * this point ends drawing.
     */
    private int maxPointIndex;
    private ScriptContext context = new ScriptContext();
    private CommonTokenStream tokens;
    /**
     * Annotations created by the script, keyed by the id the script passes to addAnnotation.
     */
    private Map<Integer, AbstractDrawAnnotation> annotations;
    /**
     * Resource path, taken from the string table, that applyCursor loads as the panel cursor
     * image.
     */
    private String cursorImage = strings[10];

    /**
     * When true, reportError terminates the process with status -1 instead of only recording the
     * error.
     */
    static Boolean exitOnError;

    /**
     * Set by reportError; throwSilentExceptionIfFailed checks it and exits when it is true.
     */
    static Boolean errorOccurred;

    /**
     * Most methods here take their normal path only while counter is zero; the constructor
     * increments it when Main.flowCounter is non-zero.
     */
    public static int counter;
    private static final String[] strings;

    static {
        // The table is built once at class load and supplies console messages, dialog titles, the
        // cursor resource, the URL prefix and the point prefixes used below; both error flags
        // start false.
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        exitOnError = false;
        errorOccurred = false;
    }

    // Reverses the XOR encoding applied to the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends on the character position modulo 5, so the same five-key pattern
            // repeats along the string, and applying the XOR a second time restores the input.
            switch (index % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded entries share one instance.
        return new String(chars).intern();
    }

    /**
     * maxPointIndex is computed here, before any click, so chartMouseClicked knows when to stop;
     * the context reads the main app's current chart dataset and its handler is disabled while
     * drawing.
     */
    public ScriptDrawPlugin(Script script) {
        int flag = counter;
        this.annotations = new HashMap<>();
        this.script = script;
        System.out.println(strings[8]);
        this.findMaxPointIndex(script);
        this.context.setInputDataset(ApplicationState.getMainApp().getCurrentChart().getDataset());
        this.context.getHandler().setEnabled(false);
        System.out.println(strings[9]);
        if (Main.flowCounter != 0) {
            flag++;
            counter = flag;
        }
    }

    @Override
    public void chartMouseClicked(ChartMouseEvent event) {
        int flag = counter;
        int size = this.chart.getDataset().getTime().size();
        // With counter at zero, an empty time series shows a warning and aborts the click;
        // otherwise x becomes the click's screen X.
        if (flag == 0) {
            if (size == 0) {
                ApplicationState.getMainApp().showWarning(strings[14], strings[13]);
                return;
            }
            size = event.getTrigger().getX();
        }

        int x = size;
        int y = event.getTrigger().getY();
        ChartRenderingInfo renderingInfo = this.chart.getChartPanel().getChartRenderingInfo();
        // The screen point is converted to Java2D space and then to data values against the data
        // area of subplot 0, so only the first subplot's axes are used.
        Point2D point = this.chart.getChartPanel().translateScreenToJava2D(new Point(x, y));
        Rectangle2D dataArea = renderingInfo.getPlotInfo().getSubplotInfo(0).getDataArea();
        double domainValue = this.chart.getPricePlot().getDomainAxis().java2DToValue(point.getX(), dataArea, this.chart.getPricePlot().getDomainAxisEdge());
        System.out.println(strings[12]);
        this.chart.setSelectedBar(this.chart.getItemIndexClosestTo(this.chart.getStockData(), (long) domainValue));
        double rangeValue = this.chart.getPricePlot().getRangeAxis().java2DToValue(point.getY(), dataArea, this.chart.getPricePlot().getRangeAxisEdge());
        // If no move has yet created a slot for this point (fewer values than pointCount), the
        // point is appended; otherwise the slot a move created is overwritten. Example: with
        // pointCount 2 and one stored value, the value is appended; with two stored values, index
        // 1 is replaced.
        update: {
            if (flag == 0) {
                if (this.xValues.size() < this.pointCount) {
                    System.out.println(strings[11] + this.xValues.size());
                    this.xValues.add(Double.valueOf(this.chart.getDateAxis().getTimeline().toTimelineValue((long) domainValue)));
                    this.yValues.add(Double.valueOf(rangeValue));
                    if (flag == 0) {
                        break update;
                    }
                }
                System.out.println(strings[15] + (this.pointCount - 1));
                this.xValues.set(this.pointCount - 1, (double) this.chart.getDateAxis().getTimeline().toTimelineValue((long) domainValue));
                this.yValues.set(this.pointCount - 1, rangeValue);
            }
        }

        // Incremented after storing, so the next move or click works on a fresh slot.
        ++this.pointCount;
        this.runScriptQuietly(this.chart);
        if (flag == 0) {
            // Example: with maxPointIndex 3, the third click raises pointCount to 4 and 4 - 1 ==
            // 3, so drawing ends; earlier clicks return here and wait for more input.
            if (this.pointCount - 1 != this.maxPointIndex) {
                return;
            }
            System.out.println(strings[16]);
        }

        this.chart.unregisterDrawPlugin();
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
        int flag = counter;
        int x = event.getTrigger().getX();
        int y = event.getTrigger().getY();
        ChartRenderingInfo renderingInfo = this.chart.getChartPanel().getChartRenderingInfo();
        Point2D point = this.chart.getChartPanel().translateScreenToJava2D(new Point(x, y));
        Rectangle2D dataArea = renderingInfo.getPlotInfo().getSubplotInfo(0).getDataArea();
        double domainValue = this.chart.getPricePlot().getDomainAxis().java2DToValue(point.getX(), dataArea, this.chart.getPricePlot().getDomainAxisEdge());
        this.chart.setSelectedBar(this.chart.getItemIndexClosestTo(this.chart.getStockData(), (long) domainValue));
        double rangeValue = this.chart.getPricePlot().getRangeAxis().java2DToValue(point.getY(), dataArea, this.chart.getPricePlot().getRangeAxisEdge());
        if (flag == 0) {
            if (this.xValues.size() < this.pointCount) {
                this.xValues.add(Double.valueOf(this.chart.getDateAxis().getTimeline().toTimelineValue((long) domainValue)));
                this.yValues.add(Double.valueOf(rangeValue));
                if (flag != 0) {
                    int value = Main.flowCounter;
                    ++value;
                    Main.flowCounter = value;
                    this.xValues.set(this.pointCount - 1, (double) this.chart.getDateAxis().getTimeline().toTimelineValue((long) domainValue));
                    this.yValues.set(this.pointCount - 1, rangeValue);
                }
            } else {
                this.xValues.set(this.pointCount - 1, (double) this.chart.getDateAxis().getTimeline().toTimelineValue((long) domainValue));
                this.yValues.set(this.pointCount - 1, rangeValue);
            }
        }

        this.runScriptQuietly(this.chart);
    }

    @Override
    public void init(IStockChart chart) {
        // The cast means the chart must be a StockChartFrame, otherwise a ClassCastException is
        // thrown.
        this.chart = (StockChartFrame) chart;
        chart.setDrawPlugin(this);
        // The cursor hotspot is at (0, 15) within the 32x32 image.
        this.applyCursor(chart.getChartPanel(), 0, 15);
        // Point and click numbering are both 1-based, matching getXValue, getYValue and the slot
        // arithmetic in the mouse handlers.
        this.pointCount = 1;
        this.clickSequence = 1;
    }

    public void applyCursor(JPanel panel, int hotspotX, int hotspotY) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The image is looked up relative to this class's package and drawn into a 32x32 ARGB
        // image before the cursor is created.
        ImageIcon icon = new ImageIcon(this.getClass().getResource(this.cursorImage));
        BufferedImage image = new BufferedImage(32, 32, 2);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(icon.getImage(), 0, 0, null);
        graphics.dispose();
        panel.setCursor(toolkit.createCustomCursor(image, new Point(hotspotX, hotspotY), strings[18]));
    }

    /**
     * With counter at zero, it returns when no error was recorded and otherwise ends the JVM with
     * status -1; parseScript calls it right after parsing, so an error recorded by then terminates
     * the process.
     */
    public static void throwSilentExceptionIfFailed() {
        int status = errorOccurred.booleanValue() ? 1 : 0;
        if (counter == 0) {
            if (status == 0) {
                return;
            }
            status = -1;
        }
        System.exit(status);
    }

    /**
     * With counter at zero, it prints the message to stderr, prefixed with the node position when
     * parseStream is set. It then exits with -1 if exitOnError is set, and otherwise marks
     * errorOccurred true.
     */
    public static void reportError(String message) {
        int flag = counter;
        if (flag == 0) {
            if (parseStream != null) {
                message = strings[2] + Integer.toString(((CommonTree) parseStream.get(parseStream.index())).getLine()) + ""
                        + Integer.toString(((CommonTree) parseStream.get(parseStream.index())).getCharPositionInLine()) + " " + message;
            }
            System.err.println(strings[3] + message);
        }

        boolean failed = exitOnError;
        if (flag == 0) {
            if (failed) {
                System.exit(-1);
                if (flag == 0) {
                    return;
                }
            }
            failed = true;
        }

        errorOccurred = failed;
    }

    public void parseScript() {
        try {
            // Builds the lexer, token stream and parser, then stores the tree and tokens for later
            // runs. Registering this plugin as the context's series lets the script read the
            // placed points. A RecognitionException is only logged, which leaves the previous tree
            // in place.
            ANTLRStringStream stream = new ANTLRStringStream(this.script.getScript());
            ScriptLexer lexer = new ScriptLexer(stream);
            this.tokens = new CommonTokenStream(lexer);
            ScriptParser parser = new ScriptParser(this.tokens);
            parser.setTokenStream(this.tokens);
            parser.setContext(this.context);
            this.context.setSeries(this);
            this.tree = (CommonTree) parser.parse().getTree();
            throwSilentExceptionIfFailed();
        } catch (RecognitionException ex) {
            Logger.getLogger(ScriptDrawPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The order matters: init sets the chart and counters, and parsing must come before runScript
     * because runScript reads tree and tokens.
     */
    public void attach(StockChartFrame chart) {
        this.getAnnotations().clear();
        this.init(chart);
        this.parseScript();
        this.runScript(chart);
    }

    public void runScript(IStockChart chart) {
        // Each run builds a new evaluator over the same tree, resets the handler and marks the
        // context running, so rerunning after every mouse event redraws from the current points.
        try {
            ScriptNodeStream nodes = new ScriptNodeStream(this.tree);
            nodes.setTokenStream(this.tokens);
            ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
            this.context.getHandler().reset();
            evaluator.setContext(this.context);
            evaluator.setDataset(chart.getDataset());
            this.context.setRunning(true);
            this.context.setTitle(this.script.getScript());
            this.context.setLabel(this.script.getName());
            evaluator.runScript();
            evaluator.getPlots().clear();
        } catch (ScriptExecutionException ex) {
            // A script failure stops drawing and shows a dialog naming the script, but only when
            // the exception carries a message.
            this.chart.unregisterDrawPlugin();
            if (ex.getMessage() != null) {
                ApplicationState.getMainApp().showError(strings[1], strings[0] + this.script.getName() + "\n" + ex.getMessage());
            }
        } catch (RecognitionException ex) {
            Logger.getLogger(ScriptDrawPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same evaluation as runScript; on failure the dialog shows only the exception message, and
     * the exception is logged at FINE.
     */
    public void runScriptQuietly(IStockChart chart) {
        try {
            ScriptNodeStream nodes = new ScriptNodeStream(this.tree);
            nodes.setTokenStream(this.tokens);
            ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
            this.context.getHandler().reset();
            evaluator.setContext(this.context);
            evaluator.setDataset(chart.getDataset());
            this.context.setRunning(true);
            this.context.setTitle(this.script.getScript());
            this.context.setLabel(this.script.getName());
            evaluator.runScript();
            evaluator.getPlots().clear();
        } catch (ScriptExecutionException ex) {
            this.chart.unregisterDrawPlugin();
            String loggerName = ex.getMessage();
            // With counter at zero, the dialog appears only for a non-null message, and logging
            // goes to this class's logger.
            if (counter == 0) {
                if (loggerName != null) {
                    ApplicationState.getMainApp().showError(strings[1], ex.getMessage());
                }
                loggerName = ScriptDrawPlugin.class.getName();
            }
            Logger.getLogger(loggerName).log(Level.FINE, null, ex);
        } catch (RecognitionException ex) {
            Logger.getLogger(ScriptDrawPlugin.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Script getScriptSource() {
        return this.script;
    }

    public void setScriptSource(Script script) {
        this.script = script;
    }

    public ScriptContext getContext() {
        return this.context;
    }

    public void setContext(ScriptContext context) {
        this.context = context;
    }

    /**
     * With counter at zero, every stored x gains offset; e.g. [10, 12] shifted by 3 becomes [13,
     * 15]. A null offset throws on unboxing.
     */
    public void shiftX(Double offset) {
        int flag = counter;
        int index = 0;

        while (index < this.xValues.size()) {
            this.xValues.set(index, this.xValues.get(index).doubleValue() + offset);
            ++index;
            if (flag != 0) {
                break;
            }
        }
    }

    public void shiftY(Double offset) {
        int flag = counter;
        int index = 0;

        while (index < this.yValues.size()) {
            this.yValues.set(index, this.yValues.get(index).doubleValue() + offset);
            ++index;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Index is 1-based; an index beyond the stored count yields NaN instead of throwing. Example:
     * with two values, getXValue(3) gives NaN and getXValue(2) gives the element at 1; index 0
     * throws IndexOutOfBoundsException.
     */
    public Double getXValue(int index) {
        Object value = this.xValues;
        if (counter == 0) {
            if (((List) value).size() < index) {
                return Double.NaN;
            }
            value = this.xValues.get(index - 1);
        }
        return (Double) value;
    }

    public Double getYValue(int index) {
        Object value = this.yValues;
        if (counter == 0) {
            if (((List) value).size() < index) {
                return Double.NaN;
            }
            value = this.yValues.get(index - 1);
        }
        return (Double) value;
    }

    public void addXValue(Double value) {
        this.xValues.add(value);
    }

    /**
     * Index is 1-based and must lie between 1 and the stored count, otherwise the list access
     * throws.
     */
    public void offsetXValue(int index, Double offset) {
        this.xValues.set(index - 1, this.xValues.get(index - 1).doubleValue() + offset);
    }

    public void offsetYValue(int index, Double offset) {
        this.yValues.set(index - 1, this.yValues.get(index - 1).doubleValue() + offset);
    }

    public void addYValue(Double value) {
        this.yValues.add(value);
    }

    public StockChartFrame getChart() {
        return this.chart;
    }

    public void setChart(StockChartFrame chart) {
        this.chart = chart;
    }

    /**
     * Four prefixes from the string table are scanned, and maxPointIndex keeps the highest number
     * found across all of them, starting from 0.
     */
    private void findMaxPointIndex(Script script) {
        this.updateMaxIndex(strings[4], script.getScript());
        this.updateMaxIndex(strings[7], script.getScript());
        this.updateMaxIndex(strings[5], script.getScript());
        this.updateMaxIndex(strings[6], script.getScript());
    }

    // Scans the source for the prefix followed by a one- or two-digit number and keeps the highest one.
    private void updateMaxIndex(String prefix, String source) {
        int flag = counter;
        int position = source.indexOf(prefix);

        // The digits are read at position + 2 and + 3, two characters after where the match
        // starts. Example: '1','2' there give 12, while '7' followed by a non-digit gives 7. The
        // loop ends when no match remains or the match starts within two characters of the end.
        while (position != -1 && position + 2 < source.length()) {
            char first = source.charAt(position + 2);
            char second = position + 3 < source.length() ? source.charAt(position + 3) : ' ';
            int next = first;
            advance: {
                if (flag == 0) {
                    found: {
                        if (next >= '0') {
                            next = first;
                            if (flag != 0) {
                                break advance;
                            }

                            if (next <= '9') {
                                String digits = String.valueOf(first);
                                int number = second;
                                parsed: {
                                    check: {
                                        if (flag == 0) {
                                            if (number >= '0') {
                                                number = second;
                                                if (flag != 0) {
                                                    break check;
                                                }

                                                if (number <= '9') {
                                                    digits = digits + second;
                                                }
                                            }

                                            try {
                                                number = Integer.valueOf(digits);
                                            } catch (NumberFormatException ex) {
                                                break parsed;
                                            }
                                        }
                                    }

                                    if (flag == 0) {
                                        // The value only ever rises; smaller or equal numbers
                                        // leave maxPointIndex unchanged, and the message is
                                        // printed only when it rises.
                                        if (number <= this.maxPointIndex) {
                                            break found;
                                        }
                                        this.maxPointIndex = number;
                                    }

                                    System.out.println(strings[17] + this.maxPointIndex);
                                }
                            }
                        }
                    }

                    // Searching again from position + 1 finds overlapping matches as well.
                    next = source.indexOf(prefix, position + 1);
                }
            }

            position = next;
            if (flag != 0) {
                break;
            }
        }
    }

    public Map<Integer, AbstractDrawAnnotation> getAnnotations() {
        return this.annotations;
    }

    public void setAnnotations(Map<Integer, AbstractDrawAnnotation> annotations) {
        this.annotations = annotations;
    }

    public boolean containsAnnotationID(int id) {
        return this.getAnnotations().containsKey(id);
    }

    public AbstractDrawAnnotation getAnnotation(int id) {
        return this.getAnnotations().get(id);
    }

    public void addAnnotation(int id, AbstractDrawAnnotation annotation) {
        // The URL combines a prefix with a fresh chart function id. It registers the annotation
        // with the chart's mouse handler, so mouse events on the annotation can be routed back to
        // it.
        annotation.setURL(strings[19] + this.chart.getNewFunctionId());
        this.chart.getPricePlot().addAnnotation(annotation);
        this.chart.getMouseHandler().addAnnotation(annotation.getURL(), annotation);
        annotation.setDrawPlugin(this);
        // A repeated id replaces the earlier map entry.
        this.getAnnotations().put(id, annotation);
        // ClickAnnotations get increasing sequence numbers starting at 1, in the order they are
        // added.
        if (counter == 0) {
            if (!(annotation instanceof ClickAnnotation)) {
                return;
            }
        }

        ((ClickAnnotation) annotation).setClickSequence(this.clickSequence++);
    }
}
