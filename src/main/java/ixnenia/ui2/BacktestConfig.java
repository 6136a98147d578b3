/*
 * Holds the settings for one backtest run on top of the inherited trade settings: account size,
 * per-buy limit, bar-volume trade limit, script group, date range and debugger switch. It also
 * checks them. As a JGoodies value model, its value is the object itself and cannot be replaced.
 * As its own Validator, it reports each required limit that is left null. Its user-facing texts
 * are built once in a static block before any instance uses them.
 */
package ixnenia.ui2;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.Date;

import ixnenia.model.ScriptGroup;

public class BacktestConfig extends TradeSettingsModel implements
        Validator<BacktestConfig>
{

    private Long accountSize;
    private Long maxBuy;
    private Long barvolumeTradeLimit;
    private ScriptGroup pojoGroup;

    private Date backtestFromDate;
    private Date backtestToDate;

    private boolean debuggerEnabled;

    private ExtendedPropertyChangeSupport propertyChangeSupport = new ExtendedPropertyChangeSupport(
            this);

    public Long getBarvolumeTradeLimit()
    {
        return barvolumeTradeLimit;
    }

    public void setBarvolumeTradeLimit(Long barvolumeTradeLimit)
    {
        this.barvolumeTradeLimit = barvolumeTradeLimit;
    }

    public ScriptGroup getPojoGroup()
    {
        return pojoGroup;
    }

    public void setPojoIndex(ScriptGroup pojo)
    {
        this.pojoGroup = pojo;
    }

    public Date getBacktestFromDate()
    {
        return backtestFromDate;
    }

    public void setBacktestFromDate(Date backtestFromDate)
    {
        this.backtestFromDate = backtestFromDate;
    }

    public Date getBacktestToDate()
    {
        return backtestToDate;
    }

    public void setBacktestToDate(Date backtestToDate)
    {
        this.backtestToDate = backtestToDate;
    }

    public boolean isDebuggerEnabled()
    {
        return debuggerEnabled;
    }

    public void setDebuggerEnabled(boolean debuggerEnabled)
    {
        this.debuggerEnabled = debuggerEnabled;
    }


    public Long getAccountSize()
    {
        return accountSize;
    }

    public void setAccountSize(Long accountSize)
    {
        this.accountSize = accountSize;
    }

    public Long getMaxBuy()
    {
        return maxBuy;
    }

    public void setMaxBuy(Long maxBuy)
    {
        this.maxBuy = maxBuy;
    }

    /**
     * Checks the given bean, not this instance. It adds one error per null field, in the order
     * account size, max buy, bar-volume limit, so a bean with all three set gives an empty result.
     * Dates, script group and inherited settings are not checked.
     */
    @Override
    public ValidationResult validate(BacktestConfig bean)
    {
        ValidationResult result = new ValidationResult();
        
        if(bean.getAccountSize() == null)
            result.addError(messages[2]);

        if(bean.getMaxBuy() == null)
            result.addError(messages[1]);

        if(bean.getBarvolumeTradeLimit() == null)
            result.addError(messages[0]);

        return result;
    }

    /**
     * Returns the config itself, so a bound view always works on this live object.
     */
    public Object getValue()
    {
        return this;
    }

    /**
     * Always throws, so the config can only change through its setters and is never swapped out as
     * a whole.
     */
    @Override
    public void setValue(Object newValue)
    {
        throw new UnsupportedOperationException(messages[4]);
    }

    @Override
    public String toString()
    {
        return messages[3];
    }


    /**
     * The array must be declared above the static block. Static initialisers run in source order,
     * so initMessages would otherwise find it null.
     */
    private static final String[] messages = new String[5];

    static {
        initMessages();
    }

    private static void initMessages() {
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
    }

    // Messages are stored XOR-encoded with a repeating five-value key.
    private static String decode(String message) {
        char[] chars = message.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0: key = 114; break;
                case 1: key = 69; break;
                case 2: key = 86; break;
                case 3: key = 24; break;
                default: key = 99; break;
            }
            // Each char is XORed with the key picked by its position modulo 5; position 7 gives 7
            // % 5 = 2, which selects key 86. XOR with the same key undoes itself, and interning
            // makes equal results share one instance.
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
