package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/** Represents a compound step definition. **/
public final class VWCompoundStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs
{
    private static final long serialVersionUID = 7510L;

    /**
     * Gets the version-control date of this file.
     *
     * @return the file date
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:30  $";
    }

    /**
     * Gets the version-control author of this file.
     *
     * @return the file author
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    /**
     * Gets the version-control revision of this file.
     *
     * @return the file revision
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.77  $";
    }

    private VWInstructionDefinition[] instructions;
    private VWArrayHandler instructionsHandler = null;

    /**
     * The documentation for this method is in the interface.
     * @param theName the name of the parameter.
     * @return the parameter.
     * @throws VWException if the parameter cannot be retrieved.
     */
    public VWParameterDefinition getParameterDefinition(String theName) throws VWException
    {
        return null;
    }

    /** Constructor used when creating a new compound step. */
    protected VWCompoundStepDefinition (VWMapDefinition theMap, String theName, int theStepId)throws VWException{
        super(theMap, theName, theStepId);
        try
        {
            // The four constructors set up the handler the same way. Any failure to load the
            // instruction class or build the handler is rethrown as a VWException carrying the
            // cause's text.
            Class instructionClass = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(instructionClass);
        }
        catch(Exception e)
        {
            throw new VWException("vw.api.VWCompoundStepDefinitionErrorInArrayHandler","exception initializing the array handler, {0}", e.toString());
        }
    }

    /** Constructor used when creating an empty compound step. */
    protected VWCompoundStepDefinition (VWMapDefinition theMap)throws VWException{
        super(theMap);
        try
        {
            Class instructionClass = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(instructionClass);
        }
        catch(Exception e)
        {
            throw new VWException("vw.api.VWCompoundStepDefinitionErrorInArrayHandler","exception initializing the array handler, {0}", e.toString());
        }
    }

    /** Constructor used when creating an empty compound step for the step palette. */
    protected VWCompoundStepDefinition (VWStepPaletteDefinition theStepPalette)throws VWException{
        super(theStepPalette);
        try
        {
            Class instructionClass = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(instructionClass);
        }
        catch(Exception e)
        {
            throw new VWException("vw.api.VWCompoundStepDefinitionErrorInArrayHandler","exception initializing the array handler, {0}", e.toString());
        }
    }

    /** Constructor used when creating a compound step with the given step ID. */
    protected VWCompoundStepDefinition (int theStepId)throws VWException{
        super(theStepId);
        try
        {
            Class instructionClass = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(instructionClass);
        }
        catch(Exception e)
        {
            throw new VWException("vw.api.VWCompoundStepDefinitionErrorInArrayHandler","exception initializing the array handler, {0}", e.toString());
        }
    }


    /** Returns the array of instructions in this compound step. */
    public VWInstructionDefinition[] getInstructions()throws VWException {
		// The handler tracks the element count separately from the array, so the result comes from
		// the handler and not from the raw field.
		return (VWInstructionDefinition[])instructionsHandler.getElements(instructions);
	}

    /** Sets the array of instructions in this compound step. */
    public void setInstructions(VWInstructionDefinition[] theInstructions)throws VWException{

        // The new array must have exactly as many elements as the step already holds. Its elements
        // are copied into the existing slots, so this method never adds or removes instructions.
        if(theInstructions.length != instructionsHandler.getElementCount())
            throw new VWException("vw.api.VWCompoundStepDefinitionSetInstructionsBadLength",
                                   "Parameter theInstructions actual length is {0}, expected length should be {1}.",
                                                        String.valueOf(theInstructions.length),
                                                        String.valueOf(instructionsHandler.getElementCount()));
        for(int i=0;i<theInstructions.length;i++){
            instructions[i]=theInstructions[i];
        }
	}

