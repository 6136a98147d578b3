/*
 * Menu action that creates a fresh instance of a drawing plugin class and hands it to the active
 * chart frame. On each click it asks the owning Main for the active frame, instantiates
 * pluginClass through its no-argument constructor, casts the result to IDrawAdapter and passes it
 * to draw. If instantiation fails, it shows an error built from a static message table and the
 * plugin's label, then logs the exception. The message table is filled once, when the class loads.
 */
package ixnenia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.annotation.Label;
import ixnenia.plugin.IDrawAdapter;

// Referenced classes of package ixnenia:
//            Main, StockChartFrame

class DrawPluginAction
        implements ActionListener
{

    DrawPluginAction(Main main, Class pluginClass, Label label)
    {
        owner = main;
        this.pluginClass = pluginClass;
        this.label = label;
    }

    public void actionPerformed(ActionEvent event)
    {
        StockChartFrame chart;
      try{
            chart = owner.getActiveChartFrame();
            // With the flag clear and no active chart, nothing is drawn. A new plugin instance is
            // created on every click, so no drawing state carries over between uses.
            if(ApplicationState.suspended != 0 || chart != null)
                chart.draw((IDrawAdapter)pluginClass.newInstance());
       }catch(InstantiationException e){
            // The dialog title is the second table entry; the message joins the third entry, the
            // label's value and the first entry, in that order.
            owner.showError(errorStrings[1], (new StringBuilder()).append(errorStrings[2]).append(label.value()).append(errorStrings[0]).toString());
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);
        }
        catch(IllegalAccessException e){
            owner.showError(errorStrings[1], (new StringBuilder()).append(errorStrings[2]).append(label.value()).append(errorStrings[0]).toString());
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, e);

            }
    }

    final Class pluginClass;
    final Label label;
    final Main owner;
    private static final String errorStrings[];
    /**
     * Each table entry is decoded by XOR-ing every character with a key picked from a five-value
     * cycle by its position, and the result is interned.
     */
    static
    {
        String as[] = new String[3];
        String encoded[] = { "", "", "" };
        for(int entry = 0; entry < encoded.length; entry++)
        {
            char chars[] = encoded[entry].toCharArray();
            int length = chars.length;
            int index = 0;
            // strings of at most one character are decoded before the length check
            boolean decodeNext = length <= 1 && length > 0;
            // The loop alternates between a bounds check and decoding one character, so every
            // index from zero to length minus one is processed exactly once.
            while(true)
            {
                if(decodeNext)
                {
                    int key;
                    switch(index % 5)
                    {
                        case 0:
                            key = 26;
                            break;
                        case 1:
                            key = 113;
                            break;
                        case 2:
                            key = 71;
                            break;
                        case 3:
                            key = 116;
                            break;
                        default:
                            key = 9;
                            break;
                    }
                    chars[index] = (char)(chars[index] ^ key);
                    index++;
                    decodeNext = false;
                    continue;
                }
                if(length <= index)
                    break;
                decodeNext = true;
            }
            as[entry] = (new String(chars)).intern();
        }
        errorStrings = as;
    }
}
