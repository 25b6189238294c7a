/*
 * Models a wait-for-event instruction inside a compound step: a time-out expression, the name of
 * the field that receives the number of the event that fired, and an ordered array of event
 * definitions. The events array grows and is counted through a VWArrayHandler, so every change to
 * it goes through that handler and the result is stored back. toXML and toXPDL write the
 * instruction as one element and let each event write its own child element inside it. validate
 * compiles the time-out and the field reference against the workflow's signatures, adds one
 * VWValidationError per problem to the caller's vector, and then hands each event to its own
 * validate.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 *  Represents a single wait for event instruction
 */
public final class VWWFEInstruction extends VWInstructionDefinition implements Serializable {
	private static final long serialVersionUID = 7461L;

	public static String _get_FILE_DATE() {
		return "$Date:   09 Sep 2008 14:10:44  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.30  $";
	}

	/**
	 * Kept in step with eventsHandler: setEvents resets the handler's count and createEvent stores
	 * the array the handler returns.
	 */
	private VWEventDefinition[] events = null;

	private VWArrayHandler eventsHandler = new VWArrayHandler(5, 5);

	/**
	 * "0" is treated by validate as no time-out, so it is neither compiled nor reported.
	 */
	private String timeOut = "0";

	/**
	 * Stays null after the no-arg constructor; validate reports a null or empty value as an error.
	 */
	private String eventNumLoc = null;

	protected VWWFEInstruction() throws VWException {
		super();
	}

	protected VWWFEInstruction(VWCompoundStepDefinition step, int theInstructionId, String theTimeOut,
			String theEventNumLocation) throws VWException {
		super(step, theInstructionId, 19);

		// The setters run after super, so a null time-out or field name throws and the constructor
		// fails.
		this.setTimeOut(theTimeOut);
		this.setEventNumLoc(theEventNumLocation);
	}

	public String getTimeOut() {
		return (timeOut);
	}

	/**
	 * Only null is rejected; an empty string is accepted here and reported later by validate.
	 */
	public void setTimeOut(String theTimeOut) throws VWException {
		if (theTimeOut == null) {
			throw new VWException("vw.api.VWWFEInstructionNullTimeOut", "theTimeOut parameter cannot be null.");
		}

		this.timeOut = theTimeOut;
	}

	public String getEventNumLoc() {
		return (eventNumLoc);
	}

	public void setEventNumLoc(String theEventNumLoc) throws VWException {
		if (theEventNumLoc == null) {
			throw new VWException("vw.api.VWWFEInstructionNullEventNumLoc",
					"theEventNumLoc parameter cannot be null.");
		}

		this.eventNumLoc = theEventNumLoc;
	}

	/**
	 * The handler is given the backing array and the count it tracks, and its result is what
	 * callers and the XML writers see.
	 */
	public VWEventDefinition[] getEvents() throws VWException {
		return ((VWEventDefinition[]) eventsHandler.getElements((Object[]) events));
	}

	public void setEvents(VWEventDefinition[] theEvents) throws VWException {
		// A null array is accepted and gives a count of 0.
		int arrayLen = (theEvents != null) ? theEvents.length : 0;

		// Every element is checked before anything is assigned, so a rejected array leaves the
		// previous events and count unchanged.
		if (theEvents != null) {
			for (int i = 0; i < arrayLen; i++) {
				if (theEvents[i] == null) {
					throw new VWException("vw.api.VWWFEInstructionNullElementInEventArray",
							"theEvents contains a null element at index{0}.", String.valueOf(i));
				}
			}
		}

		events = theEvents;

		// Resets the handler's count to the new length so later appends and reads use the right
		// size.
		eventsHandler.setElementCount(arrayLen);
	}

	protected VWEventDefinition createEvent() throws VWException {
		VWEventDefinition newEvent = new VWEventDefinition();

		// The handler may return a different array when it grows, so the result must be stored
		// back into events.
		events = (VWEventDefinition[]) eventsHandler.addElementToArray((Object[]) events, newEvent);

		return (newEvent);
	}

	/**
	 * Creates an event owned by this instruction from the given name, operator and value and
	 * appends it after any existing events.
	 */
	public VWEventDefinition createEvent(String theWCName, String theOperator, String theValue) throws VWException {
		VWEventDefinition newEvent = new VWEventDefinition(this, theWCName, theOperator, theValue);

		events = (VWEventDefinition[]) eventsHandler.addElementToArray((Object[]) events, newEvent);

		return (newEvent);
	}