    /** Deletes one of the existing instructions.
        If the instruction being deleted is a Receive or Reply instruction, its
        reference in the partner link is deleted also. */
    public void deleteInstruction(int theInstructionId) throws VWException {
        // find the instruction
        int index = instructionsHandler.getIndexFromIntFieldValue(instructions, "instructionId", theInstructionId);
        // An unknown id throws, and the instructions are left unchanged.
        if (index == -1)
            throw new VWException("vw.api.VWVWCompoundStepDefinitionInstructionNotFound",
                    "No instruction found with ID equal to {0} in this compound step definition.",
                    String.valueOf(theInstructionId));

        // If the instruction being deleted is a Receive or Reply instruction,
        // then we have to now delete the association references in the partner link
        // for this step
        if (instructions[index].getAction() == 40 &&
            ((VWReceiveInstruction)instructions[index]).getPartnerLinkName() != null &&
            ((VWReceiveInstruction)instructions[index]).getPartnerLinkName().length() > 0 &&
            getMap() != null){
            getMap().getWorkflow().getPartnerLink(((VWReceiveInstruction)instructions[index]).getPartnerLinkName()).removeReceiveStepRef((VWReceiveInstruction)instructions[index]);
        }
        if (instructions[index].getAction() == 41 &&
            ((VWReplyInstruction)instructions[index]).getPartnerLinkName() != null &&
            ((VWReplyInstruction)instructions[index]).getPartnerLinkName().length() > 0 &&
            getMap() != null){
            getMap().getWorkflow().getPartnerLink(((VWReplyInstruction)instructions[index]).getPartnerLinkName()).removeReplyStepRef((VWReplyInstruction)instructions[index]);
        }

        // The element count kept by instructionsHandler is updated by this call, not by changing
        // the array directly.
        instructionsHandler.deleteElementFromArray(instructions, index);
    }

