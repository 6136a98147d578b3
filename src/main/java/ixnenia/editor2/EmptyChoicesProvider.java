/*
 * Answers every request for parameter choices from the autocompletion library with a fresh, empty
 * ArrayList, ignoring both the text component and the parameter asked about.
 */
package ixnenia.editor2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.ParameterChoicesProvider;
import org.fife.ui.autocomplete.ParameterizedCompletion.Parameter;

class EmptyChoicesProvider
    implements ParameterChoicesProvider
{

    public EmptyChoicesProvider()
    {
    }

    public List getParameterChoices(JTextComponent jtextcomponent, Parameter parameter)
    {
        return new ArrayList();
    }
}
