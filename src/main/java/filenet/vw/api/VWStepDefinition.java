/*
 * Holds the editable definition of one workflow step and turns it into XML text, XPDL text or a
 * list of validation errors. The step's data covers its queue, operation and argument expressions,
 * participants, responses, deadline and reminder, milestones, pre- and post-assignments and its
 * own parameter list. Setters store values with light checks: non-negative times, two-column
 * assignment rows and trimmed responses. validate does the deeper checks by compiling expressions
 * against the workflow's signatures and, when a session is given, by querying the server for
 * queues, operations, step processors and inherited rule sets. Several getters translate their
 * stored strings, while toXML, toXPDL and validate mostly read the raw fields. clone gives the
 * copy its own parameter array, whose entries point back at the copy.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * A step node of a map; it declares that it holds and can create parameter definitions, and it is
 * Cloneable so that the clone override at the end can copy the parameter array per step.
 */
public final class VWStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs, IVWCanCreateParameters, Cloneable
{
	/**
	 * Fixed stream identifier, so Java serialization accepts previously written steps as long as
	 * the field layout stays compatible; changing it makes earlier streams fail to deserialize.
	 */
	private static final long serialVersionUID = 119072L;

    /**
     * These three static accessors return fixed keyword strings and read no step state.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   30 Sep 2008 14:22:50  $";
    }
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jsample  $";
    }
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.140  $";
    }
	/**
	 * The four permission flags are written to both XML and XPDL on every call, defaults included
	 * (true, true, false, false), unlike the nullable fields below, which are left out of the
	 * output when null.
	 */
	protected boolean canReassign = true;
    protected boolean canViewStatus = true;
	protected boolean canViewHistory = false;
	protected boolean ignoreInvalidUsers = false;
	/**
	 * Kept as given; getQueueName translates it, while serialization and the server lookup in
	 * validate use the raw text. Null or empty counts as no queue, which validate uses to reject
	 * operations, participants and responses on a queueless step.
	 */
	protected String queueName = null;
	/**
	 * When set, validate requires a queue, looks the operation up on that queue's server
	 * definition and forbids step parameter definitions on the same step.
	 */
	protected String operationName = null;
	/**
	 * Argument expressions for the operation, matched by position against the server's parameter
	 * definitions in validate, so index 0 feeds the operation's first parameter.
	 */
	protected String [] operationParameters = null;
	/**
	 * Either a numeric step processor id or a step processor name; validate tries an integer parse
	 * first and searches by id on success, by name otherwise.
	 */
	protected String requestedInterface;
	/**
	 * Participant expressions; validate requires a queue whenever any are present and compiles
	 * each trimmed name.
	 */
	private VWParticipant [] participants = null;
	/**
	 * Held trimmed by setResponses; getResponses passes them through translateStrArray.
	 */
	private String [] responses = null;
	/**
	 * Null until the first createParameter call; the array is grown and searched through
	 * parametersHandler.
	 */
	private VWParameterDefinition [] parameters = null;
	/**
	 * Helper that appends to, finds in and deletes from the parameters array by its name field;
	 * clone replaces it with a copy when the array is non-null.
	 */
	private VWArrayHandler parametersHandler = new VWArrayHandler();
	/**
	 * Holds either a decimal count as text, from setDeadline, or an arbitrary expression, from
	 * setDeadlineExpr. getDeadline returns 0 for null and -1 for text that is not a long, so "15"
	 * gives 15 while a field expression gives -1.
	 */
	private String deadline = null;
	/**
	 * Name of the map that runs when the deadline expires; validate warns if it is set without a
	 * deadline and may require the map to exist.
	 */
	private String deadlineMap = null;
	/**
	 * Zero means no reminder: setReminder rejects negatives, and both serializers write Reminder
	 * only when it is above zero.
	 */
	private long reminder = 0;
	/**
	 * Column indexes into every two-element assignment row: the target is in column 0 and the
	 * value expression in column 1.
	 */
	public final static int LVALUE = 0;
	public final static int RVALUE = 1;
	/**
	 * Rows of {target, expression}; the setter checks that each row has exactly two non-null
	 * cells, and XPDL writes these rows with AssignTime Start.
	 */
	private String[][] preAssignments  = null;
	/**
	 * Same row shape as preAssignments; XPDL writes these rows with AssignTime End.
	 */
	private String[][] postAssignments	= null;
	/**
	 * Milestone names stored raw; their getters translate them, and validate checks that they
	 * exist in the workflow or in the base work class.
	 */
	private String postMilestone = null;
    private String preMilestone = null;
	
	
	/**
	 * Each constructor passes straight to VWMapNode; the step-specific fields keep their declared
	 * defaults until setters are called.
	 */
	protected VWStepDefinition(VWMapDefinition theMap, String theName, int theStepId) throws VWException
	{
		super(theMap, theName, theStepId);
	}

	protected VWStepDefinition(VWMapDefinition theMap)
	{
		super(theMap);
	}

	protected VWStepDefinition(VWStepPaletteDefinition theStepPalette)
	{
		super(theStepPalette);
	}

	protected VWStepDefinition(int theStepId)
	{
		super(theStepId);
	}

	/**
	 * Builds a parameter owned by this step and appends it through the handler, storing whatever
	 * array addElementToArray returns. Names are not checked against existing parameters here;
	 * validate checks parameters later through their own validate method.
	 */
	public VWParameterDefinition createParameter(String theName,
												 int theMode,
												 String theValue,
												 int theType,
												 boolean theIsArray)
												 throws VWException
	{
		VWParameterDefinition newParameter = new VWParameterDefinition(this, theName, theMode, theValue,theType, theIsArray);
		parameters = (VWParameterDefinition [])parametersHandler.addElementToArray(parameters, newParameter);
		return newParameter;
	}

	/**
	 * The handler removes the parameter from the array in place and lowers its count.
	 */
	public void deleteParameter(String theName) throws VWException
	{
		// The lookup compares the name field exactly; a miss throws instead of returning silently,
		// so callers need not test for -1.
		int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);
		if (index == -1)
		{
			throw new VWException("vw.api.VWStepDefinitionParameterNotFound",
					 "No parameter found with name equal to {0} in step definition.",
					 theName);
		}

