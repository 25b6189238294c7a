/*
 * Holds a description text and its optional language, and writes them as a description DOM
 * element.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A description (UDDI v2 description), with its language.
 */
public class Description implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;
    private String lang;

    public Description()
    {
    }

    public Description(String value)
    {
        this.value = value;
    }

    public Description(String value, String lang)
    {
        this.value = value;
        this.lang = lang;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getLang()
    {
        return lang;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    /**
     * Writes this description element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Element e = parent.getOwnerDocument().createElement("description");
        // The language goes into an attribute with the literal name xml:lang; a null lang omits
        // the attribute.
        if (lang != null)
            e.setAttribute("xml:lang", lang);
        // A null value still writes the element, just with no text.
        if (value != null)
            e.appendChild(parent.getOwnerDocument().createTextNode(value));
        parent.appendChild(e);
    }

    public String toString()
    {
        // Returns the bare text without the language, or null when none was set.
        return value;
    }
}
