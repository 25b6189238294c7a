package filenet.vw.toolkit.utils.uicontrols.language;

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

    public String toString()
    {
        return m_name;
    }
}
