/*
 * Keeps a role's editable settings in fields, and each public setter marks the role changed.
 * Participants are stored only as names and are converted to and from participant objects through
 * VWTableDefinition helpers. In-basket references held as queue and in-basket name pairs are
 * turned into definitions by initWorkBasketDefs against the system configuration. toXML writes the
 * role out, and reset clears its contents while keeping the name.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A role of an application space: the participants who hold it, the home page shown to them
 * and the in-baskets (work basket definitions of queues) they see.
 */
public final class VWRoleDefinition implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7580L;

    /** The name (looked up by this field name). */
    protected String m_name = null;
    private String m_description = null;
    private String m_homePageURL = null;
    private String[] m_participantNames = null;
    private VWWorkBasketDefinition[] m_workBasketDefs = null;
    /** In-basket references as read from the server: [i][0] queue name, [i][1] in-basket name. */
    private String[][] m_workBasketRefs = null;
    private Hashtable m_attributes = null;
    /**
     * Each setter sets this directly; only setHasChanged(true) also marks the owning application
     * space.
     */
    private boolean m_bHasChanged = false;
    /**
     * Transient, so after deserialization it is null until setMyApplicationSpaceDefinition runs,
     * and setHasChanged(true) then cannot reach the space.
     */
    private transient VWApplicationSpaceDefinition m_myAppSpaceDef = null;

    public VWRoleDefinition(String theName, VWApplicationSpaceDefinition theAppSpaceDef) throws VWException
    {
        // A name of only whitespace counts as empty: "  " trims to length 0 and is rejected, while
        // an accepted name is stored untrimmed.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWRoleDefinitionNullName", "Role names cannot be null or empty.");
        m_name = theName;
        m_myAppSpaceDef = theAppSpaceDef;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String theName) throws VWException
    {
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWRoleDefinitionNullName", "Role names cannot be null or empty.");
        m_name = theName;
        m_bHasChanged = true;
    }

    /** The participants holding the role. */
    public VWParticipant[] fetchRoleParticipants()
    {
        return VWTableDefinition.toParticipants(m_participantNames);
    }

    public void setRoleParticipants(VWParticipant[] theParticipants)
    {
        // Converts to names and goes through setRoleParticipantByNames, so the changed flag is set
        // here too.
        setRoleParticipantByNames(VWTableDefinition.toNames(theParticipants));
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String theDescription)
    {
        m_description = theDescription;
        m_bHasChanged = true;
    }

    public String getHomePageURL()
    {
        return m_homePageURL;
    }

    public void setHomePageURL(String theURL)
    {
        m_homePageURL = theURL;
        m_bHasChanged = true;
    }

    public String[] getRoleParticipantNames()
    {
        // Returns the stored array itself, so edits to its elements do not set the changed flag.
        return m_participantNames;
    }

    public void setRoleParticipantByNames(String[] theNames)
    {
        m_participantNames = theNames;
        m_bHasChanged = true;
    }

    public VWWorkBasketDefinition[] getWorkBasketDefinitions()
    {
        return m_workBasketDefs;
    }

    public void setWorkBasketDefinitions(VWWorkBasketDefinition[] theDefinitions)
    {
        m_workBasketDefs = theDefinitions;
        m_bHasChanged = true;
    }

    /** Resolves the in-basket references read from the server against the queue definitions. */
    protected void initWorkBasketDefs(VWSystemConfiguration theConfiguration) throws VWException
    {
        // With no references or no configuration it returns at once, leaving the references in
        // place for a later call.
        if (m_workBasketRefs == null || theConfiguration == null)
            return;
        VWArrayHandler handler = new VWArrayHandler();
        VWWorkBasketDefinition[] defs = null;
        for (int i = 0; i < m_workBasketRefs.length; i++)
        {
            VWQueueDefinition q = theConfiguration.getQueueDefinition(m_workBasketRefs[i][0]);
            // A reference whose queue or in-basket is not found is dropped: refs {Q1,Inbox} and
            // {Q9,Inbox} with no queue Q9 yield one definition.
            VWWorkBasketDefinition wb = (q == null) ? null : q.getWorkBasketDefinition(m_workBasketRefs[i][1]);
            if (wb != null)
                defs = (VWWorkBasketDefinition[]) handler.addElementToArray(defs, wb);
        }
        // defs is still null here when no reference resolved.
        m_workBasketDefs = (VWWorkBasketDefinition[]) handler.getElements(defs);
        // Clearing the references makes the resolution run once; later calls return at the first
        // check.
        m_workBasketRefs = null;
    }

    protected void setMyApplicationSpaceDefinition(VWApplicationSpaceDefinition theAppSpaceDef)
    {
        m_myAppSpaceDef = theAppSpaceDef;
    }

    public VWAttributeInfo getAttributeInfo()
    {
        return new VWAttributeInfo(m_attributes);
    }

    public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
    {
        // A null info clears the attributes, and the change is marked either way.
        m_attributes = theAttributeInfo == null ? null : theAttributeInfo.attributes;
        m_bHasChanged = true;
    }

    protected void setAttributes(Hashtable theAttributes)
    {
        m_attributes = theAttributes;
        m_bHasChanged = true;
    }

    protected boolean hasChanged()
    {
        return m_bHasChanged;
    }

    protected void setHasChanged(boolean theFlag)
    {
        m_bHasChanged = theFlag;
        // Only a true flag is passed up; clearing the flag leaves the application space's flag as
        // it is.
        if (theFlag && m_myAppSpaceDef != null)
            m_myAppSpaceDef.setHasChanged(true);
    }

    /** Clears the participants, in-baskets and attributes, keeping the name. */
    protected void reset()
    {
        m_participantNames = null;
        m_workBasketDefs = null;
        m_workBasketRefs = null;
        m_attributes = null;
        // Marked changed because the contents were cleared, even though the name stays.
        m_bHasChanged = true;
    }

    /** Appends a RoleDefinition element. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<RoleDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        // HomePageURL is omitted when null.
        if (m_homePageURL != null)
            theBuffer.append(INDENT_1 + "HomePageURL=\"" + VWXMLHandler.toXMLString(m_homePageURL) + "\"\n");
        // Description is always written and closes the start tag, so any new attribute must be
        // appended before this line.
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(m_description) + "\">\n");
        // Only resolved definitions are written; references not yet resolved by initWorkBasketDefs
        // do not appear in the output.
        if (m_workBasketDefs != null)
        {
            theBuffer.append(INDENT_1 + "<InBaskets>\n");
            for (int i = 0; i < m_workBasketDefs.length; i++)
                theBuffer.append(INDENT_1 + "\t<InBasket Name=\"" + VWXMLHandler.toXMLString(m_workBasketDefs[i].getName())
                        + "\" QueueName=\"" + VWXMLHandler.toXMLString(m_workBasketDefs[i].getQueueName()) + "\"/>\n");
            theBuffer.append(INDENT_1 + "</InBaskets>\n");
        }
        VWTableDefinition.stringsToXML(theBuffer, INDENT_1, "RoleParticipants", m_participantNames);
        // The attributes element is omitted when there are no attributes.
        if (m_attributes != null)
            new VWAttributeInfo(m_attributes).toXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</RoleDefinition>\n");
    }

    public String toString()
    {
        return m_name;
    }
}
