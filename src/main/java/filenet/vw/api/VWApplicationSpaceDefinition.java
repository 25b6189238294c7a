/*
 * Holds one application space: its name, description, write security and attributes, and its role
 * definitions in an array managed by a VWArrayHandler, where roles are looked up by their m_name
 * field. Setters and role changes raise a changed flag that the package reads and resets through
 * hasChanged and setHasChanged; setting the session or the export flag leaves the flag alone.
 * createRoleDefinition, updateRoleDefinition and initWorkBasketDefsForRoleDefs set this space as
 * the owner of the roles they handle. toXML writes the space with its nested roles, or nothing
 * when the definition is deselected for export.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An application space: a named set of roles (VWRoleDefinition) that a web application
 * presents to its users, with the users allowed to change it.
 */
public final class VWApplicationSpaceDefinition implements Serializable, Cloneable, IVWtoXML
{
    private static final long serialVersionUID = 7581L;

    /** The server's id of the application space, 0 for a new one. */
    private int m_id = 0;
    /** The name (looked up by this field name). */
    protected String m_name = null;
    private String m_description = null;
    /** The users and groups allowed to change the application space. */
    protected String[] m_writeSecurity = null;
    private VWRoleDefinition[] m_roles = null;
    /**
     * Does the growth, lookup and replacement work on m_roles; clone gives the copy its own
     * handler.
     */
    private VWArrayHandler m_rolesHandler = new VWArrayHandler();
    private Hashtable m_attributes = null;
    /**
     * Raised by the setters and role changes; within this class only setHasChanged clears it.
     */
    private boolean m_bHasChanged = false;
    /** False when an export leaves this definition out. */
    private boolean m_isSelectedForExport = true;
    /**
     * Transient, so after deserialization it is null until setSession is called again.
     */
    private transient VWSession m_session = null;

    public VWApplicationSpaceDefinition(int theId, String theName, String theDescription) throws VWException
    {
        // The name is trimmed only for this check and stored as given, so "   " is rejected while
        // " A " keeps its spaces.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWApplicationSpaceDefinitionNullName",
                    "Application space names cannot be null or empty.");
        m_id = theId;
        m_name = theName;
        m_description = theDescription;
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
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

    public String[] getWriteSecurity()
    {
        return m_writeSecurity;
    }

    public void setWriteSecurity(String[] theNames)
    {
        // Stores the caller's array itself, and the getter hands that same array back.
        m_writeSecurity = theNames;
        m_bHasChanged = true;
    }

    /** The write security as participants. */
    public VWParticipant[] getWriteSecurityPx()
    {
        return VWTableDefinition.toParticipants(m_writeSecurity);
    }

    public void setWriteSecurityPx(VWParticipant[] theParticipants)
    {
        // Goes through setWriteSecurity, so the changed flag is raised here too.
        setWriteSecurity(VWTableDefinition.toNames(theParticipants));
    }

