package filenet.vw.toolkit.utils.uicontrols.textfield;

import java.util.Hashtable;

/**
 * The characters of a VWMaskField mask that stand for a class of characters: each macro
 * character is given a regular expression that one typed character must match ('#' for
 * "[0-9]").
 */
public class VWMaskMacros
{
    private Hashtable m_macros = new Hashtable();

    public void addMacro(char macro, String regularExpression)
    {
        // Adding the same character again replaces its expression.
        m_macros.put(Character.valueOf(macro), regularExpression);
    }

    /** The expression of the macro character, or null when the character is not a macro. */
    String getExpression(char c)
    {
        // The expression is matched against a single character, so it must match that character
        // whole.
        return (String) m_macros.get(Character.valueOf(c));
    }
}
