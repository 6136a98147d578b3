package ixnenia.script;

import java.awt.Color;

import javax.swing.JTextPane;

import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.chartevents.ScriptDrawPlugin;
import ixnenia.core.Dataset;
import ixnenia.exceptions.ScriptExecutionException;

/**
 * Class to keep the state of a script
 */    
public class ScriptContext {
    protected ScriptHandler handler = new Debugger(this);
    private Dataset inputDataset, outputDataset;
    private String title, label;
    private JTextPane outputPane;
    private boolean running;
    public ScriptDrawPlugin series;
    public CommonTreeNodeStream nodes;
    
    /**
     * Gets the input dataset 
     * @return Dataset to use as data source
     */
    public Dataset getInputDataset() {
        return inputDataset;
    }

    /**
     * Sets the input dataset for the script
     * @param inputDataset Input dataset to set
     */
    public void setInputDataset(Dataset inputDataset) {
        this.inputDataset = inputDataset;
    }

    /**
     * Gets the output dataset of the script
     * @return Dataset where the data is recorded
     */
    public Dataset getOutputDataset() {
        return outputDataset;
    }

    /**
     * Sets the output dataset for the script to use
     * @param outputDataset Dataset to keep the output values
     */
    public void setOutputDataset(Dataset outputDataset) {
        this.outputDataset = outputDataset;
    }

    /**
     * Returns the running state of the script
     * @return True is the script is running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the state of the script as running
     * @param running True if the script is running
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns the context handler for the script
     * @return Context handler for the script
     */
    public ScriptHandler getHandler() {
        return handler;
    }

    /**
     * Sets the handler for the script context
     * @param syntaxHandler Handler to set
     */
    public void setHandler(ScriptHandler syntaxHandler) {
        this.handler = syntaxHandler;
    }

    /** 
     * Returns the value recorded by the active series on the specified index
     * @param index Index to search
     * @return Value found
     */
    public Double valueAt(int index) {
        if(series==null) throw new ScriptExecutionException(messages[3]+index+messages[0]);
        return series.getXValue(index);
    }

    /** 
     * Returns the series record value recorded on the specified index
     * @param index Index to search
     * @return Value found
     */
    public Double seriesAt(int index) {
        if(series==null) throw new ScriptExecutionException(messages[1]+index+messages[0]);
        return series.getYValue(index);
    }

    /**
     * Adds a value to the active series
     * @param x Double value with the data to enter
     */
    public void addValue(Double x) {
        series.addXValue(x);
    }
    
    /**
     * Adds a sample to the active series
     * @param y Double value with the data to enter
     */
    public void addSample(Double y) {
        series.addYValue(y);
    }
    
    public void setSeries(ScriptDrawPlugin plugin) {
        series=plugin;
    }
    
    public ScriptDrawPlugin getSeries() {
        return series;
    }
    
    public JTextPane getOutputPane() {
        return outputPane;
    }
    
    /**
     * Sets the text pane to print script output
     * @param pane Pane to keep the printed values 
     */
    public void setOutputPane(JTextPane pane) {
        this.outputPane=pane;
    }

    /**
     * Gets the title set for the script
     * @return Title of the script
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title for the script
     * @param title Title to set
     */
    public void setTitle(String title) {
        this.title=title;
    }

    /**
     * Gets the label set for the script
     * @return Label of the script
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label for the script
     * @param label Label to set
     */
    public void setLabel(String label) {
        this.label=label;
    }

    static Boolean abortOnError = false, errorReported = false;
    
    /**
     * Reports the first error only, prefixed with the current node position,
     * and exits when abortOnError is set
     * @param message Error message
     */
    public void reportError(String message) {
        if(errorReported) return;
        if(nodes != null)
            message = messages[2] + ((CommonTree) nodes.get(nodes.index())).getLine() + "" + ((CommonTree) nodes.get(nodes.index())).getCharPositionInLine() + " " + message;
        Main mainApp = ApplicationState.getMainApp();
        if(mainApp == null) {
            System.out.println(message);
        } else {
            ApplicationState.getMainApp().writeMessage(message, Color.RED);
        }
        if(abortOnError) {
            System.exit(-1);
            return;
        }
        errorReported = true;
    }
    
    /**
     * Exits with status -1 if an error has been reported
     */
    public static void exitOnFlag() {
        if(errorReported) System.exit(-1);
    }
    
    /**
     * Main test
     * @param args Command line parameters
     */
    public static void main(String[] args) throws Exception {
    }

    /**
     * Decodes a string stored XOR-masked with a five-value key
     * @param s Masked string
     * @return Decoded string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0: key = 32; break;
                case 1: key = 41; break;
                case 2: key = 86; break;
                case 3: key = 50; break;
                default: key = 29; break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] messages = {
      decode(""), decode(""), decode(""), decode("") };
}