    protected VWSession getSession()
    {
        return m_session;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    public VWAttributeInfo getAttributeInfo()
    {
        // Wraps the current table, which may be null, in a new VWAttributeInfo on each call.
        return new VWAttributeInfo(m_attributes);
    }

    public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
    {
        // Keeps the table the info object holds rather than the info object itself; a null info
        // clears the attributes.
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
    }

    //=========================================================================
    // roles
    //=========================================================================

    public VWRoleDefinition[] getRoleDefinitions() throws VWException
    {
        return (VWRoleDefinition[]) m_rolesHandler.getElements(m_roles);
    }

    /** The role of that name, or null. */
    public VWRoleDefinition getRoleDefinition(String theName) throws VWException
    {
        // The handler matches the name against each role's m_name field; -1 means no role has that
        // name.
        int index = m_rolesHandler.getIndexFromStringFieldValue(m_roles, "m_name", theName);
        return index == -1 ? null : m_roles[index];
    }

    public VWRoleDefinition createRoleDefinition(String theName) throws VWException
    {
        // Rejects a duplicate name before anything is built, so a failed create leaves the roles
        // unchanged.
        if (getRoleDefinition(theName) != null)
            throw new VWException("vw.api.VWApplicationSpaceDefinitionRoleExists",
                    "The role {0} already exists in application space {1}.", theName, m_name);
        // The new role is constructed with this space as its owner.
        VWRoleDefinition role = new VWRoleDefinition(theName, this);
        m_roles = (VWRoleDefinition[]) m_rolesHandler.addElementToArray(m_roles, role);
        m_bHasChanged = true;
        return role;
    }

    /** Replaces the role of the same name. */
    public void updateRoleDefinition(VWRoleDefinition theRole) throws VWException
    {
        // Finds the slot by the incoming role's name, so a role can only replace a role of the
        // same name; a null role fails here on getName.
        int index = m_rolesHandler.getIndexFromStringFieldValue(m_roles, "m_name", theRole.getName());
        if (index == -1)
            throw new VWException("vw.api.VWApplicationSpaceDefinitionRoleNotFound",
                    "No role named {0} in application space {1}.", theRole.getName(), m_name);
        m_rolesHandler.replaceElementInArray(m_roles, theRole, index);
        // Sets this space as the incoming role's owner after its slot is replaced.
        theRole.setMyApplicationSpaceDefinition(this);
        m_bHasChanged = true;
    }

    /** Adds a copy of a role under a new name. */
    public VWRoleDefinition createCopyOfRoleDefinition(String theName, VWRoleDefinition theSource) throws VWException
    {
        // Creating the role first applies the duplicate-name check and the owner link; the
        // description, home page, participants, in-baskets and attributes are then copied from the
        // source one setter at a time.
        VWRoleDefinition role = createRoleDefinition(theName);
        role.setDescription(theSource.getDescription());
        role.setHomePageURL(theSource.getHomePageURL());
        role.setRoleParticipantByNames(theSource.getRoleParticipantNames());
        role.setWorkBasketDefinitions(theSource.getWorkBasketDefinitions());
        role.setAttributeInfo(theSource.getAttributeInfo());
        return role;
    }

    public void deleteRoleDefinition(String theName) throws VWException
    {
        int index = m_rolesHandler.getIndexFromStringFieldValue(m_roles, "m_name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWApplicationSpaceDefinitionRoleNotFound",
                    "No role named {0} in application space {1}.", theName, m_name);
        m_rolesHandler.deleteElementFromArray(m_roles, index);
        m_bHasChanged = true;
    }

    /** Links the roles and their in-baskets to the queue definitions of the configuration. */
    protected void initWorkBasketDefsForRoleDefs(VWSystemConfiguration theConfiguration) throws VWException
    {
        VWRoleDefinition[] roles = getRoleDefinitions();
        // The null test covers a space that has no roles.
        for (int i = 0; roles != null && i < roles.length; i++)
        {
            // Each role gets this space as its owner before its in-baskets are linked to the
            // configuration's queues.
            roles[i].setMyApplicationSpaceDefinition(this);
            roles[i].initWorkBasketDefs(theConfiguration);
        }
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

    /** Appends an ApplicationSpaceDefinition element with its roles. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // A deselected definition appends nothing at all, not even an empty element.
        if (!m_isSelectedForExport)
            return;
        if (theIndent == null)
            theIndent = "";
        // Attributes and child elements go one tab deeper than the element, and each role two tabs
        // deeper.
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<ApplicationSpaceDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(m_description) + "\">\n");
        VWRoleDefinition[] roles = getRoleDefinitions();
        theBuffer.append(INDENT_1 + "<ArrayOfRoleDefinition>\n");
        for (int i = 0; roles != null && i < roles.length; i++)
            roles[i].toXML(theBuffer, INDENT_1 + "\t");
        theBuffer.append(INDENT_1 + "</ArrayOfRoleDefinition>\n");
        // Write security and attributes follow the roles inside the element; attributes are left
        // out when none are set.
        VWTableDefinition.stringsToXML(theBuffer, INDENT_1, "WriteSecurity", m_writeSecurity);
        if (m_attributes != null)
            new VWAttributeInfo(m_attributes).toXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</ApplicationSpaceDefinition>\n");
    }

    public String toString()
    {
        return m_name;
    }

    /** A copy with its own roles array and handler, so that changing the copy's roles leaves this one as it is. */
    public Object clone()
    {
        try
        {
            VWApplicationSpaceDefinition copy = (VWApplicationSpaceDefinition) super.clone();
            // Cloning an array is shallow: the copy gets its own slots but shares the role
            // objects, the write security array and the attribute table with this definition.
            copy.m_roles = m_roles == null ? null : m_roles.clone();
            copy.m_rolesHandler = (VWArrayHandler) m_rolesHandler.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Never reached, because the class is Cloneable and Object.clone throws only for
            // classes that are not.
            return null;
        }
    }
}
