package ixnenia.script;

import java.awt.Color;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.beanutils.PropertyUtils;

import com.sosnoski.util.array.BooleanArray;
import com.sosnoski.util.array.DoubleArray;

import ixnenia.ApplicationState;
import ixnenia.Main;
import ixnenia.annotation.Function;
import ixnenia.core.ApplicationAdapter;
import ixnenia.core.Dataset;
import ixnenia.core.StockDataReader;
import ixnenia.exceptions.ScriptExecutionException;
import ixnenia.feed.DatasetReader;
import ixnenia.functions.LegendName;
import ixnenia.model.ScriptGroup;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.plugin.InputPlugin;
import ixnenia.plugin.PlotPlugin;
import ixnenia.plugin.ScreenerPlugin;
import ixnenia.scripteditor.ScriptIndicator;

/**
 * The handler of a script context: calls the built-in functions (the @Function methods of the function
 * and plot plugin classes that ApplicationState lists), creates the input components of a script
 * (InputPlugin classes, called by their simple class name), keeps the plots a script asks for and the
 * screener plugin, and gives the dataset properties ($close, $buy, ...) to the script. It also answers
 * the name look-ups of the script editor.
 */
public class Debugger extends ScriptHandler {

    /** Built-in functions: script name in lower case to the methods carrying that name. */
    private static Map<String, List<Method>> functionTable;
    /** Script name in lower case to its spelling in the @Function annotation. */
    private static Map<String, String> functionNames;
    /** The plugin class each method was found on (its instances are made from that class). */
    private static Map<Method, Class<?>> owners;
    /** Input components: simple class name in lower case to the InputPlugin class. */
    private static Map<String, Class<?>> inputTable;
    /** Properties of a dataset: name in lower case to the property name. */
    private static final Map<String, String> DATASET_PROPERTIES = new HashMap<String, String>();

