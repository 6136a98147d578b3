/*
 * Swing panel that edits a StopOrder bean and turns its values into Accumulator settings on open
 * trades of a simulation. A constructor stores the trade, dataset and SimulationController, builds
 * the widgets and presets the order and stop types. It then calls initBindings, which ties each
 * widget to a StopOrder property through a JGoodies BeanAdapter and fills the trade table from the
 * host's positions. onApply writes one Accumulator for the panel's own trade through
 * saveStopOrder, while onOk runs saveOrders over every trade in trackedTrades. Both paths refresh
 * the host's simulation tables and dispose the enclosing JDialog.
 */
package ixnenia.orders;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.BeanAdapter.SimplePropertyAdapter;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.common.collect.ArrayListModel;
import com.jgoodies.common.format.EmptyNumberFormat;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXFormattedTextField;
import org.jdesktop.swingx.JXTable;
import org.jfree.data.time.Millisecond;
import org.jfree.data.xy.XYDataItem;

import ixnenia.ApplicationState;
import ixnenia.chart.Accumulator;
import ixnenia.chart.TradeSignal;
import ixnenia.core.Dataset;
import ixnenia.loader.PluginLoader;
import ixnenia.model2.PortfolioTableModel;
import ixnenia.plugin.IDrawAdapter;
import ixnenia.ui4.FocusSelectUtil;
import ixnenia.order.StopOrder;

/**
 * Each constructor must call buildComponents before initBindings, because the bindings, listeners
 * and table model attach to widgets that exist only after the build.
 */
public class StopOrderPanel extends javax.swing.JPanel {

    /**
     * Replaced by the bean passed to either constructor; the bindings and both save methods all
     * read and write that one instance, so the caller's object holds the user's edits.
     */
    private StopOrder stopOrder = new StopOrder(); 
    private BeanAdapter beanAdapter;
    private TradeSignal trade;
    private SimulationController host;
    private Dataset dataset;
    /**
     * Created in initBindings, so it is null until that method runs; the second constructor's row
     * search depends on that order.
     */
    private ArrayListModel<TradeSignal> tradeList;
    /**
     * Starts empty in this class and is handed out by accessTrackedTrades as the live list, not a
     * copy; saveOrders acts on whatever it holds when OK is pressed.
     */
    private List<TradeSignal> trackedTrades = new ArrayList<TradeSignal>();

    /** Creates new form StopOrderPanel */
    public StopOrderPanel(StopOrder stopOrder, SimulationController host, TradeSignal trade, Dataset dataset) {
        super();
        this.trade = trade;
        this.dataset = dataset;
        this.host = host;
        this.stopOrder = stopOrder;
        buildComponents();
        // Set before initBindings so the bound radio buttons open with the limit order and percent
        // stop type selected.
        stopOrder.setOrderType(StopOrder.ORDER_TYPE_LIMIT);
        stopOrder.setStopType(StopOrder.ORDER_TYPE_PERCENT);
        initBindings();
    }
    
    public StopOrderPanel(StopOrder stopOrder, SimulationController host, TradeSignal trade) {
        super();
        this.trade = trade;
        // The dataset is read from the trade, so this constructor needs a non-null trade.
        this.dataset = trade.getDataset();
        this.host = host;
        this.stopOrder = stopOrder;
        buildComponents();
        stopOrder.setOrderType(StopOrder.ORDER_TYPE_LIMIT);
        stopOrder.setStopType(StopOrder.ORDER_TYPE_PERCENT);
        // take over the stop settings already attached to the trade
        if(trade.getAccumulator() != null){
            // The accumulator's active flag becomes the limit checkbox, and its level picks the
            // order type. Example: levelTrailValue with limit 2.5 gives a trail order, stop type
            // value and trail stop price 2.5. levelStop keeps stop type percent, and any other
            // level leaves the limit-order defaults in place.
            stopOrder.setLimitOrder(trade.getAccumulator().isActive());
            if(trade.getAccumulator().getThreshold() != null)
                stopOrder.setStopLimit(trade.getAccumulator().getThreshold());
            if(trade.getAccumulator().getLevel() == Accumulator.levelStop){
                stopOrder.setStopPrice(trade.getAccumulator().getLimit());
                stopOrder.setOrderType(StopOrder.ORDER_TYPE_STOP);        
            }else if(trade.getAccumulator().getLevel() == Accumulator.levelTrailPercent || trade.getAccumulator().getLevel() == Accumulator.levelTrailValue){
                stopOrder.setTrailStopPrice(trade.getAccumulator().getLimit());
                stopOrder.setOrderType(StopOrder.ORDER_TYPE_TRAIL);        
                if(trade.getAccumulator().getLevel() == Accumulator.levelTrailValue)
                    stopOrder.setStopType(StopOrder.ORDER_TYPE_VALUE);        
                else stopOrder.setStopType(StopOrder.ORDER_TYPE_PERCENT);        
            }
        }
        // Runs after the accumulator values are copied, so the widgets first display the trade's
        // existing settings.
        initBindings();        
        // initBindings has already selected row 0; this moves the selection to the row equal to
        // trade. If the trade was filtered out, for example because it is pending or uses another
        // symbol, row 0 stays selected.
        for(int i = 0;i<tradeList.size();i++){
            if(tradeList.get(i).equals(trade)){
                table.setRowSelectionInterval(i, i);
                break;
            }
        }        
    }

