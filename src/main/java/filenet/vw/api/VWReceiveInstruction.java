/*
 * Holds the definition of one receive instruction inside a compound workflow step: the partner
 * link and operation it waits on, and how the incoming data is bound. The binding is either a list
 * of web service parameters (basic mode) or a message expression with schema and element names
 * (advance mode). It also holds an optional timeout expression with the map to run on timeout,
 * correlation settings and a security group. Most setters only store values, and a few check input
 * and throw VWException. setPartnerLinkName and addMeToMyPartnerLinkReferences keep the workflow's
 * partner link objects pointing back at this instruction. validate collects problems into a
 * caller's vector, while toXML and toXPDL write the same state into two XML formats.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public class VWReceiveInstruction extends VWInstructionDefinition implements Serializable, IVWHasWSParameterDefs
{
	private static final long	serialVersionUID	= 7510L;
	public static String _get_FILE_DATE() { return "$Date:   07 Oct 2008 12:23:32  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.66  $"; }

	/**
	 * Name of the workflow partner link this instruction receives on. setPartnerLinkName keeps the
	 * partner link's receive-step references in step with this field, so it should be changed only
	 * through that setter.
	 */
	private String						m_PartnerLinkName				= null;
	private String						m_OperationName					= null;
	/**
	 * Advance mode message target. When non-null, validate requires it to compile as an
	 * assignable, non-array string or XML expression, and it also requires non-empty schema and
	 * element names.
	 */
	private String						m_MessageExpr					= null;

	/**
	 * Schema and element names that go with m_MessageExpr. validate reports an error when the
	 * message expression is set but either of these is null or empty.
	 */
	private String						m_MessageFromSchemaName			= null;
	private String						m_MessageFromElementName		= null;

	/**
	 * Basic mode parameter list, grown and searched through m_ParametersHandler. It is null until
	 * the first createParameter call and again after deleteAllParameters.
	 */
	private VWWebServiceParameterDefinition[]	m_Parameters			= null;
	/**
	 * Helper that owns the array bookkeeping for m_Parameters. deleteAllParameters replaces it
	 * with a new handler, so its element count starts over together with the array.
	 */
	private VWArrayHandler				m_ParametersHandler				= new VWArrayHandler ();

	/**
	 * Timeout expression. Null means no timeout and an empty string is a validation error. "0",
	 * ignoring surrounding spaces, is accepted without compiling; any other value must compile to
	 * a single time value.
	 */
	private String						m_TimeoutExpr					= null;
	/**
	 * Map to run when the timeout fires. validate requires it to be set exactly when m_TimeoutExpr
	 * is set to a non-empty value.
	 */
	private String						m_TimeoutMap					= null;

	private boolean 					m_Authentication				= false;

	/**
	 * Stays -1 until setOnlineId is called.
	 */
	private int							m_OnlineID						= -1;

	/**
	 * Advance mode correlation: a set name of at most 24 characters, and rows of {property name,
	 * property query}. Both are written as a correlationSet element by toXML and toXPDL.
	 */
	private String						m_CorrelationSetName			= null;
	private String						m_CorrelationSetProperties[][]	= null;

	// sequence number of the parameter which contains the correlation value
	// a seq. # of -1 indicates that this is an advance mode message
			private int							m_CorrelationParameterSeqNumber	= -1;
			/**
			 * Basic mode correlation value expression. validate requires
			 * m_CorrelationParameterSeqNumber to be set along with it and requires a non-array
			 * string or XML result.
			 */
			private String						m_CorrelationValueExpression	= null;




	/**
	 * Security group expressions. setSecurityGroup rejects null or empty entries, and each entry
	 * is written as one Expression element.
	 */
	private String[]                    m_SecurityGroup                 = null;

	/**
	 * Passes the fixed value 40 to the base constructor, the same as the other constructor.
	 * Partner link and operation stay null until set.
	 */
	protected VWReceiveInstruction (VWCompoundStepDefinition CompStep, int theInstructionId) throws VWException
	{
		super (CompStep,theInstructionId, 40);
	}

	/**
	 * Goes through the setters rather than assigning fields, so the new instruction is registered
	 * with the named partner link when the step is already attached to a map.
	 */
	protected VWReceiveInstruction (VWCompoundStepDefinition CompStep, int theInstructionId, String thePartnerLinkName, String theOperationName) throws VWException
	{
		super (CompStep,theInstructionId, 40);

		setPartnerLinkName ( thePartnerLinkName );
		setOperationName ( theOperationName );
	}

	/**
	 * Stores the value without checking. Emptiness, the pairing with a timeout map and the
	 * expression type are checked only by validate.
	 */
	public void setTimeoutExpr (String theTimeoutExpr) throws VWException
	{
		// Allow the time out to be null
		m_TimeoutExpr = theTimeoutExpr;
	}

	public String getTimeoutExpr ()
	{
		return m_TimeoutExpr;
	}

	public void setTimeoutMapName (String theTimeoutMapName) throws VWException
	{
		// timeout map name can be null
		m_TimeoutMap = theTimeoutMapName;
	}

	public String getTimeoutMapName ()
	{
		return m_TimeoutMap;
	}

	/**
	 * Stored as given. Whether it compiles is checked only in validate.
	 */
	public void setMessageExpr (String theMsgExpr) throws VWException
	{
		m_MessageExpr = theMsgExpr;
	}

	public String getMessageExpr ()
	{
		return m_MessageExpr;
	}

	/**
	 * Moves this instruction's reference from the old partner link to the new one before the field
	 * changes, because the old name is needed to find the link to detach from. When no map is
	 * attached yet, only the field changes, and addMeToMyPartnerLinkReferences can register the
	 * reference later. A name that matches no existing link is still stored, and validate reports
	 * it.
	 */
	public void setPartnerLinkName (String thePartnerLinkName) throws VWException
	{
		if (thePartnerLinkName != null && thePartnerLinkName.length() > 0)
		{
			if (getStep ().getMap () != null)
			{
				// drop the reference from the previous partner link
				if (m_PartnerLinkName != null && m_PartnerLinkName.length() > 0 &&
						getStep ().getMap ().getWorkflow ().isExistingPartnerLinkName ( m_PartnerLinkName ) )
				{
					// Must run before m_PartnerLinkName is overwritten. Otherwise the old link
					// would keep a reference to an instruction that no longer names it.
					getStep ().getMap ().getWorkflow ().getPartnerLink ( m_PartnerLinkName ).removeReceiveStepRef ( this );
				}

				if (getStep ().getMap ().getWorkflow ().isExistingPartnerLinkName ( thePartnerLinkName ) )
				{
					// Registration happens only for a link that exists now. A link added to the
					// workflow afterwards gets the reference only through
					// addMeToMyPartnerLinkReferences.
					getStep ().getMap ().getWorkflow ().getPartnerLink ( thePartnerLinkName ).addReceiveStepRef ( this );
				}
			}
		}
		else
		{
			// A null or empty name clears the link: the reference is dropped from the old link, if
			// any, and nothing is added.
			if (getStep ().getMap () != null && m_PartnerLinkName != null && m_PartnerLinkName.length() > 0 &&
					getStep ().getMap ().getWorkflow ().isExistingPartnerLinkName ( m_PartnerLinkName ) )
			{
				getStep ().getMap ().getWorkflow ().getPartnerLink ( m_PartnerLinkName ).removeReceiveStepRef ( this );
			}
		}

		// The field is assigned in every branch, including when no map is attached or when the
		// name is unknown.
		m_PartnerLinkName = thePartnerLinkName;
	}

	public String getPartnerLinkName ()
	{
		return m_PartnerLinkName;
	}

	public void setOperationName (String theOperationName) throws VWException
	{
		m_OperationName = theOperationName;
	}

	public String getOperationName ()
	{
		return m_OperationName;
	}

	/**
	 * Builds a parameter owned by this instruction, passing the fixed value 2 to its constructor,
	 * and appends it through the handler. The new parameter is returned so the caller can adjust
	 * it, for example its sequence number or lexical level, which validate later checks.
	 */
	public VWWebServiceParameterDefinition createParameter ( String theName,
															 String theValue,
															 int    theType,
															 boolean    theIsArray ) throws VWException
	{
		VWWebServiceParameterDefinition newParameter = new VWWebServiceParameterDefinition ( this, theName, 2, theType, theIsArray, theValue );

		// The handler returns the array to use from now on, so the result must be stored back into
		// m_Parameters.
		m_Parameters = (VWWebServiceParameterDefinition[]) m_ParametersHandler.addElementToArray ( m_Parameters, newParameter );

		return newParameter;
	}

	/**
	 * Finds the parameter by the value of its int field named m_Sequence, not by array position.
	 * It throws VWException when no parameter carries that number.
	 */
	public void deleteParameter ( int theSequenceNumber ) throws VWException
	{
		int index = m_ParametersHandler.getIndexFromIntFieldValue ( m_Parameters, "m_Sequence", theSequenceNumber );
		if (index == -1 )
			throw new VWException ("vw.api.VWReceiveInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in receive instruction.",
					String.valueOf (theSequenceNumber));

		m_ParametersHandler.deleteElementFromArray ( m_Parameters, index );
	}


	/**
	 * Resets both the array and its handler together, so the handler's element count used by
	 * validate drops back to zero.
	 */
	public void deleteAllParameters ()  throws VWException
	{
		m_ParametersHandler = new VWArrayHandler();
		m_Parameters = null;
	}


	/**
	 * Lookup is by sequence number, not by array index. For example, a parameter with sequence 3
	 * may sit at index 0 if it was created first. Throws VWException when no parameter has the
	 * number, and validate relies on this to detect unknown numbers.
	 */
	public VWWebServiceParameterDefinition getParameterDefinition ( int theSequenceNumber ) throws VWException
	{
		int index = m_ParametersHandler.getIndexFromIntFieldValue ( m_Parameters, "m_Sequence", theSequenceNumber );
		if (index == -1 )
			throw new VWException ("vw.api.VWReceiveInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in receive instruction.",
					String.valueOf (theSequenceNumber));

		return m_Parameters[index];
	}

	/**
	 * Returns whatever the handler exposes for the current array. Callers in this class treat a
	 * null result as having no parameters.
	 */
	public VWWebServiceParameterDefinition[] getParameterDefinitions () throws VWException
	{
		return  (VWWebServiceParameterDefinition[]) m_ParametersHandler.getElements( m_Parameters );
	}


	/**
	 * Uses the action type's name. Any exception during the conversion yields the empty string
	 * instead of propagating.
	 */
	public String toString ()
	{
		String retVal = "";
		try
		{
			retVal = VWActionType.typeToString ( action );
		}
		catch (Exception e) { /* exception handled by empty string return value */ }
		return retVal;
	}

	/**
	 * Runs every check in turn and appends one VWValidationError per problem, so a single call
	 * reports all problems rather than stopping at the first. If EDefVector is null, errors go
	 * into a local vector that the caller never sees. Checks that look something up (timeout map,
	 * schema, correlation parameter) catch the lookup's exception and turn it into an error entry.
	 */
	public void validate ( VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep ) throws VWException
	{
		if (EDefVector == null)
			EDefVector = new Vector ();

		// Partner Link check
		if ( m_PartnerLinkName == null ||
				(! myStep.getMap ().getWorkflow ().isExistingPartnerLinkName ( m_PartnerLinkName ) &&
				 (myStep.getMap ().getWorkflow ().getBaseWorkclassSignature () == null ||
				  ! myStep.getMap ().getWorkflow ().getBaseWorkclassSignature ().isPartnerlinkName ( m_PartnerLinkName ) ) ) )
		{
			// Reached for a null name, or for a name that is neither a partner link of this
			// workflow nor one known to the base workclass signature, when such a signature
			// exists.
			VWString theMessage = new VWString ("vw.api.VWReceiveInstructionBadPartnerLinkName",
					"Partner link name, \"{0}\", is not the name of a partner link in this workflow definition.", m_PartnerLinkName);
			VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
					theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
					instructionId);
			EDefVector.addElement ( theError );
		}

		// Operation Name check
		if (m_OperationName	== null || m_OperationName.length() == 0 )
		{
			// A null or empty operation name is an error in both basic and advance mode.
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionNoOperationName",
						"The operation name is null or empty.");
			VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
					theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
					instructionId);
			EDefVector.addElement ( theError );
		}


		// Message expression must be an assignable string or XML expression