	//**************************************************************************
	//*  Generate XML for this instruction.
	//**************************************************************************
	public void toXML(StringBuffer buffer) throws VWException {
		//--- 4 tabs for attribute indenting
		final String ATTRIB_INDENT = "\t\t\t\t";

		// Checked before anything is written, so a failing call leaves the buffer untouched.
		if (buffer == null) {
			throw new VWException("vw.api.VWWFEInstructionNullBuffer", "buffer parameter cannot be null.");
		}

		buffer.append("\t\t\t<WFEInstruction\n");
		buffer.append(ATTRIB_INDENT + ("Id=\"") + Integer.toString(this.getInstructionId()) + "\"\n");
		buffer.append(ATTRIB_INDENT + ("Action=\"") + VWActionType.typeToString(this.getAction()) + "\"\n");
		buffer.append(ATTRIB_INDENT + ("TimeOut=\"") + VWXMLHandler.toXMLString(this.timeOut) + "\"\n");
		// The last attribute has no line break so the closing '>' follows it directly.
		buffer.append(ATTRIB_INDENT + ("EventNumLoc=\"") + VWXMLHandler.toXMLString(this.eventNumLoc) + "\"");

		buffer.append(">\n");

		//--- Let the VWEventDefinitions do their thing
		VWEventDefinition[] eventArray = getEvents();

		// With no events the element is written with no children.
		if (null != eventArray) {
			for (int i = 0; i < eventArray.length; i++) {
				eventArray[i].toXML(buffer);
			}
		}

		buffer.append("\t\t\t</WFEInstruction>\n");
	}

