package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines a route, which represents a single transition between two steps in a map
 */
public final class VWRouteDefinition extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7505L;

    /**
     * method to get the date on the file
     *
     * @return
     *      date
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   22 Sep 2008 17:40:10  $";
    }

    /**
     * method to get the author on the file
     *
     * @return
     *      author
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   pmaker  $";
    }

    /**
     * method to get the revision # on the file
     *
     * @return
     *      revision number
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.69  $";
    }

    protected String condition = null;
    protected String description = null;
    protected VWAttributeInfo attributes = null;
    protected int sourceStepId;
    protected int destinationStepId;
    protected String name = null;
    protected boolean release = false;
    protected int routeId;

    /**
     * Construct a VWRouteDefinition.
     *
     * @param theNode The VWMapNode that points to, (this route is owned by), the map this route will belong to.
     * @param theRouteId The route id of this route.
     * @param theSourceId The parent step id of this route.
     * @param theDestinationId The child step id of this route.
     * @exception VWException is thrown if theNode is null.
     */
    protected VWRouteDefinition(VWMapNode theNode, int theRouteId, int theSourceId, int theDestinationId) throws VWException
    {
        if (theNode == null)
            throw new VWException("vw.api.VWRouteDefinitionInvalidNode",
                                  "theNode is invalid, (null).");

        myNode = theNode;
        routeId = theRouteId;
        // Source and destination are set through the setters, so both ids are checked against the
        // map and the destination must differ from the source; myNode must be set first because
        // the setters reach the map through it.
        setSourceStepId(theSourceId);
        setDestinationStepId(theDestinationId);
    }

    /**
     * Construct a VWRouteDefinition from all of its member values, without validating the step ids.
     *
     * @param theNode The VWMapNode that points to, (this route is owned by), the map this route will belong to.
     * @param theRouteId The route id of this route.
     * @param theSourceId The parent step id of this route.
     * @param theDestinationId The child step id of this route.
     * @param theCondition The condition of the route.
     * @param theName The name of the route, optional.
     * @exception VWException is thrown if theNode is null.
     */
    protected VWRouteDefinition(VWMapNode theNode, int theRouteId, int theSourceId, int theDestinationId, String theCondition, String theName) throws VWException
    {
        if (theNode == null)
            throw new VWException("vw.api.VWRouteDefinitionInvalidNode",
                                  "theNode is invalid, (null).");

        myNode = theNode;
        routeId = theRouteId;
        // Step ids are stored directly, without the map lookup or the self-route and step-0 checks
        // the setters make.
        sourceStepId = theSourceId;
        destinationStepId = theDestinationId;
        condition = theCondition;
        name = theName;
    }

    /**
     * Returns the condition.
     *
     * @return The condition of the route.
     */
    public String getCondition()
    {
        return condition; // may be null.
    }

    /**
     * Sets the condition. An empty string clears the condition.
     *
     * @param theCondition The condition as a client-side string.
     */
    public void setCondition(String theCondition)
    {
        // An empty condition is stored as null, so toXML and toXPDL leave out the Condition
        // entirely rather than writing an empty one.
        if (theCondition != null && theCondition.length() == 0)
            condition = null;
        else
            condition = theCondition;
    }

    /**
     * <p>Returns the route description.</p>
     *
     * @return The localized route description string
     */
    public String getDescription()
    {
        return translateStr(description);
    }

    /**
     * <p>Sets the route description.</p>
     *
     * @param theDescription The new route description
     */
    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    /**
     * Returns the attribute info.
     *
     * @return The VWAttributeInfo object for this route.
     * @exception VWException if the attributes cannot be returned.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        return attributes;
    }

    /**
     * Sets the VWAttributeInfo object.
     *
     * @param theAttributeInfo  The VWAttributeInfo object for this route.
     * @exception VWException if the attributes cannot be set.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        attributes = theAttributeInfo;
    }

    /**
     * Get the route attribute hash table.
     *
     * @return The route attribute hash table
     * @exception VWException
     */
    protected Hashtable getAttributes() throws VWException
    {
        if (attributes == null)
            return null;

        return attributes.attributes;
    }

    /**
     * Set the route attributes hash table.
     *
     * @param theAttributes The route attributes hash table
     * @exception VWException
     */
    protected void setAttributes(Hashtable theAttributes) throws VWException
    {
        if (attributes == null)
            attributes = new VWAttributeInfo();

        // The table is set on the shared VWAttributeInfo object by reference; a VWAttributeInfo is
        // created on first use.
        attributes.attributes = theAttributes;
    }

    /**
     * Gets the list of the route attribute names from this VWRouteDefinition object.  This method does not return the attribute values.
     *
     * @return An array of attribute names.
     * @exception VWException
     */
    protected String[] getAttributeNames() throws VWException
    {
        if (attributes == null)
            return null;

        return VWAttributeInfo.getAttributeNames(attributes.attributes);
    }

    /**
     * Returns the parent step.
     *
     * @return The map node of the parent step.
     */
    public VWMapNode getSourceStep() throws VWException
    {
        return getNode().getMap().getStep(sourceStepId);
    }

    /**
     * Returns the parent step id.
     *
     * @return The step id of the parent step.
     */
    public int getSourceStepId()
    {
        return sourceStepId;
    }

    /**
     * Sets the parent step.
     *
     * @param theSourceStepId the parent step id.
     * @exception VWException if the parent step id is invalid.
     */
    public void setSourceStepId(int theSourceStepId) throws VWException
    {
        // The lookup is done only so the map can throw on an unknown id; its result is not used,
        // and the field is left unchanged when it throws.
        getNode().getMap().getStep(theSourceStepId);
        sourceStepId = theSourceStepId;
    }

    /**
     * Returns the child step associated with this route.
     *
     * @return The map node of the child step.
     */
    public VWMapNode getDestinationStep() throws VWException
    {
        return getNode().getMap().getStep(destinationStepId);
    }

    /**
     * Returns the child step id associated with this route.
     * @return The step id of the child step.
     */
    public int getDestinationStepId()
    {
        return destinationStepId;
    }

    /**
     * Sets the child step id for this route to link to.
     *
     * @param theDestinationStepId The child step id.
     * @exception VWException
     */
    public void setDestinationStepId(int theDestinationStepId) throws VWException
    {
        // The check is against the current sourceStepId; in the first constructor the source is
        // set first, so this order must be kept for the self-route check to work.
        if (theDestinationStepId == sourceStepId)
        {
            throw new VWException("vw.api.VWRouteDefinitionInvalidRouteToSelf",
                                  "Attempt to create a route with same source and destination ids: {0}.",
                                  String.valueOf(theDestinationStepId));
        }

        // Step id 0 is never allowed as a destination, whatever the map contains.
        if (theDestinationStepId == 0)
        {
            throw new VWException("vw.api.VWRouteDefinitionInvalidDestinationFirstStep",
                                  "A route cannot have the launch step or a start step as it's destination.");
        }

        // Looked up only to have the map reject an invalid step id.
        getNode().getMap().getStep(theDestinationStepId);

        destinationStepId = theDestinationStepId;
    }

    /**
     * Returns the route name, (this is the same as the route subject).
     *
     * @return The route name.
     */
    public String getName()
    {
        // Any failure to get a session or to translate is ignored, and the untranslated name is
        // returned.
        VWSession session = null;

        try
        {
            session = getSession();
        }
        catch (Exception eat)
        {
        }

        if (session != null)
        {
            try
            {
                return session.translate(name);
            }
            catch (Exception eat)
            {
            }
        }

        return name;
    }

    /**
     * Sets the route name for this route.
     *
     * @param theName The route name.
     */
    public void setName(String theName)
    {
        name = theName; // may be null.
    }

    /**
     * Returns the release value of this route.
     *
     * @return The Transition submission release value.
     */
    public boolean getRelease()
    {
        return release;
    }

    /**
     * Sets this route to be the release route.
     *
     * @param theRelease the boolean switch to determine if this route will (True) or will not (False) be the release route.
     */
    public void setRelease(boolean theRelease)
    {
        release = theRelease;
    }

    /**
     * Returns the route id.
     *
     * @return The route id.
     */
    public int getRouteId()
    {
        return routeId;
    }

    /**
     * Returns the map node.
     *
     * @return The map node.
     */
    protected VWMapNode getNode()
    {
        return myNode;
    }

    /**
     * Set the map node.
     *
     * @param aNode The map node.
     */
    protected void setNode(VWMapNode aNode)
    {
        myNode = aNode;
    }

    public String toString()
    {
        return (name +
                "(" +
                String.valueOf(sourceStepId) +
                "->" +
                String.valueOf(destinationStepId) +
                ")");
    }

    /**
     * The open tag is closed with "/>" when there are no attributes, or with ">" plus a closing
     * Route element when there are.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        String ATTRIB_INDENT = "\t\t\t\t";

        if (theBuffer == null)
            throw new VWException("vw.api.VWRouteDefinitionNullBuffer",
                                  "buffer parameter cannot be null.");

        // Routes start out as: <Route SourceStepId="%d" DestinationStepId="%d" RouteId="%d" Name="%s" Description="%s" Condition="%s" Release="%s"/>
        // This may or may not end with a closing tag, "/>".  This will depend on if there is any attribute info for this route.
        theBuffer.append("\t\t\t<Route\n"); // note the newline after the '<', this sets up the new correct indentation for sub-lines..
        theBuffer.append(ATTRIB_INDENT + "SourceStepId=\"" + VWXMLHandler.toXMLString(Integer.toString(sourceStepId)) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "DestinationStepId=\"" + VWXMLHandler.toXMLString(Integer.toString(destinationStepId)) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "RouteId=\"" + VWXMLHandler.toXMLString(Integer.toString(routeId)) + "\"");

        if (name != null)
        {
            theBuffer.append("\n");
            theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
        }

        // The translated description is written here, while toXPDL writes the raw stored
        // description.
        if (getDescription() != null)
        {
            theBuffer.append("\n");
            theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"");
        }

        if (condition != null)
        {
            theBuffer.append("\n");
            theBuffer.append(ATTRIB_INDENT + "Condition=\"" + VWXMLHandler.toXMLString(condition) + "\"");
        }

        if (release)
        {
            theBuffer.append("\n");
            theBuffer.append(ATTRIB_INDENT + "Release=\"" + VWXMLHandler.booleanToString(release) + "\"");
        }

        if (attributes != null)
        {
            theBuffer.append(">\n"); // close the attributes block..
            attributes.toXML(theBuffer, ATTRIB_INDENT);
            theBuffer.append("\t\t\t</Route>\n");
        }
        else
        {
            theBuffer.append("/>\n"); // close the open tag, now there is no reason to keep it open..
        }
    }

    /**
     * Returns an XPDL representation of the routing between workflow steps.
     *
     * @param indentA Indenting base.
     * @param theBuffer StringBuffer to write XPDL to.
     * @exception VWException
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(indentA);  // indentA + indent.
        String indentC = VWXMLHandler.incXMLIndent(indentB);  // indentB + indent.

        if (theBuffer == null)
            throw new VWException("vw.api.VWRouteDefinitionXPDLNullBuffer",
                                  "toXPDL buffer parameter cannot be null.");

        VWWorkflowDefinition wfdef = getSourceStep().getMap().getWorkflow();
        // Ids are built from the workflow index in its collection and the map index, so that
        // transition and step ids are unique across the whole collection.
        String idPrefix = "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + ".Map" + wfdef.getMapIndex(getSourceStep().getMap().getName()) + ".";
        // association target type 2 is the route type
        theBuffer.append(indentA + "<Transition Id=\"" + idPrefix + VWAssociationTargetType.typeToString(2) + Integer.toString(getRouteId()) + "\" ");

        if (name != null)
            theBuffer.append("Name=\"" + VWXMLHandler.toXMLString(name) + "\" ");

        // association target type 1 is the step type
        idPrefix = idPrefix + VWAssociationTargetType.typeToString(1);

        // From and To share the step type prefix, so they match the Id values of the step elements
        // built with the same prefix.
        theBuffer.append("From=\"" + idPrefix + Integer.toString(sourceStepId) + "\" To=\"" + idPrefix + Integer.toString(destinationStepId) + "\"");

        if (release)
            theBuffer.append(" fn:Release=\"" + VWXMLHandler.booleanToString(release) + "\"");

        theBuffer.append(">\n");
        if (condition != null)
            theBuffer.append(indentB + "<Condition Type=\"CONDITION\">" + VWXMLHandler.toXMLString(condition) + "</Condition>\n");

        if (description != null)
            theBuffer.append(indentB + "<Description>" + VWXMLHandler.toXMLString(description) + "</Description>\n");

        // A graphics node kept from an earlier import is written back unchanged so it survives a
        // round trip.
        if (originalConnectorGraphicsInfosNode != null)
            VWXMLHandler.writeXMLNode(originalConnectorGraphicsInfosNode, indentB, theBuffer);

        if (attributes != null)
        {
            theBuffer.append(indentB + "<fn:Route>\n");
            attributes.toXML(theBuffer, indentC);
            theBuffer.append(indentB + "</fn:Route>\n");
        }

        theBuffer.append(indentA + "</Transition>\n");
    }

    /**
     * Validate method for VWRouteDefinition
     *
     * Notes:
     *
     * 1. If validation errors are found, they ARE appended to the Vector of errors passed in.
     *
     * @param  EDefVector  Vector to hold validation errors.
     * @exception VWException if there are any problems with the map step definition for the step associated with this transition.
     */
    public void validate(Vector EDefVector)
    throws VWException
    {
        // A null vector is replaced by a local one, so the errors found are then thrown away and
        // the caller sees none.
        if(EDefVector == null)
            EDefVector = new Vector<VWValidationError>();

        // get condition, and create a VWCompiledExpr for it.
        String serverConditionString = null;

        // A failed conversion, such as an unknown response or a node without responses, is
        // reported as a validation error, not thrown, and leaves serverConditionString null so the
        // compile step is skipped.
        try
        {
            serverConditionString = getConditionAsServerString();
        }
        catch (Exception e)
        {
            VWString theMessage = new VWString("vw.api.VWRouteDefinitionErrorConvertClientConditionToServerCondition", "Route condition error converting client condition to server condition, ({0})", e.getMessage());
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ROUTE, VWValidationError.VALIDATION_LEVEL_ERROR, getName(), null, theMessage.toString(), getSourceStep().getMap().getName(), getSourceStepId(), routeId);
            EDefVector.addElement(theError);
        }

        if (serverConditionString != null)
        {
            VWCompiledExpr compRes = new VWCompiledExpr();

            // The condition is compiled against the signatures of the workflow this route's node
            // belongs to; a non-null result means syntax errors, one validation error per string.
            String[] theErrorStrings = VWExpr.compileVWExpr(serverConditionString,
                                       myNode.getMap().getWorkflow().getWorkflowSignature(),
                                       myNode.getMap().getWorkflow().getBaseWorkclassSignature(),
                                       null,
                                       null,
                                       true,
                                       compRes);

            if (theErrorStrings != null)
            {
                int errorCount = theErrorStrings.length;

                for (int i = 0; i < errorCount; i++)
                {
                    VWString theMessage = new VWString("vw.api.VWRouteDefinitionSyntaxError", "Route condition parsing error, ({0})", theErrorStrings[i]);
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ROUTE, VWValidationError.VALIDATION_LEVEL_ERROR, getName(), serverConditionString, theMessage.toString(), getSourceStep().getMap().getName(), getSourceStepId(), routeId);
                    EDefVector.addElement(theError);
                }
            }
            else
            {
                // make sure result type of the expression is boolean (field type 4).
                if (compRes.getResultIsArray() || (compRes.getResultType() != VWFieldType.FIELD_TYPE_BOOLEAN))
                {
                    VWString theMessage = new VWString("vw.api.VWRouteDefinitionConditionNotBoolean", "Route condition expression must be boolean, found a {0}{1}.", VWFieldType.typeToString(compRes.getResultType()), compRes.getResultIsArray() ? "[ ]" : ""); // something other than bool[ ].
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ROUTE, VWValidationError.VALIDATION_LEVEL_ERROR, getName(), serverConditionString, theMessage.toString(), getSourceStep().getMap().getName(), getSourceStepId(), routeId);
                    EDefVector.addElement(theError);
                }
            }
        }
    }

    /**
     *  Converts client side route condition string to the server version.
     *
     *  <pre>
     *  Each keyword with a response in parentheses is replaced by the matching
     *  response slot, followed by a suffix that depends on the keyword:
     *
     *  ALL(response)   =>  F_Responses[n]  = F_ResponseCount
     *  NONE(response)  =>  F_Responses[n]  = 0
     *  ANY(response)   =>  F_Responses[n]  > 0
     *  COUNT(response) =>  F_Responses[n]
     *
     *  where n is the 1-based index of the response in the source step's responses.
     *  </pre>
     *
     * @return result is a string.
     * @exception VWException
     * @remark THIS METHOD IS NOT localized.
     */
    protected String getConditionAsServerString() throws VWException
    {
        String serverString = null;
        int nIndex = -1;

        if(condition == null)
            return null;

        serverString = condition;

        // Rewriting runs in the order ALL, NONE, ANY, COUNT; each replacement removes its keyword,
        // so a later pass never sees an earlier keyword, but a keyword that is only part of a
        // longer word, as in "NONE" inside "NONEXISTENT", is still matched and then left alone if
        // no "(" follows.
        for (nIndex = serverString.indexOf("ALL");
                nIndex != -1;
                nIndex = serverString.indexOf("ALL", nIndex + 1))
        {
            serverString = replaceResponseString(serverString, nIndex, " = F_ResponseCount");
        }

        for (nIndex = serverString.indexOf("NONE");
                nIndex != -1;
                nIndex = serverString.indexOf("NONE", nIndex + 1))
        {
            serverString = replaceResponseString(serverString, nIndex, " = 0");
        }

        for (nIndex = serverString.indexOf("ANY");
                nIndex != -1;
                nIndex = serverString.indexOf("ANY", nIndex + 1))
        {
            serverString = replaceResponseString(serverString, nIndex, " > 0");
        }

        for (nIndex = serverString.indexOf("COUNT");
                nIndex != -1;
                nIndex = serverString.indexOf("COUNT", nIndex + 1))
        {
            serverString = replaceResponseString(serverString, nIndex, "");
        }

        return serverString;
    }

    /**
     * Replaces a response string in the route condition string.
     *
     * @param serverString The server string to use replace text in.
     * @param nIndex Index in the server string where the text starts.
     * @param subString The text to append after the response slot.
     * @return Modified server string.
     * @exception VWException
     */
    private String replaceResponseString(String serverString, int nIndex, String subString) throws VWException
    {
        String newServerString = null;
        int nStartIndex = -1;
        int nEndIndex = -1;
        String response = null;
        String oldServerString = serverString;

        newServerString = serverString.substring(0, nIndex);
        // From here on, serverString begins at the keyword, so nStartIndex and nEndIndex are
        // offsets into that tail and not into the whole condition.
        serverString = serverString.substring(nIndex);

        // The first "(" after the keyword is taken even if it is far away; parenGoesWithWord then
        // rejects it unless only whitespace lies between keyword and "(".
        nStartIndex = serverString.indexOf("(");

        if (nStartIndex == -1)
        {
            return oldServerString;
        }

        if (parenGoesWithWord(serverString, nStartIndex) == false)
        {
            return oldServerString;
        }

        // The first ")" in the tail closes the response, so a response text that contains ")" is
        // cut short.
        nEndIndex = serverString.indexOf(")");

        // If the tail has no ")", nEndIndex is -1 and substring throws
        // StringIndexOutOfBoundsException rather than VWException; validate still catches it as an
        // Exception.
        response = serverString.substring(nStartIndex + 1, nEndIndex);
        response = response.trim();

        nIndex = findResponseIndex(response);

        // Example: with condition "ANY( Approve )" and responses {"Reject","Approve"}, the result
        // is " F_Responses[2]  > 0".
        newServerString = newServerString + " F_Responses[" + nIndex + "] ";
        newServerString = newServerString + subString;

        // This always holds because nEndIndex < length, so the text after ")" is kept; when ")" is
        // the last character it appends an empty string.
        if ((nEndIndex + 1) <= serverString.length())
            newServerString = newServerString + serverString.substring(nEndIndex + 1);

        return newServerString;
    }

    /**
     * Finds the index of a response in the response list belonging to the step this route starts at.
     *
     * @param response The response to find in the current list of responses for this route.
     * @return Index of the response.
     * @exception VWException
     */
    private int findResponseIndex(String response) throws VWException
    {
        // Responses are looked up on the node that owns this route, not on the map step given by
        // sourceStepId.
        if (myNode instanceof VWStepDefinition)
        {
            String[] responses = ((VWStepDefinition) myNode).getResponses();
            if (response == null || responses == null)
                throw new VWException("vw.api.VWRouteDefinitionNullResponse",
                                      "Route condition contains a null response or (more probably) the step contains no responses");

            int nIndex = 0;

            for (nIndex = 0; nIndex < responses.length; nIndex++)
            {
                if (response.equals(responses[nIndex]))
                    return nIndex + 1;
            }

            throw new VWException("vw.api.VWRouteDefinitionInvalidResponses",
                                  "Route condition contains a response ({0}), which is not a valid response for the step the route begins at. Perhaps the responses were changed after the route condition was created?",
                                  response);
        }

        throw new VWException("vw.api.VWRouteDefinitionNoResponses",
                              "Attempt to find index of a response in a node type which cannot contain responses."
                             );
    }

    /**
     * Check to see if the left parenthesis is at the proper place in the route condition string.
     *
     * @param theString The text to search, this starts with a keyword such as ANY, ALL, COUNT, NONE
     *                  followed by an opening parenthesis.
     * @param parenIndex Location of opening parenthesis.
     * @return True if parenthesis is placed following a valid keyword, else false.
     */
    private boolean parenGoesWithWord(String theString, int parenIndex)
    {
        int endOfWordIndex = 0;

        // If theString starts with none of the keywords, endOfWordIndex stays 0 and the whole text
        // before "(" must be whitespace; callers always pass a string that starts with a keyword.
        if (theString.startsWith("ANY") || theString.startsWith("ALL"))
            endOfWordIndex = endOfWordIndex + 3;
        else if (theString.startsWith("NONE"))
            endOfWordIndex = endOfWordIndex + 4;
        else if (theString.startsWith("COUNT"))
            endOfWordIndex = endOfWordIndex + 5;

        // parenIndex is never less than endOfWordIndex here, because the "(" was searched for in a
        // string that starts with the keyword, which has no "(" in it.
        String theGap = theString.substring(endOfWordIndex, parenIndex);

        for (int i = 0; i < theGap.length(); i++)
        {
            if (!Character.isWhitespace(theGap.charAt(i)))
                return false;
        }

        return true;
    }

    /**
     * Returns a shallow clone of this object.
     *
     * @return A clone of this object.
     */
    protected Object clone()
    {
        try
        {
            // The copy is shallow: attributes and the graphics node are shared with the original
            // route.
            VWRouteDefinition clonedRoute = (VWRouteDefinition) super.clone();

            // The owning node is cleared so the clone is not tied to the original's map until the
            // caller sets it.
            clonedRoute.myNode = null; // leave this for the caller to fill in.

            return clonedRoute;
        }
        catch (CloneNotSupportedException ex)
        {
        }

        return null;
    }

	protected VWSession getSession() throws VWException
    {
        // Returns null rather than throwing when the route is detached from a node, map or
        // workflow.
        if ((myNode != null) && (myNode.getMap() != null) && (myNode.getMap().getWorkflow() != null))
            return (myNode.getMap().getWorkflow()).getSession();

        return null;
    }

    private VWMapNode myNode = null;
    private Object originalConnectorGraphicsInfosNode = null;

    /**
    * Set the original docview connector graphics info node. This will be used to 'round-trip'
    * the originalConnectorGraphicsInfos XPDL node.
    */
    protected void setOriginalConnectorGraphicsInfosNode(Object obj)
    {
        originalConnectorGraphicsInfosNode = obj;
    }

    /**
    * Return the original docview connector graphics info node.
    */
    protected Object getOriginalConnectorGraphicsInfosNode()
    {
        return originalConnectorGraphicsInfosNode;
    }

}