    static {
        for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(Dataset.class)) {
            if (!descriptor.getName().equals("class")) {
                DATASET_PROPERTIES.put(descriptor.getName().toLowerCase(Locale.ROOT), descriptor.getName());
            }
        }
    }

    private ExpressionBuilder expressionBuilder;
    private final List<PlotPlugin> plots = new ArrayList<PlotPlugin>();
    private final Map<String, Integer> legendCounts = new HashMap<String, Integer>();
    private ScreenerPlugin screenerPlugin;
    private final List<InputPlugin> inputComponents = new ArrayList<InputPlugin>();
    private InputPlugin inputPlugin;
    private ScriptIndicator indicator;

    /**
     * @param host the context whose datasets, series and label the functions get; null for the
     * name look-ups of the editor
     */
    public Debugger(ScriptContext host) {
        super(host);
    }

    // ------------------------------------------------------------------ function table

    /**
     * Builds the table of built-in functions from the function and plot plugin classes registered in
     * ApplicationState, and the table of input components from the input plugin classes.
     */
    public static synchronized void initialize() {
        Map<String, List<Method>> table = new LinkedHashMap<String, List<Method>>();
        Map<String, String> names = new HashMap<String, String>();
        Map<Method, Class<?>> found = new HashMap<Method, Class<?>>();
        List<Class<?>> classes = new ArrayList<Class<?>>();
        if (ApplicationState.getFunctionPluginClasses() != null) {
            classes.addAll(ApplicationState.getFunctionPluginClasses());
        }
        if (ApplicationState.getPlotPluginClasses() != null) {
            classes.addAll(ApplicationState.getPlotPluginClasses());
        }
        classes.sort(Comparator.comparing(Class::getName));
        for (Class<?> type : classes) {
            Method[] methods = type.getMethods();
            Arrays.sort(methods, Comparator.comparing(Method::toGenericString));
            for (Method method : methods) {
                Function function = method.getAnnotation(Function.class);
                if (function == null || found.containsKey(method)) {
                    continue;
                }
                found.put(method, type);
                register(table, names, function.value(), method);
                if (!function.alternativeName().isEmpty()) {
                    register(table, names, function.alternativeName(), method);
                }
            }
        }
        Map<String, Class<?>> inputs = new HashMap<String, Class<?>>();
        if (ApplicationState.getInputPluginClasses() != null) {
            for (Class<?> type : ApplicationState.getInputPluginClasses()) {
                inputs.put(type.getSimpleName().toLowerCase(Locale.ROOT), type);
            }
        }
        owners = found;
        functionNames = names;
        inputTable = inputs;
        functionTable = table;
    }

    private static void register(Map<String, List<Method>> table, Map<String, String> names, String name, Method method) {
        String key = name.toLowerCase(Locale.ROOT);
        List<Method> methods = table.get(key);
        if (methods == null) {
            methods = new ArrayList<Method>();
            table.put(key, methods);
            names.put(key, name);
        }
        methods.add(method);
    }

    /** The table, built on first use (again while no plugin class is registered). */
    private static synchronized Map<String, List<Method>> table() {
        if (functionTable == null || functionTable.isEmpty()) {
            initialize();
        }
        return functionTable;
    }

    private static synchronized Map<String, Class<?>> inputs() {
        table();
        return inputTable;
    }

    @Override
    public void initializeFunctions() {
        initialize();
    }

    /** @return the built-in functions: lower-case script name to the methods of that name */
    public Map<String, List<Method>> getFunctions() {
        return table();
    }

    // ------------------------------------------------------------------ editor look-ups

    /** @return true if the word is the name of a built-in function (in any case) */
    public boolean isFunction(String word) {
        return word != null && table().containsKey(word.toLowerCase(Locale.ROOT));
    }

    /** @return the spelling of the function name as declared, for a word for which isFunction is true */
    public String getFunctionName(String word) {
        table();
        String name = functionNames.get(word.toLowerCase(Locale.ROOT));
        return name == null ? word : name;
    }

    /** @return true if the word (written after $) is a property of a dataset */
    public boolean isVariable(String word) {
        return word != null && DATASET_PROPERTIES.containsKey(word.toLowerCase(Locale.ROOT));
    }

    /** @return true if the word (written after $) is a property of a dataset */
    public boolean isVariableName(String word) {
        return isVariable(word);
    }

    /** @return true if the word is a built-in function or an input component */
    public boolean isKnownName(String word) {
        return isFunction(word) || (word != null && inputs().containsKey(word.toLowerCase(Locale.ROOT)));
    }

    // ------------------------------------------------------------------ calls

    @Override
    public boolean isDefined(String name) {
        return isKnownName(name);
    }

    @Override
    public Object invoke(String name, Vector args) throws ScriptExecutionException {
        String key = name.toLowerCase(Locale.ROOT);
        List<Method> methods = table().get(key);
        if (methods == null) {
            Class<?> input = inputs().get(key);
            if (input == null) {
                throw new ScriptExecutionException("Unknown function " + name);
            }
            return createInput(input, args);
        }
        // first with the dataset supplied from the context, then with a dataset given by the script
        for (int pass = 0; pass < 2; pass++) {
            Method best = null;
            int bestScore = -1;
            for (Method method : methods) {
                int score = match(method.getParameterTypes(), args, pass == 0);
                if (score > bestScore) {
                    best = method;
                    bestScore = score;
                }
            }
            if (best != null) {
                return call(name, best, args, pass == 0);
            }
        }
        throw new ScriptExecutionException(name + " cannot be called with " + describe(args));
    }

    private static String describe(List args) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            sb.append(i > 0 ? ", " : "").append(arg == null ? "no value" : arg.getClass().getSimpleName());
        }
        return sb.append(')').toString();
    }

    /** Parameters that the script does not give: they are supplied from the context. */
    private static boolean isSupplied(Class<?> type, boolean withDataset) {
        return (withDataset && type == Dataset.class) || type == ApplicationAdapter.class || type == IDrawAdapter.class
                || type == LegendName.class || type == StockDataReader.class;
    }

    /**
     * @return how well the script arguments fit the parameters (higher is better), -1 if they do not
     */
    private static int match(Class<?>[] types, List args, boolean withDataset) {
        int score = 0;
        int next = 0;
        for (Class<?> type : types) {
            if (isSupplied(type, withDataset)) {
                continue;
            }
            if (next >= args.size()) {
                return -1;
            }
            int fit = fit(type, args.get(next++));
            if (fit < 0) {
                return -1;
            }
            score += fit;
        }
        return next == args.size() ? score : -1;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        return type;
    }

    /**
     * @return 4 for a value of the parameter's own type, 3 for a number given as another number type,
     * 2 for a colour given as number, 1 for Object, no value or a number for an array of numbers, -1 if
     * it does not fit
     */
    private static int fit(Class<?> type, Object arg) {
        if (arg == null) {
            return type.isPrimitive() ? -1 : 1;
        }
        Class<?> box = boxed(type);
        if (box.isInstance(arg)) {
            return box == Object.class ? 1 : 4;
        }
        if (arg instanceof Number && Number.class.isAssignableFrom(box)) {
            return 3;
        }
        if (box == Color.class && arg instanceof Number) {
            return 2;
        }
        if (box == DoubleArray.class && arg instanceof Number) {
            return 1;
        }
        return -1;
    }

    /**
     * Numbers of a script are Doubles: a whole-number parameter gets the number cut to a whole one, an
     * array parameter an array of that number as long as the other arrays of the call (or the dataset).
     */
    private Object coerce(Class<?> type, Object arg, List args) {
        if (arg == null) {
            return null;
        }
        Class<?> box = boxed(type);
        if (box.isInstance(arg)) {
            return arg;
        }
        if (arg instanceof Number) {
            Number n = (Number) arg;
            if (box == Integer.class) {
                return Integer.valueOf(n.intValue());
            }
            if (box == Long.class) {
                return Long.valueOf(n.longValue());
            }
            if (box == Double.class) {
                return Double.valueOf(n.doubleValue());
            }
            if (box == Float.class) {
                return Float.valueOf(n.floatValue());
            }
            if (box == Short.class) {
                return Short.valueOf(n.shortValue());
            }
            if (box == Color.class) {
                return new Color(n.intValue());
            }
            if (box == DoubleArray.class) {
                int length = arrayLength(args);
                DoubleArray array = new DoubleArray(length);
                for (int i = 0; i < length; i++) {
                    array.add(n.doubleValue());
                }
                return array;
            }
        }
        return arg;
    }

    /** @return the length of the longest array argument, else the number of bars of the dataset */
    private int arrayLength(List args) {
        int length = -1;
        for (Object arg : args) {
            if (arg instanceof DoubleArray) {
                length = Math.max(length, ((DoubleArray) arg).size());
            } else if (arg instanceof BooleanArray) {
                length = Math.max(length, ((BooleanArray) arg).size());
            }
        }
        if (length < 0) {
            Dataset dataset = host == null ? null : host.getInputDataset();
            length = dataset == null ? 1 : dataset.getClose().size();
        }
        return length;
    }

    private Object supplied(Class<?> type, String name) {
        if (type == Dataset.class) {
            return host == null ? null : host.getInputDataset();
        }
        if (type == ApplicationAdapter.class) {
            return ApplicationState.getMainApp();
        }
        if (type == IDrawAdapter.class) {
            return host == null ? null : host.getSeries();
        }
        if (type == LegendName.class) {
            String legend = indicator != null ? indicator.getName() : host != null && host.getLabel() != null ? host.getLabel() : name;
            Integer count = legendCounts.get(legend);
            count = count == null ? 1 : count + 1;
            legendCounts.put(legend, count);
            return new LegendName(legend, count);
        }
        return createReader();
    }

    /** A reader of the stored quotes of the active data source, for the group selected in the main window. */
    private static StockDataReader createReader() {
        Main main = ApplicationState.getMainApp();
        ScriptGroup group = main == null ? null : main.getSelectedGroup();
        return new DatasetReader(ApplicationState.getActiveDocument(), group == null ? null : group.getId());
    }

    private Object call(String name, Method method, List args, boolean withDataset) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            values[i] = isSupplied(types[i], withDataset) ? supplied(types[i], name) : coerce(types[i], args.get(next++), args);
        }
        Object target = Modifier.isStatic(method.getModifiers()) ? null : instanceOf(owners.get(method));
        Object result;
        try {
            result = method.invoke(target, values);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof ScriptExecutionException) {
                throw (ScriptExecutionException) ex.getCause();
            }
            throw new ScriptExecutionException(name + ": " + ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new ScriptExecutionException(name + ": " + ex);
        }
        if (target instanceof PlotPlugin) {
            plots.add((PlotPlugin) target);
        }
        return result instanceof Number && !(result instanceof Double) ? Double.valueOf(((Number) result).doubleValue()) : result;
    }

    /**
     * @return the object an instance method is called on: the one screener plugin of this handler, or a
     * new instance for every call (plots, MACD, Bollinger bands, ... keep their results)
     */
    private Object instanceOf(Class<?> type) {
        if (ScreenerPlugin.class.isAssignableFrom(type) && type.isInstance(screenerPlugin)) {
            return screenerPlugin;
        }
        Object instance;
        try {
            instance = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new ScriptExecutionException(type.getSimpleName() + ": " + ex);
        }
        if (instance instanceof ScreenerPlugin) {
            screenerPlugin = (ScreenerPlugin) instance;
        }
        return instance;
    }

    /**
     * Creates an input component (on the event thread) with the constructor that takes the arguments,
     * and adds it to the input components of the script.
     */
    private Object createInput(Class<?> type, List args) {
        Constructor best = null;
        int bestScore = -1;
        for (Constructor constructor : type.getConstructors()) {
            int score = match(parameterTypes(constructor, args.size()), args, false);
            if (score > bestScore) {
                best = constructor;
                bestScore = score;
            }
        }
        if (best == null) {
            throw new ScriptExecutionException(type.getSimpleName() + " cannot be called with " + describe(args));
        }
        Class<?>[] types = parameterTypes(best, args.size());
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < types.length; i++) {
            values.add(coerce(types[i], args.get(i), args));
        }
        if (best.isVarArgs()) {
            // the trailing arguments go into the array of the last parameter
            int fixed = best.getParameterCount() - 1;
            Object rest = Array.newInstance(best.getParameterTypes()[fixed].getComponentType(), values.size() - fixed);
            for (int i = fixed; i < values.size(); i++) {
                Array.set(rest, i - fixed, values.get(i));
            }
            values = new ArrayList<Object>(values.subList(0, fixed));
            values.add(rest);
        }
        inputPlugin = null;
        PluginInstantiator task = new PluginInstantiator(this, best, values);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                throw new ScriptExecutionException(type.getSimpleName() + ": " + ex.getCause());
            }
        }
        return inputPlugin;
    }

    /** The parameter types of a constructor for a number of arguments (a varargs array spread out). */
    private static Class<?>[] parameterTypes(Constructor constructor, int count) {
        Class<?>[] types = constructor.getParameterTypes();
        if (!constructor.isVarArgs() || count < types.length - 1) {
            return types;
        }
        Class<?>[] spread = new Class<?>[count];
        System.arraycopy(types, 0, spread, 0, types.length - 1);
        Arrays.fill(spread, types.length - 1, count, types[types.length - 1].getComponentType());
        return spread;
    }

    // ------------------------------------------------------------------ variables

    /**
     * $name reads the property of the dataset the script runs on; a name that is no variable but the
     * variable of an input component gives the value of that component.
     */
    @Override
    public Object getValue(String name) {
        if (name.startsWith("$")) {
            Dataset dataset = host == null ? null : host.getInputDataset();
            return dataset == null ? null : getProperty(dataset, datasetProperty(name));
        }
        if (findVariable(name) == null) {
            for (InputPlugin input : inputComponents) {
                if (name.equals(input.getVar())) {
                    Object value = input.getInput();
                    return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value;
                }
            }
        }
        return super.getValue(name);
    }

    @Override
    public Object getElement(String name, Double index) {
        if (!name.startsWith("$")) {
            return super.getElement(name, index);
        }
        Object value = getValue(name);
        int i = index.intValue();
        if (value instanceof DoubleArray) {
            DoubleArray array = (DoubleArray) value;
            return i >= 0 && i < array.size() ? Double.valueOf(array.get(i)) : null;
        }
        if (value instanceof BooleanArray) {
            BooleanArray array = (BooleanArray) value;
            return i >= 0 && i < array.size() ? Boolean.valueOf(array.get(i)) : null;
        }
        return null;
    }

    /**
     * $name = value sets the property of the dataset ($buy, $sell, $filter, ...); an input component
     * assigned to a variable gets the variable's name.
     */
    @Override
    public void assign(String name, Object value) {
        if (name.startsWith("$")) {
            Dataset dataset = host == null ? null : host.getInputDataset();
            if (dataset == null) {
                return;
            }
            try {
                PropertyUtils.setProperty(dataset, datasetProperty(name), value);
            } catch (IllegalArgumentException | ReflectiveOperationException ex) {
                throw new ScriptExecutionException("Cannot set " + name + " to " + value);
            }
            return;
        }
        if (value instanceof InputPlugin) {
            ((InputPlugin) value).setVar(name);
        }
        super.assign(name, value);
    }

    private static String datasetProperty(String name) {
        String property = DATASET_PROPERTIES.get(name.substring(1).toLowerCase(Locale.ROOT));
        if (property == null) {
            throw new ScriptExecutionException("Unknown dataset property " + name);
        }
        return property;
    }

    // ------------------------------------------------------------------ run state

    /**
     * Starts a run of the script: keeps the operators, clears the plots and the variables of an earlier
     * run (the user functions and the input components stay).
     */
    @Override
    public void runStatement(ExpressionBuilder statement) {
        expressionBuilder = statement;
        plots.clear();
        legendCounts.clear();
        scopeStack = new Vector();
        scopeHistory = new Vector();
        scopeHistory.add(scopeStack);
    }

    @Override
    public ExpressionBuilder nextStatement() {
        return expressionBuilder;
    }

    @Override
    public List<PlotPlugin> getPlots() {
        return plots;
    }

    public ScreenerPlugin getScreenerPlugin() {
        return screenerPlugin;
    }

    public List<InputPlugin> getInputComponents() {
        return inputComponents;
    }

    public void setIndicator(ScriptIndicator indicator) {
        this.indicator = indicator;
    }

    static void setInputPlugin(Debugger debugger, InputPlugin plugin) {
        debugger.inputPlugin = plugin;
    }

    static InputPlugin getInputPlugin(Debugger debugger) {
        return debugger.inputPlugin;
    }

    static List<InputPlugin> getPluginList(Debugger debugger) {
        return debugger.inputComponents;
    }
}
