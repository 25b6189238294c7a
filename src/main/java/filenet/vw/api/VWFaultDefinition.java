/*
 * Holds one fault catch of an instruction: the fault name, an expression for the fault message,
 * and the name of the map to run when the fault is caught. The containing IVWHasFault instruction
 * is stored first, because setName asks it whether the name is already taken, and getSession walks
 * up from it. validate checks the message expression and the map name, and adds any problems to
 * the caller's vector as VWValidationError entries. toXML and toXPDL write the raw field values,
 * escaped, into a StringBuffer, while the public getters return them through translateStr.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Represents a fault caught by an invoke step.
 */
public final class VWFaultDefinition extends VWMLABase implements Serializable
{
	private static final long serialVersionUID = 7448L;

	public static String _get_FILE_DATE()		{ return "$Date:   09 Sep 2008 14:10:32  $"; }
	public static String _get_FILE_AUTHOR()		{ return "$Author:   asmith  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.14  $"; }

	/**
	 * Set only through setName, so after construction it is non-null and non-empty.
	 */
	private String				m_Name = null;

	private String				m_FaultMapName = null;

	/* (Object) expression must resolve to a string. */
	private String				m_FaultMessage = null;

	/**
	 * The instruction that owns this fault. The constructor rejects null, so it is set for the
	 * object's whole life.
	 */
	private IVWHasFault			myInstruction = null;

	public String getName()
	{
		// The getters return translated text; validate and the XML writers use the untranslated
		// field.
		return translateStr(m_Name);
	}

	public String getFaultMapName()
	{
		return translateStr(m_FaultMapName);
	}

	public String getFaultMessage()
	{
		return translateStr(m_FaultMessage);
	}