		parametersHandler.deleteElementFromArray(parameters, index);
	}

	/**
	 * Looks the name up as given first, and on a miss retries with the authored form from
	 * translateToAuthored when that form is non-null and differs, so both translated and authored
	 * names resolve. The exception carries the caller's original name.
	 */
	public VWParameterDefinition getParameterDefinition(String theName)
			throws VWException
	{
		int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);
		if (index == -1)
		{
			// A null result or one equal to the input skips the second search, since it could not
			// find anything new.
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0)
				index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", authName);
			if (index == -1)
			{
				throw new VWException("vw.api.VWStepDefinitionParameterNotFound",
									 "No parameter found with name equal to {0} in step definition.",
									 theName);
			}
		}

		return parameters[index];
	}

	/**
	 * Returns whatever the handler's getElements yields for the array; toXML, toXPDL and validate
	 * all null-check the result before looping.
	 */
	public VWParameterDefinition [] getParameterDefinitions()
	throws VWException
	{
		return (VWParameterDefinition [])parametersHandler.getElements(parameters);
	}

	public boolean getCanReassign()
	{
		return canReassign;
	}

	public void setCanReassign(boolean theFlag)
	{
		canReassign = theFlag;
	}

	public boolean getIgnoreInvalidUsers()
	{
		return ignoreInvalidUsers;
	}

	public void setIgnoreInvalidUsers(boolean theFlag)
	{
		ignoreInvalidUsers = theFlag;
	}

	public boolean getCanViewStatus()
	{
		return canViewStatus;
	}

	public void setCanViewStatus(boolean theFlag)
	{
		canViewStatus = theFlag;
	}

	public boolean getCanViewHistory()
	{
		return canViewHistory;
	}
	
	public void setCanViewHistory(boolean bFlag)
	{
		canViewHistory = bFlag;
	}
	
	/**
	 * Lets lists and editors show the step by its name; an unnamed step gives null, which toXML
	 * also treats as optional.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this step; setParticipants
	 * keeps the caller's array the same way.
	 */
	public VWParticipant [] getParticipants()
	{
		return participants;
	}

	public void setParticipants(VWParticipant [] theParticipants)
	{
		participants = theParticipants;
	}

	/**
	 * Returns the translated queue name; the raw value is what serialization and getQueue in
	 * validate use.
	 */
	public String getQueueName()
	{
		return translateStr(queueName);
	}

	public void setQueueName(String theName)
	{
		queueName = theName;
	}

	/**
	 * Translated like the queue name, while toXML, toXPDL and the server operation lookup use the
	 * raw operationName.
	 */
	public String getOperationName()
	{
		return translateStr(operationName);
	}

	public void setOperationName(String theName)
	{
		operationName = theName;
	}

	/**
	 * Returned untranslated, unlike the operation name, because these are expressions compiled by
	 * validate.
	 */
	public String [] getOperationParameters()
	{
		return operationParameters;
	}

	public void setOperationParameters(String [] theParams)
	{
		operationParameters = theParams;
	}

	/**
	 * Returned raw; validate treats an empty string as a fatal error and null as no interface
	 * requested.
	 */
	public String getRequestedInterface()
	{
		return requestedInterface;
	}

	public void setRequestedInterface(String theInterface)
	{
		requestedInterface = theInterface;
	}

	/**
	 * Responses come back through translateStrArray; serialization writes the stored trimmed
	 * strings instead.
	 */
	public String [] getResponses()
	{
		return	translateStrArray(responses);
	}

	/**
	 * Trims every entry of the caller's array in place before keeping that array, so {" Approve ",
	 * "Reject"} becomes {"Approve", "Reject"} for the caller too. Entries must be non-null; a null
	 * argument clears the responses.
	 */
	public void setResponses(String [] theResponses)
	{
		if (theResponses != null)
		{
			for (int i = 0; i < theResponses.length; i++)
			{
				theResponses[i] = theResponses[i].trim();
			}
		}
		responses = theResponses;
	}

	/**
	 * Parses the stored text: null gives 0, a decimal such as "90" gives 90, and expression text
	 * gives -1, so callers can tell a numeric deadline from an expression.
	 */
	public long getDeadline()
	{
		if(deadline == null)
			return 0;
		try
		{
			return Long.parseLong(deadline);
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}
	/**
	 * Negatives throw before anything is stored. The value is kept as decimal text so it shares
	 * the field with expressions; 30 becomes "30", which getDeadline parses back and validate
	 * accepts without compiling.
	 */
	public void setDeadline(long theDeadline) throws VWException
	{
		if (theDeadline < 0)
		{
			throw new VWException("vw.api.VWStepDefinitionNegativeDeadline",
								  "Negative deadline value {0} not allowed",
								  String.valueOf(theDeadline));
		}
		deadline = String.valueOf(theDeadline);
	}
	/**
	 * Returns the stored text unchanged, numeric or expression, which is what both serializers
	 * write.
	 */
	public String getDeadlineExpr() throws VWException
	{
		return deadline;
	}
	/**
	 * Stores any text without checks; validate later compiles non-numeric text and requires a
	 * non-array time result. Null clears the deadline.
	 */
	public void setDeadlineExpr(String theDeadlineExpr) throws VWException
	{
		deadline = theDeadlineExpr;
	}

	/**
	 * Translated for callers; toXML and toXPDL also write this translated form, while validate
	 * uses the raw name.
	 */
	public String getDeadlineMap()
	{
		return translateStr(deadlineMap);
	}

	public void setDeadlineMap(String theDeadlineMap)
	{
		deadlineMap = theDeadlineMap;
	}

	public long getReminder()
	{
		return reminder;
	}
	
	/**
	 * Translated on read; the raw value is what serialization writes and validate checks for
	 * existence.
	 */
	public String getPostMilestone()
	{
		return translateStr(postMilestone);
	}
	
	/**
	 * Both branches store the argument unchanged, so null clears the milestone; whether the name
	 * exists is checked only in validate.
	 */
	public void setPostMilestone(String mileStoneName) throws VWException
	{
		if (null == mileStoneName )
		{
			postMilestone = null;
		}
		else
		{
			postMilestone = mileStoneName;	
		}
	}

	/**
	 * Stores the argument as given, null included; validate checks the name against the workflow
	 * and base work class milestones.
	 */
	public void setPreMilestone(String mileStoneName) throws VWException
	{
		if (null == mileStoneName )
		{
			preMilestone = null;
		}
		else
		{
			preMilestone = mileStoneName;	
		}
	}
	
    public String getPreMilestone()
    {
        return translateStr(preMilestone);
    }
	
	/**
	 * Rejects negatives and stores anything else; zero means no reminder in the output.
	 */
	public void setReminder(long theReminder) throws VWException
	{
		if (theReminder < 0)
		{
			throw new VWException("vw.api.VWStepDefinitionNegativeReminder",
								  "Negative reminder value {0} not allowed",
								  String.valueOf(theReminder));
		}
		reminder = theReminder;
	}


	/**
	 * Returns the stored rows themselves; validate compiles each target and value.
	 */
	public String[][] getPreAssignments() {
		return	preAssignments;
	}

	/**
	 * Checks every row before storing any, so a bad row leaves the previous assignments in place;
	 * {{"a","b"},{"c"}} throws for row 1 with 1 element. Expects a non-null array; row contents
	 * are compiled later, in validate.
	 */
	public void setPreAssignments(String[][] thePreAssignments) throws VWException
	{
		for (int i = 0; i < thePreAssignments.length; i++)
		{
			if (thePreAssignments[i].length != 2)
			{
				throw new VWException("vw.api.VWStepDefinitionAssignmentArrayWrongDimension",
                        "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
                        String.valueOf(i), String.valueOf(thePreAssignments[i].length));
			}
			// Both cells are dereferenced later by toXML, toXPDL and validate, which is why nulls
			// are rejected here.
			if (thePreAssignments[i][LVALUE] == null || thePreAssignments[i][RVALUE] == null)
			{
				throw new VWException("vw.api.VWStepDefinitionAssignmentArrayNullElement",
                        "Assignment array contains a null entry in row {0}", String.valueOf(i));
			}
		}
		preAssignments = thePreAssignments;
	}
	
	public String[][] getPostAssignments() {
		return	postAssignments;
	}

	/**
	 * Applies the same two-cell, non-null row checks as setPreAssignments before replacing the
	 * post-assignments.
	 */
	public void setPostAssignments(String[][] thePostAssignments) throws VWException
	{
		for (int i = 0; i < thePostAssignments.length; i++)
		{
			if (thePostAssignments[i].length != 2)
			{
				throw new VWException("vw.api.VWStepDefinitionAssignmentArrayWrongDimension",
                        "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
                        String.valueOf(i), String.valueOf(thePostAssignments[i].length));
			}
			if (thePostAssignments[i][LVALUE] == null || thePostAssignments[i][RVALUE] == null)
			{
				throw new VWException("vw.api.VWStepDefinitionAssignmentArrayNullElement",
                        "Assignment array contains a null entry in row {0}", String.valueOf(i));
			}
		}
		postAssignments = thePostAssignments;
	}
	
	/**
	 * Appends one Step element: scalar properties as attributes in a fixed order, then child
	 * elements for pre-assignments, participants, responses, parameters, the operation, outgoing
	 * routes, post-assignments, rule sets and attributes. Optional attributes are left out when
	 * their field is null, while the join and split types and the four flags are written on every
	 * call. Text values pass through VWXMLHandler.toXMLString before being quoted.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t\t";

		// The null check runs before anything is appended, so no partial element is left behind.
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWStepDefinitionNullBuffer", "buffer parameter cannot be null.");
		}

		theBuffer.append("\t\t<Step\n");
		theBuffer.append(ATTRIB_INDENT+"StepId=\""+Integer.toString(getStepId())+"\"\n");

		if (getName() != null)
		{
			theBuffer.append(ATTRIB_INDENT+"Name=\""+VWXMLHandler.toXMLString(getName())+"\"\n");
		}

		if (getDescription() != null)
		{
			theBuffer.append(ATTRIB_INDENT+"Description=\""+VWXMLHandler.toXMLString(getDescription())+"\"\n");
		}
		
		if (getDocumentation() != null)
		{
			theBuffer.append(ATTRIB_INDENT+"Documentation=\""+VWXMLHandler.toXMLString(getDocumentation())+"\"\n");
		}
		

		// Both coordinates come from one location, so they appear together or not at all.
		if (getLocation() != null)
		{
			theBuffer.append(ATTRIB_INDENT+"XCoordinate=\""+Integer.toString(getLocation().x)+"\"\n");
			theBuffer.append(ATTRIB_INDENT+"YCoordinate=\""+Integer.toString(getLocation().y)+"\"\n");
		}

		if (requestedInterface != null)
		{
			theBuffer.append(ATTRIB_INDENT+"RequestedInterface=\""+VWXMLHandler.toXMLString(requestedInterface)+"\"\n");
		}

		if (queueName != null)
		{
			theBuffer.append(ATTRIB_INDENT+"QueueName=\"" + VWXMLHandler.toXMLString(queueName)+"\"\n");
		}
		
		if (preMilestone != null)
		{
		    theBuffer.append(ATTRIB_INDENT+"PreMilestone=\"" + VWXMLHandler.toXMLString(preMilestone)+"\"\n");   
		}

		if (postMilestone != null)
		{
		    theBuffer.append(ATTRIB_INDENT+"PostMilestone=\"" + VWXMLHandler.toXMLString(postMilestone)+"\"\n");	
		}

		// Writes the raw deadline text, so a numeric deadline and an expression deadline look
		// alike in the output.
		if (deadline != null)
		{
			theBuffer.append(ATTRIB_INDENT+"Deadline=\""+VWXMLHandler.toXMLString(getDeadlineExpr())+"\"\n");
		}
		
		if (deadlineMap != null)
		{
			theBuffer.append(ATTRIB_INDENT+"DeadlineMap=\""+VWXMLHandler.toXMLString(getDeadlineMap())+"\"\n");
		}

		// A zero reminder is left out, matching its meaning of no reminder.
		if (reminder > 0)
		{
			theBuffer.append(ATTRIB_INDENT+"Reminder=\""+Long.toString(reminder)+"\"\n");
		}

		// A join step id of -1 is left out of the output.
		if (getJoinStepId() != -1)
		{
			theBuffer.append(ATTRIB_INDENT+"JoinStepId=\""+Integer.toString(getJoinStepId())+"\"\n");
		}
		
		theBuffer.append(ATTRIB_INDENT+"JoinType=\""+VWJoinType.typeToString(getJoinType())+"\"\n");
		theBuffer.append(ATTRIB_INDENT+"SplitType=\""+VWSplitType.typeToString(getSplitType())+"\"\n");
		theBuffer.append(ATTRIB_INDENT+"CanReassign=\""+VWXMLHandler.booleanToString(canReassign)+"\"\n");
		theBuffer.append(ATTRIB_INDENT+"CanViewStatus=\""+VWXMLHandler.booleanToString(canViewStatus)+"\"\n");
		theBuffer.append(ATTRIB_INDENT+"CanViewHistory=\""+VWXMLHandler.booleanToString(canViewHistory)+"\"\n");
		// This attribute closes the start tag with ">", so any new attribute has to be appended
		// before this line and everything after it must be a child element.
		theBuffer.append(ATTRIB_INDENT+"IgnoreInvalidUsers=\""+VWXMLHandler.booleanToString(ignoreInvalidUsers)+"\">\n");
		
		// Pre-assignments sit in a wrapper element, one Assign element per row with the target as
		// LVal and the expression as RVal.
		if (preAssignments != null)
		{
			theBuffer.append(ATTRIB_INDENT+ "<PreAssignments>\n");
			for (int i = 0; i < preAssignments.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\""+VWXMLHandler.toXMLString(preAssignments[i][LVALUE].toString())+"\" RVal=\""+VWXMLHandler.toXMLString(preAssignments[i][RVALUE].toString())+"\" />\n");
			}
			theBuffer.append(ATTRIB_INDENT+ "</PreAssignments>\n");
		}
		

		// Each participant is written from its toString text, one element per entry, without a
		// wrapper.
		if (participants != null)
		{
			for (int i = 0; i < participants.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Participant Val=\""+VWXMLHandler.toXMLString(participants[i].toString())+"\" />\n");
			}
		}


		if (responses != null)
		{
			for (int i = 0; i < responses.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Response Val=\""+VWXMLHandler.toXMLString(responses[i])+"\" />\n");
			}
		}

		// Reads parameters through the getter, and each parameter writes its own element into the
		// same buffer.
		VWParameterDefinition [] p = getParameterDefinitions();
		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				p[i].toXML(theBuffer);
			}
		}

		// With no argument list the StepOperation element self-closes; otherwise each argument
		// becomes an indented Expression child, so arguments {"a","b"} produce two Expression
		// lines and a closing tag.
		if (operationName != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<StepOperation Name=\""+VWXMLHandler.toXMLString(operationName)+"\"");

			if (operationParameters != null)
			{
				theBuffer.append(">\n");

				for (int i = 0; i < operationParameters.length; i++)
				{
					theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\""+VWXMLHandler.toXMLString(operationParameters[i])+"\" />\n");
				}

				theBuffer.append(ATTRIB_INDENT + "</StepOperation>\n");
			}
			else
			{
				theBuffer.append("/>\n");
			}
		}

		
		// Each outgoing route writes its own element, placed between the operation and the
		// post-assignments.
		VWRouteDefinition [] r = getNextRoutes();
		if (r != null)
		{
			for (int j = 0; j < r.length; j++)
			{
				r[j].toXML(theBuffer);
			}
		}
		

		
		
		if (postAssignments != null)
		{
			theBuffer.append(ATTRIB_INDENT+ "<PostAssignments>\n");
			for (int i = 0; i < postAssignments.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\""+VWXMLHandler.toXMLString(postAssignments[i][LVALUE].toString())+"\" RVal=\""+VWXMLHandler.toXMLString(postAssignments[i][RVALUE].toString())+"\" />\n");
			}
			theBuffer.append(ATTRIB_INDENT+ "</PostAssignments>\n");
		}
		

		// rule sets: 0 = pre, 1 = update (save), 2 = post
		for (int i = 0; i < 3; i++)
		{	
			// Null or empty rule sets are skipped, so no empty PreRule, UpdateRule or PostRule
			// wrapper is written.
			if ((ruleSets[i] != null)&&(ruleSets[i].length > 0))
			{
				// The opening and closing switches must stay paired per index; adding a rule kind
				// means adding a case to both.
				switch(i)
				{
					case 0:
						theBuffer.append(ATTRIB_INDENT+"<PreRule>\n");
						break;
					case 1:
						theBuffer.append(ATTRIB_INDENT+"<UpdateRule>\n");
						break;
					case 2:
						theBuffer.append(ATTRIB_INDENT+"<PostRule>\n");
						break;
				}
				
				for(int j = 0; j < ruleSets[i].length; j++)
				{
					theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\""+VWXMLHandler.toXMLString(ruleSets[i][j])+"\" />\n");
				}
				
				switch(i)
				{
					case 0:
						theBuffer.append(ATTRIB_INDENT+"</PreRule>\n");
						break;
					case 1:
						theBuffer.append(ATTRIB_INDENT+"</UpdateRule>\n");
						break;
					case 2:
						theBuffer.append(ATTRIB_INDENT+"</PostRule>\n");
						break;
				}
			}
		}
			
		
		// Attributes go last inside the Step element, at the attribute indent.
		if(attributes != null)
			attributes.toXML(theBuffer, ATTRIB_INDENT);

		theBuffer.append("\t\t</Step>\n");
	}

	/**
	 * Writes the step as an XPDL Activity with description, implementation with data mappings,
	 * performers, deadline, transition restrictions, assignments and graphics info. Properties
	 * without a standard XPDL element go into a trailing fn:Step extension element. indentA is the
	 * Activity's own indent, and deeper levels come from repeated incXMLIndent calls.
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);

		// The indents are computed first, but the null buffer is still rejected before anything is
		// appended.
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWStepDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
		}

		// The id needs this step's map, its workflow and the workflow collection; with workflow
		// index 0, map index 2 and step 5 it becomes "Workflow0.Map2." followed by the type string
		// and "5".
		VWWorkflowDefinition wfdef = getMap().getWorkflow();
		String idStr = "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) +
					   ".Map" + wfdef.getMapIndex(getMap().getName()) + "." +
					   VWAssociationTargetType.typeToString(1) +
					   Integer.toString(getStepId());

		theBuffer.append(indentA+"<Activity Id=\""+idStr+"\"");

		if (getName() != null)
		{
			theBuffer.append(" Name=\""+VWXMLHandler.toXMLString(getName())+"\"");
		}
		if (stepId == 0) {
			theBuffer.append(" StartActivity=\"true\"");	// step 0 is the start activity
		}
		theBuffer.append(">\n");

		if (getDescription() != null)
		{
			theBuffer.append(indentB+"<Description>"+VWXMLHandler.toXMLString(getDescription())+"</Description>\n");
		}

		// This local shadows the field with the handler's view of the same array.
		VWParameterDefinition [] parameters = getParameterDefinitions();
		if (parameters != null)
		{
			// These two deeper indents are only needed inside the implementation block.
			String indentE = VWXMLHandler.incXMLIndent(indentD);
			String indentF = VWXMLHandler.incXMLIndent(indentE);

			theBuffer.append(indentB+"<Implementation>\n");
			theBuffer.append(indentC+"<Task>\n");
			theBuffer.append(indentD+"<TaskApplication Id=\""+idStr+".Parameters\">\n");
			theBuffer.append(indentE+"<DataMappings>\n");

			for (int i = 0; i < parameters.length; i++)
			{
				parameters[i].toXPDL(indentF, theBuffer);
			}

			theBuffer.append(indentE+"</DataMappings>\n");
			theBuffer.append(indentD+"</TaskApplication>\n");
			theBuffer.append(indentC+"</Task>\n");
			theBuffer.append(indentB+"</Implementation>\n");
		}

		if (participants != null)
		{
			theBuffer.append(indentB+"<Performers>\n");

			for (int i = 0; i < participants.length; i++)
			{
				theBuffer.append(indentC+"<Performer>"+VWXMLHandler.toXMLString(participants[i].toString())+"</Performer>\n");
			}

			theBuffer.append(indentB+"</Performers>\n");
		}

		// The deadline block appears when either value is set; the duration is the raw deadline
		// text, a space, and the localized string for VWTimeUnitType 1.
		if ((deadline != null)||(deadlineMap != null))
		{
			theBuffer.append(indentB+"<Deadline Execution=\"SYNCHR\">\n");

			if (deadline != null)
			{
				theBuffer.append(indentC+"<DeadlineDuration>"+VWXMLHandler.toXMLString(getDeadlineExpr())+" "+VWTimeUnitType.getLocalizedString(1)+"</DeadlineDuration>\n");
			}

			if (deadlineMap != null)
			{
				theBuffer.append(indentC+"<ExceptionName>"+VWXMLHandler.toXMLString(getDeadlineMap())+"</ExceptionName>\n");
			}

			theBuffer.append(indentB+"</Deadline>\n");
		}

		// Restrictions are written unless both types equal 3; only 1 (AND) and 2 (XOR) produce
		// Join or Split elements, so join 1 with split 3 gives a restriction holding only a Join
		// of type AND.
		if ((getJoinType() != 3) ||
		    (getSplitType() != 3))
		{
			theBuffer.append(indentB+"<TransitionRestrictions>\n");
			theBuffer.append(indentC+"<TransitionRestriction>\n");

			if (getJoinType() == 1)
			{
				theBuffer.append(indentD+"<Join Type=\"AND\"/>\n");
			}
			else if (getJoinType() == 2)
			{
				theBuffer.append(indentD+"<Join Type=\"XOR\"/>\n");
			}

			if (getSplitType() == 1)
			{
				theBuffer.append(indentD+"<Split Type=\"AND\"/>\n");
			}
			else if (getSplitType() == 2)
			{
				theBuffer.append(indentD+"<Split Type=\"XOR\"/>\n");
			}

			theBuffer.append(indentC+"</TransitionRestriction>\n");
			theBuffer.append(indentB+"</TransitionRestrictions>\n");
		}
		
		// The Assignments wrapper appears only when at least one list has rows; pre rows come
		// first with AssignTime Start, then post rows with End.
		if((preAssignments != null && preAssignments.length > 0)||(postAssignments != null && postAssignments.length > 0))
		{
			theBuffer.append(indentB+"<Assignments>\n");
			
			if (preAssignments != null)
			{
				for(int i = 0; i < preAssignments.length; i++)
				{
					theBuffer.append(indentC+"<Assignment AssignTime=\"Start\">\n");
					theBuffer.append(indentD+"<Target>"+VWXMLHandler.toXMLString(preAssignments[i][LVALUE].toString())+"</Target>\n");
					theBuffer.append(indentD+"<Expression>"+VWXMLHandler.toXMLString(preAssignments[i][RVALUE].toString())+"</Expression>\n");
					theBuffer.append(indentC+"</Assignment>\n");	
				}
			}
			
			if (postAssignments != null)
			{
				for(int i = 0; i < postAssignments.length; i++)
				{
					theBuffer.append(indentC+"<Assignment AssignTime=\"End\">\n");
					theBuffer.append(indentD+"<Target>"+VWXMLHandler.toXMLString(postAssignments[i][LVALUE].toString())+"</Target>\n");
					theBuffer.append(indentD+"<Expression>"+VWXMLHandler.toXMLString(postAssignments[i][RVALUE].toString())+"</Expression>\n");
					theBuffer.append(indentC+"</Assignment>\n");	
				}
			}
			
			theBuffer.append(indentB+"</Assignments>\n");
		}

        // Graphics info is written from the step location together with the stored original
        // graphics node.
        VWXPDL_20_parser.writeXPDLNodeGraphicsInfos(getLocation(), null, null, false, getOriginalNodeGraphicsInfosNode(), indentB, theBuffer);
		
		theBuffer.append(indentB+"<Extensions/>\n");
		
		// The extension element repeats the properties with no standard XPDL slot as attributes,
		// and the IgnoreInvalidUsers line closes its start tag.
		theBuffer.append(indentB+"<fn:Step\n");
		if (getDocumentation() != null)
		{
			theBuffer.append(indentC + "Documentation=\"" + VWXMLHandler.toXMLString(getDocumentation()) +  "\"\n");
		}
		if (requestedInterface != null)
		{
			theBuffer.append(indentC + "RequestedInterface=\"" + VWXMLHandler.toXMLString(requestedInterface) +  "\"\n");
		}

		if (queueName != null)
		{
			theBuffer.append( indentC + "QueueName=\"" + VWXMLHandler.toXMLString(queueName) +  "\"\n");
		}

        if (preMilestone != null)
        {
            theBuffer.append(indentC + "PreMilestone=\"" + VWXMLHandler.toXMLString(preMilestone) +  "\"\n");
        }
		
		if (postMilestone != null)
		{
		    theBuffer.append(indentC + "PostMilestone=\"" + VWXMLHandler.toXMLString(postMilestone) +  "\"\n");	
		}

		if (reminder > 0)
		{
			theBuffer.append(indentC + "Reminder=\"" + Long.toString(reminder) +  "\"\n");
		}

		theBuffer.append(indentC + "CanReassign=\"" + VWXMLHandler.booleanToString(canReassign) +  "\"\n");
		theBuffer.append(indentC + "CanViewStatus=\"" + VWXMLHandler.booleanToString(canViewStatus) +  "\"\n");
		theBuffer.append(indentC + "CanViewHistory=\"" + VWXMLHandler.booleanToString(canViewHistory) +  "\"\n");
		theBuffer.append(indentC + "IgnoreInvalidUsers=\"" + VWXMLHandler.booleanToString(ignoreInvalidUsers) +  "\">\n");

		if (responses != null)
		{
			for (int i = 0; i < responses.length; i++)
			{
				theBuffer.append(indentC + "<Response Val=\""+VWXMLHandler.toXMLString(responses[i])+"\" />\n");
			}
		}
		
		// Unlike toXML, this StepOperation always gets a closing tag, even when there are no
		// arguments.
		if (operationName != null)
		{
			theBuffer.append(indentC + "<StepOperation Name=\""+VWXMLHandler.toXMLString(operationName)+"\">\n");

			if (operationParameters != null)
			{
				for (int i = 0; i < operationParameters.length; i++)
				{
					theBuffer.append(indentD + "<Expression Val=\""+VWXMLHandler.toXMLString(operationParameters[i])+"\"/>\n");
				}
			}

			theBuffer.append(indentC+"</StepOperation>\n");
		}
		
		// rule sets: 0 = pre, 1 = update (save), 2 = post
		for (int i = 0; i < 3; i++)
		{
			// As in toXML, empty rule sets produce no wrapper.
			if ((ruleSets[i] != null)&&(ruleSets[i].length > 0))
			{
				switch(i)
				{
					case 0:
						theBuffer.append(indentC+"<PreRule>\n");
						break;
					case 1:
						theBuffer.append(indentC+"<UpdateRule>\n");
						break;
					case 2:
						theBuffer.append(indentC+"<PostRule>\n");
						break;
				}

				for(int j = 0; j < ruleSets[i].length; j++)
				{
					theBuffer.append(indentD + "<Expression Val=\""+VWXMLHandler.toXMLString(ruleSets[i][j])+"\" />\n");
				}

				switch(i)
				{
					case 0:
						theBuffer.append(indentC+"</PreRule>\n");
						break;
					case 1:
						theBuffer.append(indentC+"</UpdateRule>\n");
						break;
					case 2:
						theBuffer.append(indentC+"</PostRule>\n");
						break;
				}
			}
		}

		// Attributes are nested inside fn:Step at the child indent.
		if(attributes != null)
			attributes.toXML(theBuffer, indentC);

		theBuffer.append(indentB + "</fn:Step>\n");
		theBuffer.append(indentA + "</Activity>\n");
	}

	/**
	 * Records definition problems as VWValidationError entries in EDefVector, running every check
	 * in a fixed order so one step can produce many errors. A null vector is replaced by a local
	 * one, so callers must pass their own vector to receive the errors. Checks that need the
	 * server, such as requested interface, queue type, operation definitions and inherited save
	 * rules, run only when theSession is non-null.
	 */
	public void validate(VWSession theSession, Vector EDefVector) throws VWException
	{
	    if(EDefVector == null)
	        EDefVector = new Vector();

		// A deadline that parses as a long passes untouched; only non-numeric text is compiled,
		// against the workflow and base work class signatures.
		if(deadline != null)
		{
			try
			{
				Long.parseLong(deadline);
			}
			catch(NumberFormatException e)
			{
				VWCompiledExpr compRes = new VWCompiledExpr();
				String []theErrorStrings = VWExpr.compileVWExpr(deadline, getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, compRes);
				// Each compiler error string becomes its own fatal entry, so three syntax errors
				// add three entries.
				if(theErrorStrings != null)
				{
					{
						int errorCount = theErrorStrings.length;
						for (int i = 0; i < errorCount; i++)
						{
						    VWString theMessage = new VWString("vw.api.VWStepDefinitionDeadlineSyntaxError", "Syntax error in deadline expression : {0}", theErrorStrings[i]);
						    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															name, deadline,
															theMessage.toString(), getMap().getName(), getStepId());
						    EDefVector.addElement(theError);
						}
					}
				}
				else
				{
					// A successful compile must yield a scalar time result; an int expression or a
					// time array is reported.
					if(compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME)
					{
						VWString theMessage = new VWString("vw.api.VWStepDefinitionErrorInDeadlineTimeExpr","deadline must be a time expression and it cannot be an array.");
						VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
												VWValidationError.VALERR_SEVERITY_FATAL,
												deadline, null,
												theMessage.toString(), getMap().getName(), getStepId());
						EDefVector.addElement(theError);
					}
				}

			}
		}

		// Only a warning: a deadline map without a deadline is never reached, which is not fatal.
		if((deadline == null) && (deadlineMap != null))
		{
		    VWString theMessage = new VWString("vw.api.VWStepDefinitionDeadlineMapButNoDeadline","The step contains a deadline map, but no deadline expiration has been specified.");
		    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
													VWValidationError.VALERR_SEVERITY_WARNING,
													name, deadlineMap,
													theMessage.toString(), getMap().getName(), getStepId());
		    EDefVector.addElement(theError);
		}

		// The existence check runs only when mapNameToId returns 0. A throwing getMap means the
		// map is not in this or the parent workflow, and the name is then still accepted if the
		// base work class lists it as an instruction sheet.
		if((deadlineMap != null) && (VWMapDefinition.mapNameToId(deadlineMap) == 0))
		{
			try
			{
				getMap().getWorkflow().getMap(deadlineMap);
			}
			catch(Exception e)
			{
				if ((getMap() != null)&&(getMap().getWorkflow() != null)&&(getMap().getWorkflow().getBaseWorkclassSignature() != null)&&
					getMap().getWorkflow().getBaseWorkclassSignature().isInstructionSheetName(deadlineMap))
				{
					// If here the map should be a work class instruction sheet
				}
				else
				{
				    VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionDeadlineMapNotFound","The map to be called on workflow deadline expiration, {0}, was not found in this or the parent workflow definition.",deadlineMap);
				    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
														VWValidationError.VALERR_SEVERITY_FATAL,
														name, deadlineMap,
														theMessage.toString(), getMap().getName(), getStepId());
				    EDefVector.addElement(theError);
				}
			}
		}

		if(reminder > 0)
		{
		}

		// Everything in this block needs the server, so it is skipped when no session is supplied.
		if(theSession != null)
		{
			if(requestedInterface != null)
			{
				// An empty string is fatal, while null simply means no interface is requested.
				if(requestedInterface.length() == 0)
				{
				    VWString theMessage = new VWString("vw.api.VWStepDefinitionEmptyRequestedInterface","The Requested Interface value for the step is an empty string.");
				    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), null,
															theMessage.toString(), getMap().getName(), getStepId());
				    EDefVector.addElement(theError);
				}
				else
				{
					int stepProcId = -1;
					boolean errorParsingInt = false;
					boolean foundStepProc = false;
					try{
						// A successful parse decides the search mode, so "12" is matched against
						// processor ids only and never against a processor named "12". When the
						// workflow returns null for its step processor definitions, the value is
						// not checked.
						stepProcId = Integer.parseInt(requestedInterface);
					}catch(Exception e){
						errorParsingInt = true;
					}
					VWStepProcessorInfo[] stepProcs = getMap().getWorkflow().getStepProcessorDefinitions();
					if(stepProcs != null)
					{
						if(!errorParsingInt)
						{
							for(int i = 0; i < stepProcs.length; i++)
							{
								if(stepProcs[i].getId() == stepProcId)
								{
									foundStepProc = true;
									break;
								}
							}
						}
						else
						{
							for(int i = 0; i < stepProcs.length; i++)
							{
								if(stepProcs[i].getName().equals(requestedInterface))
								{
									foundStepProc = true;
									break;
								}
							}
						}

						if(!foundStepProc)
						{
						    VWString theMessage = new VWString("vw.api.VWStepDefinitionInvalidRequestedInterface","The Requested Interface value, {0}, is invalid, no such step processor definition exists on the server.",requestedInterface);
						    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																VWValidationError.VALERR_SEVERITY_FATAL,
																getName(), null,
																theMessage.toString(), getMap().getName(), getStepId());
						    EDefVector.addElement(theError);
						}
					}
				}
			}

			if(queueName != null)
			{
				try
				{
					// A failing queue lookup jumps to the catch below, which records the exception
					// message with the queue name appended in parentheses.
					VWQueue theQueue = theSession.getQueue(queueName);
					int queueType = theQueue.getQueueType();

					// queue type 2 is a user-centric queue
					if (queueType == VWQueue.QUEUE_TYPE_USER_CENTRIC)
					{
						// A user-centric queue needs at least one participant, and every other
						// queue type forbids them, so exactly one of these two errors can apply.
						if ( ((participants == null) ||(participants.length == 0)))
						{
						    VWString theMessage = new VWString("vw.api.VWStepDefinitionNoParticipant","The step refers to the user-centric queue \"{0}\" and needs to have at least ONE participant.", queueName);
						    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																VWValidationError.VALERR_SEVERITY_FATAL,
																getName(), queueName,
																theMessage.toString(), getMap().getName(), getStepId());
						    EDefVector.addElement(theError);
						}
					}
					else
					{
						// This fires whenever participants is non-empty, for any queue type
						// other than 2.
						if (	 ((participants != null && participants.length != 0)))
						{
						    VWString theMessage = new VWString("vw.api.VWStepDefinitionRemoveParticipants","The step does not refer to a user-centric queue (\"{0}\") and must not have any participants assigned to it.",
				                        queueName);
						    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																		VWValidationError.VALERR_SEVERITY_FATAL,
																		getName(), queueName,
																		theMessage.toString(), getMap().getName(), getStepId());
						    EDefVector.addElement(theError);
						}

					}
				}
				catch(VWException e)
				{
				    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), queueName,
															e.getMessage() + " (" + queueName + ")", getMap().getName(), getStepId());
				    EDefVector.addElement(theError);
				}
			}
		}

		// This check needs no session: an operation on a step with a null or empty queue name is
		// fatal on its own.
		if((operationName != null)&&((queueName == null) || (queueName.length() == 0)))
		{
	        VWString theMessage = new VWString("vw.api.VWStepDefinitionHasOperationButNoQueue","The step contains an operation name (\"{0}\") but no queue name.", operationName);
		    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
													VWValidationError.VALERR_SEVERITY_FATAL,
													getName(), operationName,
													theMessage.toString(), getMap().getName(), getStepId());
		    EDefVector.addElement(theError);
		}

		if(operationName != null && queueName != null)
		{
			if(theSession != null)
			{
				VWQueue theQueue = null;
				VWQueueDefinition theQueueDef = null;
				VWOperationDefinition theOpDef = null;
				VWParameterDefinition [] theParamDefs = null;

				// The lookups run as a chain, and any failure stops it and is swallowed, so the
				// checks below see how far it got by which of theQueue, theQueueDef, theOpDef and
				// theParamDefs are still null.
				try
				{
					theQueue = theSession.getQueue(queueName);
					theQueueDef = theQueue.fetchQueueDefinition();

					theOpDef = theQueueDef.getOperation(operationName);

					theParamDefs = theOpDef.getParameterDefinitions();
				}
				catch(Exception e)
				{
				}

				// A null operation definition covers every failure in the chain, a missing queue
				// or queue definition included.
				if(theOpDef == null)
				{
			        VWString theMessage = new VWString("vw.api.VWStepDefinitionOperationNotFound","The step uses an operation {0}.{1} which is not defined on the server.", queueName, operationName);
				    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), queueName,
															theMessage.toString(), getMap().getName(), getStepId());
				    EDefVector.addElement(theError);
				}

				// No arguments are reported only when the operation is known to define some; if
				// the operation was not found, theParamDefs is null and this adds nothing.
				if(operationParameters == null)
				{
					if(theParamDefs != null && theParamDefs.length != 0)
					{
				        VWString theMessage = new VWString("vw.api.VWStepDefinitionMissingOperationParameters","The step has no operation parameter values, but the operation {0}.{1} is defined to require {2} parameter(s).", queueName, operationName,String.valueOf(theParamDefs.length));
					    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), queueName,
															theMessage.toString(), getMap().getName(), getStepId());
					    EDefVector.addElement(theError);
					}
				}
				else
				{
					// Arguments supplied for a known operation that defines no parameters are
					// fatal.
					if(operationParameters.length != 0)
					{
						if(theOpDef != null)
						{
							if(theParamDefs == null || theParamDefs.length == 0)
							{
						        VWString theMessage = new VWString("vw.api.VWStepDefinitionMissingOperationParameters","The step has operation parameter values, but the operation {0}.{1} is defined to require no parameters.", queueName, operationName);
							    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																VWValidationError.VALERR_SEVERITY_FATAL,
																getName(), queueName,
																theMessage.toString(), getMap().getName(), getStepId());
							    EDefVector.addElement(theError);
							}
						}
					}

					// Per-argument checks need the full chain, since types and modes come from the
					// server definitions.
					if(theQueue != null && theQueueDef != null && theOpDef != null)
					{
						if(theParamDefs != null)	// the parameter count must match the operation's definition
						{
							// A count mismatch is reported once; with 3 arguments against 2
							// definitions the compile checks below are then skipped for every
							// argument because they require equal lengths, and only the null or
							// empty test still runs.
							if(operationParameters.length != theParamDefs.length)
							{
						        VWString theMessage = new VWString("vw.api.VWStepDefinitionWrongOperationParameterCount","The step has {0} operation parameter(s), but the operation {1} is defined to require {2} parameters.", String.valueOf(operationParameters.length), queueName + "." + operationName,String.valueOf(theParamDefs.length));
							    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																VWValidationError.VALERR_SEVERITY_FATAL,
																getName(), queueName,
																theMessage.toString(), getMap().getName(), getStepId());
							    EDefVector.addElement(theError);
							}
						}

						for (int i = 0; i < operationParameters.length; i++)
						{
							// The parameter name labels the messages and is "" when no definition
							// exists at this index.
							String sParamName = "";
							
							
							if(theParamDefs != null && i < theParamDefs.length && theParamDefs[i] != null)
								sParamName = theParamDefs[i].getName();
							
							if(sParamName == null)
								sParamName = "";

							// Expression cannot be null or "" - returned an error if they are.
							if((operationParameters[i] != null)&&(operationParameters[i].compareTo("") != 0))
							{
                                if(theParamDefs != null && theParamDefs.length == operationParameters.length)
								{
                                    
                                    
                                    // Compile expression
                                    // while checking for IO parms (modes 2 and 3 need a reference).
                                    VWCompiledExpr compRes = null;
                                    String[] theErrorStrings = null;
                                    // Modes 2 and 3 are compiled with a ":=" prefix into a
                                    // VWCompiledRefExpr, so the argument must be a reference;
                                    // argument x compiles as ":=x".
                                    if((theParamDefs[i].getMode() == 2)||(theParamDefs[i].getMode() == 3))
                                    {
                                    	compRes = new VWCompiledRefExpr();
                                        theErrorStrings = VWExpr.compileVWExpr(":="+operationParameters[i], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, compRes);
                                    }
                                    else
                                    {
                                    	compRes = new VWCompiledExpr();
                                        theErrorStrings = VWExpr.compileVWExpr(operationParameters[i], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, compRes);
                                    }
                                    
                                    if(theErrorStrings != null)
                                    {
                                        int errorCount = theErrorStrings.length;
                                        for (int j = 0; j < errorCount; j++)
                                        {
                                            VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamSyntaxError", "Step operation parameter [{0}] syntax error: {1}", sParamName, theErrorStrings[j]);
                                            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
                                                    VWValidationError.VALERR_SEVERITY_FATAL,
                                                    getName(), sParamName,
                                                    theMessage.toString(), getMap().getName(), getStepId());
                                            EDefVector.addElement(theError);
                                        }
                                    }
                                    else
                                    {
                                        // Array-ness must match the definition, so a scalar
                                        // argument for an array parameter is fatal.
                                        if(theParamDefs[i].getIsArray() != compRes.getResultIsArray())
                                        {
                                            VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamArrayTypeMismatch",
                                                    						   "Step operation parameter [{0}], whose value is ({1}), Array v. non-array mismatch",
                                                    						   sParamName, operationParameters[i]);
                                            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
                                                    VWValidationError.VALERR_SEVERITY_FATAL,
                                                    getName(), sParamName ,
                                                    theMessage.toString(), getMap().getName(), getStepId());
                                            EDefVector.addElement(theError);
                                        }
                                    }

                                    // The type compatibility check runs only when both the result
                                    // type and the declared type pass VWFieldType.isValid.
                                    if(VWFieldType.isValid(compRes.getResultType()) &&
                                    	VWFieldType.isValid(theParamDefs[i].getDataType()))
                                    {
                                        if(!VWFieldType.isCompatibleType(theParamDefs[i].getDataType(), compRes.getResultType()))
                                        {
                                            VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamIncompatibleExpressionType",
                                            								   "Step operation parameter [{0}], value type found {1}, expected {2}",
                                                                               sParamName, VWFieldType.typeToString(compRes.getResultType()),VWFieldType.typeToString(theParamDefs[i].getDataType()));
                                            
                                            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
                                                    VWValidationError.VALERR_SEVERITY_FATAL,
                                                    getName(), sParamName,
                                                    theMessage.toString(), getMap().getName(), getStepId());
                                            EDefVector.addElement(theError);
                                        }
                                    }
								}		
							}
							else
							{
							    VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamIsNull","Step operation parameter {0} is null or empty", sParamName);
							    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																	VWValidationError.VALERR_SEVERITY_FATAL,
																	getName(), sParamName,
																	theMessage.toString(), getMap().getName(), getStepId());
							    EDefVector.addElement(theError);
							}
						}
					}
				}
			}
			else
			{
			    // Without a session the operation arguments cannot be checked, so a warning is
			    // recorded instead.
			    VWString theMessage = new VWString("vw.api.VWStepDefinitionNoSessionOpParamNoCanVal","Validate called with no session, unable to validate operation parameters for operation (\"{0}.{1}\")", queueName, operationName);
			    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
														VWValidationError.VALERR_SEVERITY_WARNING,
														getName(), null,
														theMessage.toString(), getMap().getName(), getStepId());
			    EDefVector.addElement(theError);
			}
		}

		// Arguments with no operation name or no queue name are only a warning.
		if((operationParameters != null)&&((operationName == null) || (queueName == null)))
		{
		    VWString theMessage = new VWString("vw.api.VWStepDefinitionOpParamNoOperation","Step has operation parameters but either the operation name or queue name is null");
		    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
													VWValidationError.VALERR_SEVERITY_WARNING,
													getName(), null,
													theMessage.toString(), getMap().getName(), getStepId());
		    EDefVector.addElement(theError);
		}

		// Step parameters are validated individually only when there is no operation; having both
		// is fatal and the parameters are then not validated.
		VWParameterDefinition [] p = getParameterDefinitions();
		if (p != null)
		{
			if (operationName == null)
			{
				for (int i = 0; i < p.length; i++)
				{
					p[i].validate(EDefVector);
				}
			}
			else
			{
			    VWString theMessage = new VWString("vw.api.VWStepDefinitionParamsAndOperationIllegal","The step contains both parameter definitions and a reference to an operation (\"{0}.{1}\")", queueName, operationName);
			    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
													VWValidationError.VALERR_SEVERITY_FATAL,
													getName(), queueName,
													theMessage.toString(), getMap().getName(), getStepId());
			    EDefVector.addElement(theError);
			}
		}
		
		// Each row is checked in two passes: the target is compiled with ":=" as a reference, and
		// its type and array-ness become the expected type for the value expression. If the target
		// fails, the value is not compiled at all.
		String[][] a = getPreAssignments();
		if(a != null)
		{
			for (int i = 0; i < a.length; i++)
			{
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(":="+a[i][LVALUE], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, lCompRes);
				if(theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;
					for (int k = 0; k < errorCount; k++)
					{
				        VWString theMessage = new VWString("vw.api.VWStepDefinitionPreAsgnBadLValue","Step pre-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}", String.valueOf(i), a[i][LVALUE],theErrorStrings[k]);
				        VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
				        		VWValidationError.VALERR_SEVERITY_FATAL,
				        		getName(), a[i][LVALUE],
															theMessage.toString(), getMap().getName(), getStepId());
				        EDefVector.addElement(theError);
					}
				}
				else
				{
					int expectedRValueType = lCompRes.getResultType();
					boolean expectedRValueIsArray = lCompRes.getResultIsArray();
					
					VWCompiledExpr rCompRes = new VWCompiledExpr();
					theErrorStrings = VWExpr.compileVWExpr(a[i][RVALUE], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, rCompRes);
					if (theErrorStrings != null)
					{
						{
							int errorCount = theErrorStrings.length;
							for (int j = 0; j < errorCount; j++)
							{
						        VWString theMessage = new VWString("vw.api.VWStepDefinitionPreAsgnRValSyntaxError","Step Pre-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}",
                                        String.valueOf(i),
                                        (VWFieldType.typeToString(expectedRValueType))+(expectedRValueIsArray ? " array " : ""), theErrorStrings[j]);
						        VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
				        				VWValidationError.VALERR_SEVERITY_FATAL,
																				getName(), a[i][LVALUE],
																				theMessage.toString(), getMap().getName(), getStepId());
						        EDefVector.addElement(theError);
							}
						}
					}
					else
					{
						// Either an incompatible element type or differing array-ness is fatal, so
						// an array target with a scalar value is reported even when the element
						// types are compatible.
						if ((!VWFieldType.isCompatibleType(lCompRes.getResultType(), rCompRes.getResultType())) ||
							(lCompRes.getResultIsArray() != rCompRes.getResultIsArray() ) )
						{
							VWString theMessage = new VWString("VWStepDefinitionPreAsgnTypeMismatch",
															   "Step Pre-Assignment[{0}],  Incompatible type, expected {1}, found {2}.",
		                                                       String.valueOf(i),
		                                                       (VWFieldType.typeToString(lCompRes.getResultType()))+(lCompRes.getResultIsArray() ? "[ ]":""),
		                                                       (VWFieldType.typeToString(rCompRes.getResultType()))+(rCompRes.getResultIsArray()?"[ ]":""));
				            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
				            		VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), a[i][LVALUE],
															theMessage.toString(), getMap().getName(), getStepId());
				            EDefVector.addElement(theError);
						}
					}
				}
			}
		}
		
		// Post-assignments go through the same two-pass check, with post message keys.
		a = getPostAssignments();
		if(a != null)
		{
			for (int i = 0; i < a.length; i++)
			{
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(":="+a[i][LVALUE], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, lCompRes);
				if(theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;
					for (int k = 0; k < errorCount; k++)
					{
						VWString theMessage = new VWString("vw.api.VWStepDefinitionPostAsgnBadLValue","Step post-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}", String.valueOf(i), a[i][LVALUE],theErrorStrings[k]);
						VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
								VWValidationError.VALERR_SEVERITY_FATAL,
								getName(), a[i][LVALUE],
								theMessage.toString(), getMap().getName(), getStepId());
						EDefVector.addElement(theError);
					}
				}
				else
				{
					int expectedRValueType = lCompRes.getResultType();
					boolean expectedRValueIsArray = lCompRes.getResultIsArray();
					
					VWCompiledExpr rCompRes = new VWCompiledExpr();
					theErrorStrings = VWExpr.compileVWExpr(a[i][RVALUE], getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, rCompRes);
					if (theErrorStrings != null)
					{
						{
							int errorCount = theErrorStrings.length;
							for (int j = 0; j < errorCount; j++)
							{
								VWString theMessage = new VWString("vw.api.VWStepDefinitionPostAsgnRValSyntaxError","Step Post-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}",
										String.valueOf(i),
										(VWFieldType.typeToString(expectedRValueType))+(expectedRValueIsArray ? " array " : ""), theErrorStrings[j]);
								VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
										VWValidationError.VALERR_SEVERITY_FATAL,
										getName(), a[i][LVALUE],
										theMessage.toString(), getMap().getName(), getStepId());
								EDefVector.addElement(theError);
							}
						}
					}
					else
					{
						if ((!VWFieldType.isCompatibleType(lCompRes.getResultType(), rCompRes.getResultType())) ||
								(lCompRes.getResultIsArray() != rCompRes.getResultIsArray() ) )
						{
							VWString theMessage = new VWString("VWStepDefinitionPostAsgnTypeMismatch",
									"Step Post-Assignment[{0}],  Incompatible type, expected {1}, found {2}.",
									String.valueOf(i),
									(VWFieldType.typeToString(lCompRes.getResultType()))+(lCompRes.getResultIsArray() ? "[ ]":""),
									(VWFieldType.typeToString(rCompRes.getResultType()))+(rCompRes.getResultIsArray()?"[ ]":""));
							VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
									VWValidationError.VALERR_SEVERITY_FATAL,
									getName(), a[i][LVALUE],
									theMessage.toString(), getMap().getName(), getStepId());
							EDefVector.addElement(theError);
						}
					}
				}
			}
		}
		
		// A pre-milestone must exist in the workflow or be a milestone name of the base work
		// class; lacking a base work class signature means only the workflow's milestones count.
		if(preMilestone != null)
		{
		    
		    if( (getMap() == null) ||
		        (getMap().getWorkflow() == null)  ||
            (!getMap().getWorkflow().isExistingMilestoneName(preMilestone) &&
             ((getMap().getWorkflow().getBaseWorkclassSignature()==null) || 
              (!getMap().getWorkflow().getBaseWorkclassSignature().isMilestoneName(preMilestone)))))
            {
                
            VWString theMessage = new VWString("vw.api.VWStepDefinitionPreMilestoneNonExist","The step pre-milestone refers to a non-existent milestone (\"{0}\").", preMilestone);
		    VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
													VWValidationError.VALERR_SEVERITY_FATAL,
													getName(), preMilestone,
													theMessage.toString(), getMap().getName(), getStepId());
		    EDefVector.addElement(theError);
            }
		}
		
		// Post-milestones follow the same rule as pre-milestones.
		if(postMilestone != null)
		{
		    if( (getMap() == null) ||
		        (getMap().getWorkflow() == null)  ||
		(!getMap().getWorkflow().isExistingMilestoneName(postMilestone) &&
		 		((getMap().getWorkflow().getBaseWorkclassSignature()==null) || 
		 		 (!getMap().getWorkflow().getBaseWorkclassSignature().isMilestoneName(postMilestone)))))
		    {
		    VWString theMessage = new VWString("vw.api.VWStepDefinitionPostMilestoneNonExist","The step post-milestone refers to a non-existent milestone (\"{0}\").", postMilestone);
			VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
														VWValidationError.VALERR_SEVERITY_FATAL,
														getName(), postMilestone,
														theMessage.toString(), getMap().getName(), getStepId());
			EDefVector.addElement(theError);
		    }
		}
		// Responses on a step with no queue and no participants are fatal unless the node type is
		// 1.
		if((responses != null)&&(responses.length > 0)&&(super.getNodeType() != 1)&&((participants==null)||(participants.length == 0))&&((queueName == null) || (queueName.length() == 0)))
		{
		    VWString theMessage = new VWString("vw.api.VWStepDefinitionDummyNoResponses","A step with no queue and no participants assigned to it cannot contain responses.");
			VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
														VWValidationError.VALERR_SEVERITY_FATAL,
														getName(), postMilestone,
														theMessage.toString(), getMap().getName(), getStepId());
			EDefVector.addElement(theError);
		}

		// Participants need a queue name, and each trimmed participant name is compiled; the
		// result must be compatible with the participant type or be an int.
		if ( (participants != null) &&(participants.length > 0))
		{
			if ( ( queueName == null) || (queueName.length() == 0))
			{
			    VWString theMessage = new VWString("vw.api.VWStepDefinitionParticipantsNoQueue","The step contains participants but the queue name is not defined.");
				VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), "",
															theMessage.toString(), getMap().getName(), getStepId());
				EDefVector.addElement(theError);
			}
			
			for(int i = 0; i < participants.length; i++)
			{
				String parName = participants[i].getParticipantName().trim();

				VWCompiledExpr compRes = new VWCompiledExpr();
				String []theErrorStrings = VWExpr.compileVWExpr(parName, getMap().getWorkflow().getWorkflowSignature(),getMap().getWorkflow().getBaseWorkclassSignature(), null, null, true, compRes);
				if(theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;
					for (int j = 0; j < errorCount; j++)
					{
						VWString theMessage = new VWString("vw.api.VWStepDefinitionParticipantSyntaxError", "Participant, {0}, syntax error: {1}", parName, theErrorStrings[j]);
						VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
								VWValidationError.VALERR_SEVERITY_FATAL,
								getName(), parName,
															theMessage.toString(), getMap().getName(), getStepId());
						EDefVector.addElement(theError);
					}
				}
				else
				{
					if(!VWFieldType.isCompatibleType(VWFieldType.FIELD_TYPE_PARTICIPANT, compRes.getResultType()) && (compRes.getResultType() != VWFieldType.FIELD_TYPE_INT))
					{
					    VWString theMessage = new VWString("vw.api.VWStepDefinitionBadParticipantField","Participant {0} is not a valid participant, it may be a field of the wrong type.", parName);
						VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_FATAL,
															getName(), parName,
															theMessage.toString(), getMap().getName(), getStepId());
						EDefVector.addElement(theError);
					}
				}
			}
		}

		// Save rules, rule set index 1, on a step with neither participants nor a queue draw only
		// a warning.
		if (((participants == null) ||(participants.length == 0))&&((queueName == null) || (queueName.length() == 0)))
		{
			if (getRuleSets(1) != null)
			{
				VWString theMessage = new VWString("vw.api.VWStepDefinitionDummyStepNoSaveRule","A Dummy step, (no participant or queue), should not have any save rules.");
				VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
															VWValidationError.VALERR_SEVERITY_WARNING,
															getName(), null,
															theMessage.toString(), getMap().getName(), getStepId());
				EDefVector.addElement(theError);
			}
		}

		// Any unknown rule set name clears this flag, which skips the asynchronous save-rule check
		// below.
		boolean noInvalidRules = true;
		for (int i = 0; i < 3; i++)
		{
			if((ruleSets[i] != null)&&(ruleSets[i].length > 0))
			{
				for(int j = 0; j < ruleSets[i].length; j++)
				{
					// A rule set name is accepted when the workflow defines it or the base work
					// class signature lists it.
					if ( (getMap() != null)&&(getMap().getWorkflow() != null)&&(getMap().getWorkflow().isExistingRuleSet(ruleSets[i][j])) )
					{
						// If here the rule is valid.
					}
					else if ( (getMap() != null)&&(getMap().getWorkflow() != null)&&(getMap().getWorkflow().getBaseWorkclassSignature() != null)&&
							getMap().getWorkflow().getBaseWorkclassSignature().isRulesetName(ruleSets[i][j]))
					{
						// If here the rule should be a work class ruleset
					}
					else
					{
					    VWString theMessage = new VWString("vw.api.VWStepDefinitionRuleSetNotExist","The step rule refers to a non-existent ruleset (\"{0}\").", ruleSets[i][j]);
						VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
																VWValidationError.VALERR_SEVERITY_FATAL,
																getName(), ruleSets[i][j],
																theMessage.toString(), getMap().getName(), getStepId());
						EDefVector.addElement(theError);
						noInvalidRules = false;
					}
				}
			}
		}
		
        // Only the first asynchronous save rule found is reported, because the loop breaks after
        // adding the warning, so there is at most one warning. Workflow rule sets are checked
        // locally, while inherited ones need a session and fetch the base work class definition
        // once, reusing it for later names.
        if (noInvalidRules) {
            boolean bFoundExpensiveSaveRule = false;
            
            String[] saveRuleArr = getRuleSetNames(1);
            VWWorkflowDefinition baseWFDef = null;
            
            if (saveRuleArr!= null)
            {
                for(int i = 0; i < saveRuleArr.length; i++)
                {
                    if (getMap().getWorkflow().isExistingRuleSet(saveRuleArr[i]))
                    {
                        if (getMap().getWorkflow().getRuleSetByName(saveRuleArr[i]).getExpensive())
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionExpensiveSaveRule","The on save rules for the step contain at least one asynchronous rule, {0}.  When asynchronous rules are executed, locked work items will be unlocked, this can cause unexpected behavior in some applications.  Please see documentation for more details.", saveRuleArr[i]);
                            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
                                                                    VWValidationError.VALERR_SEVERITY_WARNING,
                                                                    getName(), saveRuleArr[i],
                                                                    theMessage.toString(), getMap().getName(), getStepId());
                            EDefVector.addElement(theError);
                            bFoundExpensiveSaveRule = true;
                            break;
                        }
                    } else if (theSession != null && getMap().getWorkflow().getBaseWorkclassSignature().isRulesetName(saveRuleArr[i])) {
                        if (baseWFDef == null) {
                            baseWFDef = theSession.fetchWorkflowDefinition(-1, getMap().getWorkflow().getBaseWorkClassName(), false);
                        }
                        if (baseWFDef.getRuleSetByName(saveRuleArr[i]).getExpensive())
                        {
                            VWString theMessage = new VWString("vw.api.VWStepDefinitionInheritedExpensiveSaveRule","The on save rules for the step contain at least one inherited asynchronous rule, {0}.  When asynchronous rules are executed, locked work items will be unlocked, this can cause unexpected behavior in some applications.  Please see documentation for more details.", saveRuleArr[i]);
                            VWValidationError theError = new VWValidationError(VWValidationError.VALERR_STEPDEF,
                                                                    VWValidationError.VALERR_SEVERITY_WARNING,
                                                                    getName(), saveRuleArr[i],
                                                                    theMessage.toString(), getMap().getName(), getStepId());
                            EDefVector.addElement(theError);
                            bFoundExpensiveSaveRule = true;
                            break;
                        }
                    }
                }
            }
        }

	}

	/**
	 * After the superclass clone, the parameter array is copied and each non-null parameter is
	 * cloned with its container pointed at the copy, so editing parameters on the copy leaves the
	 * original untouched. Any exception makes the method return null.
	 */
	protected Object clone()
	{
		try
		{
			VWStepDefinition stepDef = (VWStepDefinition)super.clone();
			if(parameters != null)
			{
				stepDef.parameters = parameters.clone();
				for(int i = 0; i < parameters.length; i++)
				{
					if(parameters[i] != null)
					{
						stepDef.parameters[i] = (VWParameterDefinition)parameters[i].clone();
						stepDef.parameters[i].myContainer = stepDef;
					}
				}
				// The handler is copied together with the array, so the copy's handler works on
				// the copied parameters.
				stepDef.parametersHandler = (VWArrayHandler)parametersHandler.clone();
			}
			return stepDef;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
}
