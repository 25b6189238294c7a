package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * A workflow map definition. Workflow map definitions contain the definition of the individual
 * steps which comprise the workflow map.
 * 
 */
public final class VWMapDefinition extends VWMLABase implements
		java.io.Serializable, java.lang.Cloneable {
	private static final long serialVersionUID = 7557L;

	public static String _get_FILE_DATE() {
		return "$Date:   10 Sep 2008 16:20:52  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.115  $";
	}

	String m_className = "VWMapDefinition";

	protected static Logger logger = Logger.getLogger("filenet.vw.api");

	/**
	 * The name of the workflow map.
	 */
	protected String name = null;

	/**
	 * The ID of the workflow map used by the querying APIs to identify a map in which work items are
	 * assigned. -1 when not assigned.
	 */
	protected int mapId = -1;

	/**
	 * (optional) The long description of the workflow map.
	 */
	protected String description = null;

	/**
	 * The parent workflow definition
	 */
	private VWWorkflowDefinition myWorkflow;

	/**
	 * The workflow nodes comprising the workflow map.
	 */
	private VWMapNode steps[]; // array of steps

	/** A class used to manipulate the steps array */
	private VWArrayHandler stepsHandler = null;

	/**
	 * The step ID used to denote an invalid or unassigned ID for a workflow step.
	 */
	protected final static int INVALID_STEP_ID = -1;

	/** The step ID of the start (launch) step. */
	protected final static int FIRST_STEP_ID = 0;

	protected VWIdGenerator stepIdGenerator = new VWIdGenerator(FIRST_STEP_ID, 1);

	/** The routes */
	private VWRouteDefinition routes[] = null;

	/** A class used to manipulate the routes array */
	private VWArrayHandler routesHandler = new VWArrayHandler();

	/** The text annotations */
	private VWTextAnnotationDefinition annotations[] = null;

	/** A class used to manipulate the text annotations array */
	private VWArrayHandler annotationsHandler = new VWArrayHandler();

	/** An id generator to create route ids */
	private VWIdGenerator routeIdGenerator = new VWIdGenerator();

	/** An id generator to create text annotation ids */
	private VWIdGenerator annotationIdGenerator = new VWIdGenerator();

	/** Name of the temporary map used while pasting */
	private final String pasteMapName = "###FN_INTERNAL_SPECIAL_TEMP_PASTE_MAP###";

	protected void updateNextStepId() throws VWException {
		// Call this after loading steps with preset ids, so that new steps get ids above every
		// existing id.
		stepIdGenerator.setNextId(findHighestStepId() + 1);
	}

	protected int findHighestStepId() throws VWException {
		// This starts at FIRST_STEP_ID, so an empty map yields 0 and the next id becomes 1.
		int currentHighestStepId = FIRST_STEP_ID;
		int numSteps = stepsHandler.getElementCount();

		for (int i = 0; i < numSteps; i++) {
			if (steps[i].getStepId() > currentHighestStepId) {
				currentHighestStepId = steps[i].getStepId();
			}
			if (steps[i] instanceof VWCompoundStepDefinition) {
				VWInstructionDefinition[] instArray = ((VWCompoundStepDefinition) steps[i])
						.getInstructions();
				if (instArray != null) {
					for (int j = 0; j < instArray.length; j++) {
						// Instruction ids are drawn from the same generator as step ids, so both
						// are counted toward the maximum.
						if (instArray[j].getInstructionId() > currentHighestStepId) {
							currentHighestStepId = instArray[j].getInstructionId();
						}
					}
				}
			}
		}
		return currentHighestStepId;
	}

	/**
	 * Retrieves the index into the steps array which corresponds to the passed in step ID.
	 * 
	 * @param theStepId
	 * 		The step ID to look for.
	 * @exception VWException
	 * 		Thrown if no step in the workflow matches theId.
	 */
	private int getIndexOfStepId(int theStepId) throws VWException {
		int i = stepsHandler.getIndexFromIntFieldValue(steps, "stepId", theStepId);

		if (i == -1) {
			throw new VWException("vw.api.VWMapDefinitionStepNotFound",
					"No Step found with stepID {0} in {1} map.",
					String.valueOf(theStepId), getName());
		}

		return i;
	}

	/** Retreive a step ID generator for this map. */
	protected VWIdGenerator getStepIdGenerator() {
		return stepIdGenerator;
	}

	protected void updateNextAnnotationId() throws VWException {
		annotationIdGenerator.setNextId(findHighestAnnotationId() + 1);
	}

	protected int findHighestAnnotationId() throws VWException {
		// Annotation ids are treated as positive. An empty map yields 0, so the next id becomes 1.
		int currentHighestAnnotationId = 0;
		int numAnnotations = annotationsHandler.getElementCount();

		for (int i = 0; i < numAnnotations; i++) {
			if (annotations[i].getId() > currentHighestAnnotationId) {
				currentHighestAnnotationId = annotations[i].getId();
			}
		}
		return currentHighestAnnotationId;
	}

	/**
	 * Constructor for a VWMapDefinition.
	 * 
	 * @param theWorkflow
	 *            The workflow to which this map belongs.
	 * @param theName
	 *            The name of the map
	 * @param createLaunchStep
	 *            When true, the launch step is automatically created.
	 * @exception VWException
	 *                Thrown if an invalid workflow is passed in.
	 */
	protected VWMapDefinition(VWWorkflowDefinition theWorkflow, String theName,
			boolean createLaunchStep) throws VWException {
		// creates a map within a workflow definition

		try {
			// The handler needs the element class so the arrays it builds are VWMapNode[] and not
			// Object[].
			Class mapNodeClass = Class.forName("filenet.vw.api.VWMapNode");
			this.stepsHandler = new VWArrayHandler(mapNodeClass);
		}
		catch (Exception e) {
			throw new VWException(
					"vw.api.VWMapDefinitionErrorInArrayHandler",
					"exception initializing the array handler, {0}",
					e.toString());
		}

		// The null check comes after the handler setup, and setName needs myWorkflow to look up
		// duplicate names. So the workflow must be assigned before setName runs.
		if (theWorkflow == null)
			throw new VWException("vw.api.VWMapDefinitionInvalidWorkflow",
					"theWorkflow is invalid, (null).");

		myWorkflow = theWorkflow;

		setName(theName);

		if (createLaunchStep) {
			// The first step created gets id FIRST_STEP_ID, which makes it the launch or start
			// step. The main "Workflow" map calls it a launch step, and every other map calls it a
			// start step.
			if (this.name.equals("Workflow")) {
				VWString locStepName = new VWString("vw.api.LaunchStepName", "LaunchStep");
				createStep(locStepName.toString());
			}
			else {
				VWString locStepName = new VWString("vw.api.StartStepName", "StartStep");
				createStep(locStepName.toString());
			}
		}
	}

	/**
	 * Create a step in this workflow map with the specified name.
	 * 
	 * @param theStepName
	 *            Name for the step or "" if none.
	 * @exception VWException
	 *                Thrown if step name is invalid or a session cannot be retrieved.
	 */
	public VWStepDefinition createStep(String theStepName)
			throws VWException {
		VWStepDefinition newStep = new VWStepDefinition(this, theStepName, stepIdGenerator.getNextId());

		// Add the step to the array
		this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, newStep);

		return newStep;
	}

	/**
	 * Create an empty step in this workflow map.
	 * 
	 * @exception VWException
	 *                Thrown if the step cannot be created.
	 */
	protected VWStepDefinition createEmptyStep()
			throws VWException {
		VWStepDefinition newStep = new VWStepDefinition(this);

		// Add the step to the array
		this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, newStep);

		return newStep;
	}

	/**
	 * Create a compound step in this workflow map with the specified name.
	 * 
	 * @param theStepName
	 *            Name for the step or "" if none.
	 * @exception VWException
	 *                Thrown if step name is invalid or a session cannot be retrieved.
	 */
	public VWCompoundStepDefinition createCompoundStep(String theStepName)
			throws VWException {
		VWCompoundStepDefinition newCompStep = new VWCompoundStepDefinition(this, theStepName, stepIdGenerator.getNextId());

		// Add the step to the array
		this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, newCompStep);

		return newCompStep;
	}

	/**
	 * Create an empty compound step in this workflow map.
	 * 
	 * @exception VWException
	 *                Thrown if the step cannot be created.
	 */
	protected VWCompoundStepDefinition createEmptyCompoundStep()
			throws VWException {
		VWCompoundStepDefinition newCompStep = new VWCompoundStepDefinition(this);

		// Add the step to the array
		this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, newCompStep);

		return newCompStep;
	}

	/**
	 * 
	 * When copying, pasting into another map, or when validating an imported map, it may be that
	 * either some steps or routes were not included in the paste string. Any routes connecting to a
	 * step not included in the paste string are deleted. Any targets of annotation associations not
	 * included in the paste string are deleted.
	 */
	protected void prune()
			throws VWException {
		// Routes
		VWRouteDefinition[] r;

		r = (VWRouteDefinition[]) routesHandler.getElements(this.routes);

		if (r != null) {
			for (int i = 0; i < r.length; i++) {
				try {
					// A route whose destination was not pasted is removed from its source step.
					// Its source is assumed to exist.
					getStep(r[i].getDestinationStepId());
				}
				catch (Exception e) {
					getStep(r[i].getSourceStepId()).deleteRoute(r[i].getRouteId());
				}
			}
		}

		// Annotations
		VWAssociationDefinition[] assnArr;
		VWTextAnnotationDefinition[] a;
		a = (VWTextAnnotationDefinition[]) annotationsHandler.getElements(this.annotations);

		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				assnArr = a[i].getAllAssociations();
				for (int j = 0; j < assnArr.length; j++) {
					switch (assnArr[j].getTargetType()) {
						case 1: // step target
							try {
								getStep(assnArr[j].getTargetId());
							}
							catch (Exception e) {
								// Associations to steps or routes that are missing from this map
								// are dropped. Any other target type aborts with an exception.
								a[i].deleteAssociation(assnArr[j].getTargetId(), 1);
							}
							break;
						case 2: // route target
							try {
								getRoute(assnArr[j].getTargetId());
							}
							catch (Exception e) {
								a[i].deleteAssociation(assnArr[j].getTargetId(), 2);
							}
							break;
						default:
							throw new VWException(
									"vw.api.VWMapDefinitionBadTextAnnotationTargetType",
									"Found an association with invalid target type");
					} // switch
				}
			}
		}
	}

	/**
	 * Paste the steps (and all associated routes) from a paste string to this workflow
	 * 
	 * @param thePaste
	 *            The paste string.
	 * @exception VWException
	 *                Thrown if paste string is invalid or XML parse errors occurred.
	 */
	public VWMapNode[] pasteSteps(String thePaste)
			throws VWException {
		// Clean up, just in case
		try {
			// A temporary map left over from an earlier paste would clash with the one the parser
			// creates. Failures during this cleanup are ignored.
			if ((this.getWorkflow().getMap(pasteMapName)) != null) {
				this.getWorkflow().deleteMap(pasteMapName);
			}
		}
		catch (Exception e) {
			// do nothing
		}

		VWMapNode[] s = null;
		VWRouteDefinition[] r = null;
		VWMapDefinition m = null;

		// The fragment is wrapped in a complete document holding one temporary map, so the regular
		// parser can build it. The parser adds the map to the owning workflow.
		String stepPastePre = "<?xml version='1.0' encoding='UTF-8'?>\n" +
			"<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">" + "\n" + "<WorkFlowDefinition ApiVersion=\""
			+ "4.0" + "\"\n" + "Origin=\""
			+ "JavaAPI" + "\"\n" + " >" +
			" <Map\n" + " Name=\"" + pasteMapName + "\" Description=\"Temporary map created internally during pasteSteps operation\" >";

		String stepPastePost = "</Map>\n" + "</WorkFlowDefinition>\n";

		// Get customized XML from the input parameter
		String theXML = stepPastePre + thePaste + stepPastePost;

		try {
			// Put steps into a temporary map
			try {
				VWXMLHandler.parseXMLforPasteSteps(theXML, this.getWorkflow(), true);
			}
			catch (SAXParseException err) {
				VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
				VWString line = new VWString("vw.api.Line", "line");

				String errString = "" + parsingError + ", " + line + " " +
					err.getLineNumber() + ", uri <" + err.getSystemId() + ">\n" +
					"   " + err.getMessage();

				throw new VWException(
						"vw.api.VWWorkflowDefinitionXMLReadParse",
						"XML Parsing error {0}.", errString);
			}
			catch (Exception e) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionXMLReadError",
						" Exception reading XML, {0}.", e.getMessage());
			}
			m = this.getWorkflow().getMap(pasteMapName);

			if (m != null) {
				// Delete routes to non-existent steps
				m.prune();

				// Grab the steps and the routes
				s = m.getSteps();
				// Special treatment for routes. Routes that refer to step ids not contained
				// in the paste string are anulled.
				r = (VWRouteDefinition[]) m.routesHandler.getElements(m.routes);
				if (s != null) {
					// See if we have to adjust the next step id from the paste
					if (this.stepIdGenerator.getNextId() < m.stepIdGenerator.getNextId()) {
						this.stepIdGenerator.setNextId(m.stepIdGenerator.getNextId());
					}

					// Move steps from temporary map to this map
					for (int i = 0; i < s.length; i++) {
						// Each pasted step gets a fresh id. Routes in r are rewritten in place so
						// they follow the step to its new id.
						int newId = stepIdGenerator.getNextId();
						int oldId = s[i].getStepId();

						// Adjust routes that refer to it, if any
						if (r != null) {
							// Adjust Routes
							for (int j = 0; j < r.length; j++) {
								if (r[j].getDestinationStepId() == oldId) {
									// The route is rewritten in place, so it is not matched again
									// by a later oldId.
									r[j].destinationStepId = newId;
								}

								if (r[j].getSourceStepId() == oldId) {
									r[j].sourceStepId = newId;
								}
							}
						}

						// Move the step
						s[i].setStepId(newId);
						s[i].setMap(this);

						// Clear the outgoing routes of this step; they are recreated below
						s[i].outGoingRoutesHandler = new VWArrayHandler();
						s[i].outGoingRoutes = null;

						// Reassign the instruction IDs
						if (s[i] instanceof VWCompoundStepDefinition) {
							VWInstructionDefinition[] InstArray = ((VWCompoundStepDefinition) s[i]).getInstructions();

							if (InstArray != null) {
								for (int j = 0; j < InstArray.length; j++) {
									// Instruction ids share the step id sequence, which is why
									// findHighestStepId also scans instructions.
									InstArray[j].setInstructionId(stepIdGenerator.getNextId());
								}

								// Store the renumbered instructions
								((VWCompoundStepDefinition) s[i]).setInstructions(InstArray);
							}
						}

						this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, s[i]);
					}
				}

				// Move routes from temporary map to this map
				if (r != null) {
					for (int j = 0; j < r.length; j++) {
						// The routes still carry their rewritten ids. At this point both end steps
						// exist in this map.
						getStep(r[j].getSourceStepId()).createRoute(r[j].getDestinationStepId(),
								r[j].getCondition(), r[j].getName());
					}
				}
			}
		}
		catch (Exception e) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadError",
					" Exception reading XML, {0}.", e.getMessage());
		}
		finally {
			// The temporary map is always removed, even after a failure, so a later paste does not
			// find a leftover map.
			if (m != null) {
				// Clean up, just in case
				this.getWorkflow().deleteMap(m.getName(), false);
			}
		}

		return s;
	}

	/**
	 * Paste the steps (and all associated routes) and annotations from a paste string to this
	 * workflow
	 * 
	 * @param thePaste
	 *            The paste string.
	 * @return
	 * 		Steps and annotations that were pasted.
	 * @exception VWException
	 *                Thrown if paste string is invalid or XML parse errors occurred.
	 */
	public IVWPastable[] paste(String thePaste)
			throws VWException {
		// Clean up, just in case
		try {
			if ((this.getWorkflow().getMap(pasteMapName)) != null) {
				this.getWorkflow().deleteMap(pasteMapName);
			}
		}
		catch (Exception e) {
			// do nothing
		}

		Vector pasteVect = new Vector();

		VWMapDefinition m = null;
		VWRouteDefinition[] r = null;
		VWTextAnnotationDefinition[] a = null;
		VWMapNode[] s = null;
		HashMap stepIdMapping = new HashMap();
		HashMap routeIdMapping = new HashMap();

		String stepPastePre = "<?xml version='1.0' encoding='UTF-8'?>\n" +
			"<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">" + "\n" + "<WorkFlowDefinition ApiVersion=\""
			+ "4.0" + "\"\n" + "Origin=\""
			+ "JavaAPI" + "\"\n" + " > <Map\n"
			+ " Name=\"" + pasteMapName + "\" Description=\"Temporary map created internally during paste operation\" >";

		String stepPastePost = "</Map>\n" + "</WorkFlowDefinition>\n";

		// Get customized XML from the input parameter
		String theXML = stepPastePre + thePaste + stepPastePost;

		try {
			// Put steps into a temporary map
			try {
				VWXMLHandler.parseXMLforPasteSteps(theXML, this.getWorkflow(), true);
			}
			catch (SAXParseException err) {
				VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
				VWString line = new VWString("vw.api.Line", "line");

				String errString = "" + parsingError + ", " + line + " " +
					err.getLineNumber() + ", uri <" + err.getSystemId() + ">\n" +
					"   " + err.getMessage();

				throw new VWException(
						"vw.api.VWWorkflowDefinitionXMLReadParse",
						"XML Parsing error {0}.", errString);
			}
			catch (Exception e) {
				throw new VWException(
						"vw.api.VWWorkflowDefinitionXMLReadError",
						" Exception reading XML, {0}.", e.getMessage());
			}
			m = this.getWorkflow().getMap(pasteMapName);
			if (m != null) {
				// Delete routes and annotation associations to non-existent steps
				m.prune();

				// Grab the steps, the routes, and the annotations
				s = m.getSteps();
				// Special treatment for routes. Routes that refer to step ids not contained
				// in the paste string are anulled.
				r = (VWRouteDefinition[]) m.routesHandler.getElements(m.routes);
				a = m.getTextAnnotations();

				if (s != null) {
					// See if we have to adjust the next step id from the paste
					if (this.stepIdGenerator.getNextId() < m.stepIdGenerator.getNextId()) {
						this.stepIdGenerator.setNextId(m.stepIdGenerator.getNextId());
					}

					// Move steps from temporary map to this map
					for (int i = 0; i < s.length; i++) {
						int newId = stepIdGenerator.getNextId();
						int oldId = s[i].getStepId();

						// Unlike pasteSteps, old ids are translated through this table. The routes
						// in r are left unchanged.
						stepIdMapping.put(new Integer(oldId), new Integer(newId));

						// Move the step
						s[i].setStepId(newId);
						s[i].setMap(this);

						// Clear the outgoing routes of this step; they are recreated below
						s[i].outGoingRoutesHandler = new VWArrayHandler();
						s[i].outGoingRoutes = null;

						// Reassign the instruction IDs
						if (s[i] instanceof VWCompoundStepDefinition) {
							VWInstructionDefinition[] InstArray = ((VWCompoundStepDefinition) s[i]).getInstructions();

							if (InstArray != null) {
								for (int j = 0; j < InstArray.length; j++) {
									InstArray[j].setInstructionId(stepIdGenerator.getNextId());
								}

								// Store the renumbered instructions
								((VWCompoundStepDefinition) s[i]).setInstructions(InstArray);
							}
						}

						this.steps = (VWMapNode[]) stepsHandler.addElementToArray(this.steps, s[i]);
						pasteVect.add(s[i]);
					}
				}

				// Move routes from temporary map to this map
				if (r != null) {
					int newSourceStepId;
					int newDestStepId;

					for (int j = 0; j < r.length; j++) {
						// prune() removed routes to missing destinations, so both ends should be
						// in the mapping. A missing key would throw NullPointerException, and the
						// outer catch reports it as a paste error.
						newSourceStepId = ((Integer) stepIdMapping.get(
								new Integer(r[j].getSourceStepId())
								)).intValue();
						newDestStepId = ((Integer) stepIdMapping.get(
								new Integer(r[j].getDestinationStepId())
								)).intValue();

						VWRouteDefinition newRoute = getStep(newSourceStepId).createRoute(
								newDestStepId,
								r[j].getCondition(),
								r[j].getName());

						// Route ids are renumbered by createRoute, and annotation route targets
						// are translated through this table.
						routeIdMapping.put(new Integer(r[j].getRouteId()),
								new Integer(newRoute.getRouteId()));
					}
				}

				if (a != null) {
					for (int i = 0; i < a.length; i++) {
						VWTextAnnotationDefinition newAnnotation = this.createTextAnnotation(
								a[i].getMessage(),
								a[i].getLocation(),
								a[i].getDimension(),
								a[i].isMinimized());

						newAnnotation.setBgColor(a[i].getBgColor());
						newAnnotation.setName(a[i].getName());

						// Move associations
						int oldTargetType;
						int newTargetId;
						VWAssociationDefinition[] oldAssnsArray = a[i].getAllAssociations();
						VWAssociationDefinition newAssociation;

						if (oldAssnsArray != null) {
							for (int j = 0; j < oldAssnsArray.length; j++) {
								// An unknown target type keeps -1 and passes it on unchanged to
								// createAssociation.
								newTargetId = -1;
								oldTargetType = oldAssnsArray[j].getTargetType();

								switch (oldTargetType) {
									case 1: // step target
										newTargetId = ((Integer) stepIdMapping.get(
												new Integer(oldAssnsArray[j].getTargetId())
												)).intValue();
										break;
									case 2: // route target
										newTargetId = ((Integer) routeIdMapping.get(
												new Integer(oldAssnsArray[j].getTargetId())
												)).intValue();
										break;
									default:
										break;
								}

								// Make the association
								newAssociation = newAnnotation.createAssociation(newTargetId, oldTargetType);
								if (oldAssnsArray[j].getName() != null) {
									newAssociation.setName(oldAssnsArray[j].getName());
								}
							}
						} // association

						pasteVect.add(newAnnotation);
					}
				} // annotation
			}
		}
		catch (Exception e) {
			throw new VWException(
					"vw.api.VWWorkflowDefinitionXMLReadError",
					" Exception pasting, {0}.", e.getMessage());
		}
		finally {
			if (m != null) {
				// Clean up, just in case
				this.getWorkflow().deleteMap(m.getName(), false);
			}
		}

		IVWPastable[] pasteResult = new IVWPastable[pasteVect.size()];
		pasteVect.copyInto(pasteResult);

		return pasteResult;
	}

	/**
	 * Delete the step with the specified ID. All routes to/from this step, if any, are deleted.
	 * 
	 * @param theStepId
	 *            The ID of the step to be deleted.
	 * @exception VWException
	 *                Thrown if stepId is invalid.
	 */
	public void deleteStep(int theStepId)
			throws VWException { // need to delete all routes going to and
		// from this step
		int i = this.getIndexOfStepId(theStepId);
		int j;

		// The step with id 0 can never be deleted. getStartStep throws if no such step exists.
		if (this.steps[i] == this.getStartStep()) {
			throw new VWException("vw.api.VWMapDefinitionDeleteLaunchStep",
					"Unable to delete the first step in a map, step ID {0}.",
					String.valueOf(theStepId));
		}

		// routes[] is compacted by the delete, so j is decremented to recheck the element that
		// slid into this slot.
		for (j = 0; j < routesHandler.getElementCount(); j++) {
			if ((routes[j].getSourceStepId() == theStepId) ||
				(routes[j].getDestinationStepId() == theStepId)) {
				getStep(routes[j].getSourceStepId()).deleteRoute(routes[j].getRouteId());
				j--;
			}
		}

		// Delete association to step, if any
		for (int k = 0; k < annotationsHandler.getElementCount(); k++) {
			try {
				this.annotations[k].deleteAssociation(theStepId, 1);
			}
			catch (VWException e) {
				// do nothing, assn not found is OK
			}
		}

		// Worklist stuff
		if (this.steps[i] instanceof VWCompoundStepDefinition) {
			VWInstructionDefinition[] theInsts = ((VWCompoundStepDefinition) this.steps[i]).getInstructions();

			if (theInsts != null) {
				int instCount = theInsts.length;

				for (int k = 0; k < instCount; k++) {
					// Action 40 marks a receive instruction and action 41 a reply instruction. The
					// cast relies on that pairing. Partner-link back references are removed so
					// they do not point at a deleted step.
					if (theInsts[k].getAction() == 40) {
						// Remove the reference to this receive instruction from the partner link
						if ((((VWReceiveInstruction) theInsts[k])
								.getPartnerLinkName() != null) &&
							(((VWReceiveInstruction) theInsts[k])
								.getPartnerLinkName().length() > 0)) {
							if (this.getWorkflow().isExistingPartnerLinkName(
									((VWReceiveInstruction) theInsts[k])
											.getPartnerLinkName())) {
								this.getWorkflow()
										.getPartnerLink(
												((VWReceiveInstruction) theInsts[k])
														.getPartnerLinkName()).removeReceiveStepRef(
														((VWReceiveInstruction) theInsts[k]));
							}
						}
					}
					if (theInsts[k].getAction() == 41) {
						// Remove the reference to this reply instruction from the partner link

						if ((((VWReplyInstruction) theInsts[k])
								.getPartnerLinkName() != null) &&
							(((VWReplyInstruction) theInsts[k])
								.getPartnerLinkName().length() > 0)) {
							if (this.getWorkflow().isExistingPartnerLinkName(
									((VWReplyInstruction) theInsts[k])
											.getPartnerLinkName())) {
								this.getWorkflow()
										.getPartnerLink(
												((VWReplyInstruction) theInsts[k])
														.getPartnerLinkName()).removeReplyStepRef(
														((VWReplyInstruction) theInsts[k]));
							}
						}
					}
				}
			}
		}
		// Worklist stuff end

		// Delete the step
		this.stepsHandler.deleteElementFromArray(this.steps, i);
	}

	/**
	 * Return the step with the specified ID.
	 * 
	 * @param theStepId
	 *            The ID of the step to be retrieved.
	 * @return The retrieved step.
	 * @exception VWException
	 *                Thrown if stepId is invalid.
	 */
	public VWMapNode getStep(int theStepId)
			throws VWException {
		return this.steps[this.getIndexOfStepId(theStepId)];
	}

	/**
	 * Method getContainingStepId
	 * <P>
	 * Get containing stepid of an instruction step. Will return -1 if the ID is a step rather than
	 * an instruction.
	 * </P>
	 * 
	 * @param theStepId
	 *            step id
	 * @return containing step Id
	 * @exception VWException
	 *                Thrown if invalid step id.
	 */
	public int getContainingStepId(int theStepId)
			throws VWException {
		// The value -2 means "not found". Once a match sets retId to -1 or higher, the outer loop
		// stops.
		int retId = -2;

		int numSteps = this.stepsHandler.getElementCount();
		for (int i = 0; i < numSteps && retId < 0; i++) {
			// First check if this is a step id
			if (steps[i].getStepId() == theStepId) {
				retId = -1;
				break;
			}
			// Now check instructions
			if (steps[i] instanceof VWCompoundStepDefinition) {
				VWInstructionDefinition[] instArray = ((VWCompoundStepDefinition) this.steps[i]).getInstructions();
				if (instArray != null) {
					for (int j = 0; j < instArray.length; j++) {
						if (instArray[j].getInstructionId() == theStepId) {
							retId = steps[i].getStepId();
							// This break exits only the instruction loop. The outer loop ends
							// because retId is no longer negative.
							break;
						}
					}
				}
			}
		}

		if (retId == -2) {
			throw new VWException("vw.api.VWMapDefinitionStepIdNotFound",
					" StepId {0} not found.", String.valueOf(theStepId));
		}

		return retId;
	}

	/**
	 * Retrieves the start step for the workflow definition.
	 * 
	 * @return the start step.
	 * @exception VWException
	 *                Thrown if no start step is found in the workflow.
	 */
	public VWMapNode getStartStep()
			throws VWException {
		// The start step is the one with stepId 0, wherever it sits in the array.
		int launchStepIndex = this.stepsHandler.getIndexFromIntFieldValue(this.steps, "stepId", 0);

		if (launchStepIndex != -1) {
			return this.steps[launchStepIndex];
		}
		else {
			throw new VWException("vw.api.VWMapDefinitionNoLaunchStepFound",
					"No start step found.");
		}
	}

	/**
	 * Returns the short description of the workflow map or null if it has not been set.
	 * 
	 * @return The description for the map.
	 */
	public String getDescription() {
		return translateStr(description);
	}

	/**
	 * Sets the short description for the workflow map.
	 * 
	 * @param theDescription
	 *            The description for the map.
	 */
	public void setDescription(String theDescription) {
		description = theDescription;
	}

	/**
	 * Returns the name of the workflow map.
	 * 
	 * @return The workflow map name.
	 */
	public String getName() {
		return translateStr(name);
	}

	/**
	 * Set the name of the workflow map
	 * 
	 * @param theName
	 * 		The name of the workflow map to be set.
	 * @exception VWException
	 * 		Thrown if the map name is null or the map name already exists in the
	 * 		workflow
	 */
	public void setName(String theName) throws VWException {
		// Ensure a valid name was passed in
		if (theName == null || theName.length() == 0) {
			throw new VWException("vw.api.VWWorkFlowMapDefinitionBadName",
					"Workflow map name cannot be null or empty");
		}

		// If the names are the same then just return as nothing needs to be done
		if (theName.equals(name)) { return; }

		// If this is the main workflow then you cannot rename it
		if (name != null && name.equals("Workflow")) { throw new VWException(
				"vw.api.VWWorkFlowMapDefinitionCantRenameMain",
				"Workflow main map name cannot be changed"); }

		// Ensure that the map name does not already exist - if one exists then throw an exception.
		VWMapDefinition existingMap = null;

		try {
			existingMap = this.getWorkflow().getMap(theName);
		}
		catch (VWException e) {
			// do nothing
		}

		if (existingMap != null) { throw new VWException("vw.api.VWMapDefinitionMapNameAlreadyExists",
				"theName is invalid, (a map named {0} already exists in this workflow definition).",
				theName); }

		// Set the name
		name = theName;

	}

	/**
	 * Returns the map name.
	 * 
	 * @return Name referenced by the object.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Change the type of the specified step. When changing whether the step is a compound step versus
	 * a normal step.
	 * 
	 * @param theStepId
	 *            The ID of the step to be changed.
	 * @return the changed step
	 * @exception VWException
	 *                Thrown if theStepId is the launch step.
	 */
	public VWMapNode changeStepType(int theStepId)
			throws VWException {
		int i = this.getIndexOfStepId(theStepId);
		VWMapNode newStep = null;

		// The launch step's type is locked only in the main "Workflow" map. Start steps in other
		// maps can change type.
		if (theStepId == 0 && "Workflow".equals(name)) { throw new VWException(
				"vw.api.VWWorkFlowMapDefinitionCantChangeLaunchStepType",
				"The launch step's step type cannot be changed."); }

		VWMapNode oldStep = steps[i];

		if (oldStep instanceof VWStepDefinition) {
			// Change VWStepDefinition to VWCompoundStepDefinition type
			newStep = new VWCompoundStepDefinition(this);
		}
		else if (oldStep instanceof VWCompoundStepDefinition) {
			// Change VWCompoundStepDefinition to VWStepDefinition type
			newStep = new VWStepDefinition(this);
		}

		// Set changeable properties of the step to the new step type
		newStep.setStepId(oldStep.getStepId());
		newStep.setName(oldStep.getName());
		newStep.setDescription(oldStep.getDescription());
		newStep.setLocation(oldStep.getLocation());
		newStep.setSplitType(oldStep.getSplitType());
		newStep.setJoinType(oldStep.getJoinType());
		newStep.setJoinStepId(oldStep.getJoinStepId());
		// Outgoing routes are shared with the replacement step, not copied, so existing routes
		// stay valid.
		newStep.outGoingRoutes = oldStep.outGoingRoutes;
		newStep.outGoingRoutesHandler = oldStep.outGoingRoutesHandler;

		// Worklist stuff
		if (oldStep instanceof VWCompoundStepDefinition) {
			VWInstructionDefinition[] theInsts = ((VWCompoundStepDefinition) oldStep).getInstructions();

			if (theInsts != null) {
				int instCount = theInsts.length;

				for (int k = 0; k < instCount; k++) {
					if (theInsts[k].getAction() == 40) {
						// Remove the reference to this receive instruction from the partner link
						if ((((VWReceiveInstruction) theInsts[k])
								.getPartnerLinkName() != null) &&
							(((VWReceiveInstruction) theInsts[k])
								.getPartnerLinkName().length() > 0)) {
							// Unlike deleteStep, this does not check that the partner link exists
							// first.
							this.getWorkflow().getPartnerLink(
									((VWReceiveInstruction) theInsts[k])
											.getPartnerLinkName()).removeReceiveStepRef(
											((VWReceiveInstruction) theInsts[k]));
						}
					}
					if (theInsts[k].getAction() == 41) {
						// Remove the reference to this reply instruction from the partner link
						if ((((VWReplyInstruction) theInsts[k])
								.getPartnerLinkName() != null) &&
							(((VWReplyInstruction) theInsts[k])
								.getPartnerLinkName().length() > 0)) {
							this.getWorkflow().getPartnerLink(
									((VWReplyInstruction) theInsts[k])
											.getPartnerLinkName()).removeReplyStepRef(
											((VWReplyInstruction) theInsts[k]));
						}
					}
				}
			}
		}
		// Worklist stuff end

		steps[i] = newStep;
		return newStep;
	}

	/**
	 * Return the map's steps
	 * 
	 * @return The steps comprising the map.
	 * @exception VWException
	 *                Thrown if map is invalid.
	 */
	public VWMapNode[] getSteps()
			throws VWException {
		return (VWMapNode[]) stepsHandler.getElements(this.steps);
	}

	/**
	 * Return the map's text annotations.
	 * 
	 * @return The text annotations comprising the map or null if there are none.
	 */
	public VWTextAnnotationDefinition[] getTextAnnotations()
			throws VWException {
		return (VWTextAnnotationDefinition[]) annotationsHandler.getElements(this.annotations);
	}

	/**
	 * Delete the text annotation with the specified id.
	 * 
	 * @param theAnnotationId
	 *            The id of the annotation to be deleted.
	 * @exception VWException
	 *                Thrown if id is invalid.
	 */
	public void deleteTextAnnotation(int theAnnotationId) throws VWException {
		int index = annotationsHandler.getIndexFromIntFieldValue(this.annotations, "id", theAnnotationId);
		if (index == -1) { throw new VWException(
				"vw.api.VWMapDefinitionAnnotationNotFound",
				"No annotation found with id equal to {0} in map definition.",
				String.valueOf(theAnnotationId)); }
		this.annotationsHandler.deleteElementFromArray(this.annotations, index);
	}

	/**
	 * Return a text annotation
	 * 
	 * @param theAnnotationId
	 *            The id of the annotation to be retrieved.
	 * @exception VWException
	 *                Thrown if theAnnotationId is invalid.
	 */
	public VWTextAnnotationDefinition getTextAnnotation(int theAnnotationId) throws VWException {
		int index = annotationsHandler.getIndexFromIntFieldValue(this.annotations, "id", theAnnotationId);
		if (index == -1) { throw new VWException(
				"vw.api.VWMapDefinitionAnnotationNotFound",
				"No annotation found with id equal to {0} in map definition.",
				String.valueOf(theAnnotationId)); }
		return annotations[index];
	}

	/**
	 * Create a text annotation in this workflow map
	 * 
	 * @param theMessage
	 *            The message of the annotation.
	 * @exception VWException
	 *                Thrown if the annotation cannot be created.
	 */
	public VWTextAnnotationDefinition createTextAnnotation(String theMessage)
			throws VWException {

		VWTextAnnotationDefinition newAnnotation = new VWTextAnnotationDefinition(
				this,
				annotationIdGenerator.getNextId(),
				theMessage,
				null, null, false);

		// Add the annotation to the array
		this.annotations = (VWTextAnnotationDefinition[]) annotationsHandler.addElementToArray(this.annotations, newAnnotation);

		return newAnnotation;
	}

	// Creates an annotation with the given location, size and minimized state
	protected VWTextAnnotationDefinition createTextAnnotation(String theMessage,
			Point location, Dimension dim, boolean minmzd)
			throws VWException {

		VWTextAnnotationDefinition newAnnotation = new VWTextAnnotationDefinition(
				this,
				annotationIdGenerator.getNextId(),
				theMessage, location, dim, minmzd);

		// Add the annotation to the array
		this.annotations = (VWTextAnnotationDefinition[]) annotationsHandler.addElementToArray(this.annotations, newAnnotation);

		return newAnnotation;

	}

	/**
	 * Normalize the map by placing the launch step in the zero position of the steps
	 * 
	 * @exception VWException
	 *                Thrown if no launch step is defined.
	 */
	public void normalize()
			throws VWException {
		// normalize steps array, i.e., move start step to array
		// position zero for the save operation

		// Find the step with the first step ID
		int i = this.getIndexOfStepId(FIRST_STEP_ID);
		// Saving expects the start step at index 0. Swapping moves the former first step into the
		// start step's old slot.
		if (i != 0) {
			// Swap the zeroeth step with the start step
			VWMapNode oldFirstStep = this.steps[0];

			this.steps[0] = this.steps[i];

			this.steps[i] = oldFirstStep;
		}
	}

	// Map ids of the system maps; 0 for any other map
	protected static int mapNameToId(String mapName) {
		if (mapName.equals("Workflow")) {
			// The fixed system maps get negative ids (-2 to -7). Any other name maps to 0.
			return -2;
		}
		else if (mapName.equals("Terminate")) {
			return -3;
		}
		else if (mapName.equals("Malfunction")) {
			return -4;
		}
		else if (mapName.equals("QueueAssertionViolation")) {
			return -5;
		}
		else if (mapName.equals("Recovery")) {
			return -6;
		}
		else if (mapName.equals("Tracker")) { return -7; }

		return 0;
	}

	/**
	 * Used by querying APIs, to identify which map is associated with a work item
	 * 
	 * @return map id.
	 * @exception VWException
	 *                Thrown if the workfkow session is invalid.
	 */
	public int getMapId()
			throws VWException {
		return mapId;
	}

	protected void setMapId(int newMapId) {
		this.mapId = newMapId;
	}

	/**
	 * Returns the <code>VWWorkflowDefinition</code> which owns this workflow map
	 */
	protected VWWorkflowDefinition getWorkflow() {
		return myWorkflow;
	}

	protected void setWorkflow(VWWorkflowDefinition theWorkflow) {
		myWorkflow = theWorkflow;
	}

	// For step copy operations, which cannot create a route until
	// both the source and destination are pasted
	protected VWRouteDefinition createRoute(int theSourceId, int theDestinationId)
			throws VWException {
		// At most one route may run between any ordered pair of steps.
		if (getRouteBetween(theSourceId, theDestinationId) != null) {
			throw new VWException("vw.api.VWMapDefinitionRouteAlreadyExists",
					"A route from stepId {0} to stepId {1} already exists.",
					String.valueOf(theSourceId),
					String.valueOf(theDestinationId));
		}
		VWRouteDefinition newRoute = new VWRouteDefinition(
				getStep(theSourceId),
				routeIdGenerator.getNextId(),
				theSourceId, theDestinationId);

		// Add the route to the array
		this.routes = (VWRouteDefinition[]) this.routesHandler.addElementToArray(this.routes, newRoute);
		return newRoute;
	}

	protected VWRouteDefinition createRoute(int theSourceId,
			int theDestinationId,
			String theCondition,
			String theName)
			throws VWException {

		if (this.getRouteBetween(theSourceId, theDestinationId) != null) {
			throw new VWException("vw.api.VWMapDefinitionRouteAlreadyExists",
					"A route from stepId {0} to stepId {1} already exists.",
					String.valueOf(theSourceId),
					String.valueOf(theDestinationId));
		}

		VWRouteDefinition newRoute = new VWRouteDefinition(this.getStep(theSourceId),
				routeIdGenerator.getNextId(),
				theSourceId, theDestinationId, theCondition, theName);

		// Add the route to the array
		this.routes = (VWRouteDefinition[]) this.routesHandler.addElementToArray(this.routes, newRoute);
		return newRoute;
	}

	// Creates a route with a given id; may need to adjust next route id
	protected VWRouteDefinition createRoute(int routeId,
			int theSourceId,
			int theDestinationId,
			String theCondition,
			String theName)
			throws VWException {

		if (this.getRouteBetween(theSourceId, theDestinationId) != null) {
			throw new VWException("vw.api.VWMapDefinitionRouteAlreadyExists",
					"A route from stepId {0} to stepId {1} already exists.",
					String.valueOf(theSourceId),
					String.valueOf(theDestinationId));
		}
		try {
			this.getRoute(routeId);
			// This exception is thrown inside the try, so the catch below swallows it and a
			// duplicate route id is not rejected here.
			throw new VWException("vw.api.VWMapDefinitionRouteIdAlreadyExists",
					"A route with route id {0} already exists.",
					String.valueOf(routeId));
		}
		catch (Exception e) {
			// the route is created in either case
		}
		VWRouteDefinition newRoute = new VWRouteDefinition(this.getStep(theSourceId),
				routeId,
				theSourceId,
				theDestinationId,
				theCondition,
				theName);
		// Update the routeIdGenerator if needed - i.e if the route id supplied by the XML has been
		// seen before
		if (routeIdGenerator.getPrevId() <= routeId) {
			routeIdGenerator.setNextId(routeId + 1);
		}

		// Add the route to the array
		this.routes = (VWRouteDefinition[]) this.routesHandler.addElementToArray(this.routes, newRoute);
		return newRoute;
	}

	/**
	 * Delete the route with the specified ID. Annotation associations to this route, if any, are
	 * deleted. Most callers should use <code>VWMapNode.deleteRoute(theRouteId)</code>
	 * 
	 * 
	 * @param theRouteId
	 *            The ID of the route to be deleted.
	 * @exception VWException
	 *                Thrown if routeId is invalid.
	 */
	protected void deleteRoute(int theRouteId)
			throws VWException {
		int index = this.routesHandler.getIndexFromIntFieldValue(this.routes, "routeId", theRouteId);
		if (index == -1) { throw new VWException("vw.api.VWMapDefinitionRouteNotFound",
				"No route found with id equal to {0} in map definition.",
				String.valueOf(theRouteId)); }
		// Delete annotation associations to this route, if any
		for (int k = 0; k < this.annotationsHandler.getElementCount(); k++) {
			try {
				this.annotations[k].deleteAssociation(theRouteId, 2);
			}
			catch (VWException e) {
				// do nothing, assn not found is OK
			}
		}
		this.routesHandler.deleteElementFromArray(this.routes, index);
	}

	/**
	 * Returns the route with the specified ID.
	 * 
	 * @return the retrieved route
	 * @exception VWException
	 *                Thrown if no route matches routeId.
	 */
	protected VWRouteDefinition getRoute(int theRouteId)
			throws VWException {
		int index = this.routesHandler.getIndexFromIntFieldValue(this.routes, "routeId", theRouteId);
		if (index == -1) { throw new VWException("vw.api.VWMapDefinitionRouteNotFound",
				"No route found with id equal to {0} in map definition.",
				String.valueOf(theRouteId)); }
		return this.routes[index];
	}

	/**
	 * Returns the route from sourceId to destinationId.
	 * 
	 * @return the retrieved route, or null if no route matches sourceId to destinationId
	 */
	protected VWRouteDefinition getRouteBetween(int theSourceId, int theDestinationId) {
		for (int i = 0; i < this.routesHandler.getElementCount(); i++) {
			if (this.routes[i].getSourceStepId() == theSourceId &&
				this.routes[i].getDestinationStepId() == theDestinationId) { return this.routes[i]; }
		}
		return null;
	}

	protected VWRouteDefinition[] getRoutesBySourceStep(int theStepId)
			throws VWException {
		VWRouteDefinition[] retArray = null;
		VWArrayHandler retArrayHandler = new VWArrayHandler(15, 10);

		for (int i = 0; i < this.routesHandler.getElementCount(); i++) {
			if (this.routes[i].getSourceStepId() == theStepId) {
				retArray = (VWRouteDefinition[]) retArrayHandler.addElementToArray(retArray, this.routes[i]);
			}
		}
		return (VWRouteDefinition[]) retArrayHandler.getElements(retArray);
	}

	protected VWRouteDefinition[] getRoutesByDestinationStep(int theStepId)
			throws VWException {
		VWRouteDefinition[] retArray = null;
		VWArrayHandler retArrayHandler = new VWArrayHandler(15, 10);

		for (int i = 0; i < this.routesHandler.getElementCount(); i++) {
			if (this.routes[i].getDestinationStepId() == theStepId) {
				retArray = (VWRouteDefinition[]) retArrayHandler.addElementToArray(retArray, this.routes[i]);
			}
		}
		return (VWRouteDefinition[]) retArrayHandler.getElements(retArray);
	}

	/**
	 * Append an XML representation of the map's properties to the given StringBuffer. This will
	 * include all steps and text annotations.
	 * 
	 * 
	 * @param theBuffer
	 *            StringBuffer to append the XML to
	 * @exception VWException
	 *                Thrown if an invalid buffer is passed to the method.
	 */
	public void toXML(StringBuffer theBuffer)
			throws VWException {
		final String ATTRIB_INDENT = "\t\t";

		if (theBuffer == null) { throw new VWException(
				"vw.api.VWMapDefinitionNullBuffer",
				"buffer parameter cannot be null."); }

		theBuffer.append("\t<Map\n");
		theBuffer.append(ATTRIB_INDENT + "Name=\"" +
				VWXMLHandler.toXMLString(this.name) + "\"\n");
		if (this.mapId != -1) {
			theBuffer.append(ATTRIB_INDENT + "MapId=\"" + this.mapId + "\"\n");
		}
		// MaxStepId records the last id the generator issued, so it can be restored when the map
		// is reloaded.
		theBuffer.append(ATTRIB_INDENT +
				"MaxStepId=\"" + Integer.toString(stepIdGenerator.getPrevId()) + "\"");
		if (this.description != null) {
			theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" +
					VWXMLHandler.toXMLString(this.description) +
					"\"");
		}
		theBuffer.append(" >\n");
		VWMapNode[] s = getSteps();

		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				s[i].toXML(theBuffer);
			}
		}

		VWTextAnnotationDefinition[] a = getTextAnnotations();
		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				a[i].toXML(theBuffer);
			}
		}

		theBuffer.append("\t</Map>\n");
	}

	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException {
		String indentB = VWXMLHandler.incXMLIndent(indentA);

		if (theBuffer == null) { throw new VWException(
			"vw.api.VWMapDefinitionXPDLNullBuffer",
			"toXPDL buffer parameter cannot be null."); }

		theBuffer.append(indentA + "<Activities>\n");
		VWMapNode[] steps = getSteps();

		if (steps != null) {
			for (int i = 0; i < steps.length; i++) {
				steps[i].toXPDL(indentB, theBuffer);
			}
		}

		theBuffer.append(indentA + "</Activities>\n");

		// This loop walks the raw backing array, which can hold empty trailing slots, so null
		// entries are skipped.
		if (this.routes != null && this.routes.length > 0) {

			theBuffer.append(indentA + "<Transitions>\n");
			for (int i = 0; i < this.routes.length; i++) {
				if (this.routes[i] != null) {
					this.routes[i].toXPDL(indentB, theBuffer);
				}
			}
			theBuffer.append(indentA + "</Transitions>\n");
		}
	}

	protected void validate(VWSession theSession, Vector EDefVector, boolean fixupSteps)
			throws VWException {

		if (EDefVector == null) {
			EDefVector = new Vector();
		}

		int i = 0;
		int actualStepCount = this.stepsHandler.getElementCount();

		// With no steps there is nothing to traverse, so validation stops after the single map
		// error.
		if (actualStepCount <= 0) {
			VWString theMessage = new VWString("vw.api.VWMapDefinitionNoSteps",
					"The map {0} contains no steps.  Maps should always contain " +
						"at least a launch/start step.",
					this.getName());

			// map error
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_WORKFLOW,
					VWValidationError.VALIDATION_LEVEL_ERROR,
					null,
					null,
					theMessage.toString(),
					this.getName());

			EDefVector.addElement(theError);

			return;
		}

		// Later passes start the traversal at index 0 and treat it as the launch step. This is why
		// normalize() swaps step id 0 into slot 0.
		if (this.steps[0].stepId != FIRST_STEP_ID) {
			VWString theMessage = new VWString("vw.api.VWMapDefinitionFirstStepNotZero",
					"The first step in the steps array does not have step Id 0.");

			// step error
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_STEP,
					VWValidationError.VALIDATION_LEVEL_ERROR,
					this.steps[0].getName(),
					this.getName(),
					theMessage.toString(),
					this.getName(),
					this.steps[0].getStepId());

			EDefVector.addElement(theError);
		}

		// If we can't reach all steps from the launch step, then something is wrong.
		seen = null;
		// The reachability search fills seen[], and the else branch reads it to report each
		// unreachable step. Nesting checks and fixup run only when every step is reachable,
		// because the BFS passes assume it.
		if (this.canReachAllSteps(actualStepCount)) {
			if (fixupSteps) {
				this.coloringValidateAndFixup(actualStepCount, 0, EDefVector);
			}
		}
		else {
			for (i = 0; i < actualStepCount; i++) {
				if (seen[i] == UNSEEN) {
					VWString theMessage = new VWString("vw.api.VWMapDefinitionUnReachableStep",
							"Step cannot be reached from the launch step.");

					VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_STEP,
							VWValidationError.VALIDATION_LEVEL_ERROR,
							this.steps[i].getName(),
							this.getName(),
							theMessage.toString(),
							this.getName(),
							this.steps[i].getStepId());

					EDefVector.addElement(theError);
				}
			}
		}

		// Validate each step and it's next routes.
		for (i = 0; i < actualStepCount; i++) {
			this.steps[i].validate(theSession, EDefVector);
		}

		// Get the routes array and validate each step's routes.
		for (i = 0; i < actualStepCount; i++) {
			VWRouteDefinition[] routes = this.steps[i].getNextRoutes();
			if (routes != null) {
				for (int j = 0; j < routes.length; j++) {
					routes[j].validate(EDefVector);
				}
			}
		}
	}

	private int seen[] = null;
	private int visitOrd = 0;
	private static final int FRINGE = -2;
	private static final int UNSEEN = -1;

	/*
	 * During the validation process it is important to verify that every step is reachable from the
	 * first step specified.
	 */
	private boolean canReachAllSteps(int numberOfSteps)
			throws VWException {
		int i = 0;
		boolean retval = true;

		// On first pass, numberOfSteps equals actual number of steps.
		seen = new int[numberOfSteps];
		for (i = 0; i < numberOfSteps; i++) {
			seen[i] = UNSEEN;
		}

		visitOrd = 0;
		visit(0);

		for (i = 0; i < numberOfSteps; i++) {
			if (seen[i] == UNSEEN) {
				retval = false;
				break;
			}
		}

		return retval;
	}

	private void visit(int theStepIndex)
			throws VWException {
		int adjacentStepIndex = -1;

		// Preorder numbering; any value other than UNSEEN marks the step as visited. Recursion
		// depth grows with the longest route chain.
		seen[theStepIndex] = ++visitOrd; // mark this step seen in preorder ordering

		// Visit each route that originates at this step
		VWRouteDefinition[] outRoutes;
		if ((outRoutes = this.steps[theStepIndex].getNextRoutes()) != null) {
			for (int i = 0; i < outRoutes.length; i++) {
				// Throws if a route points to a step id that is not in this map.
				adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
				if (seen[adjacentStepIndex] == UNSEEN) {
					visit(adjacentStepIndex);
				}
			}
		}
	}

	/************** B F S Stuff Only ***************************/

	// Split and join types used below: 1 = AND, 2 = OR
	private void coloringValidateAndFixup(int maxSteps, int theStartStepIndex,
			Vector EDefVector)
			throws VWException {
		final String m_method = "coloringValidateAndFixup";
		logger.entering(m_className, m_method);
		if (logger.isFinest()) {
			logger.finer(m_className, m_method, ">>> MAP NAME IS <" + getName() + ">");
		}

		int i = 0;
		String[] colorStrings = null; // colorStrings to determine valid nesting

		// previous step indices to back track so we can update colorStrings
		int[] previous = new int[maxSteps];

		IntQueue BFSQueue = new IntQueue(maxSteps);

		// Step Colors initialized to "" at start
		colorStrings = new String[maxSteps];

		// Initialization
		visitOrd = 0;
		seen = new int[maxSteps];
		for (i = 0; i < maxSteps; i++) {
			seen[i] = UNSEEN;
			colorStrings[i] = "";
			previous[i] = 0;
		}

		// Enqueue Start Step
		BFSQueue.put(theStartStepIndex);

		/*
		 * traverse the graph by visiting all the steps and coloring them so that we can determine
		 * the scope, we are coloring the steps following AND-SPLITS with the AND-SPLIT stepId along
		 * with a dotted notation for the scope of the current step, e.g. AND12.13 AND12.13 AND12.13
		 * 12.14 AND12.15 where the end colored step has the stepId obtained by removing the LAST
		 * complete stepId of the color: removing .13, .14, ...
		 */
		if (logger.isFinest()) {
			logger.finer(m_className, m_method,
					">>> VISIT AND COLOR all steps.");
		}
		while (!BFSQueue.isEmpty()) {
			// Visit current step
			int currentStepIndex = BFSQueue.get();
			// Breadth-first pass that gives each reachable step a color string, a dotted stack of
			// enclosing AND-split step ids. A step inherits the color of the step that first
			// enqueued it, so this step's color is fixed by whichever predecessor was dequeued
			// first.
			seen[currentStepIndex] = ++visitOrd;

			// Determine my color
			if (!((this.steps[currentStepIndex].getSplitType() == 1)
					|| (this.steps[currentStepIndex].getJoinType() == 1))) {
				// I am just the same color as the step I arrived from
				colorStrings[currentStepIndex] = colorStrings[previous[currentStepIndex]];
			}
			else {
				// I am an and-split or join
				// if we this is an end join we reduce parent color by one dotted value
				if ((this.steps[currentStepIndex].getJoinType() == 1)
						&& !(colorStrings[previous[currentStepIndex]].equals(""))) {
					// An AND-join pops the last dotted segment off its predecessor's color. For
					// example, predecessor color ".3.7" becomes ".3" at the join. An empty
					// predecessor color is left alone, because there is no segment to pop.
					String newColor = colorStrings[previous[currentStepIndex]];
					int idxLastDot = newColor.lastIndexOf('.');
					newColor = newColor.substring(0, idxLastDot);
					colorStrings[currentStepIndex] = newColor;
				}
				if (this.steps[currentStepIndex].getSplitType() == 1) {
					// Am I an end join of this well nested colored group, i.e., an end join?
					if (this.steps[currentStepIndex].getJoinType() == 1) {
						// A step that both joins and splits first pops the segment for the split
						// it closes, then pushes its own id. For example, ".3.7" becomes ".3.12"
						// for step 12.
						colorStrings[currentStepIndex] = colorStrings[currentStepIndex]
								+ "." + String.valueOf(steps[currentStepIndex].getStepId());
					}
					else {
						// A plain AND-split pushes its own step id onto the inherited color. For
						// example, "" becomes ".5" for step 5.
						colorStrings[currentStepIndex] = colorStrings[previous[currentStepIndex]]
								+ "." + String.valueOf(steps[currentStepIndex].getStepId());
					}
				}
			}
			if (logger.isFinest()) {
				logger.finer(m_className, m_method,
						"   After Visiting ["
								+ String.valueOf(this.steps[currentStepIndex].getName())
								+ "], " + "color is  <"
								+ colorStrings[currentStepIndex] + ">");
			}

			// Visit each route that originates at this step
			VWRouteDefinition[] outRoutes;
			if ((outRoutes = this.steps[currentStepIndex].getNextRoutes()) != null) {
				for (i = 0; i < outRoutes.length; i++) {
					int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
					if (seen[adjacentStepIndex] == UNSEEN) {
						BFSQueue.put(adjacentStepIndex);
						seen[adjacentStepIndex] = FRINGE;
						// Only the first predecessor to reach a step is recorded, and that
						// predecessor decides the step's inherited color. previous[] starts at 0,
						// so the start step inherits from itself, which is "".
						previous[adjacentStepIndex] = currentStepIndex;
					}
				}
			}
		}

		// Reset join stepIds
		for (i = 0; i < maxSteps; i++) {
			// Join ids are rebuilt from scratch by the second pass. A stale pairing would
			// otherwise be reported as ambiguous.
			this.steps[i].setJoinStepId(INVALID_STEP_ID);
		}

		// Step D: Another fast visit to check that mapping between Split and Join are valid
		// Since we maintained a stack of colors, if the last element is a dotted value
		// We know that we are a join step
		boolean gotError = false;
		if (logger.isFinest()) {
			logger.finer(m_className, m_method,
					">>> RE-VISITING STEPS to check nesting and fixup joinStepIds.");
		}
		visitOrd = 0; // Start again
		if ((seen == null) || (seen.length != maxSteps)) {
			seen = new int[maxSteps];
		}
		for (i = 0; i < maxSteps; i++) {
			seen[i] = UNSEEN;
		}

		BFSQueue.put(theStartStepIndex);

		// traverse the graph, until fringe queue and next queue is empty, so we can determine whether
		// parallel routes are properly nested
		while (!BFSQueue.isEmpty()) {
			// Visit current step
			int currentStepIndex = BFSQueue.get();
			seen[currentStepIndex] = ++visitOrd;

			if (logger.isFinest()) {
				logger.finer(m_className, m_method,
						"   Re-Visiting Stepid "
								+ String.valueOf(this.steps[currentStepIndex].getStepId())
								+ " ["
								+ String.valueOf(this.steps[currentStepIndex].getName())
								+ "], color is <"
								+ colorStrings[getIndexOfStepId(this.steps[currentStepIndex].getStepId())]
								+ ">");
			}

			// First check if we are an AND or OR join
			if (((this.steps[currentStepIndex].getJoinType() == 2) || (this.steps[currentStepIndex].getJoinType() == 1)))
			{
				// First check if all are the same color as I am - be sure to use router's source id
				VWRouteDefinition[] incomingRoutes = getRoutesByDestinationStep(this.steps[currentStepIndex].getStepId());
				if (incomingRoutes != null) {
					for (int j = 0; j < incomingRoutes.length; j++) {
						// compare incoming color with first entry to verify nesting
						if (!(colorStrings[getIndexOfStepId(incomingRoutes[0].getSourceStepId())]
								.equals(colorStrings[getIndexOfStepId(incomingRoutes[j].getSourceStepId())])
								))
						{
							// Here we have found the smoking gun that indicates a bad nesting
							gotError = true;
							VWString theMessage = new VWString("vw.api.VWMapDefinitionMapNotProperlyNested",
									"Route from {0} to {1} is incorrectly nested.",
									incomingRoutes[j].getSourceStep().getName(),
									incomingRoutes[j].getDestinationStep().getName());

							// route error
							VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_ROUTE,
									VWValidationError.VALIDATION_LEVEL_ERROR,
									incomingRoutes[j].getName(),
									null,
									theMessage.toString(),
									this.getName(),
									incomingRoutes[j].getSourceStepId(),
									incomingRoutes[j].getRouteId());

							EDefVector.addElement(theError);
						}
					}
					if (!gotError && (this.steps[currentStepIndex]
							.getJoinType() == 1) &&
							!(colorStrings[getIndexOfStepId(incomingRoutes[0].getSourceStepId())]
								.equals(""))) {
						// The last dotted segment of the incoming color is the id of the innermost
						// open AND-split, and that split is paired with this join. For example,
						// ".3.7" pairs with split 7.
						String tempColor = colorStrings[getIndexOfStepId(incomingRoutes[0]
								.getSourceStepId())];
						// This value must be the AND-SPLIT step id we are correctly nesting
						int idxLastDot = tempColor.lastIndexOf('.');
						// Here is the stepid of the matching and split
						int andSplitStepid = Integer.parseInt(tempColor.substring(idxLastDot + 1));
						VWMapNode andSplitStep = this.getStep(andSplitStepid);

						// A split that already has a join recorded was reached by a second
						// AND-join, so the pairing is ambiguous.
						if (andSplitStep.getJoinStepId() != INVALID_STEP_ID) {
							gotError = true;
							VWString theMessage = new VWString(
									"vw.api.VWMapAndSplitAndJoinMismatch",
									"Ambiguous split/join pairing, split step {0} can match join step {1}" +
										" or {2}",
									andSplitStep.getName(),
									this.getStep(andSplitStep.getJoinStepId()).getName(),
									this.steps[currentStepIndex].getName());

							VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_STEP,
									VWValidationError.VALIDATION_LEVEL_ERROR,
									andSplitStep.getName(),
									null,
									theMessage.toString(),
									this.getName(),
									andSplitStep.getStepId());

							EDefVector.addElement(theError);
						}
						else {
							// If we are the first AND-join, post AND-join
							andSplitStep.setJoinStepId(this.steps[currentStepIndex].getStepId());
							if (logger.isFinest()) {
								logger.finer(m_className, m_method,
										"   SPLIT STEP FIXUP: AND-SPLIT ["
												+ andSplitStep.getName()
												+ "] paired with AND-JOIN ["
												+ this.steps[currentStepIndex].getName()
												+ "]");
							}
						}
					}
				}
			}

			// Visit each route that originates at this step
			VWRouteDefinition[] outRoutes;
			if ((outRoutes = this.steps[currentStepIndex].getNextRoutes()) != null) {
				for (i = 0; i < outRoutes.length; i++) {
					int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
					if (seen[adjacentStepIndex] == UNSEEN) {
						BFSQueue.put(adjacentStepIndex);
						seen[adjacentStepIndex] = FRINGE;
					}
				}
			}
		}

		// Step E: We are done, check that all pairings are valid and that all split steps has
		// joinstepids that are not invalid
		if (!gotError) {
			if (logger.isFinest()) {
				logger.finest(m_className, m_method,
						">>> CHECKINIG that all AND-SPLITS have been fixed up.");
			}
			for (i = 0; i < maxSteps; i++) {
				// Only AND-splits (type 1) must end up paired with a join. OR-splits are not
				// checked here.
				if ((this.steps[i].getSplitType() == 1) &&
				// Orsplit cannot be nested and therefore must be excluded from this test
						(this.steps[i].getJoinStepId() == INVALID_STEP_ID)) {
					gotError = true;
					VWString theMessage = new VWString(
							"vw.api.VWMapAndSplitNotFixedUp",
							"No and-join step found for and-split step <{0}>",
							steps[i].getName());

					VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_STEP,
							VWValidationError.VALIDATION_LEVEL_ERROR,
							steps[i].getName(),
							null,
							theMessage.toString(),
							this.getName(),
							steps[i].getStepId());

					EDefVector.addElement(theError);
				}
			}
		}

		/*******************************************************************
		 * Route Release Annotation
		 *******************************************************************/

		int actualRouteCount = this.routesHandler.getElementCount();

		for (i = 0; i < actualRouteCount; i++) {
			// Release flags are cleared for every route before they are recomputed, so a failed
			// validation leaves no route released.
			this.routes[i].setRelease(false);
		}

		// Here we determine which AND-SPLIT routes are to be released
		if (!gotError) {
			if (logger.isFinest()) {
				logger.finer(m_className, m_method,
						">>> Begin Route RELEASE processing");
			}
			int BFSvisitOrd = 0;
			int[] BFSseen = null;

			BFSseen = new int[maxSteps];
			for (i = 0; i < maxSteps; i++) {
				BFSseen[i] = UNSEEN;
			}
			BFSQueue.put(theStartStepIndex);

			// traverse the graph, until fringe queue and next queue is empty, so we can determine
			// which routes are to be released
			while (!BFSQueue.isEmpty()) {
				// Visit current step
				int currentStepIndex = BFSQueue.get();
				BFSvisitOrd++;
				BFSseen[currentStepIndex] = BFSvisitOrd;

				if ((this.steps[currentStepIndex].getSplitType() == 1)
						|| (this.steps[currentStepIndex].getSplitType() == 2)) {
					// First check all the BFS of all branches to see if we have been there
					// Fixup the joinStepid for an orsplit
					int targetJoinStepId = INVALID_STEP_ID;

					if (this.steps[currentStepIndex].getSplitType() == 1) {
						targetJoinStepId = this.steps[currentStepIndex].getJoinStepId();
					}
					else {
						// An OR-split has no join of its own. It borrows the join of its innermost
						// enclosing AND-split, taken from its color. An uncolored OR-split keeps
						// INVALID_STEP_ID and releases nothing.
						if (!(colorStrings[getIndexOfStepId(this.steps[currentStepIndex].getStepId())].equals(""))) {
							String tempColor = colorStrings[getIndexOfStepId(this.steps[currentStepIndex]
									.getStepId())];
							// This value must be the AND-SPLIT step id we are correctly nesting
							int idxLastDot = tempColor.lastIndexOf('.');
							// Here is the stepid of the matching and split
							int andSplitStepId = Integer.parseInt(tempColor.substring(idxLastDot + 1));

							targetJoinStepId = this.getStep(andSplitStepId).getJoinStepId();
						}
					}

					VWRouteDefinition[] outGoingRoutes = this.getRoutesBySourceStep(this.steps[currentStepIndex].getStepId());

					if ((targetJoinStepId != INVALID_STEP_ID) &&
							(outGoingRoutes != null)) {
						if ((seen == null) || (seen.length != maxSteps)) {
							seen = new int[maxSteps];
						}

						for (int j = 0; j < outGoingRoutes.length; j++) {
							for (int k = 0; k < maxSteps; k++) {
								seen[k] = UNSEEN;
							}

							visitOrd = 0; // Start again
							// This runs a depth-first search from one branch only. If the target
							// join is unreachable along that branch, the branch leaves the
							// split/join scope and is a candidate for release.
							visit(getIndexOfStepId(outGoingRoutes[j].getDestinationStepId()));
							if (seen[getIndexOfStepId(targetJoinStepId)] == UNSEEN) {
								String tempColor = colorStrings[getIndexOfStepId(this.steps[currentStepIndex]
										.getStepId())];
								// This value must be the AND-SPLIT step id we are correctly nesting
								int idxLastDot = tempColor.lastIndexOf('.');
								// Here is the stepid of the matching and split
								int parentAndSplitId = Integer.parseInt(tempColor.substring(idxLastDot + 1));

								// The beenThere list must be emptied before each recursive search,
								// or steps marked by an earlier search would be skipped.
								beenThere.clear(); // update the global beenThere storage
								if (!alreadyReleased(parentAndSplitId, this.steps[currentStepIndex]
										.getStepId())) {
									if (logger.isFinest()) {
										logger.finer(m_className, m_method,
												"   RELEASE: releasing route from ["
														+ this.getStep(outGoingRoutes[j].getSourceStepId())
																.getName()
														+ "] TO ["
														+ this.getStep(outGoingRoutes[j].getDestinationStepId())
																.getName()
														+ "]");
									}
									outGoingRoutes[j].setRelease(true);
								}
							}
						}
					}
				}

				// Visit each route that originates at this step
				VWRouteDefinition[] outRoutes;
				if ((outRoutes = this.steps[currentStepIndex].getNextRoutes()) != null) {
					for (i = 0; i < outRoutes.length; i++) {
						int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
						if (BFSseen[adjacentStepIndex] == UNSEEN) {
							BFSQueue.put(adjacentStepIndex);
							BFSseen[adjacentStepIndex] = FRINGE;
						}
					}
				}
			}

			if (logger.isFinest()) {
				logger.finer(m_className, m_method,
						">>> End Route RELEASE processing");
			}
		}

		/****************************************************************************/

		logger.exiting(m_className, m_method);
	}

	/**
	 * beenThere
	 * 
	 * This is a simple global Vector used to avoid circling around routes that might have circular paths
	 */
	private Vector beenThere = new Vector();

	private boolean alreadyReleased(int splitParentId, int startId)
			throws VWException {
		final String m_method = "alreadyReleased";
		Object[] params = new Object[1];
		params[0] = "splitParent (" + String.valueOf(splitParentId) +
			") [" + this.getStep(splitParentId).getName() + "] startid (" +
			String.valueOf(startId) + ") [" +
			this.getStep(startId).getName() + "]";

		logger.entering(m_className, m_method, params);

		// The backward walk stops at the split parent or at the start step (id 0). Reaching either
		// means no released route lies on the path.
		if ((splitParentId == startId) || (startId == 0)) {
			if (splitParentId == startId) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "startId == splitParentId");
				}
			}
			else if (startId == 0) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "startId == 0");
				}
			}
			logger.exiting(m_className, m_method, new Boolean(false));
			return false;
		}
		else {
			VWRouteDefinition prevRoute;

			// Now we get the routes that arrive at start stepId - this is the previous step
			VWRouteDefinition[] incomingRoutes = getRoutesByDestinationStep(startId);

			// This walks incoming routes backwards. Any released route found upstream means the
			// branch is already covered, so this route is not released again. beenThere stops the
			// recursion from looping on cycles.
			for (int i = 0; i < incomingRoutes.length; i++) {
				prevRoute = incomingRoutes[i]; // from current route start prevRoute point
				if (prevRoute.getRelease()) {
					beenThere.clear(); // reg the global "beenThere" storage
					logger.exiting(m_className, m_method, new Boolean(true));
					return true;
				}
				else {
					if (!beenThere.contains(new Integer(prevRoute.getSourceStepId()))) {
						beenThere.add(new Integer(prevRoute.getSourceStepId()));

						if (alreadyReleased(splitParentId, prevRoute.getSourceStepId())) {
							beenThere.clear(); // reg the global "beenThere" storage
							logger.exiting(m_className, m_method,
									new Boolean(true));
							return true;
						}
					}
				}
			}
			return false;
		}
	}

	/**
	 * @return a deep copy of this map, or null if cloning fails
	 */
	protected Object clone() {
		VWMapDefinition clonedMap = null;

		try {
			// Copies all instance variables
			clonedMap = (VWMapDefinition) super.clone();

			// The clone is not attached to a workflow
			clonedMap.myWorkflow = null;

			if (this.stepIdGenerator != null) {
				clonedMap.stepIdGenerator = (VWIdGenerator) this.stepIdGenerator.clone();
			}

			// Deep clone and reset references to owner map
			if (this.steps != null) {
				clonedMap.steps = new VWMapNode[steps.length];

				// Copying stops at the first null slot. The backing array can be larger than its
				// element count.
				for (int i = 0; i < steps.length && steps[i] != null; i++) {
					clonedMap.steps[i] = (VWMapNode) steps[i].clone();

					// Update new map reference to owner map
					if (clonedMap.steps[i] != null) {
						clonedMap.steps[i].setMap(clonedMap);
					}
				}

				clonedMap.stepsHandler = (VWArrayHandler) this.stepsHandler.clone();
			}

			if (this.routeIdGenerator != null) {
				clonedMap.routeIdGenerator = (VWIdGenerator) this.routeIdGenerator.clone();
			}

			// Deep clone and reset references to source step
			if (this.routes != null) {
				clonedMap.routes = new VWRouteDefinition[routes.length];

				for (int i = 0; i < routes.length && routes[i] != null; i++) {
					clonedMap.routes[i] = (VWRouteDefinition) routes[i].clone();

					// Update new route reference to source step
					try {
						if (clonedMap.routes[i] != null) {
							// Each route is re-pointed at the cloned source step. A missing source
							// makes the whole clone return null.
							clonedMap.routes[i].setNode(clonedMap.getStep(clonedMap.routes[i].getSourceStepId()));
						}
					}
					catch (VWException e) {
						return null;
					}
				}

				clonedMap.routesHandler = (VWArrayHandler) this.routesHandler.clone();
			}

			if (this.annotationIdGenerator != null) {
				clonedMap.annotationIdGenerator = (VWIdGenerator) this.annotationIdGenerator.clone();
			}

			// Deep clone and reset references to map
			if (this.annotations != null) {
				clonedMap.annotations = new VWTextAnnotationDefinition[annotations.length];

				for (int i = 0; i < annotations.length && annotations[i] != null; i++) {
					clonedMap.annotations[i] = (VWTextAnnotationDefinition) annotations[i].clone();

					// Update new annotation reference to map
					if (clonedMap.annotations[i] != null) {
						clonedMap.annotations[i].setMap(clonedMap);
					}
				}

				clonedMap.annotationsHandler = (VWArrayHandler) this.annotationsHandler.clone();
			}
		}
		catch (CloneNotSupportedException ex) {
			clonedMap = null;
		}

		return clonedMap;
	}

	/**
	 * Returns the session of the owning workflow, or null if there is none.
	 * 
	 */
	protected VWSession getSession() throws VWException {
		// This returns null for a detached map, such as a fresh clone.
		if (myWorkflow != null)
			return myWorkflow.getSession();
		else
			return null;
	}
}
