/*
 * Keeps a component queue operation's name, description, parameter definitions and attribute
 * table, and writes them as an OperationDefinition XML element. The parameter array is managed
 * through a VWArrayHandler: createParameter appends and sets the operation as the parameter's
 * container, while lookup and delete find entries by their name field. The session comes from the
 * owning queue; that reference is transient, so a deserialized copy has no queue and getSession
 * returns null.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An operation of a component queue: a named call with parameter definitions that a step
 * routed to the queue performs.
 */
public final class VWOperationDefinition implements Serializable, Cloneable, IVWHasParameterDefs
{
    private static final long serialVersionUID = 7577L;

    /** The name (looked up by this field name). */
    protected String name = null;
    private String description = null;
    private VWParameterDefinition[] parameters = null;
    private VWArrayHandler parametersHandler = new VWArrayHandler();
    private Hashtable attributes = null;
    private transient VWQueueDefinition myQueue = null;

    public VWOperationDefinition(VWQueueDefinition theQueue, String theName) throws VWException
    {
        // Rejects blank names such as "  " as well as null; the queue itself may be null.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWOperationDefinitionNullName", "Operation names cannot be null or empty.");
        myQueue = theQueue;
        name = theName;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String theName) throws VWException
    {
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWOperationDefinitionNullName", "Operation names cannot be null or empty.");
        name = theName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    public VWSession getSession() throws VWException
    {
        // No queue means no session, so callers must handle null.
        return myQueue == null ? null : myQueue.getSession();
    }

    /** Adds a parameter definition to the operation. */
    public VWParameterDefinition createParameter(VWParameterDefinition theParameter) throws VWException
    {
        if (theParameter == null)
            throw new VWException("vw.api.VWOperationDefinitionNullParameter", "The parameter cannot be null.");
        // Sets the back reference before adding so the parameter belongs to this operation; the
        // same object, not a copy, is returned.
        theParameter.myContainer = this;
        // The handler's result is stored back, since it hands back the array to use from now on.
        parameters = (VWParameterDefinition[]) parametersHandler.addElementToArray(parameters, theParameter);
        return theParameter;
    }

    /** Adds a parameter definition made from its name, mode (VWModeType), field type, array flag and description. */
    public VWParameterDefinition createParameter(String theName, int theMode, int theType, boolean theIsArray, String theDescription) throws VWException
    {
        return createParameter(new VWParameterDefinition(theName, theMode, theType, theIsArray, theDescription));
    }

    public VWParameterDefinition[] getParameterDefinitions() throws VWException
    {
        return (VWParameterDefinition[]) parametersHandler.getElements(parameters);
    }

    /** Removes the parameter definition of that name from the operation. */
    public void deleteParameter(String theName) throws VWException
    {
        // Lookup is by the parameter's name field; an unknown name throws instead of being
        // ignored.
        int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWOperationDefinitionParameterNotFound",
                    "No parameter found with name equal to {0} in operation {1}.", theName, name);
        parametersHandler.deleteElementFromArray(parameters, index);
    }

    public VWParameterDefinition getParameterDefinition(String theName) throws VWException
    {
        int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWOperationDefinitionParameterNotFound",
                    "No parameter found with name equal to {0} in operation {1}.", theName, name);
        // Returns the stored object itself, so changes to it change this operation's parameter.
        return parameters[index];
    }

    public VWAttributeInfo getAttributeInfo()
    {
        // Creates an empty table on first call so the wrapper never gets null, and later calls
        // reuse that same table.
        if (attributes == null)
            attributes = new Hashtable();
        return new VWAttributeInfo(attributes);
    }

    protected void setAttributes(Hashtable theAttributes)
    {
        attributes = theAttributes;
    }

    /** Appends an OperationDefinition element with its parameters. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // A null indent is treated as no indent.
        if (theIndent == null)
            theIndent = "";
        // Attributes and the list element sit one tab deeper than the element and parameters two
        // tabs, e.g. indent "\t" puts attributes at "\t\t" and parameters at "\t\t\t".
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<OperationDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        // Description is written even when null and closes the start tag, unlike the optional
        // attributes of milestones.
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(description) + "\">\n");
        // The list element is always written, so an operation without parameters still gives an
        // empty ArrayOfParameterDefinition.
        theBuffer.append(INDENT_1 + "<ArrayOfParameterDefinition>\n");
        VWParameterDefinition[] p = getParameterDefinitions();
        // Guards against a null result from the handler when no parameter was added.
        if (p != null)
            for (int i = 0; i < p.length; i++)
                p[i].toXML(theBuffer, INDENT_1 + "\t");
        theBuffer.append(INDENT_1 + "</ArrayOfParameterDefinition>\n");
        // Attributes are written only when a table exists; once getAttributeInfo has been called
        // one always does, even if it is empty.
        if (attributes != null)
            new VWAttributeInfo(attributes).toXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</OperationDefinition>\n");
    }

    public String toString()
    {
        return name;
    }
}