	//**************************************************************************
	//*  Generate XPDL for this instruction.
	//**************************************************************************
	public void toXPDL(String indentA, StringBuffer buffer) throws VWException {
		// Child attributes and events are written one indent level deeper than the element itself.
		String indentB = VWXMLHandler.incXMLIndent(indentA);

		if (buffer == null) {
			throw new VWException("vw.api.VWWFEInstructionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
		}

		buffer.append(indentA + "<WFEInstruction\n");
		buffer.append(indentB + ("Id=\"") + Integer.toString(this.getInstructionId()) + "\"\n");
		buffer.append(indentB + ("Action=\"") + VWActionType.typeToString(this.getAction()) + "\"\n");
		buffer.append(indentB + ("TimeOut=\"") + VWXMLHandler.toXMLString(this.timeOut) + "\"\n");
		buffer.append(indentB + ("EventNumLoc=\"") + VWXMLHandler.toXMLString(this.eventNumLoc) + "\"");

		buffer.append(">\n");

		//--- Let the VWEventDefinitions do their thing
		VWEventDefinition[] eventArray = getEvents();

		if (null != eventArray) {
			for (int i = 0; i < eventArray.length; i++) {
				eventArray[i].toXPDL(indentB, buffer);
			}
		}

		buffer.append(indentA + "</WFEInstruction>\n");
	}

	//********************************************************************
	//*  Validate this instruction, adding any problems found to EDefVector.
	//********************************************************************
	public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep) throws VWException {
		String[] theErrorStrings;
		int errorCount = 0;

		// A null vector is replaced by a fresh local one, so validation still runs but its results
		// stay inside this call.
		if (EDefVector == null) EDefVector = new Vector();

		//--- A TimeOut is required.
		if ((timeOut != null) && (timeOut.compareTo("") != 0) && (timeOut.trim().compareTo("0") != 0)) {
			// Reached only when timeOut is non-empty and does not trim to "0"; e.g. " 0 " is
			// skipped, while an empty value is reported by the check further down.
			VWCompiledExpr compRes = new VWCompiledExpr();
			VWString theMessage;
			VWValidationError theError;

			// The expression is compiled against the workflow signature and the base workclass
			// signature; compRes receives the result type and whether it is an array.
			theErrorStrings = VWExpr.compileVWExpr(timeOut, myStep.getMap().getWorkflow().getWorkflowSignature(),
					myStep.getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, compRes);

			// Each compile message becomes its own error; the type check runs only when compiling
			// produced no messages.
			if (theErrorStrings != null) {
				for (errorCount = 0; errorCount < theErrorStrings.length; errorCount++) {
					theMessage = new VWString("vw.api.VWWFEInstructionTimeOutSyntaxError", "Time Out value: {0}",
							theErrorStrings[errorCount]);

					// The instruction id is passed as the sub-step id so the error can be traced
					// to this instruction within the step.
					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
							VWActionType.getLocalizedString(this.action), theMessage.toString(),
							myStep.getMap().getName(), myStep.getStepId(), this.instructionId);

					EDefVector.addElement(theError);
				}
			}
			else if (compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME) {
				// The result must be a single time value; e.g. an array of times is reported with
				// "[ ]" appended to its type name.
				theMessage = new VWString("vw.api.VWWFEInstructionTimeOutNotTime",
						"Time Out value expression must be a time expression, found a {0}{1}.",
						VWFieldType.typeToString(compRes.getResultType()),
						(compRes.getResultIsArray() ? "[ ]" : ""));

				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
						VWActionType.getLocalizedString(this.action), theMessage.toString(),
						myStep.getMap().getName(), myStep.getStepId(), this.instructionId);

				EDefVector.addElement(theError);
			}
		}

		// An empty value is an error, while "0" is accepted and means no time-out check.
		if (timeOut == null || timeOut.compareTo("") == 0) {
			VWString theMessage = new VWString("vw.api.VWWFEInstructionTimeOutIsNull",
					"Time Out value is null or empty");

			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
					VWActionType.getLocalizedString(this.action), theMessage.toString(), myStep.getMap().getName(),
					myStep.getStepId(), this.instructionId);

			EDefVector.addElement(theError);
		}

		if (eventNumLoc == null || eventNumLoc.compareTo("") == 0) {
			VWString theMessage = new VWString("vw.api.VWWFEInstructionEventNumLocIsNull",
					"eventNumLoc (field name where the triggering event number will be stored) value is null or empty");

			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
					VWActionType.getLocalizedString(this.action), theMessage.toString(), myStep.getMap().getName(),
					myStep.getStepId(), this.instructionId);

			EDefVector.addElement(theError);
		}

		// Skipped for null or empty values, which the check just above already reports.
		if (eventNumLoc != null && eventNumLoc.compareTo("") != 0) {
			VWCompiledRefExpr compRes = new VWCompiledRefExpr();
			VWString theMessage;
			VWValidationError theError;

			// Prefixing ":=" compiles the name as an assignment target, e.g. "F_Count" becomes
			// ":=F_Count", so it must name something that can be written to.
			theErrorStrings = VWExpr.compileVWExpr(":=" + eventNumLoc, myStep.getMap().getWorkflow()
					.getWorkflowSignature(), myStep.getMap().getWorkflow().getBaseWorkclassSignature(), null, null,
					true, compRes);

			if (theErrorStrings != null) {
				for (errorCount = 0; errorCount < theErrorStrings.length; errorCount++) {
					theMessage = new VWString(
							"vw.api.VWWFEInstructionEventNumLocSyntaxError",
							"eventNumLoc (field name where the triggering event number will be stored), {0}, Syntax Error : {1}",
							eventNumLoc, theErrorStrings[errorCount]);

					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
							VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
							VWActionType.getLocalizedString(this.action), theMessage.toString(),
							myStep.getMap().getName(), myStep.getStepId(), this.instructionId);

					EDefVector.addElement(theError);
				}
			}
			else if (compRes.getResultIsArray()
					|| (compRes.getResultType() != VWFieldType.FIELD_TYPE_INT && compRes.getResultType() != VWFieldType.FIELD_TYPE_FLOAT)) {
				// Only a non-array integer or float target is accepted to hold the event number.
				theMessage = new VWString(
						"vw.api.VWWFEInstructionEventNumLocNotNumericLValue",
						"eventNumLoc (field name where the triggering event number will be stored), {0}, is not a valid numeric LValue",
						eventNumLoc);

				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
						VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
						VWActionType.getLocalizedString(this.action), theMessage.toString(),
						myStep.getMap().getName(), myStep.getStepId(), this.instructionId);

				EDefVector.addElement(theError);
			}
		}

		//--- no events only draws a warning; otherwise validate each event
		if (events == null || events.length == 0) {
			// No events gives a warning rather than an error, so it does not count as a failure.
			VWString theMessage = new VWString("vw.api.VWWFEInstructionNoEvents",
					"Wait for condition instruction has no events defined");

			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
					VWValidationError.VALIDATION_LEVEL_WARNING, myStep.getName(),
					VWActionType.getLocalizedString(this.action), theMessage.toString(), myStep.getMap().getName(),
					myStep.getStepId(), this.instructionId);

			EDefVector.addElement(theError);
		}
		else {
			VWWorkflowDefinition myWorkflow = myStep.getMap().getWorkflow();
			VWEventDefinition[] e = this.getEvents();

			// Each event is validated with its index so its errors can point at the right position
			// in the list.
			if (e != null) {
				for (int i = 0; i < e.length; i++)
					e[i].validate(theSession, myWorkflow, EDefVector, myStep, this.instructionId, i);
			}
		}
	}

	public String toString() {
		String retVal = "";

		// Any exception while converting the action type is swallowed and an empty string is
		// returned.
		try {
			retVal = VWActionType.typeToString(action);
		}
		catch (Exception e) {
		}

		return (retVal);
	}
}
