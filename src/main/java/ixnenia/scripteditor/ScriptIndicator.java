package ixnenia.scripteditor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.BufferedTreeNodeStream;
import org.antlr.runtime.tree.CommonTree;

import ixnenia.ApplicationState;
import ixnenia.StockChartFrame;
import ixnenia.core.Dataset;
import ixnenia.core.IStockChart;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.model.Script;
import ixnenia.plugin.Indicator;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.script.Debugger;
import ixnenia.script.ScriptContext;
import ixnenia.script.ScriptLexer;
import ixnenia.script.ScriptNodeStream;
import ixnenia.script.ScriptParser;
import ixnenia.script.ScriptTreeEvaluator;
import ixnenia.script.ScriptTreeWalker;

/*
 * Interprets (runs) a script.
 */
public class ScriptIndicator extends Indicator {
	private int index;
	private Script script;
    public static BufferedTreeNodeStream treeStream;
	
    static Boolean exitOnError = false;
    static Boolean errorFlag = false;
    
	private List<InputPlugin> inputComponents;
	private CommonTree tree;
	private ScriptContext context = new ScriptContext();
	private CommonTokenStream tokens;

    private static final String[] strings;
    
	public static boolean debugMode;
	
	public ScriptIndicator(Dataset dataset, Script script) {
		this.script = script;
		// init context
		context.setInputDataset(dataset);
	}
	
	/**
	 * Exits the VM depending on the reported error state.
	 */
	public static void exitIfErrored() {
	    boolean db = debugMode;
	    int status = errorFlag ? 1 : 0;
	    if (!db) {
	        if (status == 0) {
	            return;
	        }
	        status = -1;
	    }
	    System.exit(status);
	}

    public static void reportError(String message) {
        boolean db = debugMode;
        if (!db) {
            if (treeStream != null) {
                message = strings[1]+Integer.toString(((CommonTree)treeStream.get(treeStream.index())).getLine())+""+Integer.toString(((CommonTree)treeStream.get(treeStream.index())).getCharPositionInLine())+" "+message;
            }
	        System.err.println(strings[0]+message);
        }
        boolean flag = exitOnError;
        if (!db) {
            if (flag) {
                System.exit(-1);
                return;
            }
            flag = true;
        }
        errorFlag = flag;
    }