	/**
	 * The setName method sets the (Name) member.
	 *
	 * @param theName (String) the new value of the property.
	 * @throws VWException
	 */
	public void setName(String theName) throws VWException
	{
		// Null or empty names are rejected before the duplicate check runs.
		if (theName == null || theName.length() == 0)
		{
			throw new VWException("vw.api.VWFaultDefinitionInvalidName", "theName is invalid, (null or zero length).");
		}

		// Setting the current name again returns early, so the lookup below cannot find this fault
		// under its own name and report it as a duplicate.
		if (theName.equals(m_Name))
		{
			return;
		}

		boolean nameExists = false;
		try
		{
			// The duplicate check runs only when the container is a VWInvokeInstruction; other
			// IVWHasFault types accept any non-empty name. A normal return from getFault means the
			// name exists. Any exception is taken to mean it does not.
			if (myInstruction instanceof VWInvokeInstruction)
			{
				((VWInvokeInstruction) myInstruction).getFault(theName);
				nameExists = true;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}

		if (nameExists)
		{
			throw new VWException("vw.api.VWFaultDefinitionNameAlreadyExists", "theName is invalid, (a fault named {0} already exists in this workflow definition).", theName);
		}

		// The field changes only after both checks pass, so a rejected name leaves the old one in
		// place.
		m_Name = theName;
	}

	/**
	 * The setFaultMapName method sets the (FaultMapName) member.
	 *
	 * @param theFaultMapName(String) the new value of the property.
	 */
	public void setFaultMapName(String theFaultMapName)
	{
		m_FaultMapName = theFaultMapName;
	}

	/**
	 * The setFaultMessage method sets A string containing the (FaultMessage) member.
	 *
	 * @param theFaultMessage (String) the new value of the property.
	 */
	public void setFaultMessage(String theFaultMessage)
	{
		m_FaultMessage = theFaultMessage;
	}

	/**
	 * Constructor
	 * @param containingInst the instruction that contains this fault definition.
	 * @param theName - the name we want to call this fault definition.
	 * @param theFaultMessage - the message to set the fault message on.
	 * @param theFaultMapName - the map to call when the fault is caught.
	 * @throws VWException
	 */
	protected VWFaultDefinition (IVWHasFault containingInst, String theName,
		String theFaultMessage,
		String theFaultMapName)
		throws VWException
	{
		if (containingInst == null)
		{
			throw new VWException("vw.api.VWFaultDefinitionInvalidWorkflow", "containingInst is invalid, (null).");
		}

		// This must be assigned before setName is called, because setName checks myInstruction for
		// duplicate names.
		myInstruction = containingInst;
		setName(theName);
		setFaultMessage(theFaultMessage);
		setFaultMapName(theFaultMapName);
	}

	public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep,
		int instId, int faultId) throws VWException
	{
		if (faultId != -99) faultId++;
        // A null vector is replaced with a new local one so that the addElement calls below always
        // have a target.
        if (EDefVector == null)
        {
            EDefVector = new Vector();
        }

		VWString theMessage = null;
        VWValidationError theError = null;

        // A null or empty message expression is not checked at all.
        if (m_FaultMessage != null && m_FaultMessage.compareTo("") != 0)
        {
        	// compileVWExpr fills compRes with the result type and array flag that the type check
        	// reads when compilation succeeds.
        	VWCompiledExpr compRes = new VWCompiledRefExpr();
    		String [] theErrorStrings = VWExpr.compileVWExpr(m_FaultMessage,
    				myStep.getMap().getWorkflow().getWorkflowSignature(),
    				myStep.getMap().getWorkflow().getBaseWorkclassSignature(),
    				 null, // the map signature - we don't search for variables in the map so it should never be needed here
                    null,
    				true, // yes - need has array info
    				compRes);

    		// A non-null array means the expression failed to compile. One error is added per
    		// message string, and the result-type check is skipped.
    		if (theErrorStrings != null)
    		{
    			int errorCount = theErrorStrings.length;

            	for (int i=0; i < errorCount; i++)
            	{
            		theMessage = new VWString("vw.api.VWFaultDefinitionSyntaxError", "{0}", theErrorStrings[i]);

                	theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                									 VWValidationError.VALIDATION_LEVEL_ERROR,
                                                     myStep.getName(),
                                                     m_FaultMessage,
                                                     theMessage.toString(),
                                                     myStep.getMap().getName(),
                                                     myStep.getStepId(),
                                                     instId);

                	EDefVector.addElement(theError);
            	}
    		}
            else if (compRes.getResultIsArray() || (compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING &&
            	                                    compRes.getResultType() != VWFieldType.FIELD_TYPE_XML))
            {
               	// Only a scalar string or XML result is accepted. For example, a compiled integer
               	// array produces "found a " plus the integer type name plus "[ ]".
               	theMessage = new VWString("vw.api.VWFaultDefinitionMessageNotString", "Fault message expression must be a string, found a {0}{1}.",
               			                   VWFieldType.typeToString(compRes.getResultType()),
               			                   (compRes.getResultIsArray() ? "[ ]" : ""));


               	theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
               									 VWValidationError.VALIDATION_LEVEL_ERROR,
               	                                 myStep.getName(),
               	                                 m_FaultMessage,
               	                                 theMessage.toString(),
               	                                 myStep.getMap().getName(),
               	                                 myStep.getStepId(),
               	                                 instId);

               	EDefVector.addElement(theError);
            }
        }

		// A null map name always produces the MapIsNull error in the else branch.
		if (m_FaultMapName != null)
		{
			// The name is looked up in the workflow only when mapNameToId returns 0.
			if (VWMapDefinition.mapNameToId(m_FaultMapName) == 0)
			{
				try
				{
					// getMap is called only for its exception. A throw means the map was not
					// found, and the catch block decides whether to report it.
					myStep.getMap().getWorkflow().getMap(m_FaultMapName);
				}
				catch (Exception e)
				{
					// The name is not reported if the base workclass signature recognizes it as an
					// instruction sheet name.
					boolean isFID = false;

					// Each link of the chain is tested for null before the signature is read. The
					// error code below still dereferences myStep.
					if (myStep != null && myStep.getMap() != null &&
						myStep.getMap().getWorkflow() != null)
					{
						if (myStep.getMap().getWorkflow().getBaseWorkclassSignature() != null &&
							myStep.getMap().getWorkflow().getBaseWorkclassSignature().isInstructionSheetName(m_FaultMapName))
						{
							isFID = true;
						}
					}

					if (!isFID)
					{
						theMessage = new VWString("vw.api.VWFaultDefinitionMapNotFound", "{0}, The map to be called by the fault, {1}, was not found in this or the parent workflow definition.", m_Name, m_FaultMapName);

						theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
														 VWValidationError.VALIDATION_LEVEL_ERROR,
						                                 myStep.getName(),
						                                 m_FaultMapName,
						                                 theMessage.toString(),
						                                 myStep.getMap().getName(),
						                                 myStep.getStepId(),
						                                 instId);

						EDefVector.addElement(theError);
					}
				}
			}
		}
		else
		{
			// A fault with no map is always reported, because catching a fault has to run some
			// map.
			theMessage = new VWString("vw.api.VWFaultDefinitionMapIsNull", "{0}, The map to be called by the fault is set to none, it must be a valid map name.", m_Name);

			theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
											 VWValidationError.VALIDATION_LEVEL_ERROR,
			                                 myStep.getName(),
			                                 m_FaultMapName,
			                                 theMessage.toString(),
			                                 myStep.getMap().getName(),
			                                 myStep.getStepId(),
			                                 instId);

			EDefVector.addElement(theError);
		}
	}

	/**
	 * Writes a self-closing catch element. Each attribute appears only when its field is non-null
	 * and is escaped with toXMLString, so unset fields are left out rather than written empty.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t\t\t\t";

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWFaultDefinitionNullBuffer", "buffer parameter cannot be null.");
		}

		theBuffer.append("\t\t\t\t<catch");
		if (m_Name != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "faultName=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
		}
		if (m_FaultMessage != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "faultVariable=\"" + VWXMLHandler.toXMLString(m_FaultMessage) + "\"");
		}
		if (m_FaultMapName != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "faultMap=\"" + VWXMLHandler.toXMLString(m_FaultMapName) + "\"");
		}

		theBuffer.append("/>\n");
	}

	public void toXPDL(String indentA, StringBuffer theBuffer, boolean isCatchAll, VWCompoundStepDefinition myCompoundStep) throws VWException
	{
		// Each indent is one XML level deeper than the one before, for the nested Message and
		// ActualParameters elements.
		final String indentB = VWXMLHandler.incXMLIndent(indentA);
		final String indentC = VWXMLHandler.incXMLIndent(indentB);
		final String indentD = VWXMLHandler.incXMLIndent(indentC);


		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWFaultDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
		}

		theBuffer.append(indentA + "<WebServiceFaultCatch");

		if (m_Name != null)
		{
			theBuffer.append(" FaultName=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
		}

		// The catch-all flag comes from the caller and not from this object's state.
		if (isCatchAll)
		{
			theBuffer.append(" fn:CatchAll=\"true\"");
		}

		theBuffer.append(">\n");

		// The message expression is written as the single ActualParameter of a Message with the
		// fixed id FaultMessage.
		if (m_FaultMessage != null)
		{
			theBuffer.append(indentB + "<Message Id=\"FaultMessage\">\n");
				theBuffer.append(indentC + "<ActualParameters>\n");
					theBuffer.append(indentD + "<ActualParameter>" + VWXMLHandler.toXMLString(m_FaultMessage) + "</ActualParameter>\n");
				theBuffer.append(indentC + "</ActualParameters>\n");
			theBuffer.append(indentB + "</Message>\n");
		}

		if (m_FaultMapName != null)
		{
            // myCompoundStep is dereferenced only when a map name is set, so a null step is
            // tolerated only for faults without a map.
            VWWorkflowDefinition wfdef = myCompoundStep.getMap().getWorkflow();

			// The id joins the workflow's index in its collection with the map's index in the
			// workflow. For example, workflow index 2 and map index 3 give "Process2.Map3".
			theBuffer.append(indentB + "<BlockActivity ActivitySetId=\"Process" +
							 wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) +
							 ".Map" + wfdef.getMapIndex(m_FaultMapName) + "\"/>\n");
		}

		// The closing tag is always written, so the element is balanced even when it has no
		// children.
		theBuffer.append(indentA + "</WebServiceFaultCatch>\n");
	}

	/**
	 * Returns the session of the workflow that contains this fault's instruction.
	 *
	 * @return the session, or null if the instruction is not attached to a workflow
	 * @throws VWException
	 */
	public VWSession getSession() throws VWException
	{
		// Each link from instruction to workflow is checked in turn, and a null at any step
		// returns null instead of throwing.
		if (myInstruction != null && myInstruction.getStep() != null &&
			myInstruction.getStep().getMap() != null &&
			myInstruction.getStep().getMap().getWorkflow() != null)
		{
			return myInstruction.getStep().getMap().getWorkflow().getSession();
		}

		return null;
	}
}
