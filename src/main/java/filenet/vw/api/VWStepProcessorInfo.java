/*
 * Describes one step processor: id, type, name, application type, window size and a table of
 * locations keyed by web application id. The constructor fills all of these. The web application
 * ids and the session come later through the protected setters. isDefaultType depends on
 * setDefaultWebAppId having run, because the id otherwise stays 0. toXML writes the attributes and
 * one Location element per table entry.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A step processor registered in the region: the program that shows a step to the user. Its
 * locations map a web application id (Integer) to the location of the processor there.
 */
public final class VWStepProcessorInfo implements Serializable
{
    private static final long serialVersionUID = 7573L;

    protected int m_id;
    protected int m_processorType;
    protected String m_name;
    protected int m_appType;
    protected Hashtable m_locations;
    protected int m_width;
    protected int m_height;
    protected String m_applicationName;
    /**
     * Zero until setDefaultWebAppId runs, so isDefaultType then checks for a location under key 0.
     */
    protected int m_defaultWebAppId = 0;
    protected int m_isolatedRegionWebAppId = 0;
    /**
     * Transient, so it is null after deserialization until setSession is called.
     */
    protected transient VWSession m_session;

    public VWStepProcessorInfo(int theId, int theProcessorType, String theName, int theAppType,
            Hashtable theLocations, int theWidth, int theHeight, String theApplicationName)
    {
        m_id = theId;
        m_processorType = theProcessorType;
        m_name = theName;
        m_appType = theAppType;
        // The table is stored as given, not copied, and getLocations hands the same object back.
        m_locations = theLocations;
        m_width = theWidth;
        m_height = theHeight;
        m_applicationName = theApplicationName;
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public int getAppType()
    {
        return m_appType;
    }

    public Hashtable getLocations()
    {
        return m_locations;
    }

    /** The location of the processor in the web application, or null. */
    public String getLocation(int theWebAppId)
    {
        // The id is boxed to an Integer key, so keys of another type never match; a value that is
        // not a String makes the cast throw ClassCastException.
        return m_locations == null ? null : (String) m_locations.get(Integer.valueOf(theWebAppId));
    }

    public int getWidth()
    {
        return m_width;
    }

    public int getHeight()
    {
        return m_height;
    }

    public String getApplicationName()
    {
        return m_applicationName;
    }

    /**
     * True when the processor has a location in the session's default web application.
     */
    public boolean isDefaultType()
    {
        return m_locations != null && m_locations.containsKey(Integer.valueOf(m_defaultWebAppId));
    }

    protected void setDefaultWebAppId(int theId)
    {
        m_defaultWebAppId = theId;
    }

    protected void setIsolatedRegionWebAppId(int theId)
    {
        m_isolatedRegionWebAppId = theId;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWStepProcessorInfoNullBuffer", "buffer parameter cannot be null.");
        // Numeric attributes are appended as they are; only the name and the application name go
        // through toXMLString.
        theBuffer.append("<StepProcessor Id=\"").append(m_id).append("\" Name=\"")
                .append(VWXMLHandler.toXMLString(m_name)).append("\" AppType=\"").append(m_appType)
                .append("\" Width=\"").append(m_width).append("\" Height=\"").append(m_height).append("\"");
        if (m_applicationName != null)
            theBuffer.append(" ApplicationName=\"").append(VWXMLHandler.toXMLString(m_applicationName)).append("\"");
        theBuffer.append(">\n");
        if (m_locations != null)
        {
            // Hashtable key order is unspecified, so Location elements may come out in any order.
            // Each key is written with its toString, and each value through String.valueOf and
            // then toXMLString.
            for (Enumeration e = m_locations.keys(); e.hasMoreElements();)
            {
                Object key = e.nextElement();
                theBuffer.append("<Location WebAppId=\"").append(key).append("\">")
                        .append(VWXMLHandler.toXMLString(String.valueOf(m_locations.get(key)))).append("</Location>\n");
            }
        }
        theBuffer.append("</StepProcessor>\n");
    }
}
