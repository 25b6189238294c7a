package filenet.vw.api;

import java.io.Serializable;

/**
 * The signature of a workflow (work class): its data fields, the names of its maps
 * (instruction sheets), milestones, rule sets, partner links and schemas, and its tag
 * expression. Expressions of a workflow are compiled against its signature and that of its
 * base work class; the server sends the signatures of the transferred work classes.
 */
public final class VWWorkflowSignature implements Serializable
{
    /**
     * Changing this value makes signatures serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7567L;

    private String m_name = null;
    private int m_workspaceId = -1;
    private String m_description = null;
    private String m_tag = null;
    private int m_tagType = -1;
    private VWFieldDefinition[] m_fields = null;
    private String[] m_instructionSheetNames = null;
    private String[] m_milestoneNames = null;
    private String[] m_rulesetNames = null;
    private String[] m_partnerLinkNames = null;
    private String[] m_schemaNames = null;
    private boolean m_hasMyPortType = false;
    private boolean m_versionAgnostic = false;
    private java.util.Date m_transferDateTime = null;

    /**
     * Transient, so this is null after deserialization until setServiceSession is called again.
     */
    private transient VWSession m_serviceSession = null;

    /**
     * The arrays are stored as passed, not copied; the partner link names stay null and
     * getHasMyPortType stays false.
     */
    public VWWorkflowSignature(String theName, int theWorkspaceId, String theDescription, String theTag,
            int theTagType, VWFieldDefinition[] theFields, String[] theInstructionSheetNames,
            String[] theMilestoneNames)
    {
        m_name = theName;
        m_workspaceId = theWorkspaceId;
        m_description = theDescription;
        m_tag = theTag;
        m_tagType = theTagType;
        m_fields = theFields;
        m_instructionSheetNames = theInstructionSheetNames;
        m_milestoneNames = theMilestoneNames;
    }

    /** A transferred workflow's signature as the server sends it, with its partner link names. */
    VWWorkflowSignature(String theName, int theWorkspaceId, String theDescription, String theTag,
            int theTagType, VWFieldDefinition[] theFields, String[] theInstructionSheetNames,
            String[] theMilestoneNames, String[] thePartnerLinkNames, boolean theHasMyPortType)
    {
        // Runs the public constructor first, then adds the partner link data that constructor does
        // not take.
        this(theName, theWorkspaceId, theDescription, theTag, theTagType, theFields, theInstructionSheetNames,
                theMilestoneNames);
        m_partnerLinkNames = thePartnerLinkNames;
        m_hasMyPortType = theHasMyPortType;
    }

    //=========================================================================
    // session
    //=========================================================================

    protected void setServiceSession(VWSession theSession)
    {
        m_serviceSession = theSession;
    }

    protected VWSession getSession()
    {
        return m_serviceSession;
    }

    //=========================================================================
    // contents
    //=========================================================================

    public String getName()
    {
        return m_name;
    }

    /** The server's work space id of the transferred workflow, -1 when not transferred. */
    public int getWorkspaceId()
    {
        return m_workspaceId;
    }

    public String getDescription()
    {
        return m_description;
    }

    /** When the workflow was transferred, may be null. */
    public java.util.Date getTransferDateTime()
    {
        return m_transferDateTime;
    }

    public boolean getVersionAgnostic()
    {
        return m_versionAgnostic;
    }

    public void setVersionAgnostic(boolean theFlag)
    {
        m_versionAgnostic = theFlag;
    }

    /** True when a partner link of the workflow has a port type of its own (the workflow is a service). */
    public boolean getHasMyPortType()
    {
        return m_hasMyPortType;
    }

    /** The data field of that name, or null. */
    public VWFieldDefinition findField(String theName)
    {
        // Turns the not-found exception of getField into null, so a null name and a missing field
        // both give null.
        try
        {
            return getField(theName);
        }
        catch (VWException e)
        {
            return null;
        }
    }

    public String getTag()
    {
        return m_tag;
    }

    /** The data fields, or null. */
    public VWFieldDefinition[] getFieldDefinitions()
    {
        // Returns the internal array itself, so changes to it change this signature.
        return m_fields;
    }

    /**
     * The data field of that name.
     * @exception VWException when the signature has no such field
     */
    public VWFieldDefinition getField(String theName) throws VWException
    {
        // Null entries are skipped and the first field with the name wins; a null name or a null
        // field list ends in the exception below.
        if (m_fields != null && theName != null)
        {
            for (int i = 0; i < m_fields.length; i++)
            {
                if (m_fields[i] != null && theName.equals(m_fields[i].getName()))
                    return m_fields[i];
            }
        }
        throw new VWException("vw.api.VWWorkflowSignatureFieldNotFound",
                "No field named {0} in the workflow signature.", theName);
    }

    /** The names of the maps (instruction sheets), or null. */
    public String[] getInstructionSheetNames()
    {
        return m_instructionSheetNames;
    }

    public String[] getPartnerlinkNames()
    {
        return m_partnerLinkNames;
    }

    private static boolean contains(String[] theNames, String theName)
    {
        // A null list or a null name gives false; names match case-sensitively, and null entries
        // never match.
        if (theNames == null || theName == null)
            return false;
        for (int i = 0; i < theNames.length; i++)
        {
            if (theName.equals(theNames[i]))
                return true;
        }
        return false;
    }

    public boolean isInstructionSheetName(String theName)
    {
        return contains(m_instructionSheetNames, theName);
    }

    public boolean isMilestoneName(String theName)
    {
        return contains(m_milestoneNames, theName);
    }

    public boolean isRulesetName(String theName)
    {
        return contains(m_rulesetNames, theName);
    }

    public boolean isPartnerlinkName(String theName)
    {
        return contains(m_partnerLinkNames, theName);
    }

    public boolean isSchemaName(String theName)
    {
        return contains(m_schemaNames, theName);
    }

    public String toString()
    {
        return m_name;
    }
}