    @SuppressWarnings("unchecked")
    private void initBindings(){
        // The second argument asks the adapter to observe the bean's bound properties, rather than
        // only reading them once.
        beanAdapter = new BeanAdapter(stopOrder, true);
        
        // Each numeric field goes through a string converter. Its EmptyNumberFormat maps empty
        // text to 0 and 0 back to empty text, and its DecimalFormat uses US symbols, so the
        // decimal separator is a point whatever the default locale. Example: clearing the field
        // stores 0 in the property.
        Bindings.bind(stopLimitField, ConverterFactory.createStringConverter(beanAdapter.getValueModel(STRINGS[22]), new EmptyNumberFormat(new DecimalFormat(STRINGS[27], DecimalFormatSymbols.getInstance(Locale.US)), 0)));
        Bindings.bind(limitPriceField, ConverterFactory.createStringConverter(beanAdapter.getValueModel(STRINGS[26]), new EmptyNumberFormat(new DecimalFormat(STRINGS[27], DecimalFormatSymbols.getInstance(Locale.US)), 0)));
        Bindings.bind(valueField, ConverterFactory.createStringConverter(beanAdapter.getValueModel(STRINGS[20]), new EmptyNumberFormat(new DecimalFormat(STRINGS[27], DecimalFormatSymbols.getInstance(Locale.US)), 0)));
        // The checkbox selection mirrors a boolean bean property directly, without a converter.
        Bindings.bind(limitCheckBox, beanAdapter.getValueModel(STRINGS[25]));
        Bindings.bind(trailField, ConverterFactory.createStringConverter(beanAdapter.getValueModel(STRINGS[23]), new EmptyNumberFormat(new DecimalFormat(STRINGS[27], DecimalFormatSymbols.getInstance(Locale.US)), 0)));

        // One value model is shared by three radio buttons. Each button shows selected while the
        // property equals its constant and writes that constant when clicked, so at most one
        // appears selected.
        SimplePropertyAdapter orderTypeAdapter = beanAdapter.getValueModel(STRINGS[21]);
        Bindings.bind(limitRadio, orderTypeAdapter, StopOrder.ORDER_TYPE_LIMIT);
        Bindings.bind(stopRadio, orderTypeAdapter, StopOrder.ORDER_TYPE_STOP);
        Bindings.bind(trailRadio, orderTypeAdapter, StopOrder.ORDER_TYPE_TRAIL);
        
        // Same scheme for the stop type. A stop type of ORDER_TYPE_LINE matches neither constant,
        // so both buttons then appear unselected.
        SimplePropertyAdapter stopTypeAdapter = beanAdapter.getValueModel(STRINGS[24]);
        Bindings.bind(fixedRadio, stopTypeAdapter, StopOrder.ORDER_TYPE_VALUE);
        Bindings.bind(percentRadio, stopTypeAdapter, StopOrder.ORDER_TYPE_PERCENT);
        
        // Only the three formatted fields get select-on-focus; valueField does not.
        FocusSelectUtil.install(stopLimitField);
        FocusSelectUtil.install(limitPriceField);
        FocusSelectUtil.install(trailField);
                
        limitCheckBox.addActionListener(new LimitCheckListener(this));
        
        // Called once here so the enabled state matches the values set before binding; later
        // changes reach it through the listeners and accessUpdateEnabledState.
        updateEnabledState ();
        
        stopRadio.addActionListener(new StopRadioListener(this));
        trailRadio.addActionListener(new TrailRadioListener(this));      
        limitRadio.addActionListener(new LimitRadioListener(this));      
            
        tradeList = new ArrayListModel<TradeSignal>();
        List<TradeSignal> pos = host.getPositions();
        
        // only open trades of the same symbol
        for(TradeSignal p:pos){
            // Keeps positions that are not pending, share the dataset's symbol and have an index
            // other than -1.
            if(p.getPriority() != TradeSignal.kindPending && p.getDataset().getSymbol().equals(dataset.getSymbol())){
                if(p.getIndex() != -1)
                    tradeList.add(p);
            }
        }
        
        // The table model wraps tradeList itself, so the filtered list is the table's row order.
        PortfolioTableModel tm = new PortfolioTableModel(tradeList);

        table.setModel(tm);
                
        // Registered before the initial selection, so the listener already receives the row 0
        // selection below.
        table.getSelectionModel().addListSelectionListener(new TradeSelectionListener(this));        
        // Needs at least one matching trade, because JTable.setRowSelectionInterval throws
        // IllegalArgumentException for a row that does not exist.
        table.setRowSelectionInterval(0, 0);
    }
    
