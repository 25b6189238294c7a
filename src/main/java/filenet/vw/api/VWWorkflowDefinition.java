package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * A workflow definition: its data fields, maps, milestones, partner links,
 * schemas and rule sets. The class validates the definition, flattens it
 * against its base workflow, and writes it as XML or XPDL.
 */
public final class VWWorkflowDefinition extends VWMLABase implements
		Serializable {

	private static final long serialVersionUID = 119123L;

	public static String _get_FILE_DATE() {
		return "$Date:   07 Oct 2008 10:51:14  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jsample  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.201  $";
	}

	/** Initialises the XML helper once when the class is loaded. */
	static {
		try {
			XMLHelper.parseDocumentViaDOM(null, null, null, false);
		} catch (Exception e) {
		}
	}

	private String description = null;
	private VWWorkflowCollectionDefinition myWorkflowCollection = null;
	private String subject = null;
	/**
	 * The name of the workflow.
	 */
	protected String name = "";

	private VWMapDefinition[] maps = null;
	private VWArrayHandler mapsHandler = new VWArrayHandler();
	/** the name of the main map */
	protected final static String MAIN_MAP_NAME = "Workflow";
	private String mainAttachmentName = null;
	private String baseWorkClassName = null;
	private String rosterName = null;
	private String eventLogName = null;
	private String authorTool = null;
	private String tag = null;
	private VWFieldDefinition[] fields = null;
	private VWArrayHandler fieldsHandler = new VWArrayHandler();
	private long deadline = 0;
	private long reminder = 0;
	private boolean disableEmailNotification = false;
	private VWMilestoneDefinition[] milestones = null;
	private VWArrayHandler milestonesHandler = new VWArrayHandler();
	private VWPartnerLinkDefinition[] partnerLinks = null;
	private VWArrayHandler partnerLinkHandler = new VWArrayHandler();
	private VWSchema[] schemas = null;
	private VWArrayHandler schemaHandler = new VWArrayHandler();
	private VWRuleSetDefinition[] ruleSets = null;
	private VWArrayHandler ruleSetsHandler = new VWArrayHandler();

	// The following are runtime only and not written to the XML
	private VWWorkflowSignature baseWorkclassSignature = null;
	private VWStepProcessorInfo[] stepProcessorDefinitions = null;
	/** miscellaneous attributes */
	protected VWAttributeInfo attributes = null;

	/** the runtime id */
	protected VWWorkflowRuntimeId runtimeId = null;

	private String incomingWSAttachmentFolder = null;
	private boolean versionAgnostic = false;
	private boolean validateUsingSchema = true;
	private boolean validateFlag = true;
	private boolean transferFlag = true;

	/** The id of this workflow. */
	protected String originalId = null;

	/**
	 * LVALUE is used in cases where we need to distinguish between l-values or
	 * r-values in function parameters. A convenience.
	 */
	public static final int LVALUE = 0;
	/**
	 * RVALUE is used in cases where we need to distinguish between l-values or
	 * r-values in function parameters. A convenience.
	 */
	public static final int RVALUE = 1;

	/**
	 * constructs a VWWorkflowDefinition instance with the main map and the
	 * F_Trackers field.
	 */
	public VWWorkflowDefinition() throws VWException {
		// Every public construction starts with the main map "Workflow" and an F_Trackers array
		// field of type 64, created without name validation because the F_ prefix may be refused
		// by the validating path.
		createMap(MAIN_MAP_NAME);
		createFieldNoValidateName("F_Trackers", "{\"\"}", 64, true);
		// The merge type is fixed at 4 for F_Trackers.
		getField("F_Trackers").setMergeType(4);
	}

	/** Constructs an empty workflow definition - used internally only*/
	protected VWWorkflowDefinition(boolean notUsed) throws VWException {
	}


	/**
	 * validate: Validates this workflow definition, returns an array of message
	 * objects if there are any problems.
	 * 
	 * @param theSession
	 *            The connected session to use when testing for the existance of
	 *            items on the server. If null then server validations are not
	 *            done.
	 * @param fixupSteps
	 *            Passed on to the validation of each map.
	 * @exception VWException
	 *                Thrown when any unexpected errors occur during the test.
	 * 
	 * @return An array of VWValidationError objects representing all the
	 *         problems found while validating the workflow definition, or null
	 *         if none were found.
	 */
	public VWValidationError[] validate(VWSession theSession, boolean fixupSteps)
			throws VWException {
		Vector EDefVector = new Vector();
		VWValidationError[] theErrors = null;
		VWValidationError theError = null;
		VWWorkflowDefinition parentWF = null;

		// Reset so a signature from an earlier validation is not reused.
		baseWorkclassSignature = null;
		if (theSession != null) {
			// Use the base workflow from the collection when it is there and
			// set to transfer; otherwise the base workclass must exist on the
			// server.
			if (myWorkflowCollection != null
					&& myWorkflowCollection
							.isExistingWorkflowName(getBaseWorkClassName())
					&& myWorkflowCollection.getWorkflow(
							getBaseWorkClassName()).getTransferFlag()) {
				// Use the base workflow from this collection only when it exists there and has its
				// transfer flag set. Otherwise the server copy is used, and a collection copy
				// without the flag only earns the notice below.
				parentWF = myWorkflowCollection
						.getWorkflow(getBaseWorkClassName());

				// Calculate the baseWCSignature by merging the WorkObjectEx
				// signature with the inherited signature from the workflow
				// collection's associated workflow definition.
				VWWorkflowSignature WOBEXsig = theSession
						.fetchWorkflowSignature("WorkObjectEx");
				// makeFlattenedSig(parentSig, childSig) lets child fields win. Here the collection
				// workflow's signature is the child, so its fields override WorkObjectEx fields of
				// the same name.
				VWWorkflowSignature baseSig = parentWF.getWorkflowSignature();
				baseWorkclassSignature = makeFlattenedSig(WOBEXsig, baseSig);
			} else {
				try {
					baseWorkclassSignature = theSession
							.fetchWorkflowSignature(getBaseWorkClassName());
					if (myWorkflowCollection != null
							&& myWorkflowCollection
									.isExistingWorkflowName(getBaseWorkClassName())
							&& !myWorkflowCollection
									.getWorkflow(getBaseWorkClassName())
									.getTransferFlag()) {

						VWString theMessage = new VWString(
								"vw.api.VWWorkflowDefinitionInheritsFromWorkFlowInThisCollectionNotTferFlag",
								"The base workclass, \"{0}\", exists in the workflow collection, but does not have the transfer flag set.  Validation and transfer will use the version found on the server, not the version in the workflow collection.",
								getBaseWorkClassName());
						// Unlike the entries that use 1 as their second argument, this one records
						// a notice and lets validation go on with the server signature.
						theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_WARNING, null, null,
								theMessage.toString(), null);
						EDefVector.addElement(theError);
					}
				} catch (Exception e) {
					// The base workclass could not be fetched from the server
					VWString theMessage = new VWString(
							"vw.api.VWWorkflowDefinitionFailedToGetBaseWorkClassSignature",
							"The base workclass, \"{0}\", was not found on the server, it may need to be transferred or the region may not have been initialized.",
							getBaseWorkClassName());
					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, null, null,
							theMessage.toString(), null);

					// Return at once with only this entry. Every later expression check needs the
					// base signature, and without it they would give misleading errors.
					EDefVector.addElement(theError);
					theErrors = new VWValidationError[EDefVector.size()];
					EDefVector.copyInto(theErrors);
					return theErrors;
				}
			}
			// Step processor definitions are only loaded when a session is given; without one they
			// keep their previous value.
			stepProcessorDefinitions = theSession.fetchStepProcessors(15);
		}

		// workflow name cannot be null, and it cannot already be an existing
		// queue name on the server if the server is being used.
		if (name == null || name.length() == 0) {
			VWString theMessage = new VWString(
					"vw.api.VWWorkflowDefinitionNullOrEmptyName",
					"The name of the workflow definition is null or empty.  Name is used to generate the WorkClass name at transfer time, so it must have a value.");
			theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, null, null,
					theMessage.toString(), null);
			EDefVector.addElement(theError);
		} else {
			// findConfig(name, true) returning non-null means a queue with this name exists. That
			// clashes with the workclass the name will become.
			if (theSession != null
					&& theSession.findConfig(name, true) != null) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionNameSameAsExistingQueueName",
						"The name of the workflow definition, {0}, is already being used as a Queue name on the server, please choose a different workflow name for your workflow definition.",
						name);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}

			// workflow name cannot be equal to the base workclass name.
			if (name.compareTo(getBaseWorkClassName()) == 0) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionNameEqualsBaseName",
						"The name of the workflow, \"{0}\", is the same as the base workflow name.",
						name);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// Subject field expression must be a string, and should be valid
		if (subject != null) {
			VWCompiledExpr compRes = new VWCompiledExpr();
			String[] theErrorStrings = VWExpr.compileVWExpr(subject,
					getWorkflowSignature(), getBaseWorkclassSignature(), null,
					null, false, compRes);
			// A subject passes only if it compiles without errors, is not an array, and has result
			// type 2. It must also begin with a double or single quote, so a computed string
			// expression is rejected.
			if (theErrorStrings == null && !compRes.getResultIsArray()
					&& compRes.getResultType() == VWFieldType.FIELD_TYPE_STRING) {
				// The subject must also start with a quote.
				if (subject.trim().charAt(0) != '"'
						&& subject.trim().charAt(0) != '\'') {
					VWString theMessage = new VWString(
							"vw.api.VWWorkflowDefinitionSubjectNotStringLiteral",
							"Subject must be a quoted string literal expression, it's either missing quotes or some other syntax error was found.");
					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, subject, null,
							theMessage.toString(), null);
					EDefVector.addElement(theError);
				}
			} else {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionSubjectNotStringLiteral",
						"Subject must be a quoted string literal expression, it's either missing quotes or some other syntax error was found.");
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, subject, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// The roster must exist on the server if one is named
		if (theSession != null && rosterName != null) {
			VWRoster aRoster = null;
			try {
				aRoster = theSession.getRoster(rosterName);
			} catch (Exception e) {
			}
			if (aRoster == null) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionRosterDoesNotExist",
						"Either the roster, {0}, does not exist, or it is not valid for this logon session.  Select a different roster, or use the configuration tool to create the roster, or give the user permission to use the roster.",
						rosterName);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, rosterName, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// The event log must exist on the server if one is named.
		if (theSession != null && eventLogName != null) {
			VWLog aLog = null;
			try {
				aLog = theSession.fetchEventLog(eventLogName);
			} catch (Exception e) {
			}
			if (aLog == null) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionEventLogDoesNotExist",
						"The event log {0} does not exist, use the configuration tool to create the roster.",
						eventLogName);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, eventLogName, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// The tag expression must compile and must not be an array.
		if (tag != null && tag.compareTo("") != 0) {
			VWCompiledExpr compRes = new VWCompiledExpr();
			// The tag is compiled with true as its sixth argument, where the subject uses false.
			// Each compiler message becomes its own validation entry.
			String[] theErrorStrings = VWExpr.compileVWExpr(tag,
					getWorkflowSignature(), getBaseWorkclassSignature(), null,
					null, true, compRes);
			if (theErrorStrings != null) {
				int errorCount = theErrorStrings.length;
				for (int i = 0; i < errorCount; i++) {
					VWString theMessage = new VWString(
							"vw.api.VWWorkflowDefinitionTagSyntaxError", "{0}",
							theErrorStrings[i]);
					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, tag, null,
							theMessage.toString(), null);
					EDefVector.addElement(theError);
				}
			} else {
				if (compRes.getResultIsArray()) {
					VWString theMessage = new VWString(
							"vw.api.VWWorkflowDefinitionTagIsArray",
							"the tag expression <{0}> is an array", tag);
					theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, tag, null,
							theMessage.toString(), null);
					EDefVector.addElement(theError);
				}

			}

		}
		// No check is made on the deadline.
		if (deadline > 0) {
		}
		// A reminder later than the deadline is an error.
		if (reminder > 0) {
			// The reminder is compared even when no deadline is set. For example, reminder 5 with
			// deadline 0 is reported, so a reminder needs a deadline at least as large.
			if (reminder > deadline) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionReminderTooBig",
						"The Reminder value for the workflow is larger than the Deadline value.");
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// The field name for the main attachment must be a quoted string and
		// must name an existing attachment field.
		if (mainAttachmentName != null) {
			// The name must hold two distinct double quotes. For "\"Doc\"", firstQuoteIdx is 0 and
			// lastQuoteIdx is 4, giving Doc as the field name.
			int firstQuoteIdx = mainAttachmentName.indexOf('"');
			int lastQuoteIdx = mainAttachmentName.lastIndexOf('"');
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1)
					|| (firstQuoteIdx == lastQuoteIdx)) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionValidationUnQuotedMainAttachmentName",
						"Main attachment name is not quoted string ({0}).",
						mainAttachmentName);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
			String unquotedName = mainAttachmentName.substring(
					firstQuoteIdx + 1, lastQuoteIdx);
			VWFieldDefinition tempField = null;
			IField inheritedField = null;
			int maType = -1;
			// A local field is preferred. The base workclass signature is searched only when the
			// local lookup throws. If both fail, maType stays -1 and the check below reports it.
			try {
				tempField = getField(unquotedName);
			} catch (Exception e) {
				try {
					inheritedField = getBaseWorkclassSignature().getField(
							unquotedName);
				} catch (Exception ex) {
				}
			}
			if (tempField != null) {
				maType = tempField.getFieldType();
			} else {
				if (inheritedField != null) {
					maType = inheritedField.getFieldType();
				}
			}

			// Only a field of type 32 is accepted as the main attachment, whether it is local or
			// inherited.
			if (maType != VWFieldType.FIELD_TYPE_ATTACHMENT) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionValidationBadMainAttachment",
						"Field named as the main attachment ({0}), either does not exist or it exists but it is not an attachment field.",
						mainAttachmentName);
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}

		}
		// Validate all the fields.
		VWFieldDefinition[] fields = getFields();
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				fields[i].validate(theSession, EDefVector);
			}
		}
		// Validate all the maps.
		VWMapDefinition[] maps = getMaps();
		if (maps != null) {
			for (int i = 0; i < maps.length; i++) {
				maps[i].validate(theSession, EDefVector, fixupSteps);
			}
		}

		// Validate milestones
		VWMilestoneDefinition[] mls = getMilestones();
		if (mls != null) {
			for (int i = 0; i < mls.length; i++) {
				mls[i].validate(theSession, EDefVector);
			}
		}

		// Validate Schemas
		VWSchema[] ss = getSchemas();
		if (ss != null) {
			for (int i = 0; i < ss.length; i++) {
				ss[i].validate(theSession, EDefVector);
			}
		}

		// The incoming web services attachment folder must be a properly
		// formated folder attachment.
		if (incomingWSAttachmentFolder != null) {
			VWAttachment testIncomingAttachmentFolder = null;
			try {
				testIncomingAttachmentFolder = new VWAttachment(
						incomingWSAttachmentFolder);
			} catch (VWException e) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionBadIncomingAttachmentFolderSpec",
						"Incoming attachment folder specification ({0}) is not a correct attachment specification for the following reason : {1}",
						incomingWSAttachmentFolder, e.getMessage());
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
			// The folder spec must parse as an attachment and also be of type 2. A parse failure
			// is reported once and skips the type check.
			if (testIncomingAttachmentFolder != null
					&& testIncomingAttachmentFolder.getType() != 2) {
				VWString theMessage = new VWString(
						"vw.api.VWWorkflowDefinitionIncomingAttachmentFolderNotAFolder",
						"Incoming attachment folder is not a folder, it's a  ({0}).",
						VWAttachmentType
								.typeToString(testIncomingAttachmentFolder
										.getType()));
				theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
						theMessage.toString(), null);
				EDefVector.addElement(theError);
			}
		}
		// calculate the flattened definition for testing
		if (parentWF == null && theSession != null) {
			parentWF = theSession.fetchWorkflowDefinition(-1,
					getBaseWorkClassName(), false);
		}
		VWWorkflowDefinition flatWF = makeFlattenedWF(parentWF, this);

		// Validate the partner links of the flattened definition, including
		// the inherited ones.
		VWPartnerLinkDefinition[] pls = flatWF.getPartnerLinks();

		if (pls != null) {
			for (int i = 0; i < pls.length; i++) {
				pls[i].validate(theSession, EDefVector);
			}
		}

		// web services agnostic flag should not be set to true if no PLs
		if (versionAgnostic && (pls == null || pls.length == 0)) {
			VWString theMessage = new VWString(
					"vw.api.VWWorkflowDefinitionVersionAgnosticButNoPO",
					"The web services version agnostic flag is set to true, but there are no partner links defined in this workflow definition or it's parent workflow definition.  Setting the version agnostic flag to true may limit future changes to the worflow, the flag should not be set to true in a workflow that does not perform any web service operations.");
			theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
					theMessage.toString(), null);
			EDefVector.addElement(theError);

		}
		flatWF = null;

		// The method returns null, not an empty array, when nothing was found.
		if (EDefVector.size() > 0) {
			theErrors = new VWValidationError[EDefVector.size()];
			EDefVector.copyInto(theErrors);
		}

		return theErrors;
	}

	/**
	 * Create a new data field in the workflow whose type is derived from the
	 * given Java value.
	 * 
	 * @param theName
	 *            The name of the field
	 * @param theValue
	 *            The initial value of the field
	 * @exception VWException
	 *                Thrown if the field cannot be created from the arguments
	 */
	public VWFieldDefinition createFieldUsingObject(String theName,
			Object theValue) throws VWException {
		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName,
				theValue);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields,
				newDataField);
		return newDataField;
	}

	/**
	 * Create a new field and set its value as a string.
	 * 
	 * @param theName
	 *            name of the field
	 * @param theValueString
	 *            Not a value, its a string such as "{a,b,c}",
	 *            "\"strings too\"" or "123"
	 * @param theType
	 *            The field type indicator
	 * @param theIsArray
	 *            does this field hold an array of items of the given type.
	 * @exception VWException
	 *                Thrown if the field cannot be created from the arguments
	 */
	public VWFieldDefinition createFieldUsingString(String theName,
			String theValueString, int theType, boolean theIsArray)
			throws VWException {
		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName,
				theValueString, theType, theIsArray, true);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields,
				newDataField);
		return newDataField;
	}

	/**
	 * Creates a field without validating its name. Used internally, for
	 * example when reading from XML.
	 */
	protected VWFieldDefinition createFieldNoValidateName(String theName,
			String theValueString, int theType, boolean theIsArray)
			throws VWException {
		// The F_Trackers array is always given type 64, even when it arrives
		// typed as a string array.
		if (theIsArray && (theType == VWFieldType.FIELD_TYPE_STRING)
				&& theName.equals("F_Trackers")) {
			theType = VWFieldType.FIELD_TYPE_PARTICIPANT;
		}
		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName,
				theValueString, theType, theIsArray, false);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields,
				newDataField);
		return newDataField;
	}

	/**
	 * Deletes a field from the workflow.
	 * 
	 * @param theName
	 *            The name of the data field to delete.
	 * @exception VWException
	 *                Thrown if no data field matches the name.
	 */
	public void deleteField(String theName) throws VWException {
		int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name",
				theName);
		if (index == -1) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionDataFieldNotFound",
					"No data field found with name equal to {0} in workflow definition.",
					theName);
		}
		// Removal goes through the handler, which keeps its own count. Callers read fields through
		// getFields(), not the raw array.
		fieldsHandler.deleteElementFromArray(fields, index);
	}

	/**
	 * Create a new VWMapDefinition in the workflow.
	 * 
	 * @param theName
	 *            The name of the map you want to create.
	 * @exception VWException
	 *                Thrown if the map cannot be created
	 */
	public VWMapDefinition createMap(String theName) throws VWException {
		VWMapDefinition newMap = new VWMapDefinition(this, theName, true);
		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, newMap);
		return newMap;
	}

	/**
	 * Insert an existing map into this workflow definition.
	 * 
	 * @param theMap
	 *            The map object to place in the workflow. If null, nothing is
	 *            done and null is returned.
	 * @exception VWException
	 *                Thrown if a map with the same name already exists
	 */
	public VWMapDefinition insertMap(VWMapDefinition theMap)
			throws VWException {
		if (theMap == null) {
			return null;
		}
		VWMapDefinition existingMap = null;
		try {
			// getMap throws when the name is absent. That exception is swallowed, so only a found
			// map blocks the insert.
			existingMap = getMap(theMap.getName());
		} catch (VWException e) {
		}
		if (existingMap != null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertMapAlreadyExists",
					"Cannot insert map, a map named {0} already exists.",
					theMap.getName());
		}
		// The map is re-parented to this workflow before it is stored, so its later lookups
		// resolve here.
		theMap.setWorkflow(this);
		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, theMap);
		return theMap;
	}

	/**
	 * Insert an existing field into this workflow definition.
	 * 
	 * @param theField
	 *            The field object to place in the workflow. If null, nothing
	 *            is done and null is returned.
	 * @exception VWException
	 *                Thrown if a field with the same name already exists
	 */
	public VWFieldDefinition insertField(VWFieldDefinition theField)
			throws VWException {
		if (theField == null) {
			return null;
		}
		VWFieldDefinition existingField = null;
		try {
			existingField = getField(theField.getName());
		} catch (VWException e) {
		}
		if (existingField != null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertFieldAlreadyExists",
					"Cannot insert field, a field named {0} already exists.",
					theField.getName());
		}
		theField.setWorkflow(this);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields,
				theField);
		return theField;
	}

	/**
	 * Insert an existing milestone into this workflow definition.
	 * 
	 * @param theMilestone -
	 *            The milestone object to place in the workflow. If null,
	 *            nothing is done and null is returned.
	 * @exception VWException -
	 *                Thrown if a milestone with the same name already exists
	 */
	public VWMilestoneDefinition insertMilestone(
			VWMilestoneDefinition theMilestone) throws VWException {
		if (theMilestone == null) {
			return null;
		}

		VWMilestoneDefinition existingMilestone = null;
		try {
			existingMilestone = getMilestone(theMilestone.getName());
		} catch (VWException e) {
		}
		if (existingMilestone != null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertMilestoneAlreadyExists",
					"Cannot insert milestone, a milestone named {0} already exists.",
					theMilestone.getName());
		}

		theMilestone.setWorkflow(this);
		milestones = (VWMilestoneDefinition[]) milestonesHandler
				.addElementToArray(milestones, theMilestone);
		return theMilestone;
	}

	/**
	 * Insert an existing rule set into this workflow definition.
	 * 
	 * @param theRuleSet
	 *            The RuleSet object to place in the workflow. If null, nothing
	 *            is done and null is returned.
	 * @exception VWException
	 *                Thrown if a rule set with the same name already exists
	 */
	public VWRuleSetDefinition insertRuleSet(
			VWRuleSetDefinition theRuleSet) throws VWException {
		if (theRuleSet == null) {
			return null;
		}
		// Uniqueness for rule sets, partner links and schemas is checked on the m_Name field.
		// Fields, maps and milestones use name.
		if (isExistingRuleSet(theRuleSet.getName())) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertRuleSetAlreadyExists",
					"Cannot insert ruleset, a ruleset named {0} already exists.",
					theRuleSet.getName());
		}
		theRuleSet.setWorkflow(this);
		ruleSets = (VWRuleSetDefinition[]) ruleSetsHandler.addElementToArray(
				ruleSets, theRuleSet);
		return theRuleSet;
	}

	/**
	 * Insert an existing partner link into this workflow definition.
	 * 
	 * @param thePartnerLink
	 *            The partner link object to place in the workflow. If null,
	 *            nothing is done and null is returned.
	 * @exception VWException
	 *                Thrown if a partner link with the same name already
	 *                exists
	 */
	public VWPartnerLinkDefinition insertPartnerLink(
			VWPartnerLinkDefinition thePartnerLink) throws VWException {
		if (thePartnerLink == null) {
			return null;
		}
		if (isExistingPartnerLinkName(thePartnerLink.getName())) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertPartnerLinkAlreadyExists",
					"Cannot insert partner link, a partner link named {0} already exists.",
					thePartnerLink.getName());
		}
		thePartnerLink.setWorkflow(this);
		partnerLinks = (VWPartnerLinkDefinition[]) partnerLinkHandler
				.addElementToArray(partnerLinks, thePartnerLink);
		return thePartnerLink;
	}

	/**
	 * Insert an existing schema into this workflow definition.
	 * 
	 * @param theSchema
	 *            The schema object to place in the workflow. If null, nothing
	 *            is done and null is returned.
	 * @exception VWException
	 *                Thrown if a schema with the same name already exists
	 */
	public VWSchema insertSchema(VWSchema theSchema) throws VWException {
		if (theSchema == null) {
			return null;
		}
		if (isExistingSchemaName(theSchema.getName())) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionInsertSchemaNameAlreadyExists",
					"Cannot insert schema, a schema named {0} already exists.",
					theSchema.getName());
		}
		theSchema.setWorkflow(this);
		schemas = (VWSchema[]) schemaHandler.addElementToArray(schemas,
				theSchema);
		return theSchema;
	}

	/** Not meant for general use. */
	protected VWMapDefinition createEmptyMap(String theName) throws VWException {
		VWMapDefinition newMap = new VWMapDefinition(this, theName, false);
		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, newMap);
		return newMap;
	}

	/**
	 * Deprecated, always throws. Use deleteMap(String) instead.
	 */
	public void deleteMap(int theMapId) throws VWException {
		throw new VWException(
				"vw.api.VWWorkflowDefinitiondeleteByIdMethodDeprecated",
				"This method has been deprecated, you must use deleteMap(String) instead to delete a map using the map name as the parameter.");
	}

	/**
	 * Deletes a map from the workflow by name, removing the references of its
	 * receive and reply instructions from their partner links.
	 * 
	 * @param theName
	 *            The name of the map you want to delete.
	 * @exception VWException
	 *                Thrown if the map is not found.
	 */
	public void deleteMap(String theName) throws VWException {
		deleteMap(theName, true);
	}

	/**
	 * Deletes a map from the workflow by name.
	 * 
	 * @param theMapName
	 *            The name of the map you want to delete.
	 * @param cleanUpPORefs
	 *            If true, the references of the map's receive and reply
	 *            instructions are removed from their partner links.
	 * @exception VWException
	 *                Thrown if the map is not found.
	 */
	protected void deleteMap(String theMapName, boolean cleanUpPORefs)
			throws VWException {
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name",
				theMapName);
		if (index == -1) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionMapNotFound",
					"No map found with name equal to {0} in workflow definition.",
					theMapName);
		}
		// Partner links hold back references to receive and reply instructions. These are removed
		// before the map goes, so no link keeps pointing at a deleted step.
		if (cleanUpPORefs) {
			VWMapNode[] theSteps = maps[index].getSteps();

			if (theSteps != null) {
				for (int i = 0; i < theSteps.length; i++) {
					if (theSteps[i] != null) {
						if (theSteps[i] instanceof VWCompoundStepDefinition) {
							VWInstructionDefinition[] theInsts = ((VWCompoundStepDefinition) theSteps[i])
									.getInstructions();
							if (theInsts != null) {
								int instCount = theInsts.length;
								for (int k = 0; k < instCount; k++) {
									// action 40: receive instruction
									if (theInsts[k].getAction() == 40) {
										if (((VWReceiveInstruction) theInsts[k])
												.getPartnerLinkName() != null
												&& ((VWReceiveInstruction) theInsts[k])
														.getPartnerLinkName()
														.length() > 0) {
											// A name that matches no partner link in this workflow
											// is skipped rather than treated as an error.
											if (isExistingPartnerLinkName(((VWReceiveInstruction) theInsts[k])
													.getPartnerLinkName())) {
												getPartnerLink(
														((VWReceiveInstruction) theInsts[k])
																.getPartnerLinkName())
														.removeReceiveStepRef((VWReceiveInstruction) theInsts[k]);
											}
										}
									}
									// action 41: reply instruction
									if (theInsts[k].getAction() == 41) {
										if (((VWReplyInstruction) theInsts[k])
												.getPartnerLinkName() != null
												&& ((VWReplyInstruction) theInsts[k])
														.getPartnerLinkName()
														.length() > 0) {
											if (isExistingPartnerLinkName(((VWReplyInstruction) theInsts[k])
													.getPartnerLinkName())) {
												getPartnerLink(
														((VWReplyInstruction) theInsts[k])
																.getPartnerLinkName())
														.removeReplyStepRef((VWReplyInstruction) theInsts[k]);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The map is removed only after the references are cleared, because the steps are read
		// from maps[index].
		mapsHandler.deleteElementFromArray(maps, index);
	}

	/**
	 * getWorkflowCollection: returns the collection that this workflow belongs
	 * to
	 * 
	 * @return the workflow collection
	 */
	protected VWWorkflowCollectionDefinition getWorkflowCollection() {
		return myWorkflowCollection;
	}

	/**
	 * setWorkflowCollection: Set the collection that this workflow belongs to
	 * 
	 * @param theWorkflowCollection
	 *            the workflow collection instance this workflow belongs to
	 */
	protected void setWorkflowCollection(
			VWWorkflowCollectionDefinition theWorkflowCollection) {
		myWorkflowCollection = theWorkflowCollection;
	}

	/**
	 * getName: returns the name of the workflow.
	 * 
	 * @return the workflow name
	 */
	public String getName() {
		return translateStr(name);
	}

	/**
	 * setName: Sets the name of the workflow. The name must not be null, must
	 * not start with a '~' character and must be unique in the collection.
	 * 
	 * @param theName -
	 *            the new name for the workflow
	 * @exception VWException -
	 *                Thrown if the name is null, starts with a '~' character
	 *                or is already used by another workflow in the collection
	 */
	public void setName(String theName) throws VWException {
		if (theName == null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionNullName",
					"Workflow name cannot be null.");
		}
		// Setting the current name again returns early. Otherwise the collection check below would
		// find this workflow's own name and throw.
		if (theName.equals(name)) {
			return;
		}
		// A leading ~ is refused. Names starting with it are reserved.
		if (theName.startsWith("~")) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionNameCantStartWithTilde",
					"The name {0} is invalid, because workflow names cannot begin with ~, that character is reserved for internal use.",
					theName);
		}
		if (myWorkflowCollection != null
				&& myWorkflowCollection.isExistingWorkflowName(theName)) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionNameAlreadyInCollection",
					"The name {0} is invalid, because another workflow in the collection has the same name.",
					theName);
		}
		name = theName;
	}

	/**
	 * getBaseWorkClassName: Returns the name of the base workclass. Default is
	 * WorkObjectEx.
	 * 
	 * @return name of base work class
	 */
	public String getBaseWorkClassName() {
		String bName = null;

		// A null base name reads as WorkObjectEx. internal_toXML writes BaseWorkClass only when
		// the field itself is set, so the default is never persisted.
		if (baseWorkClassName == null) {
			bName = "WorkObjectEx";
		} else {
			bName = baseWorkClassName;
		}
		return translateStr(bName);
	}

	/**
	 * setBaseWorkClassName: Sets the name of the base workclass. If null, the
	 * default WorkObjectEx is used.
	 */
	public void setBaseWorkClassName(String theBaseWorkClassName)
			throws VWException {
		baseWorkClassName = theBaseWorkClassName;
	}

	/**
	 * getRosterName: Gets the name of the roster used by this workflow.
	 * 
	 * @return name of roster, may be null
	 */
	public String getRosterName() {
		return translateStr(rosterName);
	}

	/**
	 * setRosterName: Sets the roster used by this workflow.
	 * 
	 * @param theRosterName
	 *            The name of the roster, it must exist on the server to pass
	 *            validation.
	 */
	public void setRosterName(String theRosterName) throws VWException {
		rosterName = theRosterName;
	}

	/**
	 * getEventLogName: Gets the name of the event log used by this workflow.
	 * 
	 * @return name of event log, may be null
	 */
	public String getEventLogName() {
		return translateStr(eventLogName);
	}

	/**
	 * setEventLogName: Sets the name of the event log used by this workflow.
	 * The event log must exist on the server to pass validation.
	 * 
	 * @param theEventLogName
	 *            The name of the event log to use for this workflow
	 */
	public void setEventLogName(String theEventLogName) throws VWException {
		eventLogName = theEventLogName;
	}

	/**
	 * getAuthorTool: returns the author tool, if any was set.
	 * 
	 * @return Author tool data for the workflow
	 */
	public String getAuthorTool() {
		return authorTool;
	}

	/**
	 * setAuthorTool: Sets the author tool data for the workflow.
	 * 
	 * @param theAuthorTool
	 *            The author tool data.
	 */
	public void setAuthorTool(String theAuthorTool) throws VWException {
		authorTool = theAuthorTool;
	}

	/**
	 * getTag: Get the tag expression. null means nothing was set.
	 * 
	 * @return The tag expression
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * setTag: Sets the tag expression of this workflow.
	 * 
	 * @param theTag
	 *            The tag expression, may be null.
	 */
	public void setTag(String theTag) {
		tag = theTag;
	}

	/**
	 * getDescription: get the description text
	 * 
	 * @return The workflow descritpion text
	 */
	public String getDescription() {
		return translateStr(description);
	}

	/**
	 * setDescription: sets the descrpion of this workflow
	 * 
	 * @param theDescription
	 *            The new description text for the workflow
	 */
	public void setDescription(String theDescription) {
		description = theDescription;
	}

	/**
	 * getMainAttachmentName: get the main attachment name
	 * 
	 * @return The quoted field name of the attachment to use as the main
	 *         attachment
	 */
	public String getMainAttachmentName() {
		return translateStr(mainAttachmentName);
	}

	/**
	 * setMainAttachmentName: sets the quoted name of the field holding the main
	 * attachment. Null is allowed.
	 * 
	 * @param theName
	 *            The quoted, non-empty name of the field.
	 * @exception VWException
	 *                Thrown if the name is not quoted or is empty
	 */
	public void setMainAttachmentName(String theName) throws VWException {
		if (theName != null) {
			int firstQuoteIdx = theName.indexOf('"');
			int lastQuoteIdx = theName.lastIndexOf('"');
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1)
					|| (firstQuoteIdx == lastQuoteIdx)) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionUnquotedMainAttachmentName",
						"Field name of main attachment is not a quoted string.");
			}
			// For "\"\"" the two quotes are adjacent, giving an empty name, which is refused
			// below.
			String unquotedName = theName.substring(firstQuoteIdx + 1,
					lastQuoteIdx);
			if (unquotedName != null && unquotedName.length() == 0) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionEmptyMainAttachmentName",
						"Field name of main attachment cannot be an empty string.");
			}
		}
		mainAttachmentName = theName;
	}

	/**
	 * No validation version for conversions; names that are null, unquoted or
	 * empty are ignored.
	 */
	protected void setMainAttachmentNameNoValidate(String theName) {
		// Invalid names are ignored silently here and leave the previous value unchanged, whereas
		// setMainAttachmentName throws for them.
		if (theName != null) {
			int firstQuoteIdx = theName.indexOf('"');
			int lastQuoteIdx = theName.lastIndexOf('"');
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1)
					|| (firstQuoteIdx == lastQuoteIdx)) {
				return;
			}
			String unquotedName = theName.substring(firstQuoteIdx + 1,
					lastQuoteIdx);
			if (unquotedName != null && unquotedName.length() > 0) {
				mainAttachmentName = theName;
			}
		}
	}

	/**
	 * getField: Returns a field from the local fields.
	 * 
	 * @param theName
	 *            the name of the field
	 * @return The requested VWFieldDefinition object
	 * @exception VWException
	 *                When the field is not found
	 * @see #getFields
	 */
	public VWFieldDefinition getField(String theName)
			throws VWException {
		int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name",
				theName);
		// Names may be stored in the authored language. On a miss, the lookup retries with
		// translateToAuthored(theName), but only when that differs from the original.
		if (index == -1) {
			// May be stored as authored language, so try again
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0) {
				index = fieldsHandler.getIndexFromStringFieldValue(fields,
						"name", authName);
			}
			if (index == -1) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionDataFieldNotFound",
						"No data field found with name equal to {0} in workflow definition.",
						theName);
			}
		}
		return fields[index];
	}

	/**
	 * getFields: returns the data fields of this workflow. Parent fields are
	 * not included in this list.
	 * 
	 * @return The array of fields defined, it may be null
	 * @exception VWException
	 *                Thrown if there is an error getting the fields array.
	 */
	public VWFieldDefinition[] getFields()
			throws VWException {
		return (VWFieldDefinition[]) fieldsHandler.getElements(fields);
	}

	/**
	 * Gets the main map, the map named "Workflow".
	 */
	public VWMapDefinition getMainMap() throws VWException {
		return getMap(MAIN_MAP_NAME);
	}

	/**
	 * Returns the start step of the main map.
	 */
	public VWStepDefinition getLaunchStep() throws VWException {
		return (VWStepDefinition) getMainMap().getStartStep();
	}

	/**
	 * getSubject: get the current subject expression
	 * 
	 * @return The subject expression
	 */
	public String getSubject() {
		return translateStr(subject);
	}

	/**
	 * setSubject: Set the subject expression
	 * 
	 * @param theSubject -
	 *            The subject expression.
	 */
	public void setSubject(String theSubject) {
		subject = theSubject;
	}

	/**
	 * Deprecated, always throws. Use getMap(String) instead.
	 */
	public VWMapDefinition getMap(int theMapId) throws VWException {
		throw new VWException(
				"vw.api.VWWorkflowDefinitionMethodDeprecated",
				"This method has been deprecated, you must use getMap(String) instead to get a map using the map name as the parameter.");
	}

	/**
	 * getMap: Returns the map identified by it's assigned name
	 * @param theName
	 *            The name of the map
	 * @return The requested VWMapDefinition
	 * @exception VWException
	 *                Thrown if the map is not found
	 * @see #getMaps
	 */
	public VWMapDefinition getMap(String theName) throws VWException {
		// getMapIndex throws when the name is unknown, so the array is never indexed with -1.
		return maps[getMapIndex(theName)];
	}

	/**
	 * Internal. Gets the index of the given map name
	 * 
	 * @param theName
	 *            The name of the map
	 * @return The index into the list of maps of the named map
	 * @exception VWException
	 *                Thrown if the named map is not found
	 */
	public int getMapIndex(String theName) throws VWException {
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name",
				theName);
		if (index == -1) {
			// The map name may have been stored as authored
			// language, so try again with looking for
			// the authored language name
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0) {
				index = mapsHandler.getIndexFromStringFieldValue(maps, "name",
						authName);
			}
			if (index == -1) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionMapNotFound",
						"No map found with name equal to {0} in workflow definition.",
						theName);
			}
		}
		return index;
	}

	/**
	 * getMaps: returns all of the maps of this workflow definition.
	 * 
	 * @return the maps of this workflow
	 * @exception VWException
	 *                Thrown if there is an error getting the maps array.
	 */
	public VWMapDefinition[] getMaps() throws VWException {
		return (VWMapDefinition[]) mapsHandler.getElements(maps);
	}

	/**
	 * getDeadline: get the deadline of the workflow.
	 * 
	 * @return the deadline value, 0 if none is set.
	 */
	public long getDeadline() {
		return deadline;
	}

	/**
	 * setDeadline: set the deadline of the workflow
	 * 
	 * @param theDeadline
	 *            The deadline value, must not be negative.
	 */
	public void setDeadline(long theDeadline) throws VWException {
		if (theDeadline < 0) {
			throw new VWException(
					"vw.api.VWWorkFlowDefinitionNegativeDeadline",
					"Negative deadline value {0} not allowed",
					String.valueOf(theDeadline));
		}
		deadline = theDeadline;
	}

	/**
	 * getReminder: get the reminder of the workflow.
	 * 
	 * @return the reminder value, 0 if none is set. It should not be larger
	 *         than the deadline.
	 */
	public long getReminder() {
		return reminder;
	}

	/**
	 * setReminder: set the reminder of the workflow. Must not be negative.
	 * 
	 * @param theReminder
	 *            the reminder value
	 */
	public void setReminder(long theReminder) throws VWException {
		if (theReminder < 0) {
			throw new VWException(
					"vw.api.VWWorkFlowDefinitionNegativeReminder",
					"Negative reminder value {0} not allowed",
					String.valueOf(theReminder));
		}
		reminder = theReminder;
	}

	// used for reading and writing the workflow definition

	/**
	 * read: Reads a workflow definition as UTF-8 XML from the stream.
	 * 
	 * @param theStream
	 *            The InputStream to read from, must not be null
	 * @return the workflow definition read
	 * @exception VWException
	 *                Thrown if the parameter is null or there's a problem
	 *                reading.
	 */
	public static VWWorkflowDefinition read(InputStream theStream)
			throws VWException {
		if (theStream == null) {
			throw new VWException(
					"vw.api.VWWorkFlowDefinitionNullInputStream",
					"InputStream parameter is null");
		}
		VWWorkflowDefinition wf = null;
		try {
			InputStreamReader in = null;
			in = new InputStreamReader(theStream, "UTF8");
			BufferedReader is = new BufferedReader(in);
			wf = read(is);
		} catch (Exception e1) {
			VWException theException = new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadError_1",
					" Exception reading XML: {0}", e1.getLocalizedMessage());
			theException.setCause(e1);
			throw theException;
		}
		return (wf);
	}

	/**
	 * Reads the definition
	 * 
	 * @param in
	 *            The reader to use to read the XML character stream.
	 */
	protected static VWWorkflowDefinition read(BufferedReader in)
			throws VWException {
		VWWorkflowDefinition wf = null;
		// process the xml file
		try {
			// pass in true to have xml parser validate the incoming
			// stream.
			wf = VWXMLHandler.parseXMLWorkFlow(in, true);
		} catch (SAXParseException err) {
			// Parse errors are reported with the line number and system id from the SAX exception,
			// so the faulty spot in the file can be found.
			VWString parsingError = new VWString("vw.api.ParsingError",
					"** Parsing error");
			VWString line = new VWString("vw.api.Line", "line");
			String errString = new StringBuffer().append(parsingError)
					.append(", ").append(line).append(" ")
					.append(err.getLineNumber()).append(", uri ")
					.append(err.getSystemId()).append("\n").append("   ")
					.append(err.getLocalizedMessage()).toString();

			VWException theException = new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadParse",
					"XML Parsing error {0}.", errString);
			theException.setCause(err);
			throw theException;
		} catch (Exception e2) {
			VWException theException = new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadError_2", "{0}",
					e2.getLocalizedMessage());
			theException.setCause(e2);
			throw theException;
		}
		return wf;
	}

	/**
	 * Reads from a definition having the given file name
	 * 
	 * @param theFileName
	 *            file from which to get the workflow definition
	 */
	public static VWWorkflowDefinition readFromFile(String theFileName)
			throws VWException {
		InputStream istream = null;
		try {
			// The stream is closed in finally on every path, including after a successful read.
			istream = new FileInputStream(theFileName);
			return read(istream);
		} catch (Exception e) {
			if (istream != null) {
				try {
					istream.close();
				} catch (Exception E) {
				}
			}
			VWException theException = new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadFromFileError",
					" Exception reading XML file: {0}.", e
							.getLocalizedMessage());
			theException.setCause(e);
			throw theException;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (Exception E) {
				}
			}
		}
	}

	/**
	 * Writes this workflow as UTF-8 XML to the stream.
	 * 
	 * @param theStream
	 *            the stream to write to, must not be null
	 * @exception VWException
	 *                Thrown if the stream is null or writing fails
	 */
	public void write(OutputStream theStream) throws VWException {
		if (theStream == null) {
			throw new VWException("vw.api.VWWorkFlowDefinitionNullStream",
					"output stream parameter is null");
		}
		StringBuffer workflowXML = new StringBuffer();
		toXML(workflowXML);
		try {
			// The writer is flushed but not closed, so the caller's stream stays open; the caller
			// owns it.
			Writer out = new OutputStreamWriter(theStream, "UTF8");
			out.write(workflowXML.toString());
			out.flush();
		} catch (Exception e) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionXMLWriteError",
					" Exception writing XML: {0}.", e.getLocalizedMessage());
		}
	}

	/**
	 * Writes this workflow as XML to the named file.
	 * 
	 * @param theFileName
	 *            the file to write to
	 * @exception VWException
	 *                Thrown if writing fails
	 */
	public void writeToFile(String theFileName) throws VWException {
		OutputStream ostream = null;
		try {
			// The file stream is closed in finally whether write succeeds or fails.
			ostream = new FileOutputStream(theFileName);
			write(ostream);
		} catch (Exception e) {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (Exception E) {
				}
			}
			throw new VWException(
					"vw.api.VWWorkflowDefinitionXMLWriteToFileError",
					" Exception writing XML to file: {0}.", e
							.getLocalizedMessage());
		} finally {
			if (ostream != null) {
				try {
					ostream.close();
				} catch (Exception E) {
				}
			}
		}
	}

	/**
	 * @return the subject of this workflow
	 */
	public String toString() {
		// The subject expression is returned, not the name; it may be null.
		return getSubject();
	}

	/**
	 * Create a string rep as an XML String.
	 * 
	 * @return the workflow as an XML String
	 * @exception VWException
	 *                Thrown if an exception occurs converting the workflow to
	 *                XML.
	 */
	public String AsXMLString() throws VWException {
		StringBuffer workflowXML = new StringBuffer();
		toXML(workflowXML);
		return workflowXML.toString();
	}

	/**
	 * Writes this workflow as XML, with the XML declaration.
	 * 
	 * @param theBuffer
	 *            the buffer to append the workflow's XML form to
	 * @exception VWException
	 *                Thrown if the buffer is null or an error occurs
	 *                converting the workflow to XML.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException {
		internal_toXML(theBuffer, true);
	}

	protected void toXML_withNoXMLDeclaration(StringBuffer theBuffer)
			throws VWException {
		internal_toXML(theBuffer, false);
	}

	protected void internal_toXML(StringBuffer theBuffer,
			boolean includeXMLDeclaration) throws VWException {
		final String ATTRIB_INDENT = "\t";
		// The buffer is checked only here, so both toXML variants reject a null buffer.
		if (theBuffer == null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionNullBuffer",
					"buffer parameter cannot be null.");
		}
		// The declaration and DOCTYPE are left out when this workflow is embedded inside another
		// XML document.
		if (includeXMLDeclaration) {
			theBuffer
					.append("<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">\n<WorkFlowDefinition ApiVersion=\"4.0\"\nOrigin=\"JavaAPI\"\n");
		} else {
			theBuffer.append("<WorkFlowDefinition ApiVersion=\"4.0\"\nOrigin=\"JavaAPI\"\n");
		} // if
		if (subject != null) {
			theBuffer
					.append(new StringBuffer()
							.append(ATTRIB_INDENT)
							.append("Subject=\"")
							.append(VWXMLHandler.toXMLString(getSubject()))
							.append("\"").toString());
		}
		if (description != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Description=\"").append(
					VWXMLHandler.toXMLString(getDescription())).append("\"")
					.toString());
		}
		if (name != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Name=\"")
					.append(VWXMLHandler.toXMLString(getName())).append("\"")
					.toString());
		}
		// A deadline or reminder of 0 means none is set, so nothing is written and reading back
		// gives 0 again.
		if (deadline > 0) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Deadline=\"")
					.append(Long.toString(deadline)).append(
							"\"").toString());
		}
		if (reminder > 0) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Reminder=\"")
					.append(Long.toString(reminder)).append(
							"\"").toString());
		}
		if (disableEmailNotification == true) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("DisableEmailNotification=\"")
					.append(
							VWXMLHandler
									.booleanToString(disableEmailNotification))
					.append("\"").toString());
		}
		if (mainAttachmentName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("MainAttachment=\"")
					.append(
							VWXMLHandler
									.toXMLString(getMainAttachmentName()))
					.append("\"").toString());
		}
		if (baseWorkClassName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("BaseWorkClass=\"")
					.append(
							VWXMLHandler
									.toXMLString(getBaseWorkClassName()))
					.append("\"").toString());
		}
		if (rosterName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Roster=\"")
					.append(VWXMLHandler.toXMLString(getRosterName()))
					.append("\"").toString());
		}
		if (eventLogName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("EventLog=\"").append(
					VWXMLHandler.toXMLString(getEventLogName())).append("\"")
					.toString());
		}
		if (tag != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("Tag=\"")
					.append(VWXMLHandler.toXMLString(getTag())).append("\"")
					.toString());
		}

		if (incomingWSAttachmentFolder != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("IncomingWSAttachmentFolder=\"")
					.append(
							VWXMLHandler
									.toXMLString(incomingWSAttachmentFolder))
					.append("\"").toString());
		}
		if (authorTool != null) {
			theBuffer.append(new StringBuffer().append("\n").append(
					ATTRIB_INDENT).append("AuthorTool=\"").append(
					VWXMLHandler.toXMLString(getAuthorTool())).append("\"")
					.toString());
		}

		// These four flags are always written, even at their default values, unlike the optional
		// attributes above.
		theBuffer.append(new StringBuffer().append("\n").append(ATTRIB_INDENT)
				.append("versionAgnostic=\"").append(
						versionAgnostic).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(ATTRIB_INDENT)
				.append("validateUsingSchema=\"").append(
						validateUsingSchema).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(ATTRIB_INDENT)
				.append("validateFlag=\"").append(
						validateFlag).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(ATTRIB_INDENT)
				.append("transferFlag=\"").append(
						transferFlag).append("\"").toString());

		// The opening tag is closed only after all attributes are appended. Children begin after
		// it.
		theBuffer.append(">\n");

		// end of opening tag
		if (runtimeId != null) {
			runtimeId.toXML(theBuffer);
		}

		// Get all fields(non-parents) and call there toXML method
		VWFieldDefinition[] f = getFields();
		// Element order is runtime id, fields, milestones, partner links, schemas, rule sets,
		// maps, then attributes. Keep it in line with what the reader and the DTD expect.
		if (f != null) {
			for (int i = 0; i < f.length; i++) {
				f[i].toXML(theBuffer);
			}
		}

		// Get all Milestones(non-parents) and call there toXML method
		VWMilestoneDefinition[] ml = getMilestones();
		if (ml != null) {
			for (int i = 0; i < ml.length; i++) {
				ml[i].toXML(theBuffer);
			}
		}

		// Get all Partnerlinks(non-parents) and call there toXML method
		VWPartnerLinkDefinition[] pl = getPartnerLinks();
		// Partner links and schemas are wrapped in their own container elements. The other kinds
		// are written one after another without a wrapper.
		if (pl != null) {
			theBuffer.append(new StringBuffer()
					.append(ATTRIB_INDENT)
					.append("<partnerLinks>\n")
					.toString());
			for (int i = 0; i < pl.length; i++) {
				pl[i].toXML(theBuffer);
			}
			theBuffer.append(new StringBuffer().append(ATTRIB_INDENT).append(
					"</partnerLinks>\n").toString());
		}
		// Get all Schemas(non-parents) and call there toXML method
		VWSchema[] ss = getSchemas();
		if (ss != null) {
			theBuffer.append(new StringBuffer().append(ATTRIB_INDENT).append(
					"<types>\n").toString());
			for (int i = 0; i < ss.length; i++) {
				ss[i].toXML(theBuffer);
			}
			theBuffer.append(new StringBuffer().append(ATTRIB_INDENT).append(
					"</types>\n").toString());
		}

		VWRuleSetDefinition[] rl = getRuleSets();
		if (rl != null) {
			for (int i = 0; i < rl.length; i++) {
				rl[i].toXML(theBuffer);
			}
		}

		// Get all maps(non-parents) and call there toXML method
		VWMapDefinition[] m = getMaps();
		if (m != null) {
			for (int i = 0; i < m.length; i++) {
				m[i].toXML(theBuffer);
			}
		}

		// miscellaneous attributes
		if (attributes != null) {
			attributes.toXML(theBuffer, ATTRIB_INDENT);

		}

		theBuffer.append("</WorkFlowDefinition>\n");
	}

	/**
	 * Writes the VWWorkflowDefinition in an XPDL-compliant format
	 * 
	 * @param indentA
	 *            The pretty-print indent string for the outer-most XML stream
	 *            element
	 * @param theBuffer
	 *            The StringBuffer that this workflow will be appended to
	 * @exception VWException
	 *                Thrown if an error occurs converting this workflow to XML.
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer)
			throws VWException {
		// The indents go one level deeper each time: A for the process, B for its children, C,
		// then D.
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);
		if (theBuffer == null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionXPDLNullBuffer",
					"toXPDL buffer parameter cannot be null.");
		}

		// WorkflowProcess

		theBuffer.append(new StringBuffer().append(indentA).append(
				"<WorkflowProcess Id=\"").append(
				getWorkflowCollection().getWorkflowIndex(getName())).append(
				"\" Name=\"").append(VWXMLHandler.toXMLString(getName()))
				.append("\">\n").toString());

		// ProcessHeader
		theBuffer.append(new StringBuffer().append(indentB).append(
				"<ProcessHeader>\n").toString());
		if (description != null) {
			theBuffer.append(new StringBuffer()
					.append(indentC)
					.append("<Description>")
					.append(VWXMLHandler.toXMLString(getDescription()))
					.append("</Description>\n")
					.toString());
		}

		// fn:WorkflowDefinition
		theBuffer.append(new StringBuffer().append(indentC)
				.append("<fn:WorkflowDefinition ApiVersion=\"").append("4.0").append(
						"\" Origin=\"JavaAPI\"").toString());

		if (subject != null) {
			theBuffer
					.append(new StringBuffer()
							.append("\n")
							.append(indentD)
							.append("Subject=\"")
							.append(VWXMLHandler.toXMLString(getSubject()))
							.append("\"").toString());
		}

		if (deadline > 0) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("Deadline=\"").append(
							Long.toString(deadline)).append("\"").toString());
		}
		if (reminder > 0) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("Reminder=\"").append(
							Long.toString(reminder)).append("\"").toString());
		}
		if (disableEmailNotification == true) {
			theBuffer
					.append(new StringBuffer().append("\n").append(indentD)
							.append("DisableEmailNotification=\"").append(
									VWXMLHandler
											.booleanToString(disableEmailNotification))
							.append("\"").toString());
		}
		if (mainAttachmentName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("MainAttachment=\"")
					.append(
							VWXMLHandler.toXMLString(getMainAttachmentName()))
					.append("\"").toString());
		}
		if (baseWorkClassName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("BaseWorkClass=\"")
					.append(
							VWXMLHandler.toXMLString(getBaseWorkClassName()))
					.append("\"").toString());
		}
		if (rosterName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("Roster=\"").append(
							VWXMLHandler.toXMLString(getRosterName()))
					.append("\"").toString());
		}
		if (eventLogName != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("EventLog=\"").append(
							VWXMLHandler.toXMLString(getEventLogName()))
					.append("\"").toString());
		}
		if (tag != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("Tag=\"").append(
							VWXMLHandler.toXMLString(getTag())).append("\"")
					.toString());
		}

		if (incomingWSAttachmentFolder != null) {
			theBuffer
					.append(new StringBuffer()
							.append("\n")
							.append(indentD)
							.append("IncomingWSAttachmentFolder=\"")
							.append(
									VWXMLHandler
											.toXMLString(incomingWSAttachmentFolder))
							.append("\"").toString());
		}
		if (authorTool != null) {
			theBuffer.append(new StringBuffer().append("\n").append(indentD)
					.append("AuthorTool=\"").append(
							VWXMLHandler.toXMLString(getAuthorTool()))
					.append("\"").toString());
		}

		theBuffer.append(new StringBuffer().append("\n").append(indentD)
				.append("versionAgnostic=\"").append(
						versionAgnostic).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(indentD)
				.append("validateUsingSchema=\"").append(
						validateUsingSchema).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(indentD)
				.append("validateFlag=\"").append(
						validateFlag).append("\"").toString());

		theBuffer.append(new StringBuffer().append("\n").append(indentD)
				.append("transferFlag=\"").append(
						transferFlag).append("\"").toString());

		theBuffer.append(">\n");
		// End of fn:WorkflowDefinition Attributes

		// Element subordinate elements
		if (runtimeId != null) {
			runtimeId.toXML(theBuffer);
		}
		// Get all Milestones(non-parents) and call there toXPDL method
		VWMilestoneDefinition[] ml = getMilestones();
		if (ml != null) {
			for (int i = 0; i < ml.length; i++) {
				ml[i].toXPDL(indentD, theBuffer);
			}
		}

		// Get all Schemas(non-parents) and call there toXML method
		VWSchema[] ss = getSchemas();
		if (ss != null) {
			theBuffer.append(new StringBuffer().append(indentD).append(
					"<types>\n").toString());
			for (int i = 0; i < ss.length; i++) {
				ss[i].toXML(theBuffer);
			}
			theBuffer.append(new StringBuffer().append(indentD).append(
					"</types>\n").toString());
		}

		VWRuleSetDefinition[] rl = getRuleSets();
		if (rl != null) {
			for (int i = 0; i < rl.length; i++) {
				rl[i].toXML(theBuffer, indentD);
			}
		}

		// miscellaneous attributes
		if (attributes != null) {
			attributes.toXML(theBuffer, indentD);

		}

		theBuffer.append(new StringBuffer().append(indentC).append(
				"</fn:WorkflowDefinition>\n").toString());
		theBuffer.append(new StringBuffer().append(indentB).append(
				"</ProcessHeader>\n").toString());

		// Get all fields(non-parents) and call there toXPDL method
		VWFieldDefinition[] f = getFields();
		if (f != null) {
			theBuffer.append(new StringBuffer()
					.append(indentB)
					.append(
							"<DataFields>\n")
					.toString());
			for (int i = 0; i < f.length; i++) {
				f[i].toXPDL(indentC, theBuffer);
			}
			theBuffer.append(new StringBuffer().append(indentB).append(
					"</DataFields>\n")
					.toString());
		}

		// generation of the activitysets, which contain all but the main map
		VWMapDefinition mainMap = getMainMap();
		VWMapDefinition[] maps = getMaps();
		// ActivitySets are written only when there are maps besides the main one. The main map is
		// written separately as the process body.
		if (maps != null && maps.length > 1) {
			theBuffer.append(new StringBuffer()
					.append(indentB)
					.append(
							"<ActivitySets>\n")
					.toString());
			for (int i = 0; i < maps.length; i++) {
				// Maps are compared by reference against the main map object.
				if (maps[i] != mainMap) {
					// The set Id has the form Process<workflow index>.Map<map index>. For example,
					// workflow 2 with map 3 gives "Process2.Map3".
					theBuffer.append(new StringBuffer().append(indentC).append(
							"<ActivitySet Id=\"")
							.append("Process").append(
									getWorkflowCollection().getWorkflowIndex(
											getName())).append(".Map").append(
									getMapIndex(maps[i].getName())).append(
									"\" Name=\"").append(
									VWXMLHandler.toXMLString(maps[i]
											.getName())).append("\"\n")
							.toString());
					if (maps[i].description != null) {
						theBuffer.append(new StringBuffer()
								.append(indentD)
								.append("fn:Description")
								.append("=\"").append(
										VWXMLHandler
												.toXMLString(maps[i].description))
								.append("\"\n").toString());
					}
					// fn:MaxStepId comes from the map's step id generator, so ids are not reused
					// when steps are added after reading the file back.
					theBuffer.append(new StringBuffer().append(indentD).append(
							"fn:MaxStepId")
							.append("=\"").append(
									Integer.toString(maps[i].stepIdGenerator
											.getPrevId())).append("\">\n")
							.toString());

					maps[i].toXPDL(indentD, theBuffer);
					theBuffer.append(new StringBuffer()
							.append(indentC)
							.append(
									"</ActivitySet>\n")
							.toString());
				}
			}
			theBuffer.append(new StringBuffer()
					.append(indentB)
					.append(
							"</ActivitySets>\n")
					.toString());
		}

		mainMap.toXPDL(indentB, theBuffer);

		theBuffer
				.append(new StringBuffer().append(indentB).append(
						"<ExtendedAttributes>\n")
						.toString());
		theBuffer.append(new StringBuffer().append(indentC).append(
				"<ExtendedAttribute Name=\"")
				.append("fn:WorkflowName").append(
						"\" Value=\"").append(
						VWXMLHandler.toXMLString(mainMap.getName())).append(
						"\"/>\n").toString());
		theBuffer.append(new StringBuffer().append(indentC).append(
				"<ExtendedAttribute Name=\"")
				.append(
						"fn:MaxStepId")
				.append("\" Value=\"").append(
						Integer.toString(mainMap.stepIdGenerator.getPrevId()))
				.append("\"/>\n").toString());

		if (mainMap.description != null) {
			theBuffer.append(new StringBuffer().append(indentC).append(
					"<ExtendedAttribute Name=\"")
					.append("fn:Description")
					.append("\" Value=\"").append(
							VWXMLHandler.toXMLString(mainMap.description))
					.append("\"/>\n").toString());
		}
		theBuffer.append(new StringBuffer().append(indentB).append(
				"</ExtendedAttributes>\n")
				.toString());

		VWPartnerLinkDefinition[] pl = getPartnerLinks();
		// Unlike the XML form, an empty partner link array writes no PartnerLinks element.
		if (pl != null && pl.length > 0) {
			theBuffer.append(new StringBuffer()
					.append(indentB)
					.append(
							"<PartnerLinks>\n")
					.toString());
			for (int i = 0; i < pl.length; i++) {
				pl[i].toXPDL(indentC, theBuffer);
			}
			theBuffer.append(new StringBuffer().append(indentB).append(
					"</PartnerLinks>\n")
					.toString());
		}

		theBuffer.append(new StringBuffer().append(indentA).append(
				"</WorkflowProcess>\n").toString());
	}

	/**
	 * isExistingFieldName: true if theName matches one of the defined fields in
	 * this workflow
	 */
	protected boolean isExistingFieldName(String theName) throws VWException {
		int index;
		index = fieldsHandler.getIndexFromStringFieldValue(fields, "name",
				theName);
		if (index == -1) {
			return false;
		}
		return true;
	}

	/**
	 * isExistingMapName: returns true if the given map is in this workflow.
	 * 
	 * @param theName -
	 *            The map name to find in this workflow
	 */
	protected boolean isExistingMapName(String theName) throws VWException {
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name",
				theName);
		if (index == -1) {
			return false;
		}
		return true;
	}

	/**
	 * isExistingMilestoneName: true if theName matches one of the defined
	 * milestones in this workflow
	 */
	protected boolean isExistingMilestoneName(String theName)
			throws VWException {
		int index;
		index = milestonesHandler.getIndexFromStringFieldValue(milestones,
				"name", theName);
		if (index == -1) {
			return false;
		}
		return true;
	}

	/**
	 * isExistingPartnerLinkName: true if theName matches one of the defined
	 * partner links in this workflow
	 */
	protected boolean isExistingPartnerLinkName(String theName)
			throws VWException {
		int index;
		// Partner links, schemas and rule sets are matched on their m_Name field.
		index = partnerLinkHandler.getIndexFromStringFieldValue(partnerLinks,
				"m_Name", theName);
		if (index == -1) {
			return false;
		}
		return true;
	}

	/**
	 * isExistingSchemaName: true if theName matches one of the defined schemas
	 * in this workflow
	 */
	protected boolean isExistingSchemaName(String theName)
			throws VWException {
		int index;
		index = schemaHandler.getIndexFromStringFieldValue(schemas, "m_Name",
				theName);
		if (index == -1) {
			return false;
		}
		return true;
	}


	/**
	 * getMilestone: returns a single milestone
	 * 
	 * @exception VWException
	 *                Thrown if the milestone is not found.
	 */
	public VWMilestoneDefinition getMilestone(String theName)
			throws VWException {
		int index = milestonesHandler.getIndexFromStringFieldValue(milestones,
				"name", theName);
		if (index == -1) {
			// The milestone name may have been stored as authored
			// language, so try again with looking for
			// the authored language name
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0) {
				index = milestonesHandler.getIndexFromStringFieldValue(
						milestones, "name", authName);
			}
			if (index == -1) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionMileStoneNotFound",
						"No milestone found with name equal to {0} in workflow definition.",
						theName);
			}
		}
		return milestones[index];
	}

	/**
	 * getMilestones: returns all milestones.
	 * 
	 * @exception VWException
	 *                Thrown if there was an error getting the milestones.
	 */
	public VWMilestoneDefinition[] getMilestones()
			throws VWException {
		return (VWMilestoneDefinition[]) milestonesHandler.getElements(milestones);
	}

	/**
	 * setMilestones: sets milestones.
	 * 
	 * @param theMilestones Array of milestones on this Workflow Definition,
	 *            one for each existing milestone, none of them null
	 * @exception VWException -
	 *                Thrown if the array is null, has the wrong length or
	 *                holds a null element.
	 */
	public void setMilestones(VWMilestoneDefinition[] theMilestones)
			throws VWException {
		if (theMilestones == null) {
			throw new VWException("vw.api.VWWorkflowDefinitionNullMilestoneArray", "The milestone array cannot be null.");
		}
		// The array may only reorder or replace the existing milestones. Its length must equal the
		// current count, so it cannot add or remove any.
		if (theMilestones.length != milestonesHandler.getElementCount()) {
			throw new VWException("vw.api.VWWorkflowDefinitionMilestoneArrayWrongLength", "The milestone array length is {0}, but it should equal the number of milestones in this workflow ({1}).", String.valueOf(theMilestones.length), String.valueOf( milestonesHandler.getElementCount()));
		}
		for (int i=0;i < theMilestones.length; i++) {
			if (theMilestones[i] == null) {
				throw new VWException("vw.api.VWWorkflowDefinitionMilestoneArrayNullElement", "theMilestones[{0}] is null.", String.valueOf(i));
			}
		}
		// The caller's array becomes the stored array. Later changes the caller makes to it are
		// seen here.
		milestones = theMilestones;
	}

	/**
	 * Create a new milestone in the workflow with the provided name.
	 * 
	 * @param theName
	 *            - The name to assign to the new milestone.
	 * @return the newly created milestone
	 */
	public VWMilestoneDefinition createMilestone(String theName)
			throws VWException {
		VWMilestoneDefinition newMilestone = new VWMilestoneDefinition(this,
				theName);
		milestones = (VWMilestoneDefinition[]) milestonesHandler
				.addElementToArray(milestones, newMilestone);
		return newMilestone;
	}

	/**
	 * Delete a milestone from the array of available milestones
	 * 
	 * @param theName
	 *            - The name of the milestone to delete
	 * @exception VWException
	 *                Thrown if the milestone is not found.
	 */
	public void deleteMilestone(String theName) throws VWException {
		int index = milestonesHandler.getIndexFromStringFieldValue(milestones,
				"name", theName);
		if (index == -1) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionMilestoneNotFound",
					"No milestone found named {0} in workflow definition.",
					theName);
		}
		milestonesHandler.deleteElementFromArray(milestones, index);
	}

	/**
	 * Create a new partner link in the workflow with the provided name.
	 * 
	 * @param theName
	 *            - The name to assign to the new partnerlink.
	 * @return the newly created partnerlink
	 */
	public VWPartnerLinkDefinition createPartnerLink(String theName)
			throws VWException {
		VWPartnerLinkDefinition newPartnerLink = new VWPartnerLinkDefinition(
				this, theName);
		partnerLinks = (VWPartnerLinkDefinition[]) partnerLinkHandler
				.addElementToArray(partnerLinks, newPartnerLink);
		// After a link is added or removed, every receive and reply instruction is re-registered
		// with its link.
		syncPartnerLinkReferences();
		return newPartnerLink;
	}

	/**
	 * Delete a partnerlink from the array of available partner links
	 * 
	 * @param theName
	 *            - The name of the partnerlink to delete
	 * @exception VWException
	 *                Thrown if the partner link is not found.
	 */
	public void deletePartnerLink(String theName) throws VWException {
		int index = partnerLinkHandler.getIndexFromStringFieldValue(
				partnerLinks, "m_Name", theName);
		if (index == -1) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionPartnerLinkNotFound",
					"No partner link found named {0} in workflow definition.",
					theName);
		}
		partnerLinkHandler.deleteElementFromArray(partnerLinks, index);
		syncPartnerLinkReferences();
	}

	/**
	 * getPartnerLink: returns a single partnerlink
	 * 
	 * @param theName
	 *            The name of partner link to get
	 * @exception VWException
	 *                Thrown if the partner link is not found
	 */
	public VWPartnerLinkDefinition getPartnerLink(String theName)
			throws VWException {
		int index = partnerLinkHandler.getIndexFromStringFieldValue(
				partnerLinks, "m_Name", theName);
		if (index == -1) {
			// The partner link name may have been stored as authored
			// language, so try again with looking for
			// the authored language name
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0) {
				index = partnerLinkHandler.getIndexFromStringFieldValue(
						partnerLinks, "m_Name", authName);
			}
			if (index == -1) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionPartnerLinkNotFound",
						"No partner link found with name equal to {0} in workflow definition.",
						theName);
			}
		}
		return partnerLinks[index];
	}

	/**
	 * Create a new schema in the workflow with the provided name.
	 * 
	 * @param theName
	 *            - The name to assign to the new schema.
	 * @return the newly created schema
	 */
	public VWSchema createSchema(String theName) throws VWException {
		VWSchema newSchema = new VWSchema(this, theName);
		schemas = (VWSchema[]) schemaHandler.addElementToArray(schemas,
				newSchema);
		return newSchema;
	}

	/**
	 * Delete a schema from the array of available schemas
	 * 
	 * @param theName
	 *            - The name of the schema to delete
	 * @exception VWException
	 *                Thrown if the schema is not found.
	 */
	public void deleteSchema(String theName) throws VWException {
		int index = schemaHandler.getIndexFromStringFieldValue(schemas,
				"m_Name", theName);
		if (index == -1) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionSchemaNotFound",
					"No schema found named {0} in workflow definition.",
					theName);
		}
		schemaHandler.deleteElementFromArray(schemas, index);
	}

	/**
	 * getSchema: returns a single schema
	 * 
	 * @param theName
	 *            The name of schema to get
	 * @exception VWException
	 *                Thrown if the schema is not found
	 */
	public VWSchema getSchema(String theName) throws VWException {
		int index = schemaHandler.getIndexFromStringFieldValue(schemas,
				"m_Name", theName);
		if (index == -1) {
			// The schema name may have been stored as authored
			// language, so try again with looking for
			// the authored language name
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0) {
				index = schemaHandler.getIndexFromStringFieldValue(schemas,
						"m_Name", authName);
			}
			if (index == -1) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionSchemaNotFound",
						"No schema found with name equal to {0} in workflow definition.",
						theName);
			}
		}
		return schemas[index];
	}

	/**
	 * getPartnerLinks: returns all the partner links
	 * 
	 * @return the partner links of this workflow
	 * @exception VWException
	 *                Thrown if there was an error getting the partner links
	 *                array
	 */
	public VWPartnerLinkDefinition[] getPartnerLinks() throws VWException {
		return (VWPartnerLinkDefinition[]) partnerLinkHandler
				.getElements(partnerLinks);
	}

	/**
	 * getSchemas: get all the schemas
	 * 
	 * @exception VWException -
	 *                Thrown if there was an error getting the schemas
	 */
	public VWSchema[] getSchemas() throws VWException {
		return (VWSchema[]) schemaHandler.getElements(schemas);
	}
	
	/**
	 * setPartnerLinks: Set partner links information on the Workflow Definition
	 * @param ThePartnerLinks - Array of PartnerLink objects to set, one for each existing partner link
	 * @exception VWException - Thrown if the array is null, has the wrong length or holds a null element
	 * @see #getPartnerLinks
	 */
	public void setPartnerLinks(VWPartnerLinkDefinition[] ThePartnerLinks) throws VWException {
		if (ThePartnerLinks == null) {
			throw new VWException("vw.api.VWWorkflowDefinitionNullPartnerLinkArray", "The new partner link array cannot be null.");
		}
		// As with milestones, the length must equal the current partner link count.
		if (ThePartnerLinks.length != partnerLinkHandler.getElementCount()) {
			throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkArrayWrongLength", "The partner link array length is {0}, but it should equal the number of partner links in this workflow ({1}).", String.valueOf(ThePartnerLinks.length), String.valueOf( partnerLinkHandler.getElementCount()));
		}
		for (int i=0;i < ThePartnerLinks.length; i++) {
			if (ThePartnerLinks[i] == null) {
				throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkArrayNullElement", "ThePartnerLinks[{0}] is null.", String.valueOf(i));
			}
		}
		partnerLinks = ThePartnerLinks;
	}
	

	/**
	 * setSchemas: Set schema information on the Workflow Definition
	 * @param TheSchemas - Array of schema objects to set, one for each existing schema
	 * @exception VWException - Thrown if the array is null, has the wrong length or holds a null element
	 * @see #getSchemas
	 */
	public void setSchemas(VWSchema[] TheSchemas) throws VWException {
		if (TheSchemas == null) {
			throw new VWException("vw.api.VWWorkflowDefinitionNullSchemaArray", "The new schema array cannot be null.");
		}
		// As with milestones, the length must equal the current schema count.
		if (TheSchemas.length != schemaHandler.getElementCount()) {
			throw new VWException("vw.api.VWWorkflowDefinitionSchemaArrayWrongLength", "The schema array length is {0}, but it should equal the number of schemas in this workflow ({1}).", String.valueOf(TheSchemas.length), String.valueOf( schemaHandler.getElementCount()));
		}
		for (int i=0;i < TheSchemas.length; i++) {
			if (TheSchemas[i] == null) {
				throw new VWException("vw.api.VWWorkflowDefinitionSchemaArrayNullElement", "TheSchemas[{0}] is null.", String.valueOf(i));
			}
		}
		schemas = TheSchemas;
	}
	

	/** Internal - getBaseWorkclassSignature- */
	protected VWWorkflowSignature getBaseWorkclassSignature() {
		return baseWorkclassSignature;
	}

	/** Internal - getStepProcessorDefinition */
	protected VWStepProcessorInfo[] getStepProcessorDefinitions() {
		return stepProcessorDefinitions;
	}

	/**
	 * Get the workflow signature of this workflow definition.
	 * 
	 * @return -the workflow signature of this definition.
	 */
	public VWWorkflowSignature getWorkflowSignature() throws VWException {
		int numMaps = mapsHandler.getElementCount();
		String[] mapNames = new String[numMaps];
		for (int i = 0; i < numMaps; i++) {
			// Map names are read from the raw array for exactly getElementCount() entries.
			mapNames[i] = maps[i].getName();
		}
		int tagType = -1;
		if (tag != null && tag.length() > 0) {
			VWCompiledExpr compRes = new VWCompiledExpr();
			// The tag may refer to this workflow's own fields. It is therefore compiled first
			// against a partial signature whose tag type is still -1, and that result sets the
			// real type.
			VWWorkflowSignature partialSignatureTagExprCompile = new VWWorkflowSignature(
					null, -1, null, tag, tagType, fields, mapNames, null);
			String[] theErrorStrings = VWExpr.compileVWExpr(tag,
					partialSignatureTagExprCompile,
					getBaseWorkclassSignature(), null, null, true, compRes);
			// When the tag does not compile, tagType stays -1 in the returned signature.
			if (theErrorStrings == null || theErrorStrings.length <= 0) {
				tagType = compRes.getResultType();
			}
		}
		return new VWWorkflowSignature(null, -1, null, tag, tagType,
				(VWFieldDefinition[]) fieldsHandler
						.getElements(fields), mapNames, null);
	}

	/**
	 * getAttributeInfo: Returns the miscellaneous attributes of this workflow.
	 * 
	 * @return The attribute info, may be null.
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException {
		return attributes;
	}

	/**
	 * setAttributeInfo: Set the miscellaneous attributes of this workflow.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
			throws VWException {
		attributes = theAttributeInfo;
	}

	/**
	 * Gets the runtime id of this workflow.
	 * 
	 * @return The runtime id, it may be null.
	 */
	public VWWorkflowRuntimeId getRuntimeId() {
		return runtimeId;
	}

	/**
	 * getDisableEmailNotification()
	 */
	public boolean getDisableEmailNotification() {
		return disableEmailNotification;
	}

	/**
	 * setDisableEmailNotification
	 * 
	 * @param bFlag
	 *            true to disable e-mail notification
	 */
	public void setDisableEmailNotification(boolean bFlag) {
		disableEmailNotification = bFlag;
	}

	protected void setRuntimeId(VWWorkflowRuntimeId id) {
		runtimeId = id;
	}

	/**
	 * getAttributes: returns the attribute hashtable of this workflow
	 * definition
	 * 
	 * @return the attributes of this workflow definition
	 * @see #setAttributes
	 */
	protected Hashtable getAttributes() throws VWException {
		if (attributes == null) {
			return null;
		}
		// The live table is returned, not a copy.
		return attributes.attributes;
	}

	/**
	 * setAttributes: sets the attributes for the workflow definition.
	 * 
	 * @param theAttributeHT
	 *            The attributes to assign to this workflow definition.
	 * @see #getAttributes
	 */
	protected void setAttributes(Hashtable theAttributeHT)
			throws VWException {
		// An attribute holder is created on demand, so setting attributes never fails when there
		// were none before.
		if (attributes == null) {
			attributes = new VWAttributeInfo();
		}
		attributes.attributes = theAttributeHT;
	}

	/**
	 * getAttributeNames: returns a set of names of the miscellenous attributes
	 * 
	 * @return an array of strings holding the names of the attributes
	 */
	protected String[] getAttributeNames() throws VWException {
		if (attributes == null) {
			return null;
		}

		return VWAttributeInfo.getAttributeNames(attributes.attributes);
	}

	/**
	 * Get a list of all the rule sets defined in this workflow.
	 * 
	 * @return an array of rule sets defined in this workflow
	 * @exception VWException
	 *                Thrown if there was an error getting the rule sets.
	 * @see #createRuleSet
	 */
	public VWRuleSetDefinition[] getRuleSets()
			throws VWException {
		return (VWRuleSetDefinition[]) ruleSetsHandler.getElements(ruleSets);
	}

	/**
	 * Create a new rule set with the given name.
	 * 
	 * @param theValue
	 *            The name of the rule set to create
	 * @exception VWException
	 *                Thrown if there was an error creating the rule set.
	 * @see #getRuleSets
	 */
	public VWRuleSetDefinition createRuleSet(String theValue)
			throws VWException {
		VWRuleSetDefinition newRuleSet = new VWRuleSetDefinition(this, theValue);
		ruleSets = (VWRuleSetDefinition[]) ruleSetsHandler.addElementToArray(
				ruleSets, newRuleSet);
		return newRuleSet;
	}

	/**
	 * Delete the given rule set and remove it from the rule lists of all
	 * steps.
	 * 
	 * @param theRuleSet
	 *            The rule set object to delete
	 * @exception VWException
	 *                Thrown if there was an error deleting the rule set.
	 * @see #getRuleSets
	 * @see #createRuleSet
	 */
	public void deleteRuleSet(VWRuleSetDefinition theRuleSet)
			throws VWException {
		// The rule set is deleted by name, so any rule set with that name is removed, not
		// necessarily this object.
		deleteRuleSet(theRuleSet.getName());
	}

	/**
	 * Delete the named rule set and remove it from the rule lists of all
	 * steps.
	 * 
	 * @param theRuleSetName
	 *            The name of the rule set to delete
	 * @exception VWException
	 *                Thrown if there was an error deleting the rule set.
	 * @see #getRuleSets
	 * @see #createRuleSet
	 */
	public void deleteRuleSet(String theRuleSetName) throws VWException {
		int deleteIndex;
		// first delete from array
		deleteIndex = ruleSetsHandler.getIndexFromStringFieldValue(ruleSets,
				"m_Name", theRuleSetName);
		ruleSetsHandler.deleteElementFromArray(ruleSets, deleteIndex);
		// now remove it from the three rule lists of every step
		VWMapDefinition[] m = getMaps();
		if (m != null) {
			for (int i = 0; i < m.length; i++) {
				VWMapNode[] s = m[i].getSteps();
				if (s != null) {
					for (int j = 0; j < s.length; j++) {
						// Every step keeps three rule lists, indexes 0 to 2, and the name is
						// removed from each of them.
						for (int k = 0; k < 3; k++) {
							s[j].deleteRuleFromRuleList(k, theRuleSetName);
						}
					}
				}
			}
		}
	}

	/**
	 * isExistingRuleSet: true if theValue matches one of the defined ruleSets
	 * in this workflow
	 */
	protected boolean isExistingRuleSet(String theValue)
			throws VWException {
		int index;
		index = ruleSetsHandler.getIndexFromStringFieldValue(ruleSets,
				"m_Name", theValue);
		if (index == -1) {
			return false;
		}
		return true;
	}

	/**
	 * setIncomingWSAttachmentFolder :Sets the incoming web services attachment
	 * folder
	 * 
	 * @param inAttachmentFolder -
	 *            Attachment folder that stores incoming attachments
	 */
	public void setIncomingWSAttachmentFolder(String inAttachmentFolder)
			throws VWException {
		incomingWSAttachmentFolder = inAttachmentFolder;
	}

	/**
	 * getIncomingWSAttachmentFolder :Gets the incoming web services attachment
	 * folder
	 * 
	 * @return Attachment folder
	 */
	public String getIncomingWSAttachmentFolder() {
		return incomingWSAttachmentFolder;
	}

	/**
	 * setVersionAgnostic :Sets the web services version agnostic flag
	 * 
	 * @param theAgnosticFlag -
	 *            boolean value
	 */
	public void setVersionAgnostic(boolean theAgnosticFlag) {
		versionAgnostic = theAgnosticFlag;
	}

	/**
	 * getVersionAgnostic :Gets the web services version agnostic flag
	 * 
	 * @return boolean flag
	 */
	public boolean getVersionAgnostic() {
		return versionAgnostic;
	}

	/**
	 * setValidateUsingSchema :Sets the validate with XSD schema flag
	 * 
	 * @param theValidateUsingSchemaFlag -
	 *            boolean value
	 */
	public void setValidateUsingSchema(boolean theValidateUsingSchemaFlag) {
		validateUsingSchema = theValidateUsingSchemaFlag;
	}

	/**
	 * getValidateUsingSchema :Gets the validate with XSD schema flag
	 * 
	 * @return boolean flag
	 */
	public boolean getValidateUsingSchema() {
		return validateUsingSchema;
	}

	/**
	 * setValidateFlag :Sets the validate flag
	 * 
	 * @param theValidateFlag -
	 *            boolean value
	 */
	public void setValidateFlag(boolean theValidateFlag) {
		validateFlag = theValidateFlag;
	}

	/**
	 * getValidateFlag :Gets the validate flag
	 * 
	 * @return boolean flag
	 */
	public boolean getValidateFlag() {
		return validateFlag;
	}

	/**
	 * setTransferFlag :Sets the transfer flag
	 * 
	 * @param theTransferFlag -
	 *            boolean value
	 */
	public void setTransferFlag(boolean theTransferFlag) {
		transferFlag = theTransferFlag;
	}

	/**
	 * getTransferFlag :Gets the transfer flag
	 * 
	 * @return boolean flag
	 */
	public boolean getTransferFlag() {
		return transferFlag;
	}

	/**
	 * Returns a flattened copy of this workflow without a parent, or null if
	 * the copy could not be made.
	 */
	public Object clone() {
		try {
			// Flattening with no parent gives a deep copy of this workflow's items. A failure
			// returns null instead of throwing.
			return (Object) makeFlattenedWF(null, this);
		} catch (VWException ex) {
			return null;
		}
	}

	/**
	 * Returns a workflow definition that also contains the items of its parent
	 * that it does not override.
	 * 
	 * @param theSession
	 *            The connected session to use when getting the child's parent
	 *            wf
	 * @exception VWException
	 *                Thrown if the session is null or the parent cannot be
	 *                fetched
	 */
	public VWWorkflowDefinition getFlattenedCopy(VWSession theSession)
			throws VWException {
		VWWorkflowDefinition flatWF = null;
		// Look at the classname of the parent and query the wf repository for
		// it.
		if (theSession == null) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionNullSessionNoFlatten",
					"The session is null, therefore the workflow definition cannot be flattened.");
		}

		// true is passed here, where validate passes false when fetching the parent.
		VWWorkflowDefinition parentWF = theSession.fetchWorkflowDefinition(
				-1, getBaseWorkClassName(), true);
		flatWF = makeFlattenedWF(parentWF, this);
		return flatWF;
	}

	/**
	 * Builds a new definition holding clones of the child's items plus the
	 * parent's items the child does not override.
	 */
	private VWWorkflowDefinition makeFlattenedWF(
			VWWorkflowDefinition parentWF, VWWorkflowDefinition childWF)
			throws VWException {
		// Built with the empty constructor, so the child's own main map and F_Trackers can be
		// inserted without clashing.
		VWWorkflowDefinition flatWF = new VWWorkflowDefinition(true);

		// Copy the scalar properties of the child.
		if (childWF != null) {
			// The _FLATTENED suffix keeps the copy's name different from the child's. The copy has
			// no collection, so setName does not check uniqueness.
			flatWF.setName(childWF.name + "_FLATTENED");
			flatWF.authorTool = childWF.authorTool;
			flatWF.deadline = childWF.deadline;
			flatWF.description = childWF.description;
			flatWF.disableEmailNotification = childWF.disableEmailNotification;
			flatWF.incomingWSAttachmentFolder = childWF.incomingWSAttachmentFolder;
			flatWF.mainAttachmentName = childWF.mainAttachmentName;
			flatWF.reminder = childWF.reminder;
			flatWF.subject = childWF.subject;
			flatWF.tag = childWF.tag;
			flatWF.versionAgnostic = childWF.versionAgnostic;
			flatWF.validateUsingSchema = childWF.validateUsingSchema;
			flatWF.validateFlag = childWF.validateFlag;
			flatWF.transferFlag = childWF.transferFlag;
		}

		// Start with the parent's roster and event log names.
		if (parentWF != null) {
			// The parent's roster and event log are set first. The roster is then replaced below
			// when the child names a non-empty one.
			flatWF.rosterName = parentWF.rosterName;
			flatWF.eventLogName = parentWF.eventLogName;
		}

		// The flattened definition has no base workclass of its own.
		flatWF.setBaseWorkClassName(null);

		// Prefer a non-empty roster from the child, then from the parent.
		if (childWF != null && childWF.getRosterName() != null
				&& childWF.getRosterName().length() > 0) {
			flatWF.setRosterName(childWF.getRosterName());
		} else if (parentWF != null && parentWF.getRosterName() != null
				&& parentWF.getRosterName().length() > 0) {
			flatWF.setRosterName(parentWF.getRosterName());
		}

		if (childWF != null) {
			// Collect each kind of item, starting with the child's.
			VWPartnerLinkDefinition[] childPLinks = childWF.getPartnerLinks();
			if (childPLinks != null) {
				for (int i = 0; i < childPLinks.length; i++) {
					// For each kind, the child's clones are inserted first. A parent item is added
					// only when no child item of the same name exists, so the child overrides the
					// parent.
					flatWF
							.insertPartnerLink((VWPartnerLinkDefinition) childPLinks[i]
									.clone());
				}
			}
		}

		// Next get parent objects, but only if they were not in the child list.
		if (parentWF != null) {
			VWPartnerLinkDefinition[] parentPLinks = parentWF.getPartnerLinks();
			if (parentPLinks != null) {
				for (int i = 0; i < parentPLinks.length; i++) {
					if (!flatWF.isExistingPartnerLinkName(parentPLinks[i]
							.getName())) {
						flatWF
								.insertPartnerLink((VWPartnerLinkDefinition) parentPLinks[i]
										.clone());
					}
				}
			}
		}

		if (childWF != null) {
			VWFieldDefinition[] childFields = childWF.getFields();
			if (childFields != null) {
				for (int i = 0; i < childFields.length; i++) {
					flatWF.insertField((VWFieldDefinition) childFields[i]
							.clone());
				}
			}
		}

		// Next get parent objects, but only if they were not in the child list.
		if (parentWF != null) {
			VWFieldDefinition[] parentFields = parentWF.getFields();
			if (parentFields != null) {
				for (int i = 0; i < parentFields.length; i++) {
					if (!flatWF.isExistingFieldName(parentFields[i].getName())) {
						flatWF.insertField((VWFieldDefinition) parentFields[i]
								.clone());
					}
				}
			}
		}

		// Now get maps defined in the child
		if (childWF != null) {
			VWMapDefinition[] childMaps = childWF.getMaps();
			if (childMaps != null) {
				for (int i = 0; i < childMaps.length; i++) {
					flatWF.insertMap((VWMapDefinition) childMaps[i].clone());
				}
			}
		}

		// Now get parent maps, but only if they were not in the child list.
		if (parentWF != null) {
			VWMapDefinition[] parentMaps = parentWF.getMaps();
			if (parentMaps != null) {
				for (int i = 0; i < parentMaps.length; i++) {
					if (!flatWF.isExistingMapName(parentMaps[i].getName())) {
						flatWF.insertMap((VWMapDefinition) parentMaps[i]
								.clone());
					}
				}
			}
		}

		// Fixup all of the map step back references to partner links in the
		// flat definition.
		flatWF.syncPartnerLinkReferences();

		if (childWF != null) {
			VWRuleSetDefinition[] childRS = childWF.getRuleSets();
			if (childRS != null) {
				for (int i = 0; i < childRS.length; i++) {
					flatWF.insertRuleSet((VWRuleSetDefinition) childRS[i]
							.clone());
				}
			}
		}

		// Next get parent objects, but only if they were not in the child list.
		if (parentWF != null) {
			VWRuleSetDefinition[] parentRS = parentWF.getRuleSets();
			if (parentRS != null) {
				for (int i = 0; i < parentRS.length; i++) {
					if (!flatWF.isExistingRuleSet(parentRS[i].getName())) {
						flatWF.insertRuleSet((VWRuleSetDefinition) parentRS[i]
								.clone());
					}
				}
			}
		}

		if (childWF != null) {
			VWMilestoneDefinition[] childMS = childWF.getMilestones();
			if (childMS != null) {
				for (int i = 0; i < childMS.length; i++) {
					flatWF.insertMilestone((VWMilestoneDefinition) childMS[i]
							.clone());
				}
			}
		}

		// Next get parent objects, but only if they were not in the child list.
		if (parentWF != null) {
			VWMilestoneDefinition[] parentMS = parentWF.getMilestones();
			if (parentMS != null) {
				for (int i = 0; i < parentMS.length; i++) {
					if (!flatWF.isExistingMilestoneName(parentMS[i].getName())) {
						flatWF
								.insertMilestone((VWMilestoneDefinition) parentMS[i]
										.clone());
					}
				}
			}
		}

		if (childWF != null) {
			VWSchema[] childS = childWF.getSchemas();
			if (childS != null) {
				for (int i = 0; i < childS.length; i++) {
					flatWF.insertSchema((VWSchema) childS[i].clone());
				}
			}
		}

		// Next get parent objects, but only if they were not in the child list.
		if (parentWF != null) {
			VWSchema[] parentS = parentWF.getSchemas();
			if (parentS != null) {
				for (int i = 0; i < parentS.length; i++) {
					if (!flatWF.isExistingSchemaName(parentS[i].getName())) {
						flatWF.insertSchema((VWSchema) parentS[i].clone());
					}
				}
			}
		}

		// Do it again post parent objects processing
		flatWF.syncPartnerLinkReferences();

		// return the new flat workflow
		return flatWF;
	}

	/**
	 * makeFlattenedSig: builds a workflow signature from the map names and
	 * fields of the child and parent signatures, the child's fields winning
	 * over parent fields of the same name.
	 */
	private VWWorkflowSignature makeFlattenedSig(VWWorkflowSignature parentSig,
			VWWorkflowSignature childSig) throws VWException {
		Vector mapV = new Vector();
		Vector fieldV = new Vector();

		if (childSig != null) {
			String[] childMaps = childSig.getInstructionSheetNames();
			if (childMaps != null) {
				for (int i = 0; i < childMaps.length; i++) {
					mapV.add(childMaps[i]);
				}
			}
		}

		if (parentSig != null) {
			String[] parentMaps = parentSig.getInstructionSheetNames();
			if (parentMaps != null) {
				for (int i = 0; i < parentMaps.length; i++) {
					// Map names from the child come first. The parent adds only names not already
					// present, compared with equals.
					if (mapV.contains(parentMaps[i]) == false) {
						mapV.add(parentMaps[i]);
					}
				}
			}
		}
		int numMaps = mapV.size();
		String[] mapNames = new String[numMaps];
		Enumeration mapEnum = mapV.elements();
		int i = 0;
		while (mapEnum.hasMoreElements()) {
			mapNames[i] = (String) mapEnum.nextElement();
			i++;
		}

		VWFieldDefinition[] childFields = childSig.getFieldDefinitions();
		if (childSig != null) {
			if (childFields != null) {
				for (int i1 = 0; i1 < childFields.length; i1++) {
					fieldV.add(childFields[i1]);
				}
			}
		}

		if (parentSig != null) {
			VWFieldDefinition[] parentFields = parentSig.getFieldDefinitions();
			if (parentFields != null) {
				for (int i1 = 0; i1 < parentFields.length; i1++) {
					boolean found = false;
					// A parent field is dropped when a child field has the same exact name.
					for (int j = 0; j < childFields.length; j++) {
						if (parentFields[i1].getName().equals(
								childFields[j].getName())) {
							found = true;
							break;
						}
					}
					if (found == false) {
						fieldV.add(parentFields[i1]);
					}
				}
			}
		}
		int fieldMaps = fieldV.size();
		VWFieldDefinition[] fields = new VWFieldDefinition[fieldMaps];
		Enumeration fieldEnum = fieldV.elements();

		i = 0;
		while (fieldEnum.hasMoreElements()) {
			fields[i] = (VWFieldDefinition) fieldEnum.nextElement();
			i++;
		}

		// The flattened signature takes this workflow's tag with an unresolved tag type of -1.
		return new VWWorkflowSignature(null, -1, null,
				tag, -1, fields, mapNames, null);
	}

	/**
	 * Helper method used to fixup all of the back references to their partner
	 * links from receive and reply instructions
	 */
	private void syncPartnerLinkReferences() throws VWException {
		// Wipe the local lists so that double adds don't occur.
		VWPartnerLinkDefinition[] PLs = getPartnerLinks();
		if (PLs != null) {
			for (int i = 0; i < PLs.length; i++) {
				// All existing back references are cleared before rebuilding, so calling this
				// repeatedly never adds duplicates.
				PLs[i].clearInstnRefs();
			}
		}

		// Now add back the references from all of the maps.
		VWMapDefinition[] m = getMaps();
		if (m != null) {
			for (int i = 0; i < m.length; i++) {
				VWMapNode[] s = m[i].getSteps();
				if (s != null) {
					for (int j = 0; j < s.length; j++) {
						if (s[j] instanceof VWCompoundStepDefinition) {
							VWInstructionDefinition[] instns = ((VWCompoundStepDefinition) s[j])
									.getInstructions();
							if (instns != null) {
								for (int k = 0; k < instns.length; k++) {
									// Only receive and reply instructions inside compound steps
									// hold partner link references.
									if (instns[k] instanceof VWReceiveInstruction) {
										((VWReceiveInstruction) instns[k])
												.addMeToMyPartnerLinkReferences();
									} else if (instns[k] instanceof VWReplyInstruction) {
										((VWReplyInstruction) instns[k])
												.addMeToMyPartnerLinkReferences();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * getRuleSetNameFromIndex - get the name of the rule set from the array
	 * index, or null if the index is out of range
	 */
	protected String getRuleSetNameFromIndex(int index) throws VWException {
		String retVal = null;
		// An index outside 0 to count-1 returns null instead of throwing.
		if (index >= 0 && index < ruleSetsHandler.getElementCount()) {
			retVal = ruleSets[index].getName();
		}
		return retVal;
	}

	/**
	 * convertAllRouteConditionsToValidExpressions - replaces each route
	 * condition with its server string form, where there is one
	 */
	public void convertAllRouteConditionsToValidExpressions()
			throws VWException {
		// now search all of the steps for routes and convert them
		VWMapDefinition[] m = getMaps();
		if (m != null) {
			for (int i = 0; i < m.length; i++) {
				VWMapNode[] s = m[i].getSteps();
				if (s != null) {
					for (int j = 0; j < s.length; j++) {
						VWRouteDefinition[] r;
						r = m[i].getRoutesBySourceStep(s[j].getStepId());
						if (r != null) {
							for (int k = 0; k < r.length; k++) {
								String serverCondition = r[k]
										.getConditionAsServerString();
								// A route without a server form keeps its current condition.
								if (serverCondition != null) {
									r[k].setCondition(serverCondition);
								}
							}
						}
					}
				}
			}
		}
	}

	/** get the VWRule set by name- for internal use only. */
	protected VWRuleSetDefinition getRuleSetByName(String rsName)
			throws VWException {
		VWRuleSetDefinition retVal = null;
		int i = 0;
		// Rule set names are compared exactly, without the authored-language fallback that
		// getField and getMap use.
		for (; i < ruleSetsHandler.getElementCount(); i++) {
			if (ruleSets[i].getName().equals(rsName)) {
				retVal = ruleSets[i];
				break;
			}
		}
		return retVal;
	}
}
