/*
 * Holds one workflow milestone's authored name, description, message and level, checks values as
 * they are set, and writes them out as XML or XPDL. Getters translate through the owning
 * workflow's session when there is one, otherwise through the session kept by the base class. The
 * name must not clash with another milestone of the workflow only when an already named milestone
 * is renamed. A missing message is reported by validate as an error entry rather than thrown.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * A milestone of a workflow: a named point a step reaches (before or after it runs) that is
 * recorded with a message and a level, so users can follow the progress of a work item.
 */
public final class VWMilestoneDefinition extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7568L;

    /** The name, unique in the workflow. */
    protected String name = null;
    private String description = null;
    /** The message recorded when the milestone is reached (an expression). */
    private String message = null;
    /** The level of the milestone, 1 to 99. */
    private int level = 1;

    private VWWorkflowDefinition myWorkflow = null;

    protected VWMilestoneDefinition(VWWorkflowDefinition theWorkflow, String theName) throws VWException
    {
        myWorkflow = theWorkflow;
        // Goes through setName so the null or blank check also applies at construction; name is
        // still null here, so the uniqueness lookup in setName is skipped for a new milestone.
        setName(theName);
    }

    protected VWWorkflowDefinition getWorkflow()
    {
        return myWorkflow;
    }

    protected void setWorkflow(VWWorkflowDefinition theWorkflow)
    {
        myWorkflow = theWorkflow;
    }

    protected VWSession getSession() throws VWException
    {
        // Overrides the base lookup so translateStr in the getters uses the workflow's session;
        // with no workflow it falls back to the session set directly on this object.
        return myWorkflow == null ? super.getSession() : myWorkflow.getSession();
    }

    public String getName()
    {
        return translateStr(name);
    }

    public void setName(String theName) throws VWException
    {
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWMilestoneDefinitionNullName", "The milestone name cannot be null or empty.");
        // Only a real rename is checked: the first assignment (name still null) and setting the
        // same name skip the lookup, so renaming A to B fails when B exists but setting A on A
        // again passes.
        if (myWorkflow != null && name != null && !theName.equals(name) && myWorkflow.isExistingMilestoneName(theName))
            throw new VWException("vw.api.VWMilestoneDefinitionNameExists", "A milestone named {0} already exists.", theName);
        name = theName;
    }

    public String getDescription()
    {
        return translateStr(description);
    }

    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    public String getMessage()
    {
        return translateStr(message);
    }

    public void setMessage(String theMessage)
    {
        message = theMessage;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int theLevel) throws VWException
    {
        // The range is inclusive: 1 and 99 pass, 0 and 100 throw, and level keeps its old value on
        // failure.
        if (theLevel < 1 || theLevel > 99)
            throw new VWException("vw.api.VWMilestoneDefinitionBadLevel", "The milestone level {0} is not between 1 and 99.", String.valueOf(theLevel));
        level = theLevel;
    }

    /** Appends a Milestone element. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        final String ATTRIB_INDENT = "\t\t";
        if (theBuffer == null)
            throw new VWException("vw.api.VWMilestoneDefinitionNullBuffer", "buffer parameter cannot be null.");
        theBuffer.append("\t<Milestone\n");
        // Writes the authored name, not the translated getName result, so the saved form does not
        // depend on the reader's language; description and message are written only when set.
        theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        if (description != null)
            theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"\n");
        if (message != null)
            theBuffer.append(ATTRIB_INDENT + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"\n");
        // Level is always written and closes the self-closing Milestone element.
        theBuffer.append(ATTRIB_INDENT + "Level=\"" + Integer.toString(level) + "\"/>\n");
    }

    /** Appends the milestone as an fn:Milestone extension element of the XPDL form. */
    public void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWMilestoneDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
        // Same content as toXML but on one line, starting with the indent the caller supplies.
        theBuffer.append(theIndent + "<fn:Milestone Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
        if (description != null)
            theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(description) + "\"");
        if (message != null)
            theBuffer.append(" Message=\"" + VWXMLHandler.toXMLString(message) + "\"");
        theBuffer.append(" Level=\"" + Integer.toString(level) + "\"/>\n");
    }

    /** A milestone needs a message. */
    public void validate(VWSession theSession, Vector theErrors) throws VWException
    {
        if (theErrors == null)
            theErrors = new Vector();
        // A message of only spaces counts as missing, e.g. "  " trims to length 0 and is reported.
        if (message == null || message.trim().length() == 0)
        {
            VWString theMessage = new VWString("vw.api.VWMilestoneDefinitionNoMessage",
                    "The milestone {0} has no message.", name);
            // Adds an error-level milestone entry carrying the authored name; validation carries
            // on instead of throwing.
            theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_MILESTONE,
                    VWValidationError.VALIDATION_LEVEL_ERROR, name, null, theMessage.toString(), null));
        }
    }

    public String toString()
    {
        // Gives the translated name, through getName.
        return getName();
    }

    protected Object clone()
    {
        try
        {
            // Shallow copy: the copy shares the workflow reference, which is fine for the
            // remaining fields since they are strings and an int.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