    /**
     * Example: trail radio selected with the limit box unchecked enables the trail field and both
     * stop-type radios, and disables the stop-limit and limit-price fields.
     */
    private void updateEnabledState(){
        limitPriceField.setEnabled(limitCheckBox.isSelected());
        stopLimitField.setEnabled(stopRadio.isSelected());
        trailField.setEnabled(trailRadio.isSelected());

        fixedRadio.setEnabled(trailRadio.isSelected());
        percentRadio.setEnabled(trailRadio.isSelected());
    }
    
    /**
     * Builds a fresh Accumulator for the panel's own trade only, not for trackedTrades, and hands
     * it to the portfolio.
     */
    void saveStopOrder(){
        Accumulator accumulator = new Accumulator();
        // the level the constructor reads back: a stop, a trailing stop by value, percent or line, else a limit
        int level = Accumulator.levelLimit;
        if(StopOrder.ORDER_TYPE_STOP.equals(stopOrder.getOrderType())){
            level = Accumulator.levelStop;
        }else if(StopOrder.ORDER_TYPE_TRAIL.equals(stopOrder.getOrderType())){
            level = stopOrder.getStopType() == StopOrder.ORDER_TYPE_VALUE ? Accumulator.levelTrailValue
                    : stopOrder.getStopType() == StopOrder.ORDER_TYPE_LINE ? Accumulator.levelStopLine : Accumulator.levelTrailPercent;
        }
        // Only the stop level stores the stop price in the accumulator's limit. Every other level
        // writes the stop price into the dataset's trail stop and leaves the limit unset.
        if(level != Accumulator.levelStop){
            trade.getDataset().setTrailstop(stopOrder.getStopPrice());
        }else{
            accumulator.setLimit(stopOrder.getStopPrice());
        }
        accumulator.setThreshold(stopOrder.getStopLimit());
        // The accumulator is active exactly when its threshold is non-null after copying the stop
        // limit.
        accumulator.setActive(accumulator.getThreshold() != null);
        accumulator.setLevel(level);        
        host.getPortfolio().setOrder(trade, accumulator);
    }
    
    /**
     * Does nothing unless the stop type is ORDER_TYPE_LINE. A null draw adapter skips drawing, and
     * reflection failures are logged at SEVERE under the SimulationPanel logger, so the dialog
     * stays open.
     */
    private void onDrawChart(ActionEvent e){
        if(stopOrder.getStopType() == StopOrder.ORDER_TYPE_LINE){
            try {
                IDrawAdapter ida = PluginLoader.createDrawAdapter(STRINGS[0]);
                if (ida != null) ApplicationState.getMainApp ().getActiveChart().draw(ida);
                
            } catch (InstantiationException ex) {
                Logger.getLogger(SimulationPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SimulationPanel.class.getName()).log(Level.SEVERE, null, ex);
            }        
        }
    }
    
