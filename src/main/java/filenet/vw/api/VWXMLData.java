package filenet.vw.api;

import java.io.Serializable;

/**
 * The value of an XML field: the XML text and the schema and schema element that describe it.
 */
public final class VWXMLData implements Serializable
{
    /**
     * Changing this value makes values serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7472L;

    private String m_xml;
    private String m_schemaName;
    private String m_elementName;
    /** True when the text came from the server as stored there. */
    private boolean m_fromServer = false;

    /** An empty value, without text, schema or element. */
    public VWXMLData()
    {
    }

    public VWXMLData(String theXML, String theSchemaName, String theElementName)
    {
        m_xml = theXML;
        m_schemaName = theSchemaName;
        m_elementName = theElementName;
    }

    /**
     * Only this constructor can mark the text as coming from the server.
     */
    protected VWXMLData(String theXML, String theSchemaName, String theElementName, boolean theFromServer)
    {
        this(theXML, theSchemaName, theElementName);
        m_fromServer = theFromServer;
    }

    public String getXML()
    {
        return m_xml;
    }

    public void setXML(String theXML)
    {
        m_xml = theXML;
        // New text clears the from-server flag; changing the schema or element name keeps it.
        m_fromServer = false;
    }

    public String getSchemaName()
    {
        return m_schemaName;
    }

    public void setSchemaName(String theSchemaName)
    {
        m_schemaName = theSchemaName;
    }

    public void setElementName(String theElementName)
    {
        m_elementName = theElementName;
    }

    public String getElementName()
    {
        return m_elementName;
    }

    public String toString()
    {
        // Never null: a value without text prints as an empty string.
        return m_xml == null ? "" : m_xml;
    }
}
