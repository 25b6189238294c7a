package filenet.vw.toolkit.utils.uicontrols.language;

import java.util.Locale;

/**
 * A language: its ISO 639 code and its name in the user's language (shown).
 */
public class VWLanguageElement
{
    private String m_code = null;
    private String m_name = null;

    public VWLanguageElement(String code, String name)
    {
        m_code = code;
        m_name = name;
    }

    public String getCode()
    {
        return m_code;
    }

    public String getName()
    {
        return m_name;
    }

    /** The locale of this language (no country). */
    public Locale getLocale()
    {
        // A new Locale with no country is made on each call, from the code as given.
        return new Locale(m_code);
    }

    /**
     * Combo boxes show the language name.
     */
    public String toString()
    {
        return m_name;
    }
}
