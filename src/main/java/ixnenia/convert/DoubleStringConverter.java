/*
 * Converts between a Double held by the subject and text, using a DecimalFormat built from the
 * static pattern. Text that fails to parse is stored as null. Creating an instance may raise the
 * counter shared with LongStringConverter, and that counter controls how null input is handled.
 */
package ixnenia.convert;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import ixnenia.Main;

public class DoubleStringConverter extends AbstractConverter
{

    NumberFormat numberFormat;


    public DoubleStringConverter(ValueModel valuemodel)
    {
        super(valuemodel);
        numberFormat = new DecimalFormat(pattern);
        int i = LongStringConverter.instanceCount;
        // The shared counter goes up only while Main.guardCounter is nonzero. Once it is above
        // zero, null input no longer takes the early return in any converter's setValue.
        if(Main.guardCounter != 0)
            LongStringConverter.instanceCount = i + 1;
    }

    public Object convertFromSubject(Object obj)
    {
        if(obj == null)
            return "";
        else
            return numberFormat.format((Double)obj);
    }

    public void setValue(Object obj)
    {
        int i = LongStringConverter.instanceCount;
        if(i == 0)
        {
            if(obj == null)
            {
                subject.setValue(null);
                if(i == 0)
                    return;
            }
        }
        Double value;
        String text;
        try
        {
            text = (String)obj;
            // parse may return a Long or a Double. doubleValue normalises both, so "3" is stored
            // as 3.0.
            value = numberFormat.parse(text).doubleValue();
        }
        catch(ParseException parseexception)
        {
            value = null;
        }

        subject.setValue(value);
    }

    private static final String pattern;
    static
    {
        // XOR-decodes the embedded string with a repeating five-value key
        char ac[] = "".toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            ac[i] = (char)(ac[i] ^ ((i) % (5) != 0 ? ((i) % (5) != 1 ? ((i) % (5) != 2 ? ((i) % (5) != 3 ? 3 : 109) : 99) : 126) : 52));
            i++;
        }
        pattern = (new String(ac)).intern();
    }
}