    /**
     * Needs the active chart's draw series to hold at least one point; computeSlope also needs two
     * points in the dataset chart's draw series, or get(1) throws.
     */
    void addStopPoint (){
        Accumulator accumulator = new Accumulator();
        accumulator.setLevel(Accumulator.levelStopLine);
        XYDataItem item = (XYDataItem) ApplicationState.getMainApp ().getActiveChart().getDrawSeries().getItems().get(0);                        
        double slope = computeSlope ();
        // extend the drawn stop line from its first point to the current bar
        double y = item.getY().doubleValue()+ (host.getCurrentBarIndex(trade.getDataset())-trade.getDataset().getDayIndexStart()-host.getBarIndex(trade, item)+ (int) 1) * slope;                    
        // The new point is placed at the current simulation time, so each call adds one more point
        // to the series.
        Millisecond p = new Millisecond (host.getCurrentDate().getTime());
        ApplicationState.getMainApp ().getActiveChart().getDrawSeries().add(p.getFirstMillisecond(),y);
        
        // Replaces the trade's accumulator with the line's y and slope; unlike saveStopOrder, it
        // does not pass the accumulator to the portfolio.
        accumulator.setValues(y, slope);
        trade.setAccumulator(accumulator);
    }
    
    /**
     * Returns the price change per bar between the first two drawn points and, as a side effect,
     * stores the matching percentage rise in the bean.
     */
    double computeSlope (){
        TradeSignal trade = this.trade;
        XYDataItem item1 = (XYDataItem) trade.getDataset().getStockChart().getDrawSeries().getItems().get(0);
        XYDataItem itemN = (XYDataItem) trade.getDataset().getStockChart().getDrawSeries().getItems().get(1);
        // Both points on the same bar give zero here, and the double division then yields infinity
        // or NaN.
        int barSize = host.getBarIndex(trade, itemN) - host.getBarIndex(trade, item1);
        double slope = (itemN.getY().doubleValue()-item1.getY().doubleValue()) / barSize;    
        int currBar = host.getCurrentBarIndex(trade.getDataset()) - trade.getDataset().getDayIndexStart();
        double stockPrice = trade.getDataset().getClose().get(currBar);
        // Example: points at y 100 and 110 ten bars apart give slope 1.0. With a close of 50, the
        // rise is 100 / 50 * 51 - 100 = 2.0 percent.
        stopOrder.setStopLineRise(100./stockPrice*(stockPrice+slope)-100);
        
        return slope;
    }
    
    private void onApply(ActionEvent e){
        saveStopOrder();
        host.getSimulationPanel().getTableModel().fireTableDataChanged();
        // The cast needs the panel to sit in a JDialog's root pane; otherwise a ClassCastException
        // is thrown after the order is already saved.
        JDialog dialog = (JDialog) this.getRootPane().getParent();
        dialog.dispose();
    }

    private void onDraw(ActionEvent e){
        addStopPoint();
    }
    
    private void onOk(ActionEvent e){
        // Refreshes both the simulation panel's table model and the model currently installed on
        // its table, since the two are fetched separately.
        saveOrders();
        host.getSimulationPanel().getTableModel().fireTableDataChanged();
        ((AbstractTableModel)(host.getSimulationPanel().getTable().getModel())).fireTableDataChanged();
        JDialog dialog = (JDialog) this.getRootPane().getParent();
        dialog.dispose();
    }
    