if (m_MessageExpr != null)
{
		// Compiles the message expression as a reference expression, which is why the error text
		// asks for an assignable value. compileVWExpr returns null when there are no errors and
		// fills compRes with the result type.
		VWCompiledExpr compRes = new VWCompiledRefExpr ();
		String theErrorStrings[] = VWExpr.compileVWExpr (m_MessageExpr, myStep.getMap ().getWorkflow ().getWorkflowSignature (),
										myStep.getMap ().getWorkflow ().getBaseWorkclassSignature (), null, null, true, compRes);
		// Each compiler error string becomes its own validation entry, with the message expression
		// itself in the position where other checks put the action name.
		if (theErrorStrings != null)
		{
			int errorCount = theErrorStrings.length;
			for (int i = 0; i < errorCount; i++)
			{
				VWString theMessage = new VWString ("vw.api.VWReceiveInstructionSyntaxErrorInMessageExpr",
						"Syntax error in message expression of receive instruction (expected string expression, left hand value, i.e. it must be assignable) : {0}", theErrorStrings[i]);
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), m_MessageExpr,
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
		}
		else
		{
			// Only a single string or XML value is accepted. For example, a string array fails
			// here, and its type is reported with "[ ]" appended.
			if ( (compRes.getResultIsArray () ) ||
				 (compRes.getResultType () != VWFieldType.FIELD_TYPE_STRING && compRes.getResultType () != VWFieldType.FIELD_TYPE_XML) )
			{
				VWString theMessage =
					new VWString ("vw.api.VWReceiveInstructionMessageNotString",
							"Message expression must be an string expression, found a {0}.",
							VWFieldType.typeToString (compRes.getResultType ()) + (compRes.getResultIsArray () ? "[ ]" : ""));
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), m_MessageExpr,
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
		}
}

		// check not empty - null is OK
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") == 0))
		{
			// Reached only when the timeout is exactly the empty string. Null means "no timeout"
			// and is accepted.
			VWString theMessage = new VWString ("vw.api.VWReceiveInstructionTimeOutIsNull",
					"Time Out value is empty, it must be null or a valid time expression");
			VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
					theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
					instructionId);
			EDefVector.addElement ( theError );
		}

		//////////////////////////////////////////////////////////////
		// if Time Out Expression is non null and non empty
		// then Time Out Map must be non empty
		// otherwise generate error
		//////////////////////////////////////////////////////////////
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") != 0))
		{
			// if time out map is null or empty string
			if ((m_TimeoutMap == null) || (m_TimeoutMap.compareTo("") == 0))
			{
				// A non-empty timeout expression needs a timeout map. A null or empty map name
				// fails here.
				VWString theMessage = new VWString ("vw.api.VWReceiveInstructionTimeOutExprButNoTimeOutMap",
						"Time out expression is set, but the time out map is set to none.  "
						+ "If either time out expression or time out map is set, then both must must be set to valid values.");
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
		}

		//////////////////////////////////////////////////////////////
		// a time out map must not be set without a time out value
		//////////////////////////////////////////////////////////////
		if ((m_TimeoutMap != null) && (m_TimeoutMap.compareTo("") != 0))
		{
			if ((m_TimeoutExpr == null) || (m_TimeoutExpr.compareTo("") == 0))
			{
				// The reverse pairing rule: a non-empty map name with a null or empty timeout
				// expression.
				VWString theMessage = new VWString ("vw.api.VWReceiveInstructionTimeOutMapButNoTimeOutExpr",
						"Time out map is set, but the time out expression is set to none.  "
						+ "If either time out expression or time out map is set, then both must must be set to valid values.");
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
		}

		// check Time Out Map
		if ((m_TimeoutMap != null) && (VWMapDefinition.mapNameToId (m_TimeoutMap) == 0))
		{
			// Only names for which VWMapDefinition.mapNameToId returns 0 are looked up in the
			// workflow. Other names are not looked up.
			try
			{
				// The result is not used. getMap signals "not found" by throwing, which the catch
				// turns into an error unless the base workclass signature knows the name as an
				// instruction sheet.
				myStep.getMap ().getWorkflow ().getMap (m_TimeoutMap);
			}
			catch (Exception e)
			{
				// not found is an error unless it's a passable instruction sheet name
				if (myStep == null || myStep.getMap () == null || myStep.getMap ().getWorkflow () == null ||
						myStep.getMap ().getWorkflow ().getBaseWorkclassSignature () == null ||
						! myStep.getMap ().getWorkflow ().getBaseWorkclassSignature ().isInstructionSheetName ( m_TimeoutMap ) )
				{
					VWString theMessage = new VWString ("vw.api.VWReceiveInstructionTimeoutMapNotFound",
							"The timeout map map, {0}, was not found in this workflow definition.", m_TimeoutMap);
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), m_TimeoutMap,
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							getInstructionId ());
					EDefVector.addElement ( theError );
				}
			}
		}


		//////////////////////////////////////////////////////////////
		// Time Out value can be any string value
		// it should be a valid engine time value.
		// return error unless it is a timestamp expression
		//////////////////////////////////////////////////////////////

		// only checked if non-null, non-empty and not "0"
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") != 0)
									&& (m_TimeoutExpr.trim().compareTo("0") != 0))
		{
			// Reached only for a non-empty timeout other than "0" after trimming, so " 0 " is
			// skipped while "10" is compiled. A plain VWCompiledExpr is used here because the
			// timeout is read, not assigned.
			VWCompiledExpr compRes = new VWCompiledExpr ();
			String theErrorStrings[] = VWExpr.compileVWExpr (m_TimeoutExpr, myStep.getMap ().getWorkflow ().getWorkflowSignature (),
											myStep.getMap ().getWorkflow ().getBaseWorkclassSignature (), null, null, true, compRes);
			int errorCount = 0;
			if (theErrorStrings != null)
			{
				errorCount = theErrorStrings.length;
				for (int i = 0; i < errorCount; i++)
				{
					VWString theMessage = new VWString ("vw.api.VWReceiveInstructionTimeOutSyntaxError",
							"Time Out value: {0}", theErrorStrings[i]);
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}
			else
			{
				// The compiled timeout must be a single FIELD_TYPE_TIME value. An array or any
				// other type is reported with its type name and "[ ]" for arrays.
				if ( (compRes.getResultIsArray () ) ||
					 (compRes.getResultType () != VWFieldType.FIELD_TYPE_TIME) )
				{
					VWString theMessage = new VWString ("vw.api.VWWFEInstructionTimeOutNotTime",
							"Time Out value expression must be a time expression, found a {0}{1}.",
							VWFieldType.typeToString (compRes.getResultType ()), (compRes.getResultIsArray () ? "[ ]" : ""));
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}
		}


		// if we have any attachment parameters by value, make sure the incoming attachment folder is set at the workflow level
		boolean atLeastOneAttachmentParamByValue = false;

		// parameters
		VWWebServiceParameterDefinition p[] = getParameterDefinitions ();
		// p holds the parameter list and is reused by all the later parameter and correlation
		// checks.
		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				// Each parameter adds its own errors to the same vector before the name check here
				// runs.
				p[i].validate ( EDefVector, myStep );

				// Remembers whether any parameter is an attachment by value, for the
				// workflow-level folder check after the loop.
				if (p[i].isAttachmentByValue () )
					atLeastOneAttachmentParamByValue = true;

				// Parameter names are also checked as web service parameter names. The error text
				// names spaces and colons as the rejected characters.
				if (! VWFieldType.isValidWebServiceParamName ( p[i].getName() ) )
				{
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionParamInValidWebServiceParamName",
								"Receive instruction parameter named \"{0}\" contains space(s) or colon(s).", p[i].getName());
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}
		}

		// One error is reported for the instruction, not one per attachment parameter, and only
		// when the workflow has no incoming attachment folder.
		if (atLeastOneAttachmentParamByValue && myStep.getMap().getWorkflow().getIncomingWSAttachmentFolder() == null)
		{
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionIncomingAttachmentByValueNoIncomingAttachmentFolder",
						"At least one parameter in this receive instruction is an incoming attachment by value but there is no incoming attachment folder value set in the workflow.");
			VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
					theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
					instructionId);
			EDefVector.addElement ( theError );
		}



		// A correlation parameter number other than -1 needs at least one parameter, and it must
		// match the sequence number of one of them.
		if (m_CorrelationParameterSeqNumber != -1)
		{
			if (p == null || p.length == 0)
			{
				VWString theMessage = new VWString ("vw.api.VWReceiveInstructionCorrelationParameterSeqNumberButNoParameters",
						"Receive instruction Correlation parameter Sequence Number is set to  ({0}), but the receive instrucion contains no parameters.",
						String.valueOf ( m_CorrelationParameterSeqNumber ) );

				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
			else
			{
				try
				{
					// Called only for its exception: VWException means no parameter carries this
					// sequence number.
					getParameterDefinition ( m_CorrelationParameterSeqNumber );
				}
				catch (VWException e)
				{
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionCorrelationParameterSeqNumberNotFound",
								"Receive instruction Correlation parameter sequence number ({0}) is not the sequence number of a parameter in this receive instruction.",
								String.valueOf ( m_CorrelationParameterSeqNumber ) );
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}

		}

		// A correlation value expression without a correlation parameter number is an error. Both
		// are basic mode settings and must be set together.
		if (m_CorrelationValueExpression != null && m_CorrelationParameterSeqNumber == -1)
		{
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionCorrValExprNotNullCorrParSeqIsMinusOne",
						"The correlation value expression is not set, but the correlation value expression has a non-null value.");
			VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
					theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
					instructionId);
			EDefVector.addElement ( theError );
		}

		if (m_CorrelationValueExpression != null && m_CorrelationParameterSeqNumber != -1)
		{
			if (p == null || p.length == 0)
			{
				// A correlation value expression together with a parameter number still needs
				// parameters to exist.
				VWString theMessage = new VWString ("vw.api.VWReceiveInstructionCorrelationExprValueButNoParameters",
						"Receive instruction Correlation value expression is not null ({0}), but the receive instrucion contains no parameters.",
						m_CorrelationValueExpression );

				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
			else
			{
				// Compiled as a read value. A null error array means success, and compRes then
				// carries the result type.
				VWCompiledExpr compRes = new VWCompiledExpr ();
				String theErrorStrings[] = VWExpr.compileVWExpr (m_CorrelationValueExpression, myStep.getMap ().getWorkflow ().getWorkflowSignature (),
												myStep.getMap ().getWorkflow ().getBaseWorkclassSignature (), null, null, true, compRes);
				if (theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;
					for (int i = 0; i < errorCount; i++)
					{
						VWString theMessage = new VWString ("vw.api.VWReceiveInstructionSyntaxErrorInCorrelationValueExpr",
								"Syntax error in correlation value expression of receive instruction (expected string expression, right hand value) : {0}", theErrorStrings[i]);
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), m_MessageExpr,
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
								instructionId);
						EDefVector.addElement ( theError );
					}
				}
				else
				{
					// As with the message expression, only a single string or XML result passes.
					if ( (compRes.getResultIsArray () ) ||
						 (compRes.getResultType () != VWFieldType.FIELD_TYPE_STRING && compRes.getResultType () != VWFieldType.FIELD_TYPE_XML) )
					{
						VWString theMessage =
							new VWString ("vw.api.VWReceiveInstructionCorrelationValueNotString",
									"Correlation value expression must be a string expression, found a {0}.",
									VWFieldType.typeToString (compRes.getResultType ()) + (compRes.getResultIsArray () ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), m_MessageExpr,
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
								instructionId);
						EDefVector.addElement ( theError );
					}
				}
			}
		}


		// Old basic mode and old advance mode have mutually exclusively data members, do not allow both
		if (p != null && p.length > 0 &&
			( m_MessageExpr != null || m_MessageFromSchemaName != null || m_MessageFromElementName != null ||
			  m_CorrelationSetProperties != null || m_CorrelationSetName != null ) )
		{
			// Parameters mark basic mode. Any advance mode member being set at the same time is
			// reported as ambiguous.
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionInvalidParameterCombination",
						"Ambiguity, Receive instruction contains parameters, indicating basic mode, but one or more of the advance mode data members are not null.");
		VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
				VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
				theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
				instructionId);
		EDefVector.addElement ( theError );
		}

		if (m_MessageExpr != null && (m_MessageFromSchemaName == null || m_MessageFromSchemaName.length() == 0
										   || m_MessageFromElementName == null || m_MessageFromElementName.length() == 0) )
		{
			// advance mode instructions must have schema and element names
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionMessageButNoSchemaOrElementName",
						"Ambiguity, Receive instruction contains a non-null message expression, but the schema name and/or the element name are null or empty.");
		VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
				VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
				theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
				instructionId);
		EDefVector.addElement ( theError );
		}


		// The range test uses the handler's element count. For example, with 3 parameters a number
		// of 5, or of -2, is reported with the allowed range "0-2". -1 is excluded because it
		// means "not set".
		if (m_ParametersHandler.getElementCount() > 0 &&
				m_CorrelationParameterSeqNumber != -1 &&
				(m_CorrelationParameterSeqNumber < 0 ||
				 m_CorrelationParameterSeqNumber >= m_ParametersHandler.getElementCount())
				)
		{
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionCorrParamSeqNumberOutOfRange",
						"Receive instruction correlation parameter sequence number is {0} which is outside the allowed range 0 to (number of parameters -1) (0-{1}).",
						String.valueOf ( m_CorrelationParameterSeqNumber ),
						String.valueOf ( m_ParametersHandler.getElementCount()-1 ));
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
			EDefVector.addElement ( theError );
		}

			// corrParamFound records that the lookup succeeded, so the array and null-value checks
			// below can call getParameterDefinition without it throwing.
			boolean corrParamFound = false;
			if (m_CorrelationParameterSeqNumber != -1)
			{
				try
				{
					getParameterDefinition (m_CorrelationParameterSeqNumber);
					corrParamFound = true;
				}
				catch (Exception e)
				{
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionCorrParamSeqNumberInvalid",
								"Receive instruction correlation parameter sequence number is {0} which is not the sequence number of a parameter in this receive instruction.",
								String.valueOf (m_CorrelationParameterSeqNumber) );
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}
			if (corrParamFound)
			{
					// parameter must not be array
				if (m_CorrelationParameterSeqNumber != -1 &&
						getParameterDefinition(m_CorrelationParameterSeqNumber).getIsArray() )
				{
					// The correlation parameter has to be a single value. An array parameter is
					// reported by name.
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionCorrParamSeqNumberArrayNotAllowed",
								"Receive instruction correlation parameter sequence number identifies an array parameter {0}, but the correlation parameter must not be an array.",
								getParameterDefinition(m_CorrelationParameterSeqNumber).getName());
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}

					// parameter value must not be null
				if (m_CorrelationParameterSeqNumber != -1 &&
						getParameterDefinition(m_CorrelationParameterSeqNumber).getValue() == null) {
					// The correlation parameter must carry a non-null value.
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionCorrParamSeqNumberArrayNotAllowed",
								"Receive instruction correlation parameter sequence number identifies a parameter, {0}, whose value is null, but the correlation parameter must have a non-null value.",
								getParameterDefinition(m_CorrelationParameterSeqNumber).getName());
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
				}
			}


			// seqNumFound is indexed by sequence number and marks each number the first time it is
			// seen. This allows a single pass to detect both out-of-range and duplicate numbers.
			if (p != null)
			{
				// use a boolean array for book keeping is easier than trying to check delta of sequence numbers
				// or successive sequence numbers, etc.
				boolean seqNumFound[] = new boolean[p.length];

				for (int i = 0; i < p.length; i++)
				{
					// Valid numbers run from 0 to p.length - 1. For example, with 3 parameters,
					// sequence 3 is out of range, while the reported upper bound is p.length, here
					// 3.
					if (p[i].getSequenceNumber() < 0 || p[i].getSequenceNumber() >= p.length)
					{
						VWString theMessage =
							new VWString ("vw.api.VWReceiveInstructionParamSeqNumberOutOfRange",
									"Receive instruction parameter named {0} has sequence number {1}, which outside the range 0-{2}.",
									p[i].getName(),
									String.valueOf(p[i].getSequenceNumber()),
									String.valueOf (p.length));
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
								instructionId);
						EDefVector.addElement ( theError );
					}
					else if (seqNumFound[p[i].getSequenceNumber()])
					{
						// A second parameter with an already-seen number is reported. The message
						// names the parameter that getParameterDefinition returns for that number.
						VWString theMessage =
							new VWString ("vw.api.VWReceiveInstructionDuplicateSeqNumber",
									"Receive instruction parameter named {0} has sequence number {1}, which is already in use by parameter named {2} in this receive instruction.",
									p[i].getName(),
									String.valueOf(p[i].getSequenceNumber()),
									getParameterDefinition(p[i].getSequenceNumber()).getName());
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
								instructionId);
						EDefVector.addElement ( theError );
					}
					else
					{
						// Only in-range, first-seen numbers are marked, so a duplicate is reported
						// once per extra occurrence.
						seqNumFound[p[i].getSequenceNumber()] = true;
					}
				}

				for (int i = 0; i < p.length; i++)
				{
					seqNumFound[i] = false;

					if (false)
					{
						VWString theMessage =
							new VWString ("vw.api.VWReceiveInstructionGapInSeqNumbers",
									"Receive instruction sequence number {0}, should occur in the parameters of this receive instruction but no parameter was found with that sequence number.",
									String.valueOf(i));
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
								instructionId);
						EDefVector.addElement ( theError );
					}
				}
			}

			// Checks nesting depth. The parameter at array position 0 must be at lexical level 0
			// or 1. Each later parameter may be at most one level deeper than the parameter whose
			// sequence number is one lower. For example, a preceding level of 1 allows levels 0 to
			// 2, so level 3 is reported.
			if (p != null && p.length != 0)
			{
			// first parameter must have lexical level 0 or 1
			if (p[0].getLexicalLevel () != 0 && p[0].getLexicalLevel () != 1)
			{
				VWWebServiceParameterDefinition pDef = null;
				// The message looks up sequence 0, which may fail. A failure leaves pDef null, and
				// the text then falls back to placeholders instead of a name and level.
				try { pDef = getParameterDefinition(0); } catch (Exception e) { /* exception is handled by null object */ }
				VWString theMessage =
					new VWString ("vw.api.VWReceiveInstructionParamSeqNumberZeroArrayNotLexLvlZero",
							"Receive instruction parameter named, {0}, with sequence number 0, must have lexical level 0 or 1, found lexical level {1}.",
							pDef != null ? pDef.getName() : "<< name not found - probably missing parameter with sequence number 0 >>",
							pDef != null ? String.valueOf(pDef.getLexicalLevel()) : "<unknown>" );
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
			else
			{
				// second check, for all param indices >= 1
				// the first check, for seq. # 0 must be done first, thats why we have an "else"
				for (int i = 1; i < p.length; i++)
				{
					// Relies on the preceding sequence number existing. If it does not,
					// getParameterDefinition throws VWException, and that exception leaves
					// validate instead of becoming an entry.
					if (p[i].getLexicalLevel () < 0 ||
							p[i].getLexicalLevel () >
							getParameterDefinition ( p[i].getSequenceNumber ()-1 ).getLexicalLevel ()+1 )
					{
						VWString theMessage =
							new VWString ("vw.api.VWReceiveInstructionParamLexLvlInconsistency",
									"Receive instruction parameter named, {0}, has lexical level {1}, expected lexical level in the range 0 - {2}.",
									getParameterDefinition( i ).getName() + " (seq. # " +
									String.valueOf( getParameterDefinition( i ).getSequenceNumber() ) + ") ",
									String.valueOf ( getParameterDefinition( i ).getLexicalLevel() ),
									String.valueOf ( getParameterDefinition( p[i].getSequenceNumber() - 1 ).getLexicalLevel()+1 ) );
						VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
								VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
								theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (), instructionId);
						EDefVector.addElement ( theError );
					}

				}
			}
			}


		// Any non-null parameter list on a receive that is not a launch receive needs both a
		// non-empty correlation value expression and a correlation parameter number.
		if (p != null && ! isLaunchReceive() &&
				(m_CorrelationValueExpression == null || m_CorrelationValueExpression.length() == 0 ||
						m_CorrelationParameterSeqNumber == -1 ) )
		{
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionBasicNonLaunchReceiveMissingCorrelationDef",
						"Non-Launch Receive instruction using parameters (basic mode),  must have both Correlation Value Expression and Correlation Parameter Sequence Number.");
		VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
				VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
				theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
				instructionId);
		EDefVector.addElement ( theError );
		}


		// An advance mode receive that is not a launch receive needs a non-empty correlation set
		// name and a non-null properties array.
		if (m_MessageExpr != null && ! isLaunchReceive() &&
				(m_CorrelationSetName == null || m_CorrelationSetName.length() == 0 ||
						m_CorrelationSetProperties == null) )
		{
			VWString theMessage =
				new VWString ("vw.api.VWReceiveInstructionAdvancedNonLaunchReceiveMissingCorrelationDef",
						"Non-Launch Receive instruction using message (advanced mode),  must have both Correlation set name and Correlation set properties.");
		VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
				VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
				theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
				instructionId);
		EDefVector.addElement ( theError );
		}

		if (m_MessageFromSchemaName != null)
		{
			try
			{
				// The result is not used. A VWException means the schema is not defined in this
				// workflow, which is accepted only when the base workclass signature knows the
				// name.
				myStep.getMap ().getWorkflow ().getSchema ( m_MessageFromSchemaName );
			}
			catch (VWException e)
			{
				// not found is an error unless it's a schema name of the base work class
				if ( myStep.getMap ().getWorkflow ().getBaseWorkclassSignature () == null ||
						! myStep.getMap ().getWorkflow ().getBaseWorkclassSignature ().isSchemaName ( m_MessageFromSchemaName ) )
				{
					VWString theMessage =
						new VWString ("vw.api.VWReceiveInstructionBadSchema",
								"Receive instruction has a schema name, {0}, which is not the name of a schema defined in this workflow definition.",
								m_MessageFromSchemaName);
					VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
							theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
							instructionId);
					EDefVector.addElement ( theError );
				}
			}
		}

		// a launch receive instruction does not allow responses on the launch step
		if (isLaunchReceive() )
		{
			// For a launch receive, any response defined on the workflow's launch step is an
			// error.
			String launchResponses[] = myStep.getMap ().getWorkflow ().getLaunchStep ().getResponses ();
			if (launchResponses != null && launchResponses.length > 0)
			{
				VWString theMessage =
					new VWString ("vw.api.VWReceiveInstructionLaunchReceiveAndResponses",
							"The launch step in this workflow cannot have responses if the workflow contains any Launch Receive Instructions.  " +
							"A Receive instruction is a Launch Receive Instruction if it is the first receive instruction in a system step which has a direct one hop route from the launch step.");
				VWValidationError theError = new VWValidationError (VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName (), VWActionType.typeToString( action ),
						theMessage.toString (), myStep.getMap ().getName (), myStep.getStepId (),
						instructionId);
				EDefVector.addElement ( theError );
			}
		}
	}



	/**
	 * Adds this instruction to its named partner link's receive-step references when the step has
	 * a map and the link exists. It covers references that setPartnerLinkName could not make
	 * because the map or the link was missing at that time. Whether a repeated call adds a second
	 * reference depends on addReceiveStepRef.
	 */
	protected void addMeToMyPartnerLinkReferences () throws VWException
	{
		// see also removal of references in
		//   - setPartnerLinkName ( String )

		if (getStep ().getMap () != null && m_PartnerLinkName != null && m_PartnerLinkName.length() > 0 &&
				getStep ().getMap ().getWorkflow ().isExistingPartnerLinkName ( m_PartnerLinkName ) )
		{
			getStep ().getMap ().getWorkflow ().getPartnerLink ( m_PartnerLinkName ).addReceiveStepRef ( this );
		}
	}


	public void toXML (StringBuffer theBuffer) throws VWException
	{
		// Attribute lines are indented one tab deeper than the three-tab element lines.
		String ATTRIB_INDENT = "\t\t\t\t";

		if (theBuffer == null)
			throw new VWException ("vw.api.VWReceiveInstructionNullBuffer",
					"buffer parameter cannot be null.");

		// Open the receive element
		theBuffer.append ( "\t\t\t" ).append ( "<receive\n" );
		// Id and Action come first, followed by the partner link and operation, which are written
		// on every call. The optional attributes after them are written only when they differ from
		// their unset values: null, -1 or false.
		theBuffer.append ( ATTRIB_INDENT ).append ( "Id=\"").append ( Integer.toString ( getInstructionId() ) ).append ( "\"\n" );
		theBuffer.append ( ATTRIB_INDENT ).append ( "Action=\"").append (
						VWActionType.typeToString( getAction() ) ).append ( "\"\n" );


		// add the member data values
		theBuffer.append ( ATTRIB_INDENT ).append ( "partnerLink=\"").append ( VWXMLHandler.toXMLString ( m_PartnerLinkName ) ).append ( "\"\n" );
		theBuffer.append ( ATTRIB_INDENT ).append ( "operation=\"").append ( VWXMLHandler.toXMLString ( m_OperationName ) ).append ( "\"" );

		// Each optional attribute starts with its own newline because the operation attribute was
		// written without a trailing newline. This way the closing ">" lands right after the last
		// attribute written.
		if (m_MessageExpr != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append ( "message=\"").append (
							VWXMLHandler.toXMLString ( m_MessageExpr ) ).append ( "\"" );

		if (m_MessageFromSchemaName != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append (
							"messageFromSchema=\"").append (
									VWXMLHandler.toXMLString ( m_MessageFromSchemaName ) ).append ( "\"" );

		if (m_MessageFromElementName != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append (
							"messageFromElement=\"").append (
									VWXMLHandler.toXMLString ( m_MessageFromElementName ) ).append ( "\"" );

		if (m_TimeoutExpr != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append ( "timeout=\"").append (
							VWXMLHandler.toXMLString ( m_TimeoutExpr ) ).append ( "\"" );

		if (m_TimeoutMap != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append ( "timeoutMap=\"").append (
							VWXMLHandler.toXMLString ( m_TimeoutMap ) ).append ( "\"" );

		if (m_CorrelationValueExpression != null)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append ( "correlationValueExpression=\"").append (
					VWXMLHandler.toXMLString ( m_CorrelationValueExpression ) ).append ( "\"" );

		// -1 means unset, so it is left out and no correlationParameterSequenceNumber attribute
		// appears.
		if (m_CorrelationParameterSeqNumber != -1)
			theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append ( "correlationParameterSequenceNumber=\"").append ( Integer.toString ( m_CorrelationParameterSeqNumber ) ).append ( "\"" );

    	// Only a true flag is written. When the attribute is absent, false is implied.
    	if (m_Authentication)
            theBuffer.append ( "\n" ).append ( ATTRIB_INDENT ).append (
                           "authentication=\"true\"" );

		// "submit" the element
		theBuffer.append ( ">\n" );


		// parameters
		VWWebServiceParameterDefinition p[] = getParameterDefinitions ();
		// Each parameter writes its own child element, in array order rather than sequence number
		// order.
		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				p[i].toXML ( theBuffer );
			}
		}

		if (m_CorrelationSetName != null)
		{
			theBuffer.append ( ATTRIB_INDENT ).append ( "<correlationSet\n" );
			ATTRIB_INDENT += "\t";
			theBuffer.append ( ATTRIB_INDENT ).append ( "name=\"").append ( VWXMLHandler.toXMLString ( m_CorrelationSetName ) ).append ( "\">\n" );

			if (m_CorrelationSetProperties != null)
			{
				for (int i = 0; i < m_CorrelationSetProperties.length; i++)
				{
					// Each row writes index 0 as the property name and index 1 as the query.
					// setCorrelationSetProperties guarantees two non-null entries per row.
					theBuffer.append ( ATTRIB_INDENT ).append ( "<property name=\"").append (
						VWXMLHandler.toXMLString ( m_CorrelationSetProperties[i][0].toString() ) ).append ( "\" query=\"" ).append (
								VWXMLHandler.toXMLString ( m_CorrelationSetProperties[i][1].toString() ) ).append ( "\" />\n" );
				}
			}
			ATTRIB_INDENT = "\t\t\t\t";
			theBuffer.append ( ATTRIB_INDENT ).append ( "</correlationSet>\n" );
		}

		if (m_SecurityGroup != null )
		{
			// An empty array writes nothing, the same as null, so no empty securityGroup element
			// is produced.
			if (m_SecurityGroup.length > 0)
			{
				theBuffer.append ( ATTRIB_INDENT ).append ( "<securityGroup>\n" );

				for (int i = 0; i < m_SecurityGroup.length; i++)
				{
					theBuffer.append ( ATTRIB_INDENT ).append ( "\t" ).append ( "<Expression" ).append ( " Val=\"" ).append
						( VWXMLHandler.toXMLString ( m_SecurityGroup[i]) ).append ( "\" />\n" );
				}

				theBuffer.append ( ATTRIB_INDENT ).append ( "</securityGroup>\n" );
			}
		}

		theBuffer.append ( "\t\t\t" ).append ( "</receive>\n" );
	}

	/**
	 * Writes a TaskReceive element with a Message binding, the WebServiceOperation with its
	 * partner in MyRole, and an fn:ReceiveParameters element. That element carries the instruction
	 * id, optional timeout and correlation attributes, and optional correlationSet and
	 * securityGroup children.
	 */
	public void toXPDL (String indentA, StringBuffer theBuffer) throws VWException
	{
		// Each indent is one step deeper than the previous, derived from the caller's indentA, for
		// the nested levels of the output.
		String indentB = VWXMLHandler.incXMLIndent (indentA);
		String indentC = VWXMLHandler.incXMLIndent (indentB);
		String indentD = VWXMLHandler.incXMLIndent (indentC);

		// The null check comes after the indents are computed, which only read indentA.
		if (theBuffer == null)
			throw new VWException ("vw.api.VWReceiveInstructionXPDLNullBuffer",
					"toXPDL buffer parameter cannot be null.");

			theBuffer.append ( indentA ).append ( "<TaskReceive Instantiate=\"false\" Implementation=\"WebService\">\n" );
			// ActualParameters are optional, we may have a list of parameters as in the new generation, a message expression as in the old basic mode,
			//    or a schema name and element name  as in the old advanced mode
			VWWebServiceParameterDefinition parameters[] = getParameterDefinitions ();
			// With no parameters and none of the advance mode fields, an empty Message element is
			// written instead of an empty ActualParameters list.
			if (parameters == null && m_MessageExpr == null && m_MessageFromSchemaName == null &&
					m_MessageFromElementName == null)
			{
				theBuffer.append	 ( indentB ).append ( "<Message Id=\"Incoming\"/>\n" );
			}
			else
			{
				theBuffer.append	 ( indentB ).append ( "<Message Id=\"Incoming\">\n" );
					theBuffer.append ( indentC ).append ( "<ActualParameters>\n" );

						// Parameters take precedence. When the list is non-null, the message
						// expression, schema and element names are not written, even if set.
						if (parameters != null )
						{
							for (int i = 0; i < parameters.length; i++)
							{
								parameters[i].toXPDL (indentD, theBuffer );
							}
						}
						else
						{
							// Old mode fields become fn:ActualParameter entries tagged Expression,
							// Schema and Element, each written only when non-null.
							if (m_MessageExpr != null)
								theBuffer.append ( indentD ).append (
										"<fn:ActualParameter fn:Source=\"Expression\">").append (
												VWXMLHandler.toXMLString (m_MessageExpr) ).append (
														"</fn:ActualParameter>\n" );
							if (m_MessageFromSchemaName != null)
								theBuffer.append ( indentD ).append (
										"<fn:ActualParameter fn:Source=\"Schema\">").append (
												VWXMLHandler.toXMLString (m_MessageFromSchemaName) ).append (
														"</fn:ActualParameter>\n" );
							if (m_MessageFromElementName != null)
								theBuffer.append ( indentD ).append (
										"<fn:ActualParameter fn:Source=\"Element\">").append (
												VWXMLHandler.toXMLString (m_MessageFromElementName) ).append (
														"</fn:ActualParameter>\n" );
						}

					theBuffer.append ( indentC ).append ( "</ActualParameters>\n" );
				theBuffer.append ( indentB ).append ( "</Message>\n" );
			}


			// The partner link name is escaped once and used as the PartnerLinkId of the Partner
			// element.
			String partner = VWXMLHandler.toXMLString (m_PartnerLinkName);
		   theBuffer.append ( indentB ).append ( "<WebServiceOperation OperationName=\"").append (
			   VWXMLHandler.toXMLString (m_OperationName) ).append ( "\">\n" );
				   theBuffer.append ( indentC ).append ( "<Partner PartnerLinkId=\"").append ( partner ).append ( "\" RoleType=\"MyRole\"/>\n" );
		   theBuffer.append ( indentB ).append ( "</WebServiceOperation>\n" );

			// attributes are optional
			theBuffer.append ( indentB ).append ( "<fn:ReceiveParameters Id=\"").append ( Integer.toString ( getInstructionId() ) ).append ( "\"" );
			// As in toXML, optional attributes each begin on a new line so the closing ">" follows
			// the last one written.
			if (m_TimeoutExpr != null)
				theBuffer.append ( "\n" ).append ( indentC )
													 .append ( "timeout=\"").append ( VWXMLHandler.toXMLString ( m_TimeoutExpr ) )
													 .append ( "\"" );
			if (m_TimeoutMap != null)
				theBuffer.append ( "\n" ).append ( indentC )
													 .append ( "timeoutMap=\"").append ( VWXMLHandler.toXMLString ( m_TimeoutMap ) )
													 .append ( "\"" );
			if (m_CorrelationValueExpression != null)
				theBuffer.append ( "\n" ).append ( indentC )
				 .append ( "correlationValueExpression=\"")
				 .append ( VWXMLHandler.toXMLString ( m_CorrelationValueExpression ) )
				 .append ( "\"" );
			// -1 means unset, so it is left out and no correlationParameterSequenceNumber
			// attribute appears.
			if (m_CorrelationParameterSeqNumber != -1)
				theBuffer.append ( "\n" ).append ( indentC )
				 .append ( "correlationParameterSequenceNumber=\"")
				 .append ( Integer.toString ( m_CorrelationParameterSeqNumber ) ).append ( "\"" );
    		if (m_Authentication)
                theBuffer.append ( "\n" ).append ( indentC ).append (
                            "authentication=\"true\"" );
				theBuffer.append ( ">\n" );

			if (m_CorrelationSetName != null)
			{
				theBuffer.append ( indentC ).append ( "<correlationSet name=\"").append ( VWXMLHandler.toXMLString ( m_CorrelationSetName ) ).append ( "\">\n" );

				if (m_CorrelationSetProperties != null)
				{
					for (int i = 0; i < m_CorrelationSetProperties.length; i++)
					{
						theBuffer.append ( indentD ).append ( "<property name=\"").append (
							VWXMLHandler.toXMLString ( m_CorrelationSetProperties[i][0].toString() ) ).append ( "\"\n");
						// The query attribute is placed on a continuation line one indent deeper
						// than its property element.
						theBuffer.append ( VWXMLHandler.incXMLIndent (indentD) ).append ( "query=\"" ).append (
								VWXMLHandler.toXMLString ( m_CorrelationSetProperties[i][1].toString() ) ).append ( "\"/>\n" );
					}
				}

				theBuffer.append ( indentC ).append ( "</correlationSet>\n" );
			}

			if (m_SecurityGroup != null )
			{
				// An empty security group writes nothing here either.
				if (m_SecurityGroup.length > 0)
				{
					theBuffer.append ( indentC ).append ( "<securityGroup>\n" );

					for (int i = 0; i < m_SecurityGroup.length; i++)
					{
						theBuffer.append ( indentD ).append ( "<Expression" ).append ( " Val=\"" ).append
							( VWXMLHandler.toXMLString ( m_SecurityGroup[i]) ).append ( "\" />\n" );
					}

					theBuffer.append ( indentC ).append ( "</securityGroup>\n" );
				}
			}

		theBuffer.append ( indentB ).append ( "</fn:ReceiveParameters>\n" );

	theBuffer.append ( indentA ).append ( "</TaskReceive>\n" );

	}

	/**
	 * Stored without checking. validate enforces that it is non-empty whenever a message
	 * expression is set, and checks it against the workflow's schemas.
	 */
	public void setMessageFromSchemaName (String theSchema) throws VWException
	{
		// must be set if we're setting the message expression
		m_MessageFromSchemaName = theSchema;
	}

	public String getMessageFromSchemaName ()
	{
		return m_MessageFromSchemaName;
	}

	public void setMessageFromElementName (String theElement) throws VWException
	{
		// must be set if we're setting the message expression
		m_MessageFromElementName = theElement;
	}

	public String getMessageFromElementName ()
	{
		return m_MessageFromElementName;
	}

    	/**
    	 * Changes only whether the authentication attribute is written, since toXML and toXPDL
    	 * emit it only when true.
    	 */
    	public void setAuthentication (boolean theAuthenticationFlag) throws VWException
    {
		m_Authentication = theAuthenticationFlag;
    }

    public boolean getAuthentication ()
    {
		return m_Authentication;
    }

	/**
	 * Protected, so only this package or a subclass sets the id. getOnlineId returns -1 until
	 * then.
	 */
	protected void setOnlineId (int theOnlineId)
	{
		m_OnlineID = theOnlineId;
	}

	public int getOnlineId ()
	{
		return m_OnlineID;
	}

	/**
	 * Null is accepted and clears the name. A name longer than 24 characters throws. The loop
	 * checks characters from the second one onward for letters, digits or underscore. For example,
	 * "Order_1" passes and "Order-1" throws, reporting "-". Nothing is stored when an exception is
	 * thrown.
	 */
	public void setCorrelationSetName (String theName) throws VWException
	{
		if (theName != null)
		{
			if (theName.length() > 24)
				throw new VWException ("vw.api.VWReceiveInstructionCorrelationSetNameInvalidNameTooLong",
						"Setting correlation set name, theName is invalid because it contains more than 24 characters.");
			for (int i = 1; i < theName.length(); i++)
			{
				char c = theName.charAt(i);
				if (! Character.isLetterOrDigit(c) && c != '_')
				{
					throw new VWException ("vw.api.VWReceiveInstructionCorrelationSetNameInvalidNameBadCharacter",
							"Setting correlation set name, theName is invalid because it contains an invalid character \"{0}\", the name can only contain letters, digits and underscore characters.",
							String.valueOf(c) );
				}
			}
		}
		m_CorrelationSetName = theName;
	}

	public String getCorrelationSetName ()
	{
		return m_CorrelationSetName;
	}

	/**
	 * Null clears the properties. Otherwise every row must have exactly two non-null entries, name
	 * then query, and the first bad row throws with its index before anything is stored. The array
	 * reference is kept as given, so later changes by the caller show through.
	 */
	public void setCorrelationSetProperties (String theProps[][]) throws VWException
	{
		// invalid dimensions not allowed
		if (theProps != null)
		{
			for (int i = 0; i < theProps.length; i++)
			{
				if (theProps[i].length != 2)
				{
				throw new VWException ("vw.api.VWCorrelationSetPropertyArrayWrongDimension",
					"Correlation set property array wrong dimension, row {0} has {1} elements, should have 2 "
					+"(representing the property name and property query of the correlation set property)",
					String.valueOf (i), String.valueOf(theProps[i].length));
				}
				if (theProps[i][0] == null || theProps[i][1] == null)
				{
					throw new VWException ("vw.api.VWCorrelationSetPropertyArrayNullElement",
							"Correlation set property array contains a null entry in row {0}",
							String.valueOf (i));
				}
			}
		}

		m_CorrelationSetProperties = theProps;
	}

	public String[][] getCorrelationSetProperties ()
	{
		return m_CorrelationSetProperties;
	}

	/**
	** Index in parameter array of the parameter that contains the new correlation value.
	**    Basic mode only, set to -1 for advance mode.
	*/
	public void setCorrelationParameterSequenceNumber (int theParamSeqNumber) throws VWException
	{
		// Stored without checking. validate checks the range, that a parameter has this number,
		// and that the parameter is neither an array nor null-valued.
		m_CorrelationParameterSeqNumber = theParamSeqNumber;
	}

	/**
	* Index in parameter array of the parameter that contains the new correlation value.
	*    Basic mode only, -1 for advance mode.
	*/
	public int getCorrelationParameterSequenceNumber ()
	{
		return m_CorrelationParameterSeqNumber;
	}

	public void setCorrelationValueExpression (String theValueExpr) throws VWException
	{
		// Stored as given. validate compiles it and requires a non-array string or XML result.
		m_CorrelationValueExpression = theValueExpr;
	}

	public String getCorrelationValueExpression ()
	{
		return m_CorrelationValueExpression;
	}


	/**
	 * True only when this step is in the map named "Workflow", a route leads from step id 0 to
	 * this step, and this instruction is reached in the step's list before any non-receive
	 * instruction. For example, [receive, receive(this)] gives true, [assign, receive(this)] gives
	 * false. A step without instructions gives false.
	 */
	protected boolean isLaunchReceive () throws VWException
	{
		// this step must be reached directly from the launch step of the main map,
		// and this must be the first receive instruction of the step

		// launch step must come before this step
		if (getStep ().getMap ().getName().equals ( "Workflow" ) &&
			  getStep ().getMap ().getRouteBetween ( 0, getStep ().getStepId() ) != null)
		{
			VWInstructionDefinition theInsts[] = getStep ().getInstructions ();
			if (theInsts != null)
			{
				for (int i = 0; i < theInsts.length; i++)
				{
					// stop at the first instruction that isn't a receive
					if (theInsts[i] instanceof VWReceiveInstruction == false)
					{
						return false;
					}

					// Instructions are matched by id, not by object identity.
					if (theInsts[i].getInstructionId () == getInstructionId ())
					{
						return true;
					}
				}
			}
		}
		return false;
	}

    /**
     * Null is accepted and clears the group. Any null or empty entry throws with its offset before
     * the field changes. The array reference is stored as given and returned as is by
     * getSecurityGroup.
     */
    public void setSecurityGroup ( String[] theSecurityGroup ) throws VWException
    {
		if (theSecurityGroup != null)
		{
			for (int i = 0; i < theSecurityGroup.length; i++)
			{
				if (theSecurityGroup[i] == null || theSecurityGroup[i].length() == 0 )
				{
				throw new VWException ("vw.api.VWReceiveInstructionSecurityGroupHasNullOrEmptyElement",
					"Setting security group, security group contains a null or empty element at offset {0}.  "
						+ "Null or empty elements are not allowed in the security group array.",
					String.valueOf (i));
				}
			}
		}

		m_SecurityGroup = theSecurityGroup;
    }

    public String[] getSecurityGroup ()
    {
		return m_SecurityGroup;
    }
}
