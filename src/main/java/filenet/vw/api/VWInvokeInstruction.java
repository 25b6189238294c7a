/*
 * Holds the settings of a compound step's web service call and writes them out in two forms.
 * Callers build it through the setters and the create methods, which grow the outgoing, incoming
 * and fault arrays through a VWArrayHandler kept beside each array; the lookups, writers and
 * validate read those arrays back through the same handlers. toXML emits the native invoke
 * element, and toXPDL emits a TaskService element with a fn:InvokeParameters extension. validate
 * checks names against the step's workflow and then hands off to each parameter and fault in turn.
 * clone gives the copy its own copies of any non-null array and its handler.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * The invoke instruction of a compound step: calls an operation of a web service partner
 * link. It sends the outgoing parameters (or a message expression) and assigns the incoming
 * ones; faults the service returns are caught and routed to maps, with a catch-all map for
 * the others; a timeout and a timeout map, correlation sets for the request and the response,
 * and reliable messaging may be set.
 */
public final class VWInvokeInstruction extends VWInstructionDefinition implements Serializable,
        IVWHasWSParameterDefs, IVWHasFault
{
    private static final long serialVersionUID = 7571L;

    /** The action of the invoke instruction. */
    private static final int INVOKE_ACTION = 39;
    /** Parameter modes: outgoing parameters are sent (in), incoming ones received (out). */
    private static final int MODE_OUTGOING = 1;
    private static final int MODE_INCOMING = 2;

    /**
     * Both are set by the constructor. Neither is checked until validate, which reports a null
     * partner link and a null or empty operation.
     */
    private String m_PartnerLinkName = null;
    private String m_OperationName = null;

    /**
     * Null until the first createOutGoingParameter call. It is only replaced by the array its
     * paired handler returns and is always read through that handler, so each array and its
     * handler must change together.
     */
    private VWWebServiceParameterDefinition[] m_OutGoingParameters = null;
    private VWArrayHandler m_OutGoingParametersHandler = new VWArrayHandler();
    private VWWebServiceParameterDefinition[] m_InComingParameters = null;
    private VWArrayHandler m_InComingParametersHandler = new VWArrayHandler();

    /**
     * Name and expression pairs for the messages. When a message has no parameters, toXPDL writes
     * its expression as a single expression parameter.
     */
    private String m_InputMsgName = null;
    private String m_InputMsgExpr = null;
    private String m_OutputMsgName = null;
    private String m_OutputMsgExpr = null;

    /**
     * Named faults, held in the array. The catch-all map and output are not stored as a fault;
     * they become an unnamed one only while toXPDL runs.
     */
    private VWFaultDefinition[] m_Faults = null;
    private VWArrayHandler m_FaultsHandler = new VWArrayHandler();
    private String m_CatchAllMap = null;
    private String m_CatchAllOutput = null;

    /**
     * validate checks only a non-empty timeout map name and never looks at the expression.
     */
    private String m_TimeoutExpr = null;
    private String m_TimeoutMap = null;
    /**
     * Written to XML only when true, but always written to XPDL, as either true or false.
     */
    private boolean m_UseReliableMessaging = false;

    /**
     * Each properties row is read as a name at index 0 and a query at index 1, so every row needs
     * at least two entries. A set is written only when its name is non-null; null properties give
     * an empty set element.
     */
    private String m_InputCorrelationSetName = null;
    private String[][] m_InputCorrelationSetProperties = null;
    private String m_OutputCorrelationSetName = null;
    private String[][] m_OutputCorrelationSetProperties = null;

    protected VWInvokeInstruction(VWCompoundStepDefinition theStep, int theInstructionId,
            String thePartnerLinkName, String theOperationName) throws VWException
    {
        // The action is fixed to the invoke action. Names are stored as given, even null, and are
        // checked only by validate.
        super(theStep, theInstructionId, INVOKE_ACTION);
        m_PartnerLinkName = thePartnerLinkName;
        m_OperationName = theOperationName;
    }

    //=========================================================================
    // properties
    //=========================================================================

    public String getPartnerLinkName()
    {
        return m_PartnerLinkName;
    }

    public void setPartnerLinkName(String theName) throws VWException
    {
        m_PartnerLinkName = theName;
    }

    public String getOperationName()
    {
        return m_OperationName;
    }

    public void setOperationName(String theName) throws VWException
    {
        m_OperationName = theName;
    }

    public void setInputMsgName(String theName)
    {
        m_InputMsgName = theName;
    }

    public String getInputMsgExpr()
    {
        return m_InputMsgExpr;
    }

    public void setInputMsgExpr(String theExpr)
    {
        m_InputMsgExpr = theExpr;
    }

    public void setOutputMsgName(String theName)
    {
        m_OutputMsgName = theName;
    }

    public String getOutputMsgExpr()
    {
        return m_OutputMsgExpr;
    }

    public void setOutputMsgExpr(String theExpr)
    {
        m_OutputMsgExpr = theExpr;
    }

    public String getTimeoutExpr()
    {
        return m_TimeoutExpr;
    }

    public void setTimeoutExpr(String theExpr) throws VWException
    {
        m_TimeoutExpr = theExpr;
    }

    public String getTimeoutMapName()
    {
        return m_TimeoutMap;
    }

    public void setTimeoutMapName(String theMapName) throws VWException
    {
        m_TimeoutMap = theMapName;
    }

    public void setUseReliableMessaging(boolean theFlag)
    {
        m_UseReliableMessaging = theFlag;
    }

    public String getCatchAllMap()
    {
        return m_CatchAllMap;
    }

    public void setCatchAllMap(String theMapName)
    {
        m_CatchAllMap = theMapName;
    }

    public String getCatchAllMessage()
    {
        return m_CatchAllOutput;
    }

    public void setCatchAllOutput(String theExpr)
    {
        m_CatchAllOutput = theExpr;
    }

    public String getInputCorrelationSetName()
    {
        return m_InputCorrelationSetName;
    }

    public void setInputCorrelationSetName(String theName)
    {
        m_InputCorrelationSetName = theName;
    }

    public String[][] getInputCorrelationSetProperties()
    {
        // Returns the stored array itself, so changes the caller makes reach this instruction's
        // output; the setter likewise keeps the caller's array rather than a copy.
        return m_InputCorrelationSetProperties;
    }

    public void setInputCorrelationSetProperties(String[][] theProps)
    {
        m_InputCorrelationSetProperties = theProps;
    }

    public String getOutputCorrelationSetName()
    {
        return m_OutputCorrelationSetName;
    }

    public void setOutputCorrelationSetName(String theName)
    {
        m_OutputCorrelationSetName = theName;
    }

    public String[][] getOutputCorrelationSetProperties()
    {
        return m_OutputCorrelationSetProperties;
    }

    public void setOutputCorrelationSetProperties(String[][] theProps)
    {
        m_OutputCorrelationSetProperties = theProps;
    }

    //=========================================================================
    // parameters
    //=========================================================================

    /** Adds a parameter sent with the request. */
    public VWWebServiceParameterDefinition createOutGoingParameter(String theName, String theValue, int theType,
            boolean theIsArray) throws VWException
    {
        // Mode 1 marks the parameter as sent. toXML writes every outgoing parameter before any
        // incoming one, whatever order the create calls came in.
        VWWebServiceParameterDefinition p = new VWWebServiceParameterDefinition(this, theName, MODE_OUTGOING,
                theType, theIsArray, theValue);
        // The handler returns the array to keep, which now holds p. The same p is returned so the
        // caller can go on editing it in place.
        m_OutGoingParameters = (VWWebServiceParameterDefinition[]) m_OutGoingParametersHandler
                .addElementToArray(m_OutGoingParameters, p);
        return p;
    }

    /** Adds a parameter received with the response. */
    public VWWebServiceParameterDefinition createInComingParameter(String theName, String theValue, int theType,
            boolean theIsArray) throws VWException
    {
        VWWebServiceParameterDefinition p = new VWWebServiceParameterDefinition(this, theName, MODE_INCOMING,
                theType, theIsArray, theValue);
        m_InComingParameters = (VWWebServiceParameterDefinition[]) m_InComingParametersHandler
                .addElementToArray(m_InComingParameters, p);
        return p;
    }

    public VWWebServiceParameterDefinition[] getOutGoingParameterDefinitions() throws VWException
    {
        // Reads through the handler rather than returning the field directly. The writers and
        // validate all allow for a null result.
        return (VWWebServiceParameterDefinition[]) m_OutGoingParametersHandler.getElements(m_OutGoingParameters);
    }

    public VWWebServiceParameterDefinition[] getInComingParameterDefinitions() throws VWException
    {
        return (VWWebServiceParameterDefinition[]) m_InComingParametersHandler.getElements(m_InComingParameters);
    }

    /** The outgoing parameter with that sequence number. */
    public VWWebServiceParameterDefinition getOutGoingParameterDefinition(int theSequenceNumber) throws VWException
    {
        // Matches on the parameter's m_Sequence field, so a sequence number is not an index into
        // the array.
        int index = m_OutGoingParametersHandler.getIndexFromIntFieldValue(m_OutGoingParameters, "m_Sequence",
                theSequenceNumber);
        // -1 means no match. The method throws instead of returning null.
        if (index == -1)
            throw new VWException("vw.api.VWInvokeInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in invoke instruction.",
                    String.valueOf(theSequenceNumber));
        return m_OutGoingParameters[index];
    }

    /** The incoming parameter with that sequence number. */
    public VWWebServiceParameterDefinition getInComingParameterDefinition(int theSequenceNumber) throws VWException
    {
        // Searches only the incoming array, so an outgoing parameter with the same number is never
        // returned.
        int index = m_InComingParametersHandler.getIndexFromIntFieldValue(m_InComingParameters, "m_Sequence",
                theSequenceNumber);
        if (index == -1)
            throw new VWException("vw.api.VWInvokeInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in invoke instruction.",
                    String.valueOf(theSequenceNumber));
        return m_InComingParameters[index];
    }

    //=========================================================================
    // faults
    //=========================================================================

    /** Adds a fault to catch: its name, the expression the fault message goes to, and its map. */
    public VWFaultDefinition createFault(String theName, String theFaultMessage, String theFaultMapName)
            throws VWException
    {
        // The fault map name is stored unchecked; it is validated later by the fault itself.
        VWFaultDefinition fault = new VWFaultDefinition(this, theName, theFaultMessage, theFaultMapName);
        m_Faults = (VWFaultDefinition[]) m_FaultsHandler.addElementToArray(m_Faults, fault);
        return fault;
    }

    /**
     * The fault of that name.
     * @exception VWException when the instruction catches no such fault
     */
    public VWFaultDefinition getFault(String theName) throws VWException
    {
        // Searches through getFaults. A null array and a null name both fall through to the
        // exception, and among duplicate names the earliest in the array wins.
        VWFaultDefinition[] f = getFaults();
        for (int i = 0; f != null && i < f.length; i++)
        {
            if (theName != null && theName.equals(f[i].getName()))
                return f[i];
        }
        throw new VWException("vw.api.VWInvokeInstructionFaultNotFound",
                "No fault named {0} in the invoke instruction.", theName);
    }

    public VWFaultDefinition[] getFaults() throws VWException
    {
        return (VWFaultDefinition[]) m_FaultsHandler.getElements(m_Faults);
    }

    //=========================================================================
    // XML, XPDL, validation
    //=========================================================================

    private static void correlationSetToXML(StringBuffer theBuffer, String theIndent, String theName,
            String[][] theProps)
    {
        // Shared by toXML and toXPDL, which differ only in the indent they pass.
        theBuffer.append(theIndent + "<correlationSet name=\"" + VWXMLHandler.toXMLString(theName) + "\">\n");
        if (theProps != null)
        {
            for (int i = 0; i < theProps.length; i++)
                theBuffer.append(theIndent + "\t<property name=\"" + VWXMLHandler.toXMLString(theProps[i][0])
                        + "\" query=\"" + VWXMLHandler.toXMLString(theProps[i][1]) + "\" />\n");
        }
        theBuffer.append(theIndent + "</correlationSet>\n");
    }

    /**
     * Appends an invoke element: the attributes, the WSParameter elements (outgoing ones with
     * mode in, incoming ones with mode out), the input and output correlation sets and the
     * catch elements of the faults.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        final String ATTRIB_INDENT = "\t\t\t\t";
        if (theBuffer == null)
            throw new VWException("vw.api.VWInvokeInstructionNullBuffer", "buffer parameter cannot be null.");

        theBuffer.append("\t\t\t<invoke\n");
        // Id, Action, partnerLink and operation are always written. The optional attributes below
        // are left out when null.
        theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "partnerLink=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "operation=\"" + VWXMLHandler.toXMLString(m_OperationName) + "\"");
        // appendAttr starts each attribute with a newline, so the closing > lands on the last
        // written line. For a timeout of 30 it adds a newline, four tabs and timeout="30".
        appendAttr(theBuffer, ATTRIB_INDENT, "inputMessageName", m_InputMsgName);
        appendAttr(theBuffer, ATTRIB_INDENT, "inputMessage", m_InputMsgExpr);
        appendAttr(theBuffer, ATTRIB_INDENT, "outputMessageName", m_OutputMsgName);
        appendAttr(theBuffer, ATTRIB_INDENT, "outputMessage", m_OutputMsgExpr);
        appendAttr(theBuffer, ATTRIB_INDENT, "timeout", m_TimeoutExpr);
        appendAttr(theBuffer, ATTRIB_INDENT, "timeoutMap", m_TimeoutMap);
        appendAttr(theBuffer, ATTRIB_INDENT, "catchAllMap", m_CatchAllMap);
        appendAttr(theBuffer, ATTRIB_INDENT, "catchAllOutput", m_CatchAllOutput);
        if (m_UseReliableMessaging)
            theBuffer.append("\n" + ATTRIB_INDENT + "useReliableMessaging=\"true\"");
        theBuffer.append(">\n");

        // Children follow a fixed order: outgoing parameters, then incoming parameters, then the
        // input and output correlation sets, then the faults.
        VWWebServiceParameterDefinition[] p = getOutGoingParameterDefinitions();
        if (p != null)
            for (int i = 0; i < p.length; i++)
                p[i].toXML(theBuffer);
        p = getInComingParameterDefinitions();
        if (p != null)
            for (int i = 0; i < p.length; i++)
                p[i].toXML(theBuffer);

        // Both the wrapper and the set are skipped when the name is null, even if properties were
        // set.
        if (m_InputCorrelationSetName != null)
        {
            theBuffer.append(ATTRIB_INDENT + "<inputCorrelationSet>\n");
            correlationSetToXML(theBuffer, ATTRIB_INDENT + "\t", m_InputCorrelationSetName, m_InputCorrelationSetProperties);
            theBuffer.append(ATTRIB_INDENT + "</inputCorrelationSet>\n");
        }
        if (m_OutputCorrelationSetName != null)
        {
            theBuffer.append(ATTRIB_INDENT + "<outputCorrelationSet>\n");
            correlationSetToXML(theBuffer, ATTRIB_INDENT + "\t", m_OutputCorrelationSetName, m_OutputCorrelationSetProperties);
            theBuffer.append(ATTRIB_INDENT + "</outputCorrelationSet>\n");
        }

        // Only named faults are written here; the catch-all map and output appear as attributes
        // above instead.
        VWFaultDefinition[] f = getFaults();
        if (f != null)
            for (int i = 0; i < f.length; i++)
                f[i].toXML(theBuffer);

        theBuffer.append("\t\t\t</invoke>\n");
    }

    private static void appendAttr(StringBuffer theBuffer, String theIndent, String theName, String theValue)
    {
        if (theValue != null)
            theBuffer.append("\n" + theIndent + theName + "=\"" + VWXMLHandler.toXMLString(theValue) + "\"");
    }

    private void messageToXPDL(StringBuffer theBuffer, String theIndent, String theElement,
            VWWebServiceParameterDefinition[] theParams, String theMsgName, String theMsgExpr) throws VWException
    {
        // Two deeper indents: one for ActualParameters and one for each parameter inside it.
        String indentB = VWXMLHandler.incXMLIndent(theIndent);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        // With neither parameters nor an expression, the element is self-closed but still carries
        // its Id; a message name on its own is not written.
        if (theParams == null && theMsgExpr == null)
        {
            theBuffer.append(theIndent + "<" + theElement + " Id=\"" + theElement + "\"/>\n");
            return;
        }
        theBuffer.append(theIndent + "<" + theElement + " Id=\"" + theElement + "\">\n");
        theBuffer.append(indentB + "<ActualParameters>\n");
        // Parameters win over the expression: when both exist, the expression and the message name
        // are dropped.
        if (theParams != null)
        {
            for (int i = 0; i < theParams.length; i++)
                theParams[i].toXPDL(indentC, theBuffer);
        }
        else
        {
            // The escaped expression becomes the element's text. fn:Name is added only when a
            // message name is set.
            theBuffer.append(indentC + "<fn:ActualParameter fn:Source=\"Expression\""
                    + (theMsgName == null ? "" : " fn:Name=\"" + VWXMLHandler.toXMLString(theMsgName) + "\"") + ">"
                    + VWXMLHandler.toXMLString(theMsgExpr) + "</fn:ActualParameter>\n");
        }
        theBuffer.append(indentB + "</ActualParameters>\n");
        theBuffer.append(theIndent + "</" + theElement + ">\n");
    }

    /**
     * Appends the XPDL TaskService element: MessageIn (outgoing parameters), MessageOut
     * (incoming parameters), the operation and partner, the fault catches and the
     * fn:InvokeParameters extension with the timeout, reliable messaging and correlation sets.
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        if (theBuffer == null)
            throw new VWException("vw.api.VWInvokeInstructionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");

        theBuffer.append(indentA + "<TaskService Implementation=\"WebService\">\n");
        // MessageIn carries the outgoing parameters and MessageOut the incoming ones, each written
        // through messageToXPDL.
        messageToXPDL(theBuffer, indentB, "MessageIn", getOutGoingParameterDefinitions(), m_OutputMsgName, m_OutputMsgExpr);
        messageToXPDL(theBuffer, indentB, "MessageOut", getInComingParameterDefinitions(), m_InputMsgName, m_InputMsgExpr);
        theBuffer.append(indentB + "<WebServiceOperation OperationName=\"" + VWXMLHandler.toXMLString(m_OperationName) + "\">\n");
        theBuffer.append(indentC + "<Partner PartnerLinkId=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName)
                + "\" RoleType=\"PartnerRole\"/>\n");
        theBuffer.append(indentB + "</WebServiceOperation>\n");

        // Named faults are written with false and the catch-all with true, so the catch-all always
        // follows them.
        VWFaultDefinition[] f = getFaults();
        if (f != null)
            for (int i = 0; i < f.length; i++)
                f[i].toXPDL(indentB, theBuffer, false, getStep());
        // A catch-all exists when either its map or its output is set. A fault with a null name
        // carries them; it is built fresh on each call and never added to m_Faults.
        if (m_CatchAllMap != null || m_CatchAllOutput != null)
        {
            VWFaultDefinition catchAll = new VWFaultDefinition(this, null, m_CatchAllOutput, m_CatchAllMap);
            catchAll.toXPDL(indentB, theBuffer, true, getStep());
        }

        // Always written, even when nothing else is set, because it carries the instruction id and
        // the reliable messaging flag.
        theBuffer.append(indentB + "<fn:InvokeParameters Id=\"" + Integer.toString(getInstructionId()) + "\"");
        if (m_TimeoutExpr != null)
            theBuffer.append(" timeout=\"" + VWXMLHandler.toXMLString(m_TimeoutExpr) + "\"");
        if (m_TimeoutMap != null)
            theBuffer.append(" timeoutMap=\"" + VWXMLHandler.toXMLString(m_TimeoutMap) + "\"");
        theBuffer.append(" useReliableMessaging=\"" + VWXMLHandler.booleanToString(m_UseReliableMessaging) + "\">\n");
        if (m_InputCorrelationSetName != null)
        {
            theBuffer.append(indentC + "<inputCorrelationSet>\n");
            // Correlation sets go one level below indentC, inside their wrapper, and use the same
            // writer as toXML.
            correlationSetToXML(theBuffer, VWXMLHandler.incXMLIndent(indentC), m_InputCorrelationSetName, m_InputCorrelationSetProperties);
            theBuffer.append(indentC + "</inputCorrelationSet>\n");
        }
        if (m_OutputCorrelationSetName != null)
        {
            theBuffer.append(indentC + "<outputCorrelationSet>\n");
            correlationSetToXML(theBuffer, VWXMLHandler.incXMLIndent(indentC), m_OutputCorrelationSetName, m_OutputCorrelationSetProperties);
            theBuffer.append(indentC + "</outputCorrelationSet>\n");
        }
        theBuffer.append(indentB + "</fn:InvokeParameters>\n");
        theBuffer.append(indentA + "</TaskService>\n");
    }

    private void addError(Vector theErrors, VWCompoundStepDefinition theStep, String theInfo, VWString theMessage)
    {
        // Every error has instruction type and error level. The map name is null when the step has
        // no map, and the step and instruction ids locate the error.
        theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                VWValidationError.VALIDATION_LEVEL_ERROR, theStep.getName(), theInfo, theMessage.toString(),
                theStep.getMap() == null ? null : theStep.getMap().getName(), theStep.getStepId(), getInstructionId()));
    }

    private boolean isMapName(VWWorkflowDefinition theWorkflow, String theName) throws VWException
    {
        // A workflow map name is accepted first. Otherwise the base workclass signature's
        // instruction sheet names also count, and with no base signature the name fails.
        if (theWorkflow.isExistingMapName(theName))
            return true;
        VWWorkflowSignature baseSig = theWorkflow.getBaseWorkclassSignature();
        return baseSig != null && baseSig.isInstructionSheetName(theName);
    }

    /**
     * Checks the partner link, the operation, the timeout and catch-all maps, and validates the
     * parameters and faults.
     */
    public void validate(VWSession theSession, Vector theErrors, VWCompoundStepDefinition theStep) throws VWException
    {
        // A null list is replaced so the add calls below never receive null, and a null step falls
        // back to the instruction's own step.
        if (theErrors == null)
            theErrors = new Vector();
        if (theStep == null)
            theStep = getStep();
        String actionName = VWActionType.typeToString(action);
        // wf is null when the step belongs to no map. In that case every check that needs the
        // workflow is skipped, and only the operation name and the children are checked.
        VWWorkflowDefinition wf = theStep.getMap() == null ? null : theStep.getMap().getWorkflow();

        // A null partner link is always an error. A non-null one passes if either the workflow or
        // its base workclass signature knows it.
        if (wf != null && (m_PartnerLinkName == null || (!wf.isExistingPartnerLinkName(m_PartnerLinkName)
                && (wf.getBaseWorkclassSignature() == null
                    || !wf.getBaseWorkclassSignature().isPartnerlinkName(m_PartnerLinkName)))))
            addError(theErrors, theStep, actionName, new VWString("vw.api.VWInvokeInstructionBadPartnerLinkName",
                    "Partner link name, {0}, is not the name of a partner link in this workflow definition.",
                    m_PartnerLinkName));

        if (m_OperationName == null || m_OperationName.length() == 0)
            addError(theErrors, theStep, actionName, new VWString("vw.api.VWInvokeInstructionBadOperationName",
                    "Operation name is null or empty"));

        // Null or empty map names are allowed. For this error and the next, the error's info is
        // the bad map name rather than the action name.
        if (wf != null && m_TimeoutMap != null && m_TimeoutMap.length() > 0 && !isMapName(wf, m_TimeoutMap))
            addError(theErrors, theStep, m_TimeoutMap, new VWString("vw.api.VWInvokeInstructionBadTimeoutMap",
                    "The timeout map, {0}, is not the name of a map in this workflow definition.", m_TimeoutMap));

        if (wf != null && m_CatchAllMap != null && m_CatchAllMap.length() > 0 && !isMapName(wf, m_CatchAllMap))
            addError(theErrors, theStep, m_CatchAllMap, new VWString("vw.api.VWInvokeInstructionBadCatchAllMap",
                    "The catch-all fault map, {0}, is not the name of a map in this workflow definition.", m_CatchAllMap));

        // Children are validated after the instruction's own checks, outgoing parameters before
        // incoming ones.
        VWWebServiceParameterDefinition[] p = getOutGoingParameterDefinitions();
        if (p != null)
            for (int i = 0; i < p.length; i++)
                p[i].validate(theErrors, theStep);
        p = getInComingParameterDefinitions();
        if (p != null)
            for (int i = 0; i < p.length; i++)
                p[i].validate(theErrors, theStep);

        // Each fault also receives the session, the instruction id and its index in the array.
        VWFaultDefinition[] f = getFaults();
        if (f != null)
            for (int i = 0; i < f.length; i++)
                f[i].validate(theSession, theErrors, theStep, getInstructionId(), i);
    }

    protected Object clone()
    {
        VWInvokeInstruction copy = (VWInvokeInstruction) super.clone();
        // A null from super.clone is passed on unchanged.
        if (copy == null)
            return null;
        // Array clone copies only references, so the copy shares the parameter and fault objects
        // themselves. Where an array is null, the copy keeps the handler that super.clone gave it.
        if (m_OutGoingParameters != null)
        {
            copy.m_OutGoingParameters = m_OutGoingParameters.clone();
            copy.m_OutGoingParametersHandler = (VWArrayHandler) m_OutGoingParametersHandler.clone();
        }
        if (m_InComingParameters != null)
        {
            copy.m_InComingParameters = m_InComingParameters.clone();
            copy.m_InComingParametersHandler = (VWArrayHandler) m_InComingParametersHandler.clone();
        }
        if (m_Faults != null)
        {
            copy.m_Faults = m_Faults.clone();
            copy.m_FaultsHandler = (VWArrayHandler) m_FaultsHandler.clone();
        }
        return copy;
    }
}
