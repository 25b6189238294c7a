package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * Encapsulates a user created RuleSet.
 *
 */
public final class VWRuleSetDefinition extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7448L;

    public static String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:42  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   pmaker  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.25  $";
    }

    /**
     *  Ruleset name.
     */
    protected String m_Name = null;
    protected boolean m_Expensive = false;

    protected VWRuleSetDefinition(VWWorkflowDefinition theWorkflow, String theName) throws VWException
    {
        myWorkflow = theWorkflow;
        setName(theName);
    }

    /**
     * Gets the value of this rule set, which is its name.
     *
     * @see #getName
     */
    public String getValue()
    {
        return getName();
    }

    /**
     * Gets the ruleset name.
     *
     * @return The ruleset name.
     */
    public String getName()
    {
        return translateStr(m_Name);
    }

    /**
     * Sets the value of the VWRuleSetDefinition object by calling the {@link #setName setName} method.
     *
     * @exception VWException
     * <pre>
     *  Exception ID:        vw.api.VWRuleSetInvalidName
     *  Exception Message:   The name, "{0}", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length &lt;= 31 and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as 'if', or a function name such as 'userid' or 'addminutes').
     *
     *  Exception ID:        vw.api.VWRuleSetDefinitionNameAlreadyExists
     *  Exception Message:   The name is invalid, (a RuleSet with name {0} already exists in this workflow definition).
     *
     *  Exception ID:        vw.api.VWRuleSetDefinitionNullOrEmptyName
     *  Exception Message:   The name of a rule set cannot be null or empty.
     * </pre>
     */
    public void setValue(String theValue) throws VWException
    {
        setName(theValue);
    }

    /**
     * Sets the ruleset name.
     *
     * @param theName The ruleset name.
     * @exception VWException
     * <pre>
     *  Exception ID:        vw.api.VWRuleSetInvalidName
     *  Exception Message:   The name, "{0}", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length &lt;= 31 and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as 'if', or a function name such as 'userid' or 'addminutes').
     *
     *  Exception ID:        vw.api.VWRuleSetDefinitionNameAlreadyExists
     *  Exception Message:   The name is invalid, (a RuleSet with name {0} already exists in this workflow definition).
     *
     *  Exception ID:        vw.api.VWRuleSetDefinitionNullOrEmptyName
     *  Exception Message:   The name of a rule set cannot be null or empty.
     * </pre>
     */
    public void setName(String theName) throws VWException
    {
        // The checks run in this order, so a null name is reported as null or empty before
        // isValidName ever sees it.
        if (theName == null || theName.length() == 0)
        {
            throw new VWException("vw.api.VWRuleSetDefinitionNullOrEmptyName",
                                  "The name of a rule set cannot be null or empty.");
        }
        else if ((VWFieldType.isValidName(theName) != true)) // invalid name
        {
            throw new VWException("vw.api.VWRuleSetInvalidName",
                                  "The name, \"{0}\", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length <= 31 and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as 'if', or a function name such as 'userid' or 'addminutes').",
                                  theName);
        }
        else if (myWorkflow != null && myWorkflow.isExistingRuleSet(theName) == true)
        {
            throw new VWException("vw.api.VWRuleSetDefinitionNameAlreadyExists",
                                  "The name is invalid, (a RuleSet with name {0} already exists in this workflow definition).",
                                  theName);
        }
        else // valid, not an existing name.
            m_Name = theName;
    }

    /**
     * Returns an XML representation of the component.
     *
     * @param theBuffer StringBuffer to write XML to.
     * @exception VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, "\t");
    }
    
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(baseIndent);
        if (theBuffer == null)
            throw new VWException("vw.api.VWRuleSetDefinitionNullBuffer",
                                  "buffer parameter cannot be null.");

        theBuffer.append(baseIndent + "<RuleSet Val=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
        // Expensive is written only when true, so a missing attribute means false.
        if (m_Expensive)
        	theBuffer.append("\n" + indentB + "Expensive=\"" + String.valueOf(m_Expensive) + "\"");  
        theBuffer.append("/>\n");
    }

    /**
     * VWRuleSetDefinition validator. This method is intended to check the
     * consistency of the info. Inconsistencies are reported by means of a
     * VWValidationError being pushed on the vector passed in.
     *
     * @param EDefVector The vector of VWValidationError objects, that is being accumulated.
     */
    public void validate(VWSession theSession, Vector EDefVector) throws VWException
    {
        // A null vector is replaced by a local one, so the errors found here are not visible to
        // the caller.
        if (EDefVector == null)
            EDefVector = new Vector<VWValidationError>();

        if (myWorkflow == null)
            throw new VWException("vw.api.VWRuleSetDefinitionNullWorkflowRef",
                                  "No reference to containing workflow definition, runtime milestone definition, cannot validate.");
                                  
       // An empty name adds an error but validation goes on, so the next checks may add more
       // errors for the same name.
       if(m_Name == null || m_Name.length() == 0)
       {
            VWString theMessage = new VWString("vw.api.VWRuleSetDefinitionValidationNullOrEmptyName", "Ruleset name for a rule set cannot be null or empty.");
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_RULESET, VWValidationError.VALIDATION_LEVEL_ERROR, null, null, theMessage.toString(), null);
            EDefVector.addElement(theError);
       }
       if ((VWFieldType.isValidName(m_Name) != true)) // invalid name
        {
            VWString theMessage = new VWString("vw.api.VWRuleSetValidationInvalidName", "Ruleset name, \"{0}\", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length <= 31 and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as 'if', or a function name such as 'userid' or 'addminutes').", m_Name);
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_RULESET, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, null, theMessage.toString(), null);
            EDefVector.addElement(theError);
        }
        // Only another rule set registered in the workflow under this name is a duplicate; this
        // rule set finding itself is not.
        if(getWorkflowDefinition().isExistingRuleSet(m_Name) && getWorkflowDefinition().getRuleSetByName(getName()) != this)
        {
            VWString theMessage = new VWString("vw.api.VWRuleSetDefinitionNameAlreadyExists", "Ruleset name is invalid, (a RuleSet with name {0} already exists in this workflow definition).", m_Name);
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_RULESET, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, null, theMessage.toString(), null);
            EDefVector.addElement(theError);
        }

    }

    /**
     * Sets a value which indicates whether or not expensive (remote) conditions should be evaluated 
     * for this rule set.
     *
     * @param expensive The new expensive flag for the rule set.
     * @exception VWException
     */
    public void setExpensive(boolean expensive) throws VWException
    {
        m_Expensive = expensive;
    }

    /**
     * Returns a value which indicates whether or not expensive (remote) conditions should be evaluated 
     * for this rule set.
     *
     * @return The expensive flag for the rule set.
     * @exception VWException
     */
    public boolean getExpensive() throws VWException
    {
        return m_Expensive;
    }

    protected VWWorkflowDefinition getWorkflowDefinition()
    {
        return myWorkflow;
    }

    /**
     * Sets the reference to the workflow definition this rule set belongs to.
     */
    protected void setWorkflow(VWWorkflowDefinition theWorkflow)
    {
        myWorkflow = theWorkflow;
    }

    public String toString()
    {
        if (m_Name != null)
            return m_Name;
        else
            return "";
    }

    public Object clone()
    {
        try
        {
        	// The copy is shallow and keeps the same workflow reference, unlike route clones,
        	// which drop their node.
        	VWRuleSetDefinition rx = (VWRuleSetDefinition)super.clone();
            return rx;
        }
        catch (CloneNotSupportedException ex)
        {
        }

        return null;
    }

	protected VWSession getSession() throws VWException
    {
        // Returns null when the rule set is not attached to a workflow.
        if (myWorkflow != null)
            return myWorkflow.getSession();

        return null;
    }

    private VWWorkflowDefinition myWorkflow;
}
