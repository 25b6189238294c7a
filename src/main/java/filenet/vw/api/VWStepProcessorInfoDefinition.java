/*
 * Holds one step processor's settings as plain fields. They are filled by a constructor, copied
 * from another definition with getCopy, or changed one at a time through setters. Each public
 * setter and getCopy raise the changed flag, while setId and the two web application id setters
 * leave it alone. toXML writes the whole definition as one StepProcessorInfoDefinition element, or
 * nothing once it has been deselected for export.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The definition of a step processor: the application that shows a step (or launches a
 * workflow) to a user. It has an id and a name, a type (1 default launch processor, 2 default
 * step processor, 4 launch processor, 8 step processor), the kind of application, its
 * locations by language, and the size of its window.
 */
public final class VWStepProcessorInfoDefinition implements Serializable, Cloneable, IVWtoXML
{
    private static final long serialVersionUID = 7582L;

    /**
     * Starts at -1, and both web application ids start at -1 too; the type starts at 8, so a
     * definition built with no arguments is a plain step processor.
     */
    private int m_id = -1;
    private int m_processorType = 8;
    private String m_name = null;
    private int m_appType = 0;
    private Hashtable m_locations = null;
    private int m_width = 0;
    private int m_height = 0;
    private String m_applicationName = null;
    private int m_defaultWebAppId = -1;
    private int m_isolatedRegionWebAppId = -1;
    /**
     * Raised by getCopy and by each public setter; cleared only through setHasChanged.
     */
    private boolean m_bHasChanged = false;
    /** False when an export leaves this definition out. */
    private boolean m_isSelectedForExport = true;

    public VWStepProcessorInfoDefinition()
    {
    }

    /**
     * Keeps the given locations table itself rather than a copy, so later changes the caller makes
     * to that table show in this definition; the web application ids keep their -1 defaults and
     * the changed flag stays false.
     */
    public VWStepProcessorInfoDefinition(int theId, int theProcessorType, String theName, int theAppType,
            Hashtable theLocations, int theWidth, int theHeight, String theApplicationName)
    {
        m_id = theId;
        m_processorType = theProcessorType;
        m_name = theName;
        m_appType = theAppType;
        m_locations = theLocations;
        m_width = theWidth;
        m_height = theHeight;
        m_applicationName = theApplicationName;
    }

    /** The definition of a step processor read from the region. */
    public VWStepProcessorInfoDefinition(VWStepProcessorInfo theInfo)
    {
        // Reads the fields of the info directly; the two web application ids are not parameters of
        // the other constructor, so they are set after it returns.
        this(theInfo.m_id, theInfo.m_processorType, theInfo.m_name, theInfo.m_appType, theInfo.m_locations,
                theInfo.m_width, theInfo.m_height, theInfo.m_applicationName);
        m_defaultWebAppId = theInfo.m_defaultWebAppId;
        m_isolatedRegionWebAppId = theInfo.m_isolatedRegionWebAppId;
    }

    /** Takes all values of another definition. */
    public void getCopy(VWStepProcessorInfoDefinition theSource)
    {
        m_id = theSource.m_id;
        m_processorType = theSource.m_processorType;
        m_name = theSource.m_name;
        m_appType = theSource.m_appType;
        // Unlike the constructor, takes a copy of the locations table, so adding or removing a
        // location here leaves the source's table as it was; the keys and values themselves are
        // shared.
        m_locations = theSource.m_locations == null ? null : (Hashtable) theSource.m_locations.clone();
        m_width = theSource.m_width;
        m_height = theSource.m_height;
        m_applicationName = theSource.m_applicationName;
        m_defaultWebAppId = theSource.m_defaultWebAppId;
        m_isolatedRegionWebAppId = theSource.m_isolatedRegionWebAppId;
        // Set even when every copied value equals the old one, so a copy always counts as a
        // change.
        m_bHasChanged = true;
    }

    /** The server's id, -1 until it was transferred. */
    public int getId()
    {
        return m_id;
    }

    /**
     * Leaves the changed flag as it is, as do the two web application id setters.
     */
    protected void setId(int theId)
    {
        m_id = theId;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String theName) throws VWException
    {
        m_name = theName;
        m_bHasChanged = true;
    }

    public int getProcessorType()
    {
        return m_processorType;
    }

