/*
 * Converts between a Date held by the subject ValueModel and display text, using a medium-style
 * DateFormat for both formatting and parsing. A null subject value reads as an empty string. Text
 * that fails to parse is stored as null.
 */
package ixnenia.convert;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStringConverter extends AbstractConverter
{

    DateFormat dateFormat;

    public DateStringConverter(ValueModel valuemodel)
    {
        super(valuemodel);
        dateFormat = SimpleDateFormat.getDateInstance(2);
    }

    public Object convertFromSubject(Object obj)
    {
        if(obj == null)
            return "";
        else
            return dateFormat.format((Date)obj);
    }

    public void setValue(Object obj)
    {
        // When the counter shared through LongStringConverter is zero, null input goes straight to
        // the subject and the method returns. Otherwise null falls through to the parse step.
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
        Date date;
        String text;
        try
        {
            text = (String)obj;
            date = dateFormat.parse(text);
        }
        catch(ParseException parseexception)
        {
            date = null;
        }

        subject.setValue(date);

    }
}