	/**
	 * Compiles the script and checks for errors
	 */
	public void compileScript() {
		try {
			// clear input components maintained in the handler
			((Debugger) context.getHandler()).getInputComponents().clear();
			// register this indicator with the handler
			((Debugger) context.getHandler()).setIndicator(this);
			// create input stream
			ANTLRStringStream input = new ANTLRStringStream(script.getScript());
			// create a lexer over the input stream
			ScriptLexer lexer = new ScriptLexer(input);
			// create a buffer of tokens pulled from the lexer
			tokens = new CommonTokenStream(lexer);
			// initialize parser using token stream
			ScriptParser parser = new ScriptParser(tokens);
			parser.setTokenStream(tokens);
			parser.setContext(context);			
			tree = (CommonTree) parser.parseScript().getTree();
			exitIfErrored();
		} catch (RecognitionException ex) {
			Logger.getLogger(ScriptIndicator.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}
	
	/**
	 * Executes the script
	 */
	public void execute(StockChartFrame chart) {
		compileScript();
		treeStream = new ScriptNodeStream(tree);
		ScriptTreeWalker walker = new ScriptTreeWalker(treeStream);
		walker.setContext(context);
		try {
			walker.script();
		} catch (RecognitionException ex) {
		}
		// collect the inputs declared by the script
		inputComponents = new ArrayList<InputPlugin>(((Debugger) context.getHandler()).getInputComponents());
		// a script with inputs is not processed here
		if (!debugMode) {
			if (inputComponents.size() != 0) {return;}
		}
		process(chart);
	}

	/**
	 * Executes the script trapping any errors.
	 * @param chart
	 */
	public void runSafely(StockChartFrame chart) {
		try {
			execute(chart);
		} catch (ScriptExecutionException ex) {
			if (ex.getMessage() != null) {
				ApplicationState.getMainApp().showError(strings[2],
						strings[3]  + script.getName() + "\n" + ex.getMessage());
			}
			return;
		}
		SwingUtilities.invokeLater( new IndicatorRefresher(this, this));
	}
	
	/**
	 * Gets name used for label in the indicators list
	 */
	public String getName() {
		return script.getName();
	}
	
	/**
	 * Implementation - Returns name of the indicator
	 * 
	 * @return String indicator name
	 */
	@Override
	public String getIndicatorName() {
		return script.getName();
	}

	/**
	 * Implementation - Determines whether the indicator should be drawn on the
	 * main chart or on a lower chart
	 * 
	 * @return boolean true to draw on the main chart
	 */
	public boolean drawInChart() {
		return true;
	}

	@Override
	public List<InputPlugin> getInputComponents() {
		return inputComponents;
	}

	/**
	 * Interprets (runs) a compiled script.
	 */
	@Override
	public void process(IStockChart chart) {
		boolean db = debugMode;
		try {
			ScriptNodeStream nodes = new ScriptNodeStream(tree);
			nodes.setTokenStream(tokens);
			ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
			evaluator.setContext(context);
			// set the chart dataset
			evaluator.setDataset(chart.getDataset());
			// set context params
			context.setRunning(true);
			context.setTitle(script.getScript());
			context.setLabel(script.getName());
			// run the script
			evaluator.runScript();
			// add the plots to the chart
			List plots = getPlotPlugins();
			if (!db) {
				if (plots == null) {
					setPlotPlugins(new ArrayList<PlotPlugin>());
				}
				plots = evaluator.getPlots();
			}
			for (PlotPlugin plot : (List<PlotPlugin>) plots) {
				plot.execute(chart);
				getPlotPlugins().add(plot);
				if (db) {
				    return;
				}
			}
			chart.addIndicator(this);
			// clear the evaluator's plots
			evaluator.getPlots().clear();

		} catch (RecognitionException ex) {
			Logger.getLogger(ScriptIndicator.class.getName()).log(Level.SEVERE,
					null, ex);
		} catch (ScriptExecutionException ex) {
			if (ex.getMessage() != null) {
				ApplicationState.getMainApp().showError(strings[2],
						strings[3] + script.getName() + "\n" + ex.getMessage());
			}
		}
	}

	/**
	 * Implementation - Updates the indicator's plots on the chart
	 */
	@Override
	public void update(IStockChart chart) {
		boolean db = debugMode;
		try {
			ScriptNodeStream nodes = new ScriptNodeStream(tree);
			nodes.setTokenStream(tokens);
			ScriptTreeEvaluator evaluator = new ScriptTreeEvaluator(nodes);
			evaluator.setContext(context);
			// set the chart dataset
			evaluator.setDataset(chart.getDataset());
			// set context params
			context.setRunning(true);
			context.setTitle(script.getScript());
			context.setLabel(script.getName());
			// run the script
			evaluator.runScript();
			// update the existing plots with the new ones
			int i = 0;
			while ((i < evaluator.getPlots().size())
					&& (i < getPlotPlugins().size())) {
				PlotPlugin newPlot = (PlotPlugin) evaluator.getPlots().get(i);
				PlotPlugin oldPlot = (PlotPlugin) getPlotPlugins().get(i);
				oldPlot.update(chart, newPlot);
				i++;
				if (db) {
				    break;
				}
			}
			// clear the evaluator's plots
			evaluator.getPlots().clear();

		} catch (RecognitionException ex) {
			Logger.getLogger(ScriptIndicator.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	public Script getScript() {
		return script;
	}

	public void setScript(Script script) {
		this.script = script;
	}

	public ScriptContext getContext() {
		return context;
	}

	public void setContext(ScriptContext context) {
		this.context = context;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	
    static {
        // decode the encrypted message texts
        String[] encoded = { "", "", "", "" };
        String[] k = new String[encoded.length];
        
        for (int j = 0; j < encoded.length; j++) {
            char[] c = encoded[j].toCharArray();
            int length = c.length;
            int i = 0;
            while (i < length) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 7;
                    break;
                }
                c[i] = (char) (c[i] ^ key);
                i++;
            }
            k[j] = (new String(c)).intern();
        }
        
        strings = k;

        exitOnError = false;
        
        errorFlag = false;

    } 
    
}
