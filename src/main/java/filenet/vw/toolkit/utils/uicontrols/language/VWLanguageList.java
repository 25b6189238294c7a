package filenet.vw.toolkit.utils.uicontrols.language;

import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * The languages the user can choose (the ISO 639 languages, named in the user's language and
 * sorted by name).
 */
public class VWLanguageList
{
    /** find by the shown name. */
    private static final int FIND_BY_NAME = 0;

    private Vector m_languages = new Vector();

    public VWLanguageList()
    {
        String[] codes = Locale.getISOLanguages();
        VWLanguageElement[] elements = new VWLanguageElement[codes.length];
        for (int i = 0; i < codes.length; i++)
            elements[i] = new VWLanguageElement(codes[i], new Locale(codes[i]).getDisplayLanguage());
        // The sort ignores case and is stable, so equal names keep the order of getISOLanguages.
        Arrays.sort(elements, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        m_languages.addAll(Arrays.asList(elements));
    }

    /** The languages, for a combo box. */
    public Vector getLanguageList()
    {
        // This is the live list, so changes made through it change what find searches.
        return m_languages;
    }

    /**
     * The language whose name (nField 0) or code (nField 1) is the key, case ignored; null when
     * there is none.
     */
    public VWLanguageElement find(String key, int nField)
    {
        if (key == null || m_languages == null)
            return null;
        for (int i = 0; i < m_languages.size(); i++)
        {
            VWLanguageElement element = (VWLanguageElement) m_languages.elementAt(i);
            // Any nField other than 0 searches by code.
            String value = (nField == FIND_BY_NAME) ? element.getName() : element.getCode();
            // The first match in sorted order wins.
            if (key.equalsIgnoreCase(value))
                return element;
        }
        return null;
    }

    /** The language with the given ISO 639 code, case ignored; null when there is none. */
    public VWLanguageElement getElementFromCode(String code)
    {
        return find(code, 1);
    }

    public void releaseResources()
    {
        if (m_languages != null)
            m_languages.removeAllElements();
    }
}
