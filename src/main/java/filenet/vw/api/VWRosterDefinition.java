package filenet.vw.api;

import java.io.Serializable;

/**
 * The definition of a roster: the table listing the workflows of the work classes that use
 * it, with its exposed fields, indexes, security (read, write and create) and server.
 */
public final class VWRosterDefinition extends VWTableDefinition implements Serializable
{
    private static final long serialVersionUID = 7576L;

    private String[] createSecurity = null;
    /**
     * -1 stands for no server. toXML writes ServerId only when it is 0 or more.
     */
    private int serverId = -1;

    public VWRosterDefinition(String theName) throws VWException
    {
        super(theName);
    }

    public String[] getCreateSecurity()
    {
        return createSecurity;
    }

    public void setCreateSecurity(String[] theNames) throws VWException
    {
        // Sets the change flag. setServerId does not.
        createSecurity = theNames;
        bHasChanged = true;
    }

    public int getServerId()
    {
        return serverId;
    }

    public void setServerId(int theServerId)
    {
        serverId = theServerId;
    }

    /** The system fields this kind of table may expose besides its mandatory ones. */
    public static VWExposedFieldDefinition[] optionalSystemFields()
    {
        return systemFields(new Object[][] { { "F_Originator", Integer.valueOf(1), Integer.valueOf(0) }, { "F_Subject", Integer.valueOf(2), Integer.valueOf(80) }, { "F_WorkFlowNumber", Integer.valueOf(2), Integer.valueOf(16) }, { "F_StartTime", Integer.valueOf(16), Integer.valueOf(0) }, { "F_Tag", Integer.valueOf(2), Integer.valueOf(80) } });
    }

    /** Appends a RosterDefinition element. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWRosterDefinitionNullBuffer", "buffer parameter cannot be null.");
        // An unselected definition writes nothing, not even an empty element. The buffer is
        // checked first, so a null buffer fails even then.
        if (!isSelectedForExport)
            return;
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<RosterDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        if (serverId >= 0)
            theBuffer.append(INDENT_1 + "ServerId=\"" + serverId + "\"\n");
        // Description closes the start tag, so it must remain the last attribute.
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(description) + "\">\n");
        contentsToXML(theBuffer, INDENT_1);
        // CreateSecurity follows the shared table contents inside the element.
        stringsToXML(theBuffer, INDENT_1, "CreateSecurity", createSecurity);
        theBuffer.append(theIndent + "</RosterDefinition>\n");
    }
}
