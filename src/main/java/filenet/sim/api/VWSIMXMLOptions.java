package filenet.sim.api;

import filenet.vw.base.XMLHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a simulation as its SimulationOptions element gives them: the process engine
 * system, isolated region and name of the simulation, and what the simulation service fills in
 * (the user and password, the content server's URLs, the simulation engine's URL). The element's
 * other attributes (the scenario document's library and id) are kept as they were.
 */
public class VWSIMXMLOptions
{
    static final String ELEMENT_OPTIONS = "SimulationOptions";

    /**
     * Insertion order, so toXML writes the attributes in the order they were read, followed by
     * those set later.
     */
    private Map m_attributes = new LinkedHashMap();

    void setAttribute(String name, String value)
    {
        // Setting null drops the attribute, so toXML leaves it out.
        if (value == null)
            m_attributes.remove(name);
        else
            m_attributes.put(name, value);
    }

    public String getSystem()
    {
        return (String) m_attributes.get("System");
    }

    /** The isolated region, 0 when none is given. */
    public int getRegion()
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null as well, so a missing Region
            // and a non-numeric one both give 0.
            return Integer.parseInt((String) m_attributes.get("Region"));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public String getName()
    {
        return (String) m_attributes.get("Name");
    }

    public void setUser(String user)
    {
        setAttribute("User", user);
    }

    public void setPw(String pw)
    {
        setAttribute("Pw", pw);
    }

    public void setServerUrl(String url)
    {
        setAttribute("ServerUrl", url);
    }

    public void setServerDownloadUrl(String url)
    {
        setAttribute("ServerDownloadUrl", url);
    }

    public void setServerUploadUrl(String url)
    {
        setAttribute("ServerUploadUrl", url);
    }

    public void setPsServerUrl(String url)
    {
        setAttribute("PsServerUrl", url);
    }

    /**
     * Appends the SimulationOptions element.
     */
    public void toXML(StringBuffer buffer)
    {
        buffer.append("<").append(ELEMENT_OPTIONS);
        for (Iterator it = m_attributes.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            // Values are escaped, but names are written as they are, so they must be valid XML
            // names.
            buffer.append(" ").append(e.getKey()).append("=\"").append(XMLHelper.toXMLString((String) e.getValue())).append("\"");
        }
        buffer.append("/>");
    }
}