    /** Adds a new empty VWSimpleInstruction to this step and returns it. */
    protected VWInstructionDefinition createEmptyInstruction() throws VWException{

        // This instruction is built without a step reference or an id from getNextAvailableId.
        VWInstructionDefinition newInstruction = new VWSimpleInstruction();
        // addElementToArray returns the array to keep, so the field must be reassigned on every
        // add. Each create method below follows the same pattern.
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for calling another map. */
    public VWInstructionDefinition createCallInstruction(String theMapName) throws VWException{

        String[] p = new String[1];
        p[0]=theMapName;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 5, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for adding a delay. */
    public VWInstructionDefinition createDelayInstruction(String delay) throws VWException{

        String[] p = new String[1];
        p[0] = delay;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 7, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for blocking the current step's workflows (enabling a pause in the processing). */
    public VWInstructionDefinition createWFEInstruction(String theTimeOut, String theEventNumLocation) throws VWException{

        VWInstructionDefinition newInstruction = new VWWFEInstruction(this, getNextAvailableId(), theTimeOut, theEventNumLocation);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for adding an Invoke. */
    public VWInstructionDefinition createInvokeInstruction(String thePartnerLinkName, String theOperationName) throws VWException{

        VWInstructionDefinition newInstruction = new VWInvokeInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for adding a Reply. */
    public VWInstructionDefinition createReplyInstruction(String thePartnerLinkName, String theOperationName) throws VWException{

        VWInstructionDefinition newInstruction = new VWReplyInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for adding a Receive. */
    public VWInstructionDefinition createReceiveInstruction(String thePartnerLinkName, String theOperationName) throws VWException{

        VWInstructionDefinition newInstruction = new VWReceiveInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for ending a timer. */
    public VWInstructionDefinition createEndTimerInstruction(String theTimer) throws VWException{

        String[] p = new String[1];
        p[0] = theTimer;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 9, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for resuming a timer. */
    public VWInstructionDefinition createResumeTimerInstruction(String theTimer) throws VWException{

        String[] p = new String[1];
        p[0] = theTimer;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 13, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for suspending a timer. */
    public VWInstructionDefinition createSuspendTimerInstruction(String timer) throws VWException{

        String[] p = new String[1];
        p[0] = timer;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 16, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for returning from a call. */
    public VWInstructionDefinition createReturnInstruction(String retryOption) throws VWException{

        String[] p = new String[1];
        p[0] = retryOption;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 14, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for executing a method. */
    public VWInstructionDefinition createExecuteInstruction(String theQueueName, String theOperationName, String[] theParamList)
    throws VWException{

        // The parameter layout is [queue, operation, param0, param1, ...]. For example, two params
        // give an array of length 4. theParamList must not be null, so pass an empty array when
        // there are no parameters.
        String[] p = new String[2 + theParamList.length];
        p[0] = theQueueName;
        p[1] = theOperationName;
        for(int i=2;i<p.length;i++)
            p[i]=theParamList[i-2];
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 23, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for a database execute. */
    public VWInstructionDefinition createDatabaseExecuteInstruction(String theDatabaseName, String theProcedureName, String[] theParamList)
    throws VWException{

        // This uses the same layout as the execute instruction, with the database name and the
        // procedure name in the first two slots. theParamList must not be null.
        String[] p = new String[2 + theParamList.length];
        p[0] = theDatabaseName;
        p[1] = theProcedureName;
        for(int i=2;i<p.length;i++)
            p[i]=theParamList[i-2];
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 37, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /** Creates a new instruction for creating a new workflow. */
    public VWInstructionDefinition createCreateInstruction(String theWorkClassName, String[][] theFieldAssignList)
                                    throws VWException
    {

        // The parameter layout is [workClass, left0, right0, left1, right1, ...]. For example, two
        // assignments give an array of length 5. A null list yields only the work class name.
        int noOfAssignments=(theFieldAssignList==null?0:theFieldAssignList.length);
        String[] p = new String[1 +2*noOfAssignments];
        p[0] = theWorkClassName;

        // Every row is checked before the instruction is added. A bad row throws and leaves the
        // step unchanged.
        for(int i=0;i<noOfAssignments;i++){
            if (theFieldAssignList[i] == null)
				throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayNullRow",
                 "Assignment array has a null row, index {0}.",
                    			 String.valueOf(i));
			if(theFieldAssignList[i].length!=2)
				throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayWrongDimension",
                 "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
                    			 String.valueOf(i),
                    			 String.valueOf(theFieldAssignList[i].length));

      		if (theFieldAssignList[i][0] == null || theFieldAssignList[i][1] == null)
            	throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayNullElement",
                 	"Assignment array contains a null entry in row {0}",
                   		String.valueOf(i));

            p[1+i*2] = theFieldAssignList[i][0];
            p[2+i*2] = theFieldAssignList[i][1];
        }

        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 6, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for rolling back to a checkpoint. */
    public VWInstructionDefinition createRollbackCheckpointInstruction(String theReDoFlag, String theCompCallIS, String[] theNonRollbackFieldList) throws VWException{

        // The caller's list is copied into a new array, so later changes to that list do not reach
        // the instruction. A null list gives an empty array.
        int fieldListLen = (theNonRollbackFieldList != null?theNonRollbackFieldList.length:0);
        String[] p = new String[fieldListLen];
        for (int i = 0; i < fieldListLen; i++)
            p[i]=theNonRollbackFieldList[i];
        VWInstructionDefinition newInstruction = new VWRollbackInstruction(this, getNextAvailableId(), p, theCompCallIS, theReDoFlag);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /** Creates a new instruction with given IS/assignment pairs. */
    public VWInstructionDefinition createAssignInstruction(String[][] assignPairs) throws VWException{
        // The parameter layout is [left0, right0, left1, right1, ...]. A null or empty list still
        // creates an assignment instruction with an empty parameter array.
        int arrayLen = (assignPairs == null ? 0 : assignPairs.length);
        String[] p = new String[2 * arrayLen];
        for (int i = 0; i < arrayLen; i++)
    	{
            if (assignPairs[i] == null)
				throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayNullRow",
                 "Assignment array has a null row, index {0}.",
                    			 String.valueOf(i));
			if (assignPairs[i].length != 2)
				throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayWrongDimension",
                 "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
                    			 String.valueOf(i),
                    			 String.valueOf(assignPairs[i].length));

      		if (assignPairs[i][0] == null || assignPairs[i][1] == null)
            	throw new VWException("vw.api.VWCompoundStepDefinitionAssignmentArrayNullElement",
                 	"Assignment array contains a null entry in row {0}",
                   		String.valueOf(i));

       		p[i * 2] = assignPairs[i][0];
		    p[(i * 2) + 1] = assignPairs[i][1];

		}
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 0, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** (Step-level) Creates a new instruction for doing a terminate. */
    public VWInstructionDefinition createTerminateInstruction() throws VWException{
        return createZeroParamInstruction(17);
    }

    /** (Branch-level) Creates a new instruction for doing a terminate. */
    public VWInstructionDefinition createTerminateBranchInstruction() throws VWException{
        // This creates the same action (17) as the step-level terminate.
        return createZeroParamInstruction(17);
    }

    /** (Process-level) Creates a new instruction for terminating all branches of this workflow. */
    public VWInstructionDefinition createTerminateProcessInstruction() throws VWException{
        return createZeroParamInstruction(42);
    }

    /** (Branch-level) Creates a new instruction for doing nothing. */
    public VWInstructionDefinition createNoOpInstruction() throws VWException{

        return createZeroParamInstruction(24);

    }

    /** Creates a new instruction for beginning a checkpoint. */
    public VWInstructionDefinition createBeginCheckPointInstruction() throws VWException{

        return createZeroParamInstruction(27);

    }

    /** Creates a new instruction for ending a checkpoint. */
    public VWInstructionDefinition createEndCheckPointInstruction() throws VWException{

        return createZeroParamInstruction(28);

    }

    /** Creates a new instruction for ending all timers. */
    public VWInstructionDefinition createEndAllTimersInstruction() throws VWException{

        return createZeroParamInstruction(8);

    }

    /** Creates a new instruction for starting a timer. */
    public VWInstructionDefinition createBeginTimerInstruction(String theTimerName, String theExpirationTime,
                                                               String theISName, String thePreemptiveExpirationExpr ) throws VWException{

        // The preemptive expression takes a fourth slot only when it is not null. Otherwise the
        // instruction has exactly three parameters: timer name, expiration time and IS name.
        String[] p = null;
        if(thePreemptiveExpirationExpr ==null){
            p = new String[3];
        }
        else{
            p = new String[4];
            p[3]=thePreemptiveExpirationExpr;
        }
        p[0]=theTimerName;
        p[1]=theExpirationTime;
        p[2]=theISName;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 1, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }



    /** Creates a new instruction for creating an event log message. */
    public VWInstructionDefinition createLogInstruction(String theEventType, String theEventText) throws VWException{

        String[] p = new String[2];
        p[0] = theEventType;
        p[1] = theEventText;
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), 38, p);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /** Creates a new instruction for creating an instruction that takes zero parameters. */
    protected VWInstructionDefinition createZeroParamInstruction(int theAction) throws VWException{
        // Actions that VWActionType says need parameters are rejected. The accepted ones are built
        // with null params, not with an empty array.
        if(VWActionType.numberOfParameters(theAction)!=0)
			throw new VWException("vw.api.VWCompoundStepDefinitionActionNeedsMoreThanZeroParams",
                  "The action {0} needs more than 0 parameters.",
                  VWActionType.typeToString(theAction));


        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), theAction, null);
        instructions=(VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /** Adds any validation errors in this Compound Step to EDefVector. */
    public void validate(VWSession theSession,  Vector EDefVector)throws VWException
    {

        // A null vector is replaced locally, so errors found in that case are not returned to the
        // caller.
        if(EDefVector == null) EDefVector = new Vector();

        // validate each instruction
        int actualInstructionCount = instructionsHandler.getElementCount();
        for(int i=0;i<actualInstructionCount;i++){
            instructions[i].validate(theSession,  EDefVector, this);
        }

		// ensure that each step rule references an existing ruleset
	    for(int i=0;i<3;i++)
	    {
	        if(ruleSets[i] != null && ruleSets[i].length > 0)
	        {
				for(int j=0;j<ruleSets[i].length;j++)
				{
                    // a ruleset may also be defined by the base workclass
					if (getMap() == null || getMap().getWorkflow() == null ||
					    (!getMap().getWorkflow().isExistingRuleSet(ruleSets[i][j]) &&
					     (getMap().getWorkflow().getBaseWorkclassSignature() == null ||
					      !getMap().getWorkflow().getBaseWorkclassSignature().isRulesetName(ruleSets[i][j]))))
					{
           				VWString theMessage = new VWString("vw.api.VWCompoundStepDefinitionRuleSetNotExist",
		    			        "The step rule refers to a non-existent ruleset (\"{0}\").",
		    			        ruleSets[i][j]);

        				VWValidationError theError = new VWValidationError(
            					VWValidationError.VALIDATION_TYPE_STEP,
            					VWValidationError.VALIDATION_LEVEL_ERROR,
	                    		getName(),
	                    		ruleSets[i][j],
	                    		theMessage.toString(),
	                    		getMap() == null ? null : getMap().getName(),
	                    		getStepId());

	            		EDefVector.addElement(theError);
					}
				}
	   		}
		}
    }


    /**
    * This method formats the attributes, instructions, routes, rules and custom
    * attributes of this compound step into XML format into the provided StringBuffer.
    */
    public void toXML(StringBuffer theBuffer) throws VWException {

	String ATTRIB_INDENT = "\t\t\t";
		// A null buffer throws before anything is appended.
		if(theBuffer==null){
            throw new VWException("vw.api.VWCompoundStepDefinitionNullBuffer",
                                      "buffer parameter cannot be null.");
        }
        // open element
        theBuffer.append("\t\t<CompoundStep\n");
        // attributes
        theBuffer.append(ATTRIB_INDENT+"StepId=\"" + Integer.toString(this.getStepId()) + "\"");
	if (this.getName() != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(this.getName()) + "\"");
	if (this.getDescription() != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(this.getDescription()) + "\"");
	if (this.getDocumentation() != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "Documentation=\"" + VWXMLHandler.toXMLString(this.getDocumentation()) + "\"");
	if (this.getLocation() != null)
	{
            theBuffer.append("\n" + ATTRIB_INDENT + "XCoordinate=\"" + Integer.toString(this.getLocation().x) + "\"");
            theBuffer.append("\n" + ATTRIB_INDENT + "YCoordinate=\"" + Integer.toString(this.getLocation().y) + "\"");
        }
	// A JoinStepId of -1 is left out of the XML.
	if (this.getJoinStepId() != -1)
	{
		theBuffer.append("\n" + ATTRIB_INDENT + "JoinStepId=\"" + Integer.toString(this.getJoinStepId()) + "\"");
	}
	theBuffer.append("\n" + ATTRIB_INDENT + "JoinType=\"" + VWJoinType.typeToString(this.getJoinType()) + "\"");
	theBuffer.append("\n" + ATTRIB_INDENT + "SplitType=\"" + VWSplitType.typeToString(this.getSplitType()) + "\"");

        theBuffer.append(">\n");

        // Output order is step attributes, instructions, routes, pre-rules and post-rules, then
        // custom attributes. The update rules (index 1) are never written.
        VWInstructionDefinition[] InstArray = getInstructions();
    	if (InstArray != null)
    	{
			for(int i=0;i<InstArray.length;i++)
			{
            	InstArray[i].toXML(theBuffer);
			}
    	}

        VWRouteDefinition r[] = getNextRoutes();
		if (r != null)
		{
			for(int i=0;i<r.length;i++)
			{
		    	r[i].toXML(theBuffer);
			}
		}

	// pre-rules (index 0) and post-rules (index 2)
	for(int i=0;i<3;i+=2)
	{
	    if(ruleSets[i] != null && ruleSets[i].length > 0)
	    {
		switch(i)
		{
		case 0:
		    theBuffer.append(ATTRIB_INDENT + "<PreRule>\n");
		    break;
		case 2:
		    theBuffer.append(ATTRIB_INDENT + "<PostRule>\n");
		    break;
		default:
		    break;
		}
		for(int j=0;j<ruleSets[i].length;j++)
		{
		    theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\"" + VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");
		}
		switch(i)
		{
		case 0:
		    theBuffer.append(ATTRIB_INDENT + "</PreRule>\n");
		    break;
		case 2:
		    theBuffer.append(ATTRIB_INDENT + "</PostRule>\n");
		    break;
		default:
		    break;
		}

	    }
	}


	// Add the custom attributes.
	if(attributes != null)
	{
	    attributes.toXML(theBuffer, ATTRIB_INDENT);
	}

        // close element
        theBuffer.append("\t\t</CompoundStep>\n");
    }

    /**
        Export this compound step to an Xml Process Definition Language format <Activity element.
        Instructions that cannot be represented by the <Activity> element itself are written
        inside an fn:CompoundStep element, which provides the details of everything the step does. */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        String indentD = VWXMLHandler.incXMLIndent(indentC);
        String indentE = VWXMLHandler.incXMLIndent(indentD);

		// getMap() is used right after this check, so the step must belong to a map with a
		// workflow.
		if(theBuffer==null)
		{
            throw new VWException("vw.api.VWCompoundStepDefinitionXPDLNullBuffer",
                            "toXPDL buffer parameter cannot be null.");
        }

        // open element
        VWWorkflowDefinition wfdef = getMap().getWorkflow();
        // The Activity Id is built from the workflow's index in its collection, the map's index,
        // the association target type string and the step id, with nothing between the last two.
        // For example, workflow 0, map 1 and step 7 give "Workflow0.Map1.", then the type string,
        // then "7".
        theBuffer.append(indentA + "<Activity Id=\"Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()));
        theBuffer.append(".Map" + wfdef.getMapIndex(getMap().getName()) + "." + VWAssociationTargetType.typeToString(1));
        theBuffer.append(Integer.toString(getStepId())+ "\"");

        if (getName() != null)
            theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");

		// If this is step 0, it must have StartActivity="true"
		if(stepId==0)
		    theBuffer.append(" StartActivity=\"true\"");

		theBuffer.append(" fn:CompoundStep=\"true\">\n");

	if (getDescription() != null)
		theBuffer.append(indentB + "<Description>" + VWXMLHandler.toXMLString(getDescription()) + "</Description>\n");

        VWInstructionDefinition[] InstructionArray = getInstructions();

	/* The instructions can be represented directly by the activity element only if there
	   are assignments plus at most one Call, Create, Invoke, Receive, Reply or Terminate
	   instruction. A Call or Create must refer to a known map or workflow, and a Create
	   must not assign any fields.
	*/
	boolean canHandleInstructionsWithXPDL = true;
	// The XPDL Activity can stand for the instructions only if it needs at most one of Call (5),
	// Create (6), Invoke (39), Receive (40), Reply (41) or Terminate (17), plus any number of
	// assignments (0). For example, [assign, call M, assign] qualifies, but [call M, terminate]
	// and any timer or log instruction do not.
	boolean foundSpecialActivity = false;
	boolean foundAssignments = false;
        if(InstructionArray!=null)
        {
	    for(int i=0;i<InstructionArray.length;i++)
	    {
		int actionType = InstructionArray[i].getAction();
		switch(actionType)
		{
		case 41:
		case 40:
		case 39:
		case 6:
		case 5:
		case 17:
		    // A second instruction of this group makes the whole step fall back to the
		    // fn:CompoundStep form, because the Activity element can carry only one of them.
		    if (foundSpecialActivity)
			canHandleInstructionsWithXPDL = false;
		    else
		    {
			if ((actionType == 6) ||
			    (actionType == 5))
			{
			    VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
			    String params[] = inst.getParams();
			    if (params != null && params.length > 0)
			    {
				// A lookup that throws is treated like a lookup that finds nothing (-1). The
				// target then counts as unknown and the step falls back to the fn:CompoundStep
				// form.
				int index = -1;
				try
				{
				    if (actionType == 6)
					index = getMap().getWorkflow().getWorkflowCollection().getWorkflowIndex(params[0]);
				    else
					index = wfdef.getMapIndex(params[0]);
				}
				catch (VWException ex) {}

				// A Create with more than the work class name also carries field assignments.
				// Those cannot be written in the Activity element, so the step falls back.
				if (index == -1 || (actionType == 6 && params.length > 1))
				    canHandleInstructionsWithXPDL = false;
			    }
			}
			foundSpecialActivity = true;
		    }
		    break;
		case 0:
		    // an assign instruction without assignments has no Assignment element to stand for it
		    String[] assignParams = ((VWSimpleInstruction)InstructionArray[i]).getParams();
		    if (assignParams == null || assignParams.length == 0)
			canHandleInstructionsWithXPDL = false;
		    foundAssignments = true;
		    break;
		default:
		    canHandleInstructionsWithXPDL = false;
		    break;
		}
	    }
        }

	// foundSpecialActivity is only set inside the loop over InstructionArray, so InstructionArray
	// is not null here.
	if (canHandleInstructionsWithXPDL && foundSpecialActivity)
        {
	    for(int i=0;i<InstructionArray.length;i++)
	    {
		int actionType = InstructionArray[i].getAction();
		if (actionType == 5)
		{
		    VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
		    String params[] = inst.getParams();
		    theBuffer.append(indentB + "<BlockActivity ActivitySetId=\"Process" +
				     wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) +
				     ".Map" + wfdef.getMapIndex(params[0]) + "\"/>\n");
		}
		else if (actionType == 17)
		{
		    theBuffer.append(indentB + "<Event>\n");
		    theBuffer.append(indentC + "<EndEvent/>\n");
		    theBuffer.append(indentB + "</Event>\n");
		}
		else if (actionType == 6  ||
			 actionType == 39 ||
			 actionType == 40 ||
			 actionType == 41)
		{
		    theBuffer.append(indentB + "<Implementation>\n");
		    if (actionType == 6)
		    {
			VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
			String params[] = inst.getParams();
			if (params != null && params.length > 0)
			{
			    theBuffer.append(indentC + "<SubFlow Id=\"" +
					     getMap().getWorkflow().getWorkflowCollection().getWorkflowIndex(params[0]) + "\">\n");
			    if (params.length > 1)
			    {
				theBuffer.append(indentD + "<ActualParameters>\n");
				for (int p = 2; p < params.length; p += 2)
				{
				    if (params[p] != null)
				    {
					theBuffer.append(indentE + "<ActualParameter>" +
							 VWXMLHandler.toXMLString(params[p]) + "</ActualParameter>\n");
				    }
				}
				theBuffer.append(indentD + "</ActualParameters>\n");
			    }
			    theBuffer.append(indentC + "</SubFlow>\n");
			}
		    }
		    else
		    {
			theBuffer.append(indentC + "<Task>\n");
			if (actionType == 39)
			    ((VWInvokeInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
			else if (actionType == 40)
			    ((VWReceiveInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
			else if (actionType == 41)
			    ((VWReplyInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
			theBuffer.append(indentC + "</Task>\n");
		    }
		    theBuffer.append(indentB + "</Implementation>\n");
		}
	    }
        }

	// Join or split type 3 needs no TransitionRestrictions element. Type 1 is written as AND and
	// type 2 as XOR.
	if (getJoinType() != 3 || getSplitType() != 3)
	{
	    theBuffer.append(indentB + "<TransitionRestrictions>\n");
	    theBuffer.append(indentC + "<TransitionRestriction>\n");
	    if (getJoinType() == 1)
		theBuffer.append(indentD + "<Join Type=\"AND\"/>\n");
	    else if (getJoinType() == 2)
		theBuffer.append(indentD + "<Join Type=\"XOR\"/>\n");
	    if (getSplitType() == 1)
		theBuffer.append(indentD + "<Split Type=\"AND\"/>\n");
	    else if (getSplitType() == 2)
		theBuffer.append(indentD + "<Split Type=\"XOR\"/>\n");
	    theBuffer.append(indentC + "</TransitionRestriction>\n");
	    theBuffer.append(indentB + "</TransitionRestrictions>\n");
	}

	// Assignments before the first non-assignment instruction are written with AssignTime "Start",
	// and all later ones with "End". For example, [assign a, call M, assign b] writes a at Start
	// and b at End.
	if (canHandleInstructionsWithXPDL && foundAssignments)
	{
	    String assignTime;
	    boolean foundOne = false;
	    assignTime = "Start";
	    for(int i=0;i<InstructionArray.length;i++)
	    {
		if (InstructionArray[i].getAction() != 0)
		    assignTime = new String("End");
		else
		{
		    VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
		    String params[] = inst.getParams();
		    if (params != null)
		    {
			// Assignment params are stored as target/expression pairs. The loop reads the target
			// at p, then advances p inside the body to read the expression, so each pass handles
			// one pair.
			for (int p = 0; p < params.length; p++)
			{
			    if (params[p] != null)
			    {
				if (!foundOne)
				{
				    theBuffer.append(indentB + "<Assignments>\n");
				    foundOne = true;
				}
				theBuffer.append(indentC + "<Assignment AssignTime=\"" + assignTime + "\">\n");
				theBuffer.append(indentD + "<Target>" + VWXMLHandler.toXMLString(params[p]) + "</Target>\n");
				p++;
				theBuffer.append(indentD + "<Expression>" + VWXMLHandler.toXMLString(params[p]) + "</Expression>\n");
				theBuffer.append(indentC + "</Assignment>\n");
			    }
			}
		    }
		}
	    }
	    if (foundOne)
		theBuffer.append(indentB + "</Assignments>\n");
	}

	VWXPDL_20_parser.writeXPDLNodeGraphicsInfos(getLocation(), null, null, false, getOriginalNodeGraphicsInfosNode(), indentB, theBuffer);

        theBuffer.append(indentB + "<Extensions/>\n");

		// Open fn:CompoundStep element
		theBuffer.append(indentB + "<fn:CompoundStep");

		// Add the documentation as an attribute of <fn:CompoundStep>.
		if(getDocumentation() != null)
			theBuffer.append(" Documentation=\"" + VWXMLHandler.toXMLString(getDocumentation()) + "\"");


		theBuffer.append(">\n");

        // Put the detailed instruction information into the fn:CompoundStep element
        // when the instructions cannot be represented with XPDL. WFE instructions
        // are written in their XPDL form, all others as XML.
		if(!canHandleInstructionsWithXPDL && InstructionArray != null)
		{
		    for(int i=0;i<InstructionArray.length;i++)
		    {
				if(InstructionArray[i].action == 19)
				    ((VWWFEInstruction)InstructionArray[i]).toXPDL(indentC, theBuffer);
				else
				    InstructionArray[i].toXML(theBuffer);
				}
			}

		// Write the pre-rules (index 0) and post-rules (index 2)
		for(int i=0;i<3;i+=2)
		{
		    if(ruleSets[i] != null && ruleSets[i].length > 0)
		    {
			switch(i)
			{
			case 0:
			    theBuffer.append(indentC + "<PreRule>\n");
			    break;
			case 2:
			    theBuffer.append(indentC + "<PostRule>\n");
			    break;
			default:
			    break;
			}
			for(int j=0;j<ruleSets[i].length;j++)
			{
			    theBuffer.append(indentD + "<Expression Val=\"" + VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");
			}
			switch(i)
			{
			case 0:
			    theBuffer.append(indentC + "</PreRule>\n");
			    break;
			case 2:
			    theBuffer.append(indentC + "</PostRule>\n");
			    break;
			default:
			    break;
			}

	    		}
		}

		// Write the Step custom attributes.
		if(attributes != null)
		{
		    attributes.toXML(theBuffer, indentC);
		}

		// Close fn:CompoundStep element
		theBuffer.append(indentB + "</fn:CompoundStep>\n");

        // close element
        theBuffer.append(indentA + "</Activity>\n");
    }

    /** Sets this step rule definition.
		This method allows for setting of the pre-rules and the post-rules;
		the update rules (selector 1) cannot be set on a compound step. */
    public void   setRuleSets( int ruleSetSelector, VWRuleSetDefinition[] theRules) throws VWException{
		// Selector 1 is reserved for update rules, which this step type does not accept. Every
		// other selector is passed to the base class unchanged.
		if(ruleSetSelector == 1)
		    throw new VWException("vw.api.VWCompoundStepDefinitionInvalidRuleSetSelector",
			   		  "The parameter ruleSetSelector {0} is invalid, UPDATE_RULESETS cannot be specified for a VWCompoundStepDefinition.",
			   		  String.valueOf(ruleSetSelector));
		super.setRuleSets(ruleSetSelector, theRules);
    }

    /** Gets the name of this compound step. */
    public String toString()
    {
        // This can return null when the step has no name.
        return getName();
    }

    /**
     * Clones this compound step.
     * @return the cloned compound step, or null if cloning fails.
     */
    protected Object clone()
    {
        try
        {
            // Each instruction is cloned on its own. Invoke (39), Receive (40) and Reply (41)
            // instructions are then pointed at the copy, so they do not keep referring back to
            // this step.
            VWCompoundStepDefinition compStepDef = (VWCompoundStepDefinition)super.clone();
            if (this.instructions != null)
            {
                compStepDef.instructions = this.instructions.clone();
                for (int i = 0; i < this.instructions.length; i++)
                {
                    if (this.instructions[i] != null)
                    {
                        compStepDef.instructions[i] = (VWInstructionDefinition) this.instructions[i].clone();
                        if(compStepDef.instructions[i].getAction() == 39)
                            ((VWInvokeInstruction)compStepDef.instructions[i]).setMyStepReference(compStepDef);
                        if(compStepDef.instructions[i].getAction() == 40)
                            ((VWReceiveInstruction)compStepDef.instructions[i]).setMyStepReference(compStepDef);
                        if(compStepDef.instructions[i].getAction() == 41)
                            ((VWReplyInstruction)compStepDef.instructions[i]).setMyStepReference(compStepDef);
                    }
                }
            }
            // The copy always gets its own handler, so its instruction count is kept apart from
            // this step's even when there are no instructions yet.
            compStepDef.instructionsHandler = (VWArrayHandler)this.instructionsHandler.clone();
            return compStepDef;
        }
        catch (Exception ex)
        {
            // Any failure while cloning is reported as a null result, not as an exception.
            return null;
        }
    }
}
