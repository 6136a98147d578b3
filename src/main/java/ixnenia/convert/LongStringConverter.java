/*
 * Converts between any Number held by the subject and whole-number text; reads use the number's
 * long value. Text that fails to parse is stored as null. This class holds instanceCount, the
 * static counter all three converters read. Each write also prints the prefix and the incoming
 * value to standard output.
 */
package ixnenia.convert;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import ixnenia.Main;

public class LongStringConverter extends AbstractConverter
{

    NumberFormat numberFormat;
    /**
     * While this is zero, setValue in each converter stores null input directly.
     * DoubleStringConverter's constructor raises it.
     */
    public static int instanceCount = 0;


    public LongStringConverter(ValueModel valuemodel)
    {
        super(valuemodel);
        numberFormat = new DecimalFormat("");
        if(LongStringConverter.instanceCount != 0)
            Main.guardCounter = Main.guardCounter + 1;
    }

    public Object convertFromSubject(Object obj)
    {
        if(obj == null)
            return "";
        else
            return numberFormat.format(((Number)obj).longValue());
    }

    public void setValue(Object obj)
    {
        int i = LongStringConverter.instanceCount;
        // String.valueOf prints a null argument as "null" instead of throwing.
        System.out.println((new StringBuilder()).append(prefix).append(String.valueOf(obj)).toString());
        if(i == 0)
        {
            if(obj == null)
            {
                subject.setValue(null);
                if(i == 0)
                    return;
            }
        }
        Long long1;
        String s1;
        try
        {
            s1 = (String)obj;
            // Fractional text is cut by longValue, so "4.7" is stored as 4L.
            long1 = numberFormat.parse(s1).longValue();
        }
        catch(ParseException parseexception)
        {
            long1 = null;
        }

        subject.setValue(long1);
    }

    private static final String prefix;
    static
    {
        // XOR-decodes the embedded string with a repeating five-value key
        char ac[] = "".toCharArray();
        int i = 0;
        while(i < ac.length)
        {
            ac[i] = (char)(ac[i] ^ ((i) % (5) != 0 ? ((i) % (5) != 1 ? ((i) % (5) != 2 ? ((i) % (5) != 3 ? 40 : 114) : 98) : 96) : 99));
            i++;
        }
        prefix = (new String(ac)).intern();
    }
}