    /**
     * Applies the bean to every tracked trade, then updates the portfolio once for the current
     * date.
     */
    public void saveOrders () {       
        for(TradeSignal t:trackedTrades){
            // The else below binds to the inner isLimitOrder test. The three order-type checks are
            // separate ifs, but they compare against different constants, so at most one branch
            // runs per trade.
            if(stopOrder.getOrderType().equals (StopOrder.ORDER_TYPE_LIMIT))
                if(stopOrder.isLimitOrder())
                    host.getPortfolio().attachOrder(t, host.getCurrentBarIndex(t.getDataset()), t.getTimestamp(), stopOrder.getStopLimit ());
                else{
                    // Without a limit, the trade is settled at the close by direction; any
                    // priority other than long is treated as short.
                    if(t.getPriority() == TradeSignal.kindLong)
                        host.getPortfolio().settleLongAtClose(t,host.getCurrentBarIndex(t.getDataset()));
                    else host.getPortfolio().settleShortAtClose(t,host.getCurrentBarIndex(t.getDataset()));
                    host.getPortfolio().getOpenPositions().remove(t);
                    host.getPortfolio().queueSell(t);
                    // Only a single pending position is promoted to open and the pending list
                    // cleared; with zero or several pending positions nothing moves.
                    if(host.getPortfolio().getPendingPositions ().size () == 1){
                        host.getPortfolio().getOpenPositions().add(host.getPortfolio().getPendingPositions ().get(0));
                        host.getPortfolio().getPendingPositions ().clear();
                    }
                }
            if(stopOrder.getOrderType().equals (StopOrder.ORDER_TYPE_STOP)){
                Accumulator a = new Accumulator();
                // With the limit box unchecked, the threshold stays unset and the active flag
                // keeps the Accumulator default.
                if(stopOrder.isLimitOrder()){
                    a.setThreshold(stopOrder.getStopLimit());

                    a.setActive(a.getThreshold() != null);
                }
                a.setLevel(Accumulator.levelStop);
                a.setLimit(stopOrder.getStopPrice());
                t.setAccumulator(a);
            }
            if(stopOrder.getOrderType().equals (StopOrder.ORDER_TYPE_TRAIL)){
                Accumulator a = new Accumulator();
                if(stopOrder.isLimitOrder()){
                    a.setThreshold(stopOrder.getStopLimit());

                    a.setActive(a.getThreshold() != null);
                }
                // Any stop type other than percent, including line, becomes a trailing value stop.
                if(stopOrder.getStopType() == StopOrder.ORDER_TYPE_PERCENT){
                    a.setLevel(Accumulator.levelTrailPercent);
                }else{
                    a.setLevel(Accumulator.levelTrailValue);
                }

                a.setLimit(stopOrder.getTrailStopPrice());
                t.setAccumulator(a);
            }
        }
        // Runs even when trackedTrades is empty, so OK always updates positions.
        host.getPortfolio().updatePositions(host.getCurrentDate ());
    }
    
    /**
     * Edits already sit in the bound bean, so closing here does not undo them in the caller's
     * StopOrder.
     */
    private void onCancel(ActionEvent e){
        JDialog dialog = (JDialog) this.getRootPane().getParent();
        dialog.dispose();
    }
    
    private void buildComponents() {

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        tablePanel = new javax.swing.JPanel();
        tableSeparator = compFactory.createSeparator(STRINGS[8]);
        tableScroll = new javax.swing.JScrollPane();
        table = new JXTable();
        bottomSeparator = compFactory.createSeparator(STRINGS[19]);
        limitRadio = new javax.swing.JRadioButton();
        stopRadio = new javax.swing.JRadioButton();
        stopLimitField = new JXFormattedTextField();
        trailRadio = new javax.swing.JRadioButton();
        trailField = new JXFormattedTextField();
        percentRadio = new javax.swing.JRadioButton();
        fixedRadio = new javax.swing.JRadioButton();
        limitCheckBox = new javax.swing.JCheckBox();
        limitPriceField = new JXFormattedTextField();
        buttonPanel = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        stopPanel = new javax.swing.JPanel();
        infoLabel = new javax.swing.JLabel();
        valueField = new javax.swing.JTextField();
        helpButton = new javax.swing.JButton();
        drawButton = new javax.swing.JButton();

        // One CellConstraints instance is reused; each xy or xywh call sets its cell just before
        // the add that uses it.
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DLU7_BORDER);
        setLayout(new FormLayout(STRINGS[3], STRINGS[4]));
        tablePanel.setPreferredSize(new Dimension(440, 270));
        tablePanel.setLayout(new FormLayout(STRINGS[13], STRINGS[17]));
        ((FormLayout)tablePanel.getLayout()).setColumnGroups(new int[][] {{5, 7}});


        tablePanel.add(tableSeparator, cc.xywh(1, 1, 9, 1));

        // A zero width lets the layout decide the viewport width, while the height is fixed at 200
        // pixels.
        table.setPreferredScrollableViewportSize(new Dimension(0, 200));

        tableScroll.setViewportView(table);
        tablePanel.add(tableScroll, cc.xywh(1, 3, 9, 1));

        tablePanel.add(bottomSeparator, cc.xywh(1, 5, 9, 1));

        limitRadio.setText(STRINGS[1]);
        
        // Spans columns 1 to 3 on row 7, above the stop and trail rows that split those columns.
        tablePanel.add(limitRadio, cc.xywh(1, 7, 3, 1));