    public void setProcessorType(int theType)
    {
        m_processorType = theType;
        m_bHasChanged = true;
    }

    /** True for the default launch (1) and default step (2) processors. */
    public boolean isDefaultType()
    {
        // Only the two default types count; a launch processor (4) or a step processor (8) gives
        // false.
        return m_processorType == 1 || m_processorType == 2;
    }

    public int getAppType()
    {
        return m_appType;
    }

    public void setAppType(int theAppType)
    {
        m_appType = theAppType;
        m_bHasChanged = true;
    }

    public String getApplicationName()
    {
        return m_applicationName;
    }

    public void setApplicationName(String theName)
    {
        m_applicationName = theName;
        m_bHasChanged = true;
    }

    /** The locations (URLs, class names) of the processor, by language id. */
    public Hashtable getLocations()
    {
        return m_locations;
    }

    public void setLocations(Hashtable theLocations)
    {
        m_locations = theLocations;
        m_bHasChanged = true;
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth(int theWidth)
    {
        m_width = theWidth;
        m_bHasChanged = true;
    }

    public int getHeight()
    {
        return m_height;
    }

    public void setHeight(int theHeight)
    {
        m_height = theHeight;
        m_bHasChanged = true;
    }

    public int getDefaultWebAppId()
    {
        return m_defaultWebAppId;
    }

    protected void setDefaultWebAppId(int theId)
    {
        m_defaultWebAppId = theId;
    }

    public int getIsolatedRegionWebAppId()
    {
        return m_isolatedRegionWebAppId;
    }

    protected void setIsolatedRegionWebAppId(int theId)
    {
        m_isolatedRegionWebAppId = theId;
    }

    public boolean hasChanged()
    {
        return m_bHasChanged;
    }

    public void setHasChanged(boolean theFlag)
    {
        m_bHasChanged = theFlag;
    }

    /** Selects or leaves out the definition when the configuration is exported. */
    public void setIsSelectedForExport(boolean theFlag)
    {
        m_isSelectedForExport = theFlag;
    }

    /** Appends the XML form of the definition. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }

    /** Appends a StepProcessorInfoDefinition element with its locations. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // A definition deselected for export appends nothing at all, not even an empty element.
        if (!m_isSelectedForExport)
            return;
        if (theIndent == null)
            theIndent = "";
        // Attributes and the ArrayOfLocation element sit one tab deeper than the element, and each
        // Location one tab deeper again; with a null indent the element starts at the margin, its
        // attributes one tab in and its locations two.
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<StepProcessorInfoDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        theBuffer.append(INDENT_1 + "Id=\"" + m_id + "\"\n");
        theBuffer.append(INDENT_1 + "Type=\"" + m_processorType + "\"\n");
        theBuffer.append(INDENT_1 + "ApplicationName=\"" + VWXMLHandler.toXMLString(m_applicationName) + "\"\n");
        theBuffer.append(INDENT_1 + "AppType=\"" + m_appType + "\"\n");
        // Derived from the type rather than stored, so type 2 writes true and type 8 writes false.
        theBuffer.append(INDENT_1 + "IsDefaultType=\"" + VWXMLHandler.booleanToString(isDefaultType()) + "\"\n");
        theBuffer.append(INDENT_1 + "Width=\"" + m_width + "\"\n");
        theBuffer.append(INDENT_1 + "Height=\"" + m_height + "\"\n");
        theBuffer.append(INDENT_1 + "DefaultWebAppId=\"" + m_defaultWebAppId + "\"\n");
        // The last attribute also closes the start tag.
        theBuffer.append(INDENT_1 + "IsolatedRegionWebAppId=\"" + m_isolatedRegionWebAppId + "\">\n");
        theBuffer.append(INDENT_1 + "<ArrayOfLocation>\n");
        VWXMLConfiguration.hashtableToXML(m_locations, VWFieldType.FIELD_TYPE_INT, theBuffer, "Location", INDENT_1 + "\t");
        theBuffer.append(INDENT_1 + "</ArrayOfLocation>\n");
        theBuffer.append(theIndent + "</StepProcessorInfoDefinition>\n");
    }

    public String toString()
    {
        // Gives the name alone, which is null when no name was set.
        return m_name;
    }
}