        stopRadio.setText(STRINGS[18]);
        tablePanel.add(stopRadio, cc.xy(1, 8));

        tablePanel.add(stopLimitField, cc.xy(3, 8));

        trailRadio.setText(STRINGS[16]);
        tablePanel.add(trailRadio, cc.xy(1, 9));

        tablePanel.add(trailField, cc.xy(3, 9));

        percentRadio.setText(STRINGS[15]);
        tablePanel.add(percentRadio, cc.xy(5, 9));

        fixedRadio.setText("");
        tablePanel.add(fixedRadio, cc.xy(7, 9));

        limitCheckBox.setText(STRINGS[12]);

        tablePanel.add(limitCheckBox, cc.xy(1, 11));

        tablePanel.add(limitPriceField, cc.xy(3, 11));

        buttonPanel.setLayout(new FormLayout(STRINGS[9], STRINGS[7]));

        ((FormLayout)buttonPanel.getLayout()).setColumnGroups(new int[][] {{1, 3}});

        applyButton.setText(STRINGS[11]);
        applyButton.addActionListener(new ApplyListener(this));
        buttonPanel.add(applyButton, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        cancelButton.setText(STRINGS[2]);
        cancelButton.addActionListener(new StopOrderCancelListener(this));
        buttonPanel.add(cancelButton, cc.xy(3, 1));

        // The button panel sits right-aligned in column 9 on row 13, below the limit row.
        tablePanel.add(buttonPanel, cc.xywh(9, 13, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        add(tablePanel, cc.xy(1, 1));

        stopPanel.setLayout(new FormLayout(STRINGS[5], STRINGS[14]));

        infoLabel.setText(STRINGS[10]);
        stopPanel.add(infoLabel, cc.xy(1, 1));
        stopPanel.add(valueField, cc.xy(3, 1));

        helpButton.setText(STRINGS[6]);
        stopPanel.add(helpButton, cc.xy(5, 1));

        // Wired to DrawListener with this panel as its argument.
        drawButton.setText(STRINGS[11]);
        drawButton.addActionListener(new DrawListener(this));
        stopPanel.add(drawButton, cc.xy(5, 5));
    }

    // entry points used by the listener classes
    static void accessUpdateEnabledState(StopOrderPanel panel) {
        panel.updateEnabledState();
    }

    /**
     * Returns the raw live list, so changes made through it are what saveOrders later iterates.
     */
    static List accessTrackedTrades(StopOrderPanel panel) {
        return panel.trackedTrades;
    }

    static JXTable accessTable(StopOrderPanel panel) {
        return panel.table;
    }

    static void accessOnOk(StopOrderPanel panel, ActionEvent e) {
        panel.onOk(e);
    }

    static void accessOnCancel(StopOrderPanel panel, ActionEvent e) {
        panel.onCancel(e);
    }

    static void accessOnDraw(StopOrderPanel panel, ActionEvent e) {
        panel.onDraw(e);
    }
    
    private javax.swing.JButton applyButton;
    private javax.swing.JComponent bottomSeparator;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton drawButton;
    private javax.swing.JRadioButton fixedRadio;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JCheckBox limitCheckBox;
    private JXFormattedTextField limitPriceField;
    private javax.swing.JRadioButton limitRadio;
    private javax.swing.JRadioButton percentRadio;
    private javax.swing.JPanel stopPanel;
    private javax.swing.JRadioButton stopRadio;
    private JXFormattedTextField stopLimitField;
    private JXTable table;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JComponent tableSeparator;
    private javax.swing.JRadioButton trailRadio;
    private JXFormattedTextField trailField;
    private javax.swing.JTextField valueField;

    /**
     * Holds 28 entries, read by index 0 to 27 in buildComponents, initBindings and onDrawChart.
     */
    private static final String[] STRINGS;

    // encoded string table, decoded once when the class is loaded
    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Sized to match the 28-entry source array; a longer source would throw
        // ArrayIndexOutOfBoundsException in the loop.
        String[] decoded = new String[28];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // Assigned once, after every entry has been processed.
        STRINGS = decoded;
    }

    // XOR with a five-character rotating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            // The key depends on position mod 5, so position 7 uses the case 2 key and position 10
            // starts the cycle again at case 0.
            switch (position % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 127;
                    break;
            }
            // XOR is its own inverse, so passing a result through decode again returns the input.
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
    
}
