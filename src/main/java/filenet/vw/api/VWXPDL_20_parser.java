package filenet.vw.api;

import filenet.vw.base.VWString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Converts an XPDL 1.0 or 2.0 package element into a workflow collection definition. All state
 * shared across one parse lives in an XPDLInfo passed down the calls. The prefix is kept in a
 * static field, so this class cannot parse two documents at once on different threads.
 */
class VWXPDL_20_parser
{
	//
	// Class used to hold info about PE NodeGraphicsInfo elements.
	//
	static class NodeGraphicsInfo
	{
		Point		point;
		Color		color;
		Dimension	dimension;
		boolean		minimized;
	}
	
	//
	// Class used to hold info about XPDL Ids and their corresponding
	// new PE ids.
	//
	static class IDInfo
	{
		String			idStr;
		VWMapDefinition	map;
		int				objectType;
		boolean			isStartStep;
		int				nNewId;
	}
	
	//
	// Class to contain information used while parsing the XPDL document.
	//
    static class XPDLInfo
    {
  		/**
  		 * Step ids of activities flagged as start activities, in document order. Null until the
  		 * first one is found; fixupMap swaps the default start activity into slot 0.
  		 */
  		int				startActivityIds[];
  		/**
  		 * Step id of the first activity named "start" (case-insensitive), or -1. It is used only
  		 * when no activity is flagged as a start activity.
  		 */
  		int				startNameActivityId;
  		int				defaultStartActivityId;
  		String			defaultStartActivitySetId;
  		/**
  		 * Grows by one entry per createNewId call. An entry's index plus one is the fallback id
  		 * when no number can be taken from the XPDL id string.
  		 */
  		IDInfo			idInfo[];
        Node			packageDataFields;
  		NodeList		workflowProcessNodes;
  		NodeList		partnerLinkTypeNodes;
  		NodeList		thisWorkflowProcessChildren;
  		NodeList		activitySetNodes;
  		NodeList		partnerLinkNodes;
    }

	/**
	 * Prepended to every XPDL element name compared in this class. The fn: names are compared
	 * without it.
	 */
	private static String			m_namespacePrefix = null;

	//
	// Local constants -
	//
	private static final int	OBJECT_TYPE_MAPNODE = 1;
	private static final int	OBJECT_TYPE_ROUTE = 2;
	private static final int	OBJECT_TYPE_INSTRUCTION = 3;
	private static final int	OBJECT_TYPE_TEXT_ANNOTATION = 4;
		
	//
	// Parse the XPDL document and set up the workflow collection definition...
	//
	protected static VWWorkflowCollectionDefinition parseXPDLDocument(Element wfele, String namespacePrefix) throws VWException, SAXException
	{
		XPDLInfo xpdlInfo = new XPDLInfo();
		xpdlInfo.packageDataFields = null;
		xpdlInfo.partnerLinkTypeNodes = null;
		xpdlInfo.idInfo = null;
		
		// Must be set before any child is examined, since every name comparison below depends on
		// it.
		m_namespacePrefix = namespacePrefix;
		
        // Create a new workflow collection definition to contain the workflows...
		VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
		
		// Get the package Name, requires PE extension since XPDL doesn't support it.
		if (wfele.getAttributeNode("Name") != null)
			wfc.setName(wfele.getAttribute("Name"));
		else
		{
			// Try to use the Id if it's not an integer (PE object ids are integers).
			String idStr = wfele.getAttribute("Id");
			// An integer Id is not used as the name, because it could be mistaken for a PE object
			// id.
			boolean isInteger = true;
			try
			{
				Integer.parseInt(idStr);
			}
			catch(Exception ex)
			{
				isInteger = false;
			}
			if (!isInteger)
				wfc.setName(idStr);
		}
		
		// Get the package attributes, save for roundtripping the XPDL...
		savePackageAttributes(wfele, wfc);
		
		// Stays false until a PackageHeader with a supported XPDLVersion is seen. Children guarded
		// by validXPDL that come before the header are silently skipped, so the header must come
		// first.
		boolean validXPDL = false;
		Node associationsNode = null;
		Node artifactsNode = null;
		
		// iterate over child nodes of the package...
		NodeList childNodes = wfele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node aNode = childNodes.item(i);
					String nodeName = aNode.getNodeName();
					
					if (nodeName.equals(m_namespacePrefix + "PackageHeader"))
					{
						validXPDL = parseXPDLPackageHeader(aNode, wfc);
					}
					else if (validXPDL && nodeName.equals(m_namespacePrefix + "DataFields"))
					{
						xpdlInfo.packageDataFields = aNode;
					}
					else if (validXPDL && nodeName.equals(m_namespacePrefix + "PartnerLinkTypes"))
					{
						Element partnerLinkTypesElement = (Element)aNode;
						NodeList pltChildNodes = partnerLinkTypesElement.getChildNodes();
						if (pltChildNodes != null)
						{
							if (pltChildNodes.getLength() != 0)
								xpdlInfo.partnerLinkTypeNodes = pltChildNodes;
						}
					}
					else if (nodeName.equals(m_namespacePrefix + "Pools"))
					{
						// Keep the pools node; it is written back out later.
						wfc.setOriginalPoolsNode(aNode);
					}
					else if (nodeName.equals(m_namespacePrefix + "Associations"))
					{
						// Need to defer parsing the associations until the processing of the workflow processes
						// has completed, since this node contains the association pointers to them.
						associationsNode = aNode;
					}
					else if (nodeName.equals(m_namespacePrefix + "Artifacts"))
					{
						artifactsNode = aNode;
					}
					else if (validXPDL && nodeName.equals(m_namespacePrefix + "WorkflowProcesses"))
					{
						// This XPDL represents an actual workflow (or workflows).
						//
						parseXPDLWorkflowProcesses(aNode, wfc, xpdlInfo);
					}
					else if (validXPDL && nodeName.equals("fn:ScenarioDefinitions"))
					{
						// Remember the node for later reporting...
						wfc.setScenarioDefinitionsNode(aNode);
					}
				}
			}
		}
		
		// This check runs after the loop, so Pools, Associations and Artifacts are always read
		// before it. A missing or unsupported version still rejects the whole document.
		if (!validXPDL)
			throw new VWException("vw.VWXMLHandler.VWInvalidXPDL", "Not a valid XPDL 1.0 or 2.0 document."); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Artifacts go last because associations refer to steps and routes through idInfo, which
		// is only filled in while the workflow processes are parsed. Associations with no
		// Artifacts node are ignored.
		if (artifactsNode != null)
			parseXPDLArtifactsAndAssociations(artifactsNode, associationsNode, wfc, xpdlInfo);
		
		VWWorkflowDefinition[] wfdefs = wfc.getWorkflows();
		if (wfdefs != null)
		{
			for (int w = 0; w < wfdefs.length; w++)
			{
				VWMapDefinition[] maps = wfdefs[w].getMaps();
				if (maps != null)
				{
					for (int m = 0; m < maps.length; m++)
					{
						// Annotation locations depend on step locations, which fixupMap assigns,
						// so this has to come after every workflow has been parsed.
						setAnnotationLocations(maps[m]);
						maps[m].updateNextAnnotationId();
					}
				}
			}
		}

		// Marks the collection as coming from XPDL 2.0 parsing.
		wfc.setSource(2);
	    
		return wfc;
    }    
	
	/**
	 * Stores each attribute as name="value" text so the package element can be written back with
	 * the same attributes. Nothing is stored when the element has no attributes.
	 */
	static void savePackageAttributes(Element wfele, VWWorkflowCollectionDefinition wfc)
    {
	    // Save the package attributes for roundtripping purpose...
		NamedNodeMap	nnm = wfele.getAttributes();
		int attributeCount = nnm.getLength();
		if (attributeCount > 0)
		{
			String attributeArray[] = new String[attributeCount];
			for (int i = 0; i < attributeCount; ++i)
			{
				Node attributeNode = nnm.item(i);
				// Values are stored exactly as read; quotes or markup in them are not escaped.
				attributeArray[i] = attributeNode.getNodeName() + "=\"" + attributeNode.getNodeValue() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
			}
			wfc.setPackageAttributes(attributeArray);
		}
    }
	
	/**
	 * Returns true only when an XPDLVersion child holds exactly "2.0" or "1.0". fn:AuthorTool and
	 * fn:ApplicationSpaceName are read even when the version is invalid.
	 */
	static boolean parseXPDLPackageHeader(Node aNode, VWWorkflowCollectionDefinition wfc) throws VWException
	{
		int		numChilds;
		boolean validXPDL = false;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return false;

		// get PackageHeader element...
		Element ele = (Element) aNode;
		
		// get actual content of AuthorTool...
		if (ele.getAttributeNode("fn:AuthorTool") != null)
			wfc.setAuthorTool(ele.getAttribute("fn:AuthorTool"));
		
		// get actual content of ApplicationSpaceName...
		if (ele.getAttributeNode("fn:ApplicationSpaceName") != null)
			wfc.setApplicationSpaceName(ele.getAttribute("fn:ApplicationSpaceName"));
		
		// iterate over PackageHeader child nodes...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					if (nodeName.equals(m_namespacePrefix + "XPDLVersion"))
					{
						String version = VWXMLHandler.getXMLString(childNode);
						if (version != null)
						{
							if (version.equals("2.0") || version.equals("1.0")) //$NON-NLS-1$ //$NON-NLS-2$
								validXPDL = true;
						}
					}
					else if (nodeName.equals(m_namespacePrefix + "Description"))
					{
						String desc = VWXMLHandler.getXMLString(childNode);
						if (desc != null && desc.length() > 0)
							wfc.setDescription(desc);
					}
				}
			}
		}
		
		return validXPDL;
	}
	
	/**
	 * Creates one workflow definition for each WorkflowProcess child. The whole child list is kept
	 * so SubFlow ids can be resolved against any process, including ones not yet parsed.
	 */
	static void parseXPDLWorkflowProcesses(Node aNode, VWWorkflowCollectionDefinition wfc, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get WorkflowProcesses element...
		Element ele = (Element) aNode;
		
		// iterate over individual WorkflowProcess elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				xpdlInfo.workflowProcessNodes = childNodes;
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "WorkflowProcess"))
					{
						VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);
						parseXPDLWorkflowProcess(childNode, wfdef, xpdlInfo);
						wfc.addWorkflow(wfdef);
					}
				}
			}
		}
	}

	/**
	 * Builds one workflow. PartnerLinks are parsed first, then the other children in document
	 * order, then package data fields. Fixups run only if an Activities element was found.
	 */
	static void parseXPDLWorkflowProcess(Node aNode, VWWorkflowDefinition wfdef, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		NodeList	childNodes;
		int			numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		
		// Get the WorkflowProcess element...
		Element ele = (Element)aNode;

		// Get the workflow Id...
		String idStr = ele.getAttribute("Id");
		
		// Get the workflow Name...
		String nameStr;
		if (ele.getAttributeNode("Name") != null)
			nameStr = ele.getAttribute("Name"); //$NON-NLS-1$
		else
			nameStr = idStr;
		
		wfdef.setName(nameStr);
		
		// Save the original id for later reference (used when writing the Pools).
		wfdef.originalId = idStr;
		
		// Create the main map for this workflow...
		VWMapDefinition mainMap = wfdef.createEmptyMap("Workflow");	// $NON-NLS$
		// -2 marks the main map; fixupMap and the rest of this class test for that value.
		mainMap.setMapId(-2);
		
		// Get the DefaultStartActivitySetId
		String str = ele.getAttribute("DefaultStartActivitySetId");
		if (str.length() > 0)
			xpdlInfo.defaultStartActivitySetId = str;
		else
			xpdlInfo.defaultStartActivitySetId = ""; //$NON-NLS-1$
		
		// Iterate over the individual child elements of the WorkflowProcess
		// element...
		xpdlInfo.partnerLinkNodes = null;
		// These are per-process lookups. They are cleared so a process without its own
		// PartnerLinks or ActivitySets cannot resolve ids against the previous process.
		xpdlInfo.activitySetNodes  = null;
		boolean foundActivities = false;
		
		childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				xpdlInfo.thisWorkflowProcessChildren = childNodes;
				
				// Parse the PartnerLinks first, since the other elements
				// can refer to them...
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					if(childNode.getNodeName().equals(m_namespacePrefix + "PartnerLinks"))
					{
						// parse PartnerLinks
						parseXPDLPartnerLinks(childNode, wfdef, xpdlInfo);
					}
				}
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					// The children are parsed in document order.
					//
					if (nodeName.equals(m_namespacePrefix + "ProcessHeader"))
					{
						// Parse the process header...
						parseXPDLProcessHeader(childNode, wfdef);
					}
					else if (nodeName.equals(m_namespacePrefix + "FormalParameters"))
					{
						// Parse FormalParameters as a regular DataField
						parseXPDLDataFields("FormalParameter", childNode, wfdef, xpdlInfo, false); //$NON-NLS-1$
					}
					else if (nodeName.equals(m_namespacePrefix + "DataFields"))
					{
						// Parse the DataFields
						parseXPDLDataFields("DataField", childNode, wfdef, xpdlInfo, false); //$NON-NLS-1$
					}
					else if (nodeName.equals(m_namespacePrefix + "ActivitySets"))
					{
						// Activity sets must be defined before any activities that reference them...
						if (foundActivities)
						{
							// ActivitySet parsing runs fixupMap, which resets the start-activity
							// fields. Parsing sets after Activities would overwrite the main map's
							// start information.
							throw new VWException("vw.VWXMLHandler.VWActivitySetsAfterActivities", //$NON-NLS-1$
									"Invalid syntax in WorkflowProcess \"{0}\". ActivitySets appear after Activities.", nameStr); //$NON-NLS-1$
						}
						// Parse the ActivitySets
						parseXPDLActivitySets(childNode, wfdef, mainMap, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "Activities"))
					{
						if (foundActivities)
						{
							throw new VWException("vw.VWXMLHandler.VWMultipleActivities",
							        "Invalid syntax in WorkflowProcess \"{0}\". More than one Activities element.", nameStr); //$NON-NLS-1$
						}
						
						// Parse the Activities
						setupXpdlInfoForStartEventSearch(xpdlInfo);
						// The start-event fields must be reset just before the main activities,
						// because each ActivitySet parsed earlier has filled them in.
						parseXPDLActivities(childNode, mainMap, xpdlInfo);
						foundActivities = true;
					}
					else if (nodeName.equals(m_namespacePrefix + "Transitions"))
					{
						// Parse the Transitions...
						parseXPDLTransitions(childNode, mainMap, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "ExtendedAttributes"))
					{
						// Parse the ExtendedAttributes
						parseXPDLExtendedAttributes(childNode, mainMap);
					}
				}
			}
		}
	    
		// If there were package level data fields, add them to the workflow
		// as regular data fields.
		//
		if (xpdlInfo.packageDataFields != null)
			parseXPDLDataFields("DataField", xpdlInfo.packageDataFields, wfdef, xpdlInfo, true); //$NON-NLS-1$
		
		// Get the DefaultStartActivityId
		str = ele.getAttribute("DefaultStartActivityId");
		if (str.length() > 0)
		{
			// The DefaultStartActivityId is read only after all activities exist, since getNewId
			// can only find ids that createNewId has already recorded. An id that cannot be found
			// gives -1.
			xpdlInfo.defaultStartActivityId = getNewId(str, OBJECT_TYPE_MAPNODE, mainMap, xpdlInfo);
		}
		else
			xpdlInfo.defaultStartActivityId = -1;
		
		// If there were activities, do the final fixups...
		if (foundActivities)
			fixupMap(mainMap, xpdlInfo);
	}
	
	/**
	 * Sets the map's next step id from a saved MaxStepId attribute. Example: a MaxStepId of 12
	 * with highest step 9 makes the next id 13. If the saved value is below the highest step in
	 * use, the id is recomputed so it cannot collide. A non-numeric value throws
	 * NumberFormatException.
	 */
	static void getMaxStepId(Element ele, VWMapDefinition map, String attributeName) throws VWException
	{
		// Get the fn:MaxStepId, if it was saved to allow roundtripping of
		// the step id information.  Otherwise, just setup the step id generator in
		// the map.
		//
		if(ele.getAttributeNode(attributeName) == null)
			map.updateNextStepId();
		else
		{
			int maxStepId = Integer.parseInt(ele.getAttribute(attributeName));
			if (maxStepId >= map.findHighestStepId())
				map.getStepIdGenerator().setNextId(maxStepId+1);
			else
				map.updateNextStepId();
		}
	}
	
	/**
	 * Handles only the fn:WorkflowName, fn:Description and fn:MaxStepId extended attributes; any
	 * other Name is ignored.
	 */
	static void parseXPDLExtendedAttributes(Node aNode, VWMapDefinition map) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get ExtendedAttributes element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					// process ExtendedAttribute node for WorkflowName, Description and MaxStepId...
					if (nodeName.equals(m_namespacePrefix + "ExtendedAttribute"))
					{
						Element extendedAttributeElement = (Element)childNode;
						if (extendedAttributeElement.getAttribute("Name").equals("fn:WorkflowName"))
							map.setName(extendedAttributeElement.getAttribute("Value"));
						else if (extendedAttributeElement.getAttribute("Name").equals("fn:Description"))
							map.setDescription(extendedAttributeElement.getAttribute("Value"));
						else if (extendedAttributeElement.getAttribute("Name").equals("fn:MaxStepId"))
							getMaxStepId(extendedAttributeElement, map, "Value");
					}
				}
			}
		}
	}
	
	/**
	 * Finishes a map after parsing. It makes sure step 0 is the start step, renumbers steps, lays
	 * out locations and nudges routes that overlap exactly. It expects all of the map's activities
	 * and transitions to have been parsed already.
	 */
	static void fixupMap(VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException
	{
		if (xpdlInfo.startActivityIds == null)
		{
			// With no flagged start activity, an activity named "start" is used if there is one.
			// Otherwise the array is empty and a new start step is created.
			if (xpdlInfo.startNameActivityId >= 0)
			{
				xpdlInfo.startActivityIds = new int[1];
				xpdlInfo.startActivityIds[0] = xpdlInfo.startNameActivityId;
			}
			else
				xpdlInfo.startActivityIds = new int[0];
		}
		
		// Reset the map maxStepId...
		map.updateNextStepId();
		
		// The main map gets a launch step name, other maps a start step name.
		//
		VWString localizedStepName;
		if (map.getMapId() == -2)
			localizedStepName = new VWString("vw.api.LaunchStepName", "LaunchStep"); //$NON-NLS-1$//$NON-NLS-2$
		else
			localizedStepName = new VWString("vw.api.StartStepName", "StartStep"); //$NON-NLS-1$//$NON-NLS-2$
		
		if (xpdlInfo.startActivityIds.length == 0)
		{
			// No start activity, so add a start step with id 0.
			VWStepDefinition step = map.createStep(localizedStepName.toString());
			// Step 0 is the map's start step.
			step.stepId = 0;
		}
		else
		{
			// Make sure that the map has a default starting step.  The
			// defaultStartActivityId will be selected over any other start activity.
			//
			if (xpdlInfo.defaultStartActivityId >= 0)
			{
				// Moves the default start activity to slot 0 so it becomes step 0. If the default
				// is not among the start activities, the order is left as it is.
				for (int i = 0; i < xpdlInfo.startActivityIds.length; i++)
				{
					if (xpdlInfo.startActivityIds[i] == xpdlInfo.defaultStartActivityId)
					{
						int save0 = xpdlInfo.startActivityIds[0];
						xpdlInfo.startActivityIds[0] = xpdlInfo.startActivityIds[i];
						xpdlInfo.startActivityIds[i] = save0;
						break;
					}
				}
			}
		
			// Set the id of the first start activity to 0, and update
			// the routes that go to/from the step accordingly.
			int startStepId = xpdlInfo.startActivityIds[0];
			
			// If this is a launch map (main map) where the start activity is
			// a compound step, create a regular step to be the start step
			// with id 0 instead of changing the id of the compound step.
			
			boolean changeStepId = true;
			if (map.getMapId() == -2)
			{
				VWMapNode startStep = map.getStep(startStepId);
				// A compound start step keeps its id. A plain step with id 0 routes into it
				// instead.
				if (startStep instanceof VWCompoundStepDefinition)
				{
					// Don't change the current start step id, but add a
					// regular start step, and make it the map start step.
					
					VWStepDefinition step = map.createStep(localizedStepName.toString());
					step.stepId = 0;
					
					// Route from the start step to the compound step...
					step.createRoute(xpdlInfo.startActivityIds[0]);
					
					changeStepId = false;
				}
			}
			
			if (changeStepId)
			{
				// The flag on the step's idInfo entry (found by its map and new id) lets
				// associations created later point at 0 rather than at the old id.
				for (int i = 0; xpdlInfo.idInfo != null && i < xpdlInfo.idInfo.length; i++)
				{
					if (xpdlInfo.idInfo[i].map == map && xpdlInfo.idInfo[i].objectType == OBJECT_TYPE_MAPNODE
							&& xpdlInfo.idInfo[i].nNewId == startStepId)
						xpdlInfo.idInfo[i].isStartStep = true;
				}
				map.getStep(startStepId).setStepId(0);
				
				// Update the routes that go to the start step...
				VWRouteDefinition[] routes = map.getRoutesByDestinationStep(startStepId);
				int routeIndex;
				if (routes != null)
				{
					// Routes are stored by step id, so both ends must be retargeted to 0.
					// Otherwise they would point at an id that no longer exists.
					for (routeIndex = 0; routeIndex < routes.length; routeIndex++)
						routes[routeIndex].setDestinationStepId(0);
				}
				routes = map.getRoutesBySourceStep(startStepId);
				if (routes != null)
				{
					for (routeIndex = 0; routeIndex < routes.length; routeIndex++)
						routes[routeIndex].setSourceStepId(0);
				}
				
				xpdlInfo.startActivityIds[0] = 0;
			}
		}
		
		// Do a normalize to fix any breaks in the step sequence...
		map.normalize();
		
		// Regenerate step id...
		map.updateNextStepId();

		// Set the initial step locations to line up the steps with
		// the starting steps...
		int xcoord = 25;
		int ycoord = 50;
		// Steps reachable from step 0 are laid out first at (25,50). Each further start chain
		// begins one 75-pixel row lower at x=125. Example: the second start activity starts at
		// (125,125).
		setStepLocations(map, 0, xcoord, ycoord);
		for (int i = 1; i < xpdlInfo.startActivityIds.length; i++)
		{
			xcoord = 125;
			ycoord += 75;
			setStepLocations(map, xpdlInfo.startActivityIds[i], xcoord, ycoord);
		}
		
		// Line up any steps that didn't get chained from the start steps
		if (xpdlInfo.startActivityIds.length == 0)
			ycoord -= 75;
		VWMapNode[] steps = map.getSteps();
		for (int i = 0; i < steps.length; i++)
		{
			// A null location means the step was not reached from any start chain and had no
			// FileNetPE coordinates.
			if (steps[i].getLocation() == null)
			{
				xcoord = 125;
				ycoord += 75;
				setStepLocations(map, steps[i].getStepId(), xcoord, ycoord);
			}
		}
		
		// Look for steps with multiple routes that overlap exactly.
		for (int i = 0; i < steps.length; i++)
		{
			VWRouteDefinition[] routes = map.getRoutesBySourceStep(steps[i].stepId);
			if (routes == null || routes.length <= 1)
				continue;
			
			// This assumes every step now has a location, which the loop above guarantees for
			// every step in the map.
			int sourceX = steps[i].getLocation().x;
			int sourceY = steps[i].getLocation().y;
			for (int j = 0; j < routes.length - 1; j++)
			{
				float slope1;
				Point destLocation1 = routes[j].getDestinationStep().getLocation();
				if (destLocation1.x != sourceX)
					slope1 = (float)(destLocation1.y - sourceY) / (float)(destLocation1.x - sourceX);
				else
					slope1 = (float)(destLocation1.y - sourceY) / Float.MIN_VALUE;
				for (int k = j + 1; k < routes.length; k++)
				{
					float slope2;
					Point destLocation2 = routes[k].getDestinationStep().getLocation();
					if (destLocation2.x != sourceX)
						slope2 = (float)(destLocation2.y - sourceY) / (float)(destLocation2.x - sourceX);
					else
						slope2 = (float)(destLocation2.y - sourceY) / Float.MIN_VALUE;
					// Routes with equal slopes from the same source point would be drawn on top of
					// each other. Moving the source shifts later routes off the first one. Only
					// slope1 is recomputed, so later routes are compared against the shifted
					// position.
					if (slope1 == slope2)
					{
						// Adjust the source location to avoid an exact overlap
						// between two routes starting from the same step.
						//
						if (slope1 == 0.0)
						{
							// horizontal route
							sourceY += 15;
						}
						else if (slope1 == Float.NEGATIVE_INFINITY || slope1 == Float.POSITIVE_INFINITY)
						{
							// vertical route
							sourceX += 20;
						}
						else
						{
							// diagonal route
							sourceX += 14;
							sourceY += 14;
						}
						
						// recalculate slope1 using new location...
						if (destLocation1.x != sourceX)
							slope1 = (float)(destLocation1.y - sourceY) / (float)(destLocation1.x - sourceX);
						else
							slope1 = (float)(destLocation1.y - sourceY) / Float.MIN_VALUE;
					}
				}
			}
			// The shifted source is written back into the step's own Point, which moves the step
			// itself.
			steps[i].getLocation().x = sourceX;
			steps[i].getLocation().y = sourceY;
		}
	}
	
	/**
	 * Lays out the chain depth-first, placing each next step 100 pixels right and each further
	 * branch 75 pixels down. Example: a step at (25,50) with two unplaced successors puts them at
	 * (125,50) and (125,125). It returns false for a missing or already placed step, which also
	 * ends recursion on cycles.
	 */
	static boolean setStepLocations(VWMapDefinition map, int firstStepId, int xcoord, int ycoord) throws VWException
	{
		boolean setThem = false;
		VWMapNode step = map.getStep(firstStepId);
		if (step != null && step.getLocation() == null)
		{
			// Only set the step location once...
			step.setLocation(new Point(xcoord, ycoord));
			setThem = true;
			
			VWRouteDefinition[] routes = step.getNextRoutes();
			if (routes != null)
			{
				xcoord += 100;
				for (int routeIndex = 0; routeIndex < routes.length; routeIndex++)
				{
					// Recurse for the next steps down the chain...
					if (setStepLocations(map, routes[routeIndex].getDestinationStepId(), xcoord, ycoord))
						ycoord += 75;
				}
			}
		}
		return setThem;
	}
	
	/**
	 * Places each annotation that has no location. Example: a step at (200,50) puts its note at
	 * (152,200). A route midpoint of (150,50) gives (94,200). Notes with no target are lined up at
	 * y=300 from x=50 in steps of 150. Notes that end up at exactly the same spot are then moved
	 * down and right by 17 pixels.
	 */
	static void setAnnotationLocations(VWMapDefinition map) throws VWException
	{
		int xcoord = 50;
		VWTextAnnotationDefinition tads[] = map.getTextAnnotations();
		if (tads != null)
		{
			for (int i = 0; i < tads.length; i++)
			{
				if (tads[i].getLocation() == null)
				{
					Point point = null;

					// The location was not specified, so calculate it here...
					VWAssociationDefinition associations[] = tads[i].getAllAssociations();
					if (associations != null && associations.length > 0)
					{
						int targetId = -1;
						// Prefer an association to a step (target type 1)...
						int targetType = 1;
						for (int a = 0; a < associations.length; a++)
						{
							if (associations[a].getTargetType() == targetType)
							{
								targetId = associations[a].getTargetId();
								break;
							}
						}
						if (targetId == -1)
						{
							targetId = associations[0].getTargetId();
							targetType = associations[0].getTargetType();
						}
						if (targetType == 1)
						{
							VWMapNode step = map.getStep(targetId);
							if (step != null)
							{
								// Position the annotation relative to the step's location...
								point = new Point(step.getLocation());
								point.x -= 48;
							}
						}
						else if (targetType == 2)
						{
							VWRouteDefinition route = map.getRoute(targetId);
							if (route != null)
							{
								// Position the annotation relative to the source and destination locations of the route...
								Point sourceLoc = map.getRoute(targetId).getSourceStep().getLocation();
								Point destinationLoc = map.getRoute(targetId).getDestinationStep().getLocation();
								if (sourceLoc != null && destinationLoc != null)
								{
									point = new Point((sourceLoc.x + destinationLoc.x) / 2, (sourceLoc.y + destinationLoc.y) / 2);
									point.x -= 56;
								}
							}
						}
					}
					
					if (point == null)
					{
						// No associated location, so line it up with the other annotations...
						tads[i].setLocation(new Point(xcoord, 300));
						xcoord += 150;
					}
					else
					{
						point.y += 150;
						// Negative x is clamped to 0 so the annotation stays inside the drawing
						// area.
						if (point.x < 0)
							point.x = 0;
						tads[i].setLocation(point);
					}
				}
			}
			
			// Check to see if they are overlapping. If so, shift it to avoid the overlap...
			for (int i = 0; i < tads.length - 1; i++)
			{
				for (int j = i + 1; j < tads.length; j++)
				{
					// Only exact matches are moved. A move can create a new exact match with a
					// later annotation, and that is not checked again.
					if (tads[i].getLocation().equals(tads[j].getLocation()))
					{
						tads[j].getLocation().x += 17;
						tads[j].getLocation().y += 17;
					}
				}
			}
		}
	}
	
	static void parseXPDLProcessHeader(Node aNode, VWWorkflowDefinition wfdef) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get ProcessHeader element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes of ProcessHeader...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					if (nodeName.equals(m_namespacePrefix + "Description"))
					{
						// Get the workflow description...
						String description = VWXMLHandler.getXMLString(childNode);
						if (description != null && description.length() > 0)
							wfdef.setDescription(description);
					}
					else if (nodeName.equals("fn:WorkflowDefinition"))
					{
						// Parse the fn:WorkflowDefinition element
						parseXPDLfnWorkflowDefinition(childNode, wfdef);
					}
				}
			}
		}
	}
	
	/**
	 * Handles only Artifacts of type Annotation. Annotation ids get their own id space, so they do
	 * not clash with step or route ids.
	 */
	static void parseXPDLArtifactsAndAssociations(Node artifactsNode, Node associationsNode, VWWorkflowCollectionDefinition wfc, XPDLInfo xpdlInfo) throws VWException
	{
		int		numChilds;
		
		if (artifactsNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Artifacts element...
		Element artifactsElement = (Element) artifactsNode;
		
		// iterate over child nodes of Artifacts...
		NodeList childNodes = artifactsElement.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					if (nodeName.equals(m_namespacePrefix + "Artifact"))
					{
						Element artifactElement = (Element)childNode;
						if (artifactElement.getAttribute("ArtifactType").equals("Annotation"))
						{
							String idStr = artifactElement.getAttribute("Id");
							VWTextAnnotationDefinition tad = new VWTextAnnotationDefinition(null, createNewId(idStr, OBJECT_TYPE_TEXT_ANNOTATION, null, xpdlInfo), artifactElement.getAttribute("TextAnnotation"), null, null, false); //$NON-NLS-1$
							parseXPDLTextAnnotation(artifactElement, tad);
							
							if (artifactElement.getAttributeNode("fn:workflow") != null && artifactElement.getAttributeNode("fn:map") != null)
							{
								// This text annotation names a specific workflow and map,
								// so put it there even if it is not attached.
								VWWorkflowDefinition wfdef = wfc.getWorkflow(artifactElement.getAttribute("fn:workflow"));
								VWMapDefinition map = wfdef.getMap(artifactElement.getAttribute("fn:map"));
								createTextAnnotationInMap(tad, map);
							}
							else
								searchAssociations(idStr, tad, associationsNode, wfc, xpdlInfo);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses only the first NodeGraphicsInfos child. The original node is kept even when it has no
	 * FileNetPE entry, so other tools' graphics survive a round trip.
	 */
	static void parseXPDLTextAnnotation(Element artifactElement, VWTextAnnotationDefinition tad) throws VWException
	{
		if (artifactElement.getAttributeNode("Name") != null)
			tad.setName(artifactElement.getAttribute("Name"));
		
		// iterate over child nodes of Artifact...
		NodeList childNodes = artifactElement.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					// get NodeGraphicsInfo...
					if (nodeName.equals(m_namespacePrefix + "NodeGraphicsInfos"))
					{
						NodeGraphicsInfo ngi = parseXPDLNodeGraphicsInfos(childNode);
						if (ngi != null)
						{
							tad.setLocation(ngi.point);
							tad.setBgColor(ngi.color);
							tad.setDimension(ngi.dimension);
							tad.setMinimized(ngi.minimized);
						}
						// Save the original NodeGraphicsInfosNode.
						tad.setOriginalNodeGraphicsInfosNode(childNode);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Attaches the annotation to every map holding an item it is associated with, in either
	 * direction. If it has no association at all, it goes into every workflow's main map.
	 */
	static void searchAssociations(String taIdStr, VWTextAnnotationDefinition tad, Node associationsNode, VWWorkflowCollectionDefinition wfc, XPDLInfo xpdlInfo) throws VWException
	{
		int		numChilds;
		
		boolean foundTextAnnotationInAssociations = false;
		if (associationsNode != null && associationsNode.getNodeType() == Node.ELEMENT_NODE)
		{
			// get the Associations element...
			Element associationsElement = (Element)associationsNode;
			
			// iterate over child nodes of Associations...
			NodeList childNodes = associationsElement.getChildNodes();
			if (childNodes != null)
			{
				numChilds = childNodes.getLength();
				if (numChilds != 0)
				{
					for (int i = 0; i < numChilds; ++i)
					{
						Node childNode = childNodes.item(i);
						String nodeName = childNode.getNodeName();
						if (nodeName.equals(m_namespacePrefix + "Association"))
						{
							Element associationElement = (Element)childNode;
							Node connectorGraphicsInfosNode = null;
							// The lookup searches all descendants without a prefix, so a prefixed
							// ConnectorGraphicsInfos element is not found. The node is kept only
							// when exactly one matches.
							NodeList cgiList = associationElement.getElementsByTagName("ConnectorGraphicsInfos");
							if (cgiList != null && cgiList.getLength() == 1)
								connectorGraphicsInfosNode = cgiList.item(0);
							String targetIdStr = associationElement.getAttribute("Target");
							String sourceIdStr = associationElement.getAttribute("Source");
							int nTargetItemIndex = -1; //$NON-NLS-1$
							if (targetIdStr.equals(taIdStr))
							{
								foundTextAnnotationInAssociations = true;
								// findIndexOfItem matches the id text alone, not the object type,
								// so the first recorded object with that id wins.
								nTargetItemIndex = findIndexOfItem(sourceIdStr, xpdlInfo);
							}
							else if (sourceIdStr.equals(taIdStr))
							{
								foundTextAnnotationInAssociations = true;
								nTargetItemIndex = findIndexOfItem(targetIdStr, xpdlInfo);
							}
							
							if (nTargetItemIndex >= 0)
							{
								VWMapDefinition map = xpdlInfo.idInfo[nTargetItemIndex].map;
								if (map != null)
								{
									VWTextAnnotationDefinition newTextAnnotation = null;
									VWTextAnnotationDefinition[] textAnnoDefs = map.getTextAnnotations();
									if (textAnnoDefs != null)
									{
										for (int t = 0; t < textAnnoDefs.length; t++ )
										{
											// One copy per map: later associations to the same map
											// are added to the copy already there.
											if (textAnnoDefs[t].getId() == tad.getId())
											{
												newTextAnnotation = textAnnoDefs[t];
												break;
											}
										}
									}
									if (newTextAnnotation == null)
										newTextAnnotation = createTextAnnotationInMap(tad, map);

									// The start step has id 0 in the map...
									int nTargetId = (xpdlInfo.idInfo[nTargetItemIndex].isStartStep) ? 0 : xpdlInfo.idInfo[nTargetItemIndex].nNewId;
									
									int targetType;
									if (xpdlInfo.idInfo[nTargetItemIndex].objectType == OBJECT_TYPE_MAPNODE)
										targetType = 1;
									else
										targetType = 2;
									
									VWAssociationDefinition assoc = newTextAnnotation.createAssociation(nTargetId, targetType);

									if (associationElement.getAttributeNode("Name") != null)
										assoc.setName(associationElement.getAttribute("Name"));
									assoc.setOriginalConnectorGraphicsInfosNode(connectorGraphicsInfosNode);
								}
							}
						}
					}
				}
			}
		}
		
		if (!foundTextAnnotationInAssociations)
		{
			// If this text annotation was not found in the Associations,
			// then put it in the main map of every workflow as a default strategy. The user will have
			// to manually remove the ones that don't apply...
			//
			VWWorkflowDefinition[] wfdefs = wfc.getWorkflows();
			if (wfdefs != null)
			{
				for (int i = 0; i < wfdefs.length; i++)
					createTextAnnotationInMap(tad, wfdefs[i].getMainMap());
			}
		}
	}
	
	/**
	 * Copies the parsed annotation into the map and keeps its id, so associations and later
	 * lookups by id still match.
	 */
	static VWTextAnnotationDefinition createTextAnnotationInMap(VWTextAnnotationDefinition tad, VWMapDefinition map) throws VWException
	{
		VWTextAnnotationDefinition newTextAnnotation = map.createTextAnnotation(tad.getMessage(), tad.getLocation(), tad.getDimension(), tad.isMinimized());
		newTextAnnotation.setId(tad.getId());
		newTextAnnotation.setName(tad.getName());
		newTextAnnotation.setBgColor(tad.getBgColor());
		newTextAnnotation.setOriginalNodeGraphicsInfosNode(tad.getOriginalNodeGraphicsInfosNode());
		return newTextAnnotation;
	}
	
	/**
	 * Reads the fn:WorkflowDefinition extension. Deadline and Reminder must be valid longs or a
	 * NumberFormatException stops the parse. Child elements are matched by local name, so any
	 * prefix is accepted.
	 */
	static void parseXPDLfnWorkflowDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get WorkflowDefinition element...
		Element ele = (Element) aNode;
		
		// get Subject...
		if (ele.getAttributeNode("Subject") != null)
			wfdef.setSubject(ele.getAttribute("Subject"));
		
		// get Deadline...
		if (ele.getAttributeNode("Deadline") != null)
			wfdef.setDeadline(Long.parseLong(ele.getAttribute("Deadline")));
		
		// get Reminder...
		if (ele.getAttributeNode("Reminder") != null)
			wfdef.setReminder(Long.parseLong(ele.getAttribute("Reminder")));
			
		// get DisableEmailNotification...
		if (ele.getAttributeNode("DisableEmailNotification") != null)
			wfdef.setDisableEmailNotification(VWXMLHandler.stringToBoolean(ele.getAttribute("DisableEmailNotification")));

		// get MainAttachment...
		if (ele.getAttributeNode("MainAttachment") != null)
			wfdef.setMainAttachmentNameNoValidate(ele.getAttribute("MainAttachment"));

		// get BaseWorkClass...
		if (ele.getAttributeNode("BaseWorkClass") != null)
			wfdef.setBaseWorkClassName(ele.getAttribute("BaseWorkClass"));

		// get Roster...
		if (ele.getAttributeNode("Roster") != null)
    		wfdef.setRosterName(ele.getAttribute("Roster"));
		
		// get EventLog...
		if (ele.getAttributeNode("EventLog") != null)
    		wfdef.setEventLogName(ele.getAttribute("EventLog"));
		
		// get Tag...
		if (ele.getAttributeNode("Tag") != null)
			wfdef.setTag(ele.getAttribute("Tag"));
		
		// get IncomingWSAttachmentFolder...
		if (ele.getAttributeNode("IncomingWSAttachmentFolder") != null)
			wfdef.setIncomingWSAttachmentFolder(ele.getAttribute("IncomingWSAttachmentFolder"));
		
		// get AuthorTool...
		if (ele.getAttributeNode("AuthorTool") != null)
			wfdef.setAuthorTool(ele.getAttribute("AuthorTool"));
		
		// get versionAgnostic...
		if (ele.getAttributeNode("versionAgnostic") != null)
			wfdef.setVersionAgnostic(VWXMLHandler.stringToBoolean(ele.getAttribute("versionAgnostic")));
		
		// get validateUsingSchema...
		if (ele.getAttributeNode("validateUsingSchema") != null)
			wfdef.setValidateUsingSchema(VWXMLHandler.stringToBoolean(ele.getAttribute("validateUsingSchema")));
		
		// get validate flag...
		if (ele.getAttributeNode("validateFlag") != null)
			wfdef.setValidateFlag(VWXMLHandler.stringToBoolean(ele.getAttribute("validateFlag")));
		
		// get transfer flag...
		if (ele.getAttributeNode("transferFlag") != null)
			wfdef.setTransferFlag(VWXMLHandler.stringToBoolean(ele.getAttribute("transferFlag")));

		// iterate over child nodes of WorkflowDefinition...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getLocalName();
					if (nodeName != null)
					{
						if(nodeName.equals("Milestone"))
						{
							VWXML_CUR_parser.parseXMLMilestoneDefinition(childNode, wfdef);
						}
						else if(nodeName.equals("ModelAttributes"))
						{
							Hashtable attributes = VWXML_CUR_parser.parseXMLModelAttributes(childNode);
							wfdef.setAttributes(attributes);
						}
						else if(nodeName.equals("RuleSet"))
						{
							VWXML_CUR_parser.parseXMLRuleSetDefinition(childNode, wfdef);
						}
						else if(nodeName.equals("types"))
						{
							VWXML_CUR_parser.parseXMLSchemas(childNode, wfdef);
						}
						else if(nodeName.equals("WFRuntimeId"))
						{
							VWXML_CUR_parser.parseXMLRuntimeId(childNode, wfdef);
						}
					}
				}
			}
		}
	}
	
	/**
	 * nodeNameStr is compared without the namespace prefix, so DataField and FormalParameter
	 * children are found only when the document uses no prefix on them.
	 */
	static void parseXPDLDataFields(String nodeNameStr, Node aNode, VWWorkflowDefinition wfdef, XPDLInfo xpdlInfo, boolean isPackageField) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get DataFields element...
		Element ele = (Element) aNode;
		
		// iterate over individual DataField elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(nodeNameStr))
						parseXPDLDataField(childNode, wfdef, xpdlInfo, isPackageField);
				}
			}
		}
	}
	
	/**
	 * Adds one field to the workflow. The name is cleaned into a valid field name. A duplicate
	 * package-level field is dropped. A duplicate taken from the Name attribute gets "_" plus the
	 * Id added. A field whose type resolves to 0 is skipped.
	 */
	static void parseXPDLDataField(Node aNode, VWWorkflowDefinition wfdef, XPDLInfo xpdlInfo, boolean isPackageField) throws VWException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get DataField element...
		Element ele = (Element) aNode;
		
		// get Id...
		String idStr = ele.getAttribute("Id");
		
		// get Name...
		String nameStr;
		boolean isFromName = false;
		if (ele.getAttributeNode("Name") == null)
			nameStr = idStr;
		else
		{
			// The field name cannot have spaces...
			nameStr = (ele.getAttribute("Name")).replaceAll(" ",""); //$NON-NLS-1$ //$NON-NLS-2$
			isFromName = true;
		}
		
		// Keep only letters, digits and underscores, and make sure the name
		// starts with a letter.
		nameStr = makeValidFieldName(nameStr);
		
		// Check to see if there was already a field with this name...
		boolean isUnique = true;
		VWFieldDefinition[] fldDefs = wfdef.getFields();
		if (fldDefs != null)
		{
			for (int i = 0; i < fldDefs.length; i++)
			{
				if (fldDefs[i].name.equals(nameStr))
				{
					isUnique = false;
					break;
				}
			}
		}
		if (!isUnique)
		{
			if (isPackageField)
			{
				// For duplicate package level fields, we don't even care
				// about adding them to the list of fields...
				return;
			}
			
			// Change the duplicate field name    
			if (isFromName)
				nameStr = nameStr + "_" + idStr; //$NON-NLS-1$
		}
		
		// get IsArray attribute...
		boolean isArray = VWXMLHandler.stringToBoolean(ele.getAttribute("IsArray"));
		
		int typeInt = 0;
		String valueStr = null;
		String description = null;
		String mergeType = null;
		String elementName = null;
		String schemaName = null;
		
		// iterate over child nodes of DataField...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					// Get the DataType element...
					if (nodeName.equals(m_namespacePrefix + "DataType"))
					{
						typeInt = parseXPDLDataType(childNode);
					}
					else if (nodeName.equals(m_namespacePrefix + "InitialValue"))
					{
						valueStr = VWXMLHandler.getXMLString(childNode);
					}
					else if (nodeName.equals(m_namespacePrefix + "Description"))
					{
						description = VWXMLHandler.getXMLString(childNode);
					}
					else if (nodeName.equals("fn:Field"))
					{
						// Get the fn:Field element...  It is used to save the merge type
						// and the XML schema information...

						Element fnFieldElement = (Element)childNode;
						if (fnFieldElement.getAttributeNode("ElementName") != null)
							elementName = fnFieldElement.getAttribute("ElementName");
						if (fnFieldElement.getAttributeNode("MergeType") != null)
							mergeType = fnFieldElement.getAttribute("MergeType");
						if (fnFieldElement.getAttributeNode("SchemaName") != null)
							schemaName = fnFieldElement.getAttribute("SchemaName");
					}
				}
			}
		}
		// 0 means the DataType child was not an element. A missing DataType element also leaves 0,
		// so such fields are skipped.
		if (typeInt == 0)
			return;
		
		VWFieldDefinition fldDef;
		if(valueStr == null || valueStr.equals("")) //$NON-NLS-1$
			valueStr = getDefaultTypeValue(typeInt, isArray);
		
		// F_Trackers skips name validation, since the normal name check is not applied to it.
		if (nameStr.equals("F_Trackers")) //$NON-NLS-1$
			fldDef = wfdef.createFieldNoValidateName(nameStr, valueStr, typeInt, isArray);
		else
			fldDef = wfdef.createFieldUsingString(nameStr, valueStr, typeInt, isArray);
		
		if (description != null && description.trim().length() > 0)
			fldDef.setDescription(description);
		if (mergeType != null)
			fldDef.setMergeType(VWMergeType.stringToType(mergeType));
		if (elementName != null)
			fldDef.setXMLSchemaElement(elementName);
		if (schemaName != null)
			fldDef.setXMLSchemaName(schemaName);
	}
	
	/**
	 * Example: "2nd value!" becomes "2ndvalue", which starts with a digit and so becomes
	 * "Field2ndvalue". An empty result becomes "Field".
	 */
	static String makeValidFieldName(String nameStr)
	{
		// Field name can only contain letters, digits and underscores.  Must start with a letter...
		String newName = "";
		for (int i = 0; i < nameStr.length(); i++)
		{
			char ch = nameStr.charAt(i);
			if (Character.isLetterOrDigit(ch) || ch == '_')
				newName = newName + ch;
		}
		if (newName.length() == 0 || !Character.isLetter(newName.charAt(0)))
			newName = "Field" + newName; //$NON-NLS-1$
		
		return newName;
	}
	
	/**
	 * Gives an expression-style default for a type code. Arrays wrap it in braces, for example
	 * {0}. Any code other than 1, 4, 8 or 16 gets an empty quoted string.
	 */
	static String getDefaultTypeValue(int typeInt, boolean isArray)
	{
		String valueStr;
	    if(typeInt == VWFieldType.FIELD_TYPE_INT)
	    {
	        valueStr = "0"; //$NON-NLS-1$
	    }
	    else if(typeInt == VWFieldType.FIELD_TYPE_BOOLEAN)
	    {
	        valueStr = "false"; //$NON-NLS-1$
	    }
	    else if(typeInt == VWFieldType.FIELD_TYPE_FLOAT)
	    {
	        valueStr = "0.0"; //$NON-NLS-1$
	    }
	    else if(typeInt == VWFieldType.FIELD_TYPE_TIME)
	    {
	        valueStr = "systemtime()"; //$NON-NLS-1$
	    }
	    else // string and any other type
	    {
	        valueStr = "\"\""; //$NON-NLS-1$
	    }
	    
	    if(isArray)
	        valueStr = "{" + valueStr + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	    
	    return valueStr;
	}
	
	/**
	 * Maps XPDL basic types to 1, 2, 4, 8 and 16, and DeclaredType ids to 32, 64 and 128. Any
	 * other or missing type falls back to 2 (string). Only a non-element node returns 0.
	 */
	static int parseXPDLDataType(Node aNode)
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return 0;

		// get element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if (nodeName.equals(m_namespacePrefix + "BasicType"))
					{
						Element typeElement = (Element)childNode;
	
						String typeStr = typeElement.getAttribute("Type");
						if (typeStr != null)
						{
							if (typeStr.equals("INTEGER"))
								return 1;
							else if (typeStr.equals("STRING"))
								return 2;
							else if (typeStr.equals("BOOLEAN"))
								return 4;
							else if (typeStr.equals("FLOAT"))
								return 8;
							else if (typeStr.equals("DATETIME"))
								return 16;
						}
					}
					else if (nodeName.equals(m_namespacePrefix + "DeclaredType"))
					{
						Element typeElement = (Element)childNode;
						
						String typeStr = typeElement.getAttribute("Id");
						if (typeStr != null)
						{
							if (typeStr.equals("attachment"))
								return 32;
							if (typeStr.equals("participant"))
								return 64;
							if (typeStr.equals("xml"))
								return 128;
						}
					}
				}
			}
		}
		
		// The type was invalid, so return string...
		return 2;
	}
	
	static void parseXPDLActivitySets(Node aNode, VWWorkflowDefinition wfdef, VWMapDefinition mainMap, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get activity sets element...
		Element ele = (Element) aNode;
		
		// iterate over individual ActivitySet elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				xpdlInfo.activitySetNodes = childNodes;
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActivitySet"))
					{
						parseXPDLActivitySet(childNode, wfdef, mainMap, xpdlInfo);
					}
				}
			}
		}
	}

	/**
	 * Falls back to the id itself when the set, or its Name, cannot be found, so the result is
	 * never null unless the id is.
	 */
	static String lookupActivitySetName(String activitySetIdStr, NodeList activitySetNodes)
	{
		if (activitySetNodes == null)
			return activitySetIdStr;

		int numChilds = activitySetNodes.getLength();
		for (int i = 0; i < numChilds; ++i)
		{
			// get child node...
			Node childNode = activitySetNodes.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(m_namespacePrefix + "ActivitySet"))
			{
				Element activitySetElement = (Element)childNode;
				
				// Get the activity set Id...
				String idStr = activitySetElement.getAttribute("Id");
				if (idStr.equals(activitySetIdStr))
				{
					// Get the activity set Name...
					String nameStr = activitySetElement.getAttribute("Name");
					if (nameStr.length() == 0)
						nameStr = activitySetIdStr;
					return nameStr;
				}
			}
		}
		
		return activitySetIdStr;
	}
	
	static void parseXPDLPartnerLinks(Node aNode, VWWorkflowDefinition wfdef, XPDLInfo xpdlInfo) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get PartnerLinks element...
		Element ele = (Element) aNode;
		
		// iterate over individual PartnerLink elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				xpdlInfo.partnerLinkNodes = childNodes;
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "PartnerLink"))
					{
						parseXPDLPartnerLink(childNode, wfdef, xpdlInfo);
					}
				}
			}
		}
	}
	
	static void parseXPDLPartnerLink(Node aNode, VWWorkflowDefinition wfdef, XPDLInfo xpdlInfo) throws VWException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get PartnerLink element...
		Element ele = (Element) aNode;
		
		// Get Attributes
		String partnerLinkTypeId = ele.getAttribute("PartnerLinkTypeId");
		VWPartnerLinkDefinition partnerLink = wfdef.createPartnerLink(ele.getAttribute("name"));
		
		// Get ChildNodes
		String myRoleName = null;
		String partnerRoleName = null;
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if (nodeName.equals(m_namespacePrefix + "MyRole"))
					{
						Element myRoleElement = (Element)childNode;
						myRoleName = myRoleElement.getAttribute("RoleName");
						partnerLink.setMyRole(myRoleName);
					}
					else if (nodeName.equals(m_namespacePrefix + "PartnerRole"))
					{
						Element partnerRoleElement = (Element)childNode;
						partnerRoleName = partnerRoleElement.getAttribute("RoleName");
						partnerLink.setPartnerRole(partnerRoleName);
						
						// Look for EndPoints...
						NodeList prChildNodes = partnerRoleElement.getChildNodes();
						if (prChildNodes != null)
						{
							int prNumChilds = prChildNodes.getLength();
							if (prNumChilds != 0)
							{
								for (int j = 0; j < prNumChilds; ++j)
								{
									Node prChildNode = prChildNodes.item(j);
									String prNodeName = prChildNode.getNodeName();
									if (prNodeName.equals(m_namespacePrefix + "EndPoint"))
									{
										Element endpointElement = (Element)prChildNode;
										
										// Get ExternalReference Location...
										NodeList epChildNodes = endpointElement.getChildNodes();
										if (epChildNodes != null)
										{
											int epNumChilds = epChildNodes.getLength();
											if (epNumChilds != 0)
											{
												for (int k = 0; k < epNumChilds; ++k)
												{
													Node epChildNode = epChildNodes.item(k);
													String epNodeName = epChildNode.getNodeName();
													if (epNodeName.equals(m_namespacePrefix + "ExternalReference"))
													{
														Element externalReferenceElement = (Element)epChildNode;
														partnerLink.setPartnerEndPoint(externalReferenceElement.getAttribute("location"));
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
				
				// Port types are resolved only when the PartnerLink has child nodes. The
				// PartnerLinkTypes must already be known, which they are because the package
				// children are read before WorkflowProcesses.
				setPartnerLinkPortTypes(myRoleName, partnerRoleName, partnerLinkTypeId, xpdlInfo.partnerLinkTypeNodes, partnerLink);
			}
		}
	}
	
	static void setPartnerLinkPortTypes(String myRoleName, String partnerRoleName, String partnerLinkTypeId, NodeList partnerLinkTypeNodes, VWPartnerLinkDefinition partnerLink) throws VWException
	{
		if (partnerLinkTypeNodes == null)
			return;
		
		int numChilds = partnerLinkTypeNodes.getLength();
		for (int i = 0; i < numChilds; ++i)
		{
			// get child node...
			Node childNode = partnerLinkTypeNodes.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(m_namespacePrefix + "PartnerLinkType"))
			{
				Element partnerLinkTypeElement = (Element)childNode;
				if (partnerLinkTypeElement.getAttribute("Id").equals(partnerLinkTypeId))
				{
					// Iterate over Roles...
					NodeList pltChildren = partnerLinkTypeElement.getChildNodes();
					if (pltChildren != null)
					{
						int pltNumChildren = pltChildren.getLength();
						if (pltNumChildren != 0)
						{
							for (int j = 0; j < pltNumChildren; ++j)
							{
								Node pltChildNode = pltChildren.item(j);
								String pltNodeName = pltChildNode.getNodeName();
								
								if (pltNodeName.equals(m_namespacePrefix + "Role"))
								{
									Element roleElement = (Element)pltChildNode;
									String roleName = roleElement.getAttribute("Name");
									String portType = roleElement.getAttribute("portType");
									
									if (myRoleName != null && roleName.equals(myRoleName))
									{
										partnerLink.setMyPortType(portType);
									}
									else if (partnerRoleName != null && roleName.equals(partnerRoleName))
									{
										partnerLink.setPartnerPortType(portType);
									}
								}
							}
						}
					}
					
					// Found the one we're looking for, so break out.
					break;
				}
			}
		}
	}
	
	/**
	 * Returns null when the id cannot be found. WebServiceOperation parsing treats that as an
	 * error.
	 */
	static String lookupPartnerLinkName(String partnerLinkIdStr, NodeList partnerLinkNodes)
	{
		if (partnerLinkNodes == null)
			return null;
	
		int numChilds = partnerLinkNodes.getLength();
		for (int i = 0; i < numChilds; ++i)
		{
			// get child node...
			Node childNode = partnerLinkNodes.item(i);
			String nodeName = childNode.getNodeName();
			if (nodeName.equals(m_namespacePrefix + "PartnerLink"))
			{
				Element partnerLinkElement = (Element)childNode;
				if (partnerLinkElement.getAttribute("Id").equals(partnerLinkIdStr))
				{
					return partnerLinkElement.getAttribute("name");
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Creates a map for one ActivitySet, or fills the main map if the set is the process's
	 * DefaultStartActivitySetId. A numeric set Id becomes the map id; any other Id leaves the
	 * default. Sets with an empty Id are skipped.
	 */
	static void parseXPDLActivitySet(Node aNode, VWWorkflowDefinition wfdef, VWMapDefinition mainMap, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get ActivitySet element...
		Element ele = (Element) aNode;
		
		// Get the activity set Id...
		String idStr = ele.getAttribute("Id");
		if (idStr == null || idStr.length() == 0)
			return;
		
		// Get the activity set Name...
		String nameStr = ele.getAttribute("Name");
		if (nameStr == null || nameStr.length() == 0)
			nameStr = idStr;
		
		// Create a new map in this workflow with the ActivitySet name
		// as the map name...
		VWMapDefinition map;
		if (xpdlInfo.defaultStartActivitySetId.equals(idStr))
		{
			// This ActivitySet is designated as the main map...
			map = mainMap;
		}
		else
		{
			map = wfdef.createEmptyMap(nameStr);
			// Save the original ActivitySet Id in the PE map id if it's a valid number.
			try
			{
				map.setMapId(Integer.parseInt(idStr));
			}
			catch (Exception ex)
			{
				// Do nothing, can't set the id
			}
		}

		// Each set keeps its own start-activity information, which its own fixupMap uses up.
		setupXpdlInfoForStartEventSearch(xpdlInfo);
		
		// Get the fn:Description, if it was saved to allow roundtripping of that attribute.
		if(ele.getAttributeNode("fn:Description") != null)
			map.setDescription(ele.getAttribute("fn:Description"));
		
		// Get the fn:MaxStepId, if it was saved to allow roundtripping of
		// the step id information.
		getMaxStepId(ele, map, "fn:MaxStepId");
		
		// iterate over child nodes...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Activities"))
					{
						parseXPDLActivities(childNode, map, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "Transitions"))
					{
						parseXPDLTransitions(childNode, map, xpdlInfo);
					}
				}
			}
		}
		
		// Get the DefaultStartActivityId
		String str = ele.getAttribute("DefaultStartActivityId");
		if (str != null && str.length() > 0)
		{
			xpdlInfo.defaultStartActivityId = getNewId(str, OBJECT_TYPE_MAPNODE, map, xpdlInfo);
		}

		// Do the final fixups for the map...
		fixupMap(map, xpdlInfo);
	}

	static void setupXpdlInfoForStartEventSearch(XPDLInfo xpdlInfo)
	{
		xpdlInfo.defaultStartActivityId = -1;
		xpdlInfo.startActivityIds = null;
		xpdlInfo.startNameActivityId = -1;
	}
	
	static void parseXPDLActivities(Node aNode, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get activities element...
		Element ele = (Element) aNode;
		
		// iterate over individual Activity elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Activity"))
					{
						parseXPDLActivity(childNode, map, xpdlInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Activity order matters: "Start" assignments go first, so that converting to a compound step
	 * can turn them into an instruction. "End" assignments go last, after any instructions added
	 * by BlockActivity or task functions.
	 */
	static void parseXPDLActivity(Node aNode, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Activity element...
		Element ele = (Element) aNode;
		
		// Get the activity Id
		String idStr = ele.getAttribute("Id");
		
		// Get a new id for this activity...
		int stepId = createNewId(idStr, OBJECT_TYPE_MAPNODE, map, xpdlInfo);
		
		// Get the activity name...
		String nameStr = null;
		if (ele.getAttributeNode("Name") != null)
			nameStr = ele.getAttribute("Name");
		
		// Create the step in the map...
		VWMapNode step = map.createEmptyStep();
		step.setStepId(stepId);
		step.setName(nameStr);
		
		// Convert to compound step if necessary...
		if ((ele.getAttribute("fn:CompoundStep")).equals("true"))
			step = changeToCompoundStep(step, xpdlInfo);
		
		if (xpdlInfo.startNameActivityId < 0)
		{
			if (nameStr != null && nameStr.equalsIgnoreCase("start")) //$NON-NLS-1$
				xpdlInfo.startNameActivityId = stepId;
		}
		
		// Is this marked as a start activity?
		boolean isStartActivity = VWXMLHandler.stringToBoolean(ele.getAttribute("StartActivity"));

		// iterate over child nodes of activity element...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				// Save assignments for last so that if there is a BlockActivity
				// the post assignments will wind up in a block to be executed
				// after the utility method is called.
				//
				Node assignmentsNode = null;

				// Process the Assignments elements first so that any Start assignments
				// can be processed before any BlockActivity is processed. 
				// 
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();

					if (nodeName.equals(m_namespacePrefix + "Assignments"))
					{
						assignmentsNode = childNode;
						parseXPDLAssignments(assignmentsNode, step, "Start", xpdlInfo);
					}
				}
				
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();

					if (nodeName.equals(m_namespacePrefix + "Description"))
					{
						String description = VWXMLHandler.getXMLString(childNode);
						if (description != null && description.length() > 0)
							step.setDescription(description);
					}
					else if (nodeName.equals(m_namespacePrefix + "Implementation"))
					{
						step = parseXPDLActivityImplementation(childNode, step, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "BlockActivity"))
					{
						step = changeToCompoundStep(step, xpdlInfo);
						// changeToCompoundStep returns null for a step with a deadline. The later
						// children and the End assignments then get a null step, which fails on
						// use.
						if (step != null)
							parseXPDLBlockActivity(childNode, (VWCompoundStepDefinition)step, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "Event"))
					{
						int nEventType = -1;
						// Once the activity is marked as a start, Event children are not examined,
						// so an end event on a start activity is ignored.
						if (!isStartActivity)
							nEventType = parseXPDLEvent(childNode);
						
						switch(nEventType)
						{
						case 0:
							// start event
							isStartActivity = true;
							break;
						case 1:
							// end event: changing to a compound step is required for this...
							step = changeToCompoundStep(step, xpdlInfo);
							if (step != null && step instanceof VWCompoundStepDefinition)
							{
								// The following call is made to increment the maxStepId value so that
								// the instruction created below gets an id different
								// from the id in step.stepId, which matches the activity id.
								// We use a bogus name for the instruction which is not used for anything.
								String dummyID = new String(step.stepId + ".0"); //$NON-NLS-1$
								// The instruction's id has to differ from the step's, so a new id
								// is recorded with an id string that cannot clash with the
								// activity's. With no number in it, createNewId gives the idInfo
								// count, which the generator then uses as its next id.
								map.stepIdGenerator.setNextId(createNewId(dummyID, OBJECT_TYPE_INSTRUCTION, map, xpdlInfo));
								
								((VWCompoundStepDefinition)step).createTerminateBranchInstruction();
							}
							break;
						}
					}
					else if (nodeName.equals(m_namespacePrefix + "Performers"))
					{
						// Parse the Performers list...
						if(step instanceof VWStepDefinition)
							parseXPDLPerformers(childNode, (VWStepDefinition)step);
					}
					else if (nodeName.equals(m_namespacePrefix + "Deadline"))
					{
						// Parse the Deadline list...
						if(step instanceof VWStepDefinition)
							parseXPDLDeadline(childNode, (VWStepDefinition)step);
					}
					else if (nodeName.equals(m_namespacePrefix + "TransitionRestrictions"))
					{
						parseXPDLTransitionRestrictions(childNode, step);
					}
					else if (nodeName.equals(m_namespacePrefix + "NodeGraphicsInfos"))
					{
						NodeGraphicsInfo ngi = parseXPDLNodeGraphicsInfos(childNode);
						if (ngi != null)
							step.setLocation(ngi.point);
						// Save the original NodeGraphicsInfosNode.
						step.setOriginalNodeGraphicsInfosNode(childNode);
					}
					else if (nodeName.equals("fn:Step"))
					{
						// Parse the fn:Step element
						parseXPDLfnStep(childNode, (VWStepDefinition)step);
					}
					else if (nodeName.equals("fn:CompoundStep"))
					{
						// Parse the fn:CompoundStep element
						step = changeToCompoundStep(step, xpdlInfo);
						if (step != null)
							parseXPDLfnCompoundStep(childNode, (VWCompoundStepDefinition)step, xpdlInfo);
					}
				}
				
				// Now process the post Assignments, if there were any...
				if (assignmentsNode != null)
					parseXPDLAssignments(assignmentsNode, step, "End", xpdlInfo);
			}
		}
		
		if (isStartActivity)
		{
			if (xpdlInfo.startActivityIds == null)
			{
				xpdlInfo.startActivityIds = new int[1];
				xpdlInfo.startActivityIds[0] = stepId;
			}
			else
			{
				int oldStartActivityIds[] = xpdlInfo.startActivityIds;
				// The array grows by one each time, so start ids stay in document order.
				xpdlInfo.startActivityIds = new int[oldStartActivityIds.length + 1];
				for (int i = 0; i < oldStartActivityIds.length; i++)
					xpdlInfo.startActivityIds[i] = oldStartActivityIds[i];
				xpdlInfo.startActivityIds[oldStartActivityIds.length] = stepId;
			}
		}
	}
	
	/**
	 * Records an XPDL id and returns the PE id. The number after the type marker in the id string
	 * is used when present; for example "mapnode7" gives 7. Otherwise the id is the new entry's
	 * count. It throws when the same id and type already appear in the same workflow, or anywhere
	 * when map is null.
	 */
	static int createNewId(String idStr, int objectType, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException
	{
		if (xpdlInfo.idInfo == null)
			xpdlInfo.idInfo = new IDInfo[1];
		else
		{
			for (int i = 0; i < xpdlInfo.idInfo.length; i++)
			{
				if (xpdlInfo.idInfo[i].idStr.equals(idStr) &&
						xpdlInfo.idInfo[i].objectType == objectType)
				{
					// Make sure this is not a bogus error because
					// the same xpdl map id was exported by different
					// workflows...
					//
					if (map == null || xpdlInfo.idInfo[i].map.getWorkflow() == map.getWorkflow())
					{
						String str = "Id"; //$NON-NLS-1$
						switch(objectType)
						{
						case OBJECT_TYPE_MAPNODE:
							str = "Activity Id"; //$NON-NLS-1$
							break;
						case OBJECT_TYPE_ROUTE:
							str = "Transition Id"; //$NON-NLS-1$
							break;
						case OBJECT_TYPE_INSTRUCTION:
							str = "Instruction Id"; //$NON-NLS-1$
							break;
						case OBJECT_TYPE_TEXT_ANNOTATION:
							str = "TextAnnotation Id"; //$NON-NLS-1$
							break;
						}
						str = str + " \"" + idStr + "\""; //$NON-NLS-1$ //$NON-NLS-2$
						if (map != null)
						{
							throw new VWException("vw.VWXMLHandler.VWDuplicateXPDLId1", //$NON-NLS-1$
									"Duplicate XPDL {0} in WorkflowProcess {1}.", str, map.getWorkflow().getName()); //$NON-NLS-1$
						}
						else
						{
							throw new VWException("vw.VWXMLHandler.VWDuplicateXPDLId2", //$NON-NLS-1$
									"Duplicate XPDL {0}.", str); //$NON-NLS-1$
						}
					}
				}
			}
			IDInfo oldIdInfo[] = xpdlInfo.idInfo;
			xpdlInfo.idInfo = new IDInfo[oldIdInfo.length + 1];
			for (int i = 0; i < oldIdInfo.length; i++)
				xpdlInfo.idInfo[i] = oldIdInfo[i];
		}
		
		// Try to determine the real Id used in the map by picking out the numeric
		// part of the XPDL idStr if possible...
		int nNewId = -1;
		try
		{
			String subString = null;
			switch(objectType)
			{
			case OBJECT_TYPE_MAPNODE:
				subString =  "mapnode"; //$NON-NLS-1$
				break;
			case OBJECT_TYPE_ROUTE:
				subString =  "route"; //$NON-NLS-1$
				break;
			case OBJECT_TYPE_INSTRUCTION:
				subString =  "Instruction-"; //$NON-NLS-1$
				break;
			case OBJECT_TYPE_TEXT_ANNOTATION:
				subString =  "Artifact"; //$NON-NLS-1$
				break;
			}
		    if (subString != null)
		    {
			    int nIndex = idStr.lastIndexOf(subString);
			    if (nIndex != -1)
				    nNewId = Integer.parseInt(idStr.substring(nIndex + subString.length()));
		    }
		}
		catch (Exception ex)
		{
			// Ignore.  The id will be auto-assigned in this case.
		}
		int nInfoIndex = xpdlInfo.idInfo.length - 1;
		if (nNewId == -1)
			nNewId = nInfoIndex + 1;
		xpdlInfo.idInfo[nInfoIndex] = new IDInfo();
		xpdlInfo.idInfo[nInfoIndex].idStr = idStr;
		xpdlInfo.idInfo[nInfoIndex].objectType = objectType;
		xpdlInfo.idInfo[nInfoIndex].map = map;
		xpdlInfo.idInfo[nInfoIndex].isStartStep = false;
		xpdlInfo.idInfo[nInfoIndex].nNewId = nNewId;
		
		return nNewId;
	}
	
	/**
	 * Returns -1 unless the id, the type and the same map object all match, so steps in other maps
	 * are never found.
	 */
	static int getNewId(String idStr, int objectType, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException
	{
		int newId = -1;
		if (map != null && xpdlInfo.idInfo != null)
		{
			for (int i = 0; i < xpdlInfo.idInfo.length; i++)
			{
				if (xpdlInfo.idInfo[i].idStr.equals(idStr) && map == xpdlInfo.idInfo[i].map && objectType == xpdlInfo.idInfo[i].objectType)
					return xpdlInfo.idInfo[i].nNewId;
			}
		}
		return newId;
	}
	
	static int findIndexOfItem(String idStr, XPDLInfo xpdlInfo) throws VWException
	{
		int newId = -1;
		if (xpdlInfo.idInfo != null)
		{
			for (int nIndex = 0; nIndex < xpdlInfo.idInfo.length; nIndex++)
			{
				if (xpdlInfo.idInfo[nIndex].idStr.equals(idStr))
					return nIndex;
			}
		}
		return newId;
	}
	
	/**
	 * Returns 0 for StartEvent and 1 for EndEvent, whichever comes first among the children, and
	 * -1 otherwise.
	 */
	static int parseXPDLEvent(Node aNode)
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return -1;

		// get Event element...
		Element ele = (Element) aNode;
		
		// iterate over child elements: 0 for a start event, 1 for an end event
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "StartEvent"))
						return 0;
					
					if (nodeName.equals(m_namespacePrefix + "EndEvent"))
						return 1;
				}
			}
		}
		
		return -1;
	}
	
	static VWMapNode parseXPDLActivityImplementation(Node aNode, VWMapNode step, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return step;

		// Get the Implementation element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "SubFlow"))
					{
						step = changeToCompoundStep(step, xpdlInfo);
						if (step != null)
							parseXPDLSubflow(childNode, (VWCompoundStepDefinition)step, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "Task"))
					{
						step = parseXPDLTask(childNode, step, xpdlInfo);
					}
				}
			}
		}
		
		return step;
	}

	/**
	 * Turns a SubFlow into a create instruction for the target workflow. The target has to be a
	 * WorkflowProcess in the same package.
	 */
	static void parseXPDLSubflow(Node aNode, VWCompoundStepDefinition step, XPDLInfo xpdlInfo) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		
		// Get the SubFlow element...
		Element ele = (Element) aNode;
		
		// Get the SubFlow Id...
		String idStr = ele.getAttribute("Id");
		
		// Get workflow name and info about formal parameters.
		String workflowInfo[] = getWorkflowInfo(idStr, xpdlInfo.workflowProcessNodes);
		if (workflowInfo == null)
		{
			throw new VWException("vw.VWXMLHandler.VWInvalidXPDLSubFlow",
				"The XPDL SubFlow Id {0} could not be found as a WorkflowProcess.", idStr);
		}
		
		String nameStr = ele.getAttribute("Name");
		if (nameStr.length() == 0)
			nameStr = workflowInfo[0];
		
		String parameters[][] = null;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActualParameters"))
					{
						parameters = parseXPDLParametersForSubflow(childNode, workflowInfo);
					}
				}
			}
		}
		
		VWInstructionDefinition instruction = step.createCreateInstruction(nameStr, parameters);
		String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
			+ "-Step-" + step.getStepId() + "-CreateInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
		instruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
	}
	
	/**
	 * Returns the workflow name, then one entry per FormalParameter prefixed with its mode.
	 * Example: {"Order", "<Amount", ">Result"}. It returns null when no process has that Id. A
	 * parameter with an unknown Mode leaves a null entry.
	 */
	static String[] getWorkflowInfo(String idStr, NodeList workflowProcessNodes)
	{
		String wfInfo[] = null;
		int numChilds = 0;
		if (workflowProcessNodes != null)
			numChilds = workflowProcessNodes.getLength();
		for (int i = 0; i < numChilds; ++i)
		{
			// get child node...
			Node childNode = workflowProcessNodes.item(i);
			String nodeName = childNode.getNodeName();
			
			// process WorkflowProcess for matching Id...
			if (nodeName.equals(m_namespacePrefix + "WorkflowProcess"))
			{
				Element workflowProcessElement = (Element)childNode;
				if (workflowProcessElement.getAttribute("Id").equals(idStr))
				{
					String nameStr = workflowProcessElement.getAttribute("Name");
					if (nameStr == null || nameStr.length() == 0)
						nameStr = idStr;
					
					// This workflow matches so get the name and formal parameter info...
					wfInfo = new String[1];
					wfInfo[0] = nameStr;
					
					// Iterate over WorkflowProcess nodes...
					NodeList childNodes = workflowProcessElement.getChildNodes();
					if (childNodes != null)
					{
						int wfNumChilds = childNodes.getLength();
						if (wfNumChilds != 0)
						{
							for (int wfi = 0; wfi < wfNumChilds; ++wfi)
							{
								Node wfChildNode = childNodes.item(wfi);
								String wfNodeName = wfChildNode.getNodeName();
								
								if (wfNodeName.equals(m_namespacePrefix + "FormalParameters"))
								{
									Element formalParametersElement = (Element)wfChildNode;
									
									// get FormalParameter info...
									NodeList fpChildNodes = formalParametersElement.getChildNodes();
									if (fpChildNodes != null)
									{
										int fpsNumChilds = fpChildNodes.getLength();
										if (fpsNumChilds != 0)
										{
											for (int fpsi = 0; fpsi < fpsNumChilds; ++fpsi)
											{
												Node fpsChildNode = fpChildNodes.item(fpsi);
												String fpsNodeName = fpsChildNode.getNodeName();
												
												if (fpsNodeName.equals(m_namespacePrefix + "FormalParameter"))
												{
													Element formalParameterElement = (Element)fpsChildNode;
													
													// Add this formal parameter to the list...
													String parmIdStr = formalParameterElement.getAttribute("Id");
													String modeStr = formalParameterElement.getAttribute("Mode");
													
													String oldWfInfo[] = wfInfo;
													wfInfo = new String[wfInfo.length + 1];
													int pos;
													for (pos = 0; pos < oldWfInfo.length; pos++)
														wfInfo[pos] = oldWfInfo[pos];
	
													// The prefix marks the parameter mode: '<' IN, '>' OUT, '+' INOUT.
													if (modeStr.equals("IN") || modeStr.length() == 0)
														wfInfo[pos] = "<" + parmIdStr; //$NON-NLS-1$
													else if (modeStr.equals("OUT"))
														wfInfo[pos] = ">" + parmIdStr; //$NON-NLS-1$
													else if (modeStr.equals("INOUT"))
														wfInfo[pos] = "+" + parmIdStr; //$NON-NLS-1$
												}
											}
										}
									}
									
									// Finished with the parameters for this workflow, so break out of the loop...
									break;
								}
							}
						}
					}
					
					return wfInfo;
				}
			}
		}
		
		return wfInfo;
	}
	
	/**
	 * Pairs ActualParameters with formal parameters by position and keeps only IN and INOUT pairs
	 * as {name, value}. Actuals beyond the formal list are ignored.
	 */
	static String[][] parseXPDLParametersForSubflow(Node aNode, String workflowInfo[]) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return null;
	
		// Get the ActualParameters element...
		Element ele = (Element) aNode;
		
		String parameters[][] = null;
		
		// iterate over ActualParameters child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				// First element of workflowInfo is the workflow name, so it can be skipped...
				int wfInfoIndex = 1;
				int parmNum = 0;
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActualParameter"))
					{
						// Get the parameter value if wfInfo indicates it is an IN or INOUT parameter...
						
						if (wfInfoIndex < workflowInfo.length)
						{
							// A null entry from an unknown mode would throw here.
							if (workflowInfo[wfInfoIndex].startsWith("<") || workflowInfo[wfInfoIndex].startsWith("+")) //$NON-NLS-1$ //$NON-NLS-2$
							{
								if (parameters == null)
									parameters = new String[1][2];
								else
								{
									String oldParameters[][] = parameters;
									parameters = new String[parmNum + 1][2];
									for (int j = 0; j < oldParameters.length; j++)
										parameters[j] = oldParameters[j];
								}
								
								parameters[parmNum][0] = workflowInfo[wfInfoIndex].substring(1);
								parameters[parmNum][1] = VWXMLHandler.getXMLString(childNode);
								
								parmNum++;
							}
							wfInfoIndex++;
						}
					}
				}
			}
		}
		
		return parameters;
	}
		
	static VWMapNode parseXPDLTask(Node aNode, VWMapNode step, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return step;

		// Get the Task element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "TaskService") ||
						nodeName.equals(m_namespacePrefix + "TaskReceive") ||
						nodeName.equals(m_namespacePrefix + "TaskSend"))
					{
						// Task functions need a compound step...
						step = changeToCompoundStep(step, xpdlInfo);
						if (step != null)
							parseXPDLTaskFunction(nodeName, childNode, (VWCompoundStepDefinition)step, xpdlInfo);
					}
					else if (nodeName.equals(m_namespacePrefix + "TaskApplication"))
					{
						// The cast assumes the step is still a plain step, so a TaskApplication
						// after a task function fails.
						parseXPDLTaskApplication(childNode, (VWStepDefinition)step);
					}
				}
			}
		}
		
		return step;
	}

	static void parseXPDLTaskFunction(String function, Node aNode, VWCompoundStepDefinition step, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the task function element...
		Element ele = (Element) aNode;
		
		// Task Function must relate to a Web Service, if not just return...
		String implementation = ele.getAttribute("Implementation");
		// No Implementation attribute counts as WebService. Any other non-empty value makes the
		// task be ignored.
		if (implementation != null && implementation.length() > 0)
		{
			if (!implementation.equals("WebService"))
				return;
		}
		
		Node messageInNode = null;
		Node messageOutNode = null;
		Node messageNode = null;
		Node webServiceOperationNode = null;
		Node fnInstructionNode = null;
	
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "MessageIn"))
					{
						messageInNode = childNode;
					}
					else if (nodeName.equals(m_namespacePrefix + "MessageOut"))
					{
						messageOutNode = childNode;
					}
					else if (nodeName.equals(m_namespacePrefix + "Message"))
					{
						messageNode = childNode;
					}
					else if (nodeName.equals(m_namespacePrefix + "WebServiceOperation"))
					{
						webServiceOperationNode = childNode;
					}
					else if (nodeName.equals("fn:InvokeParameters") ||
							nodeName.equals("fn:ReceiveParameters") ||
							nodeName.equals("fn:ReplyParameters"))
					{
						fnInstructionNode = childNode;
					}
				}
			}
		}
		
		// Without a WebServiceOperation child, the task function adds no instruction.
		if (webServiceOperationNode != null)
			parseXPDLWebServiceOperation(function, webServiceOperationNode, messageInNode, messageOutNode, messageNode, fnInstructionNode, childNodes, step, xpdlInfo);
	}

	/**
	 * Creates an invoke, receive or reply instruction from the task's element name. Message nodes
	 * are only applied for the directions each instruction uses. A Partner whose PartnerLinkId
	 * (other than empty, no partner link) cannot be found throws.
	 */
	static void parseXPDLWebServiceOperation(String function, Node webServiceOperationNode, Node messageInNode, Node messageOutNode, Node messageNode, Node fnInstructionNode, NodeList taskFunctionChildNodes, VWCompoundStepDefinition step, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		if (webServiceOperationNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the WebServiceOperation element...
		Element ele = (Element) webServiceOperationNode;
		
		// Get the OperationName...
		String operationName = ele.getAttribute("OperationName");
	
		String partnerLinkName = null;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Partner"))
					{
						Element partnerElement = (Element) childNode;
						
						// Get the PartnerLinkId...
						String partnerLinkId = partnerElement.getAttribute("PartnerLinkId");
						
						// a step that names no partner link yet is written with an empty id
						partnerLinkName = (partnerLinkId.length() == 0) ? "" : lookupPartnerLinkName(partnerLinkId, xpdlInfo.partnerLinkNodes);
						if (partnerLinkName == null)
						{
							throw new VWException("vw.VWXMLHandler.VWInvalidXPDLPartnerLinkName",
									"The XPDL PartnerLink Id \"{0}\" specified in a WebServiceOperation could not be found.", partnerLinkId);
						}
					}
				}
			}
		}
		
		if (function.equals(m_namespacePrefix + "TaskService"))
		{
			VWInvokeInstruction invokeInstruction = (VWInvokeInstruction)step.createInvokeInstruction(partnerLinkName, operationName);
			String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
				+ "-Step-" + step.getStepId() + "-InvokeInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
			invokeInstruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
			
			if (messageInNode != null)
				parseXPDLWebServiceMessage(messageInNode, true, invokeInstruction);
			if (messageOutNode != null)
				parseXPDLWebServiceMessage(messageOutNode, false, invokeInstruction);
			
			if (fnInstructionNode != null)
				parseXPDLFnInstructionNodeForInvoke(fnInstructionNode, invokeInstruction);
			
			parseXPDLWebServiceFaultCatches(taskFunctionChildNodes, invokeInstruction, xpdlInfo);
		}
        else if (function.equals(m_namespacePrefix + "TaskReceive"))
		{
			VWReceiveInstruction receiveInstruction = (VWReceiveInstruction)step.createReceiveInstruction(partnerLinkName, operationName);
			String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
				+ "-Step-" + step.getStepId() + "-ReceiveInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
			receiveInstruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
			
			if (messageNode != null)
				parseXPDLWebServiceMessage(messageNode, true, receiveInstruction);
			
			if (fnInstructionNode != null)
				parseXPDLFnInstructionNodeForReceive(fnInstructionNode, receiveInstruction);
		}
        else if (function.equals(m_namespacePrefix + "TaskSend"))
		{
			VWReplyInstruction replyInstruction = (VWReplyInstruction)step.createReplyInstruction(partnerLinkName, operationName);
			String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
				+ "-Step-" + step.getStepId() + "-ReplyInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
			replyInstruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
			
			if (messageNode != null)
				parseXPDLWebServiceMessage(messageNode, false, replyInstruction);
			
			if (fnInstructionNode != null)
				parseXPDLFnInstructionNodeForReply(fnInstructionNode, replyInstruction);
		}
	}

	/**
	 * Applies only the ActualParameters children. isInput chooses which side of the instruction
	 * the values are assigned to.
	 */
	static void parseXPDLWebServiceMessage(Node aNode, boolean isInput, IVWHasWSParameterDefs instruction) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the message element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActualParameters"))
					{
						parseXPDLParametersForWebService(childNode, isInput, instruction);
					}
				}
			}
		}
	}

	/**
	 * A parameter with both fn:Name and fn:Type becomes a typed invoke parameter. Otherwise it
	 * sets the whole message name and expression. For receive and reply, a non-empty fn:Source
	 * names what the message is built from instead.
	 */
	static void parseXPDLParametersForWebService(Node aNode, boolean isInput, IVWHasWSParameterDefs instruction) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the ActualParameters element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActualParameter") ||
						nodeName.equals("fn:ActualParameter"))
					{
						Element paramElement = (Element)childNode;
						
						String fnName = paramElement.getAttribute("fn:Name");
						String fnSourceStr = paramElement.getAttribute("fn:Source");
						int		nFnTypeInt = -1;
						if (paramElement.getAttributeNode("fn:Type") != null)
							nFnTypeInt = VWFieldType.stringToType(paramElement.getAttribute("fn:Type"));
						boolean	isArray = VWXMLHandler.stringToBoolean(paramElement.getAttribute("fn:IsArray"));
						
						String value = VWXMLHandler.getXMLString(childNode);
						// An empty value is treated the same as a missing one.
						if (value != null && value.length() == 0)
							value = null;
						
						VWWebServiceParameterDefinition wsParam = null;
						if (instruction instanceof VWInvokeInstruction)
						{
							if (isInput)
							{
								if (fnName != null && nFnTypeInt != -1)
									wsParam = ((VWInvokeInstruction)instruction).createOutGoingParameter(fnName, value, nFnTypeInt, isArray);
								else
								{
									if (fnName != null)
										((VWInvokeInstruction)instruction).setOutputMsgName(fnName);
									((VWInvokeInstruction)instruction).setOutputMsgExpr(value);
								}
							}
							else
							{
								if (fnName != null && nFnTypeInt != -1)
									wsParam = ((VWInvokeInstruction)instruction).createInComingParameter(fnName, value, nFnTypeInt, isArray);
								else
								{
									if (fnName != null)
										((VWInvokeInstruction)instruction).setInputMsgName(fnName);
									((VWInvokeInstruction)instruction).setInputMsgExpr(value);
								}
							}
						}
						else if (instruction instanceof VWReceiveInstruction)
						{
							if (fnSourceStr == null || fnSourceStr.length() == 0)
								wsParam = ((VWReceiveInstruction)instruction).createParameter(fnName, value, nFnTypeInt, isArray);
							else
							{
								if (fnSourceStr.equals("Expression"))
									((VWReceiveInstruction)instruction).setMessageExpr(value);
								else if (fnSourceStr.equals("Schema"))
									((VWReceiveInstruction)instruction).setMessageFromSchemaName(value);
								else if (fnSourceStr.equals("Element"))
									((VWReceiveInstruction)instruction).setMessageFromElementName(value);
							}
						}
						else if (instruction instanceof VWReplyInstruction)
						{
							if (fnSourceStr == null || fnSourceStr.length() == 0)
								wsParam = ((VWReplyInstruction)instruction).createParameter(fnName, value, nFnTypeInt, isArray);
							else
							{
								if (fnSourceStr.equals("Expression"))
									((VWReplyInstruction)instruction).setMessageExpr(value);
								else if (fnSourceStr.equals("Schema"))
									((VWReplyInstruction)instruction).setMessageFromSchemaName(value);
								else if (fnSourceStr.equals("Element"))
									((VWReplyInstruction)instruction).setMessageFromElementName(value);
							}
						}
						
						// Set additional properties if this is a Parameter...
						if (wsParam != null)
						{
							if (paramElement.getAttributeNode("fn:NameSpace") != null)
								wsParam.setNameSpace(paramElement.getAttributeNode("fn:NameSpace").getValue());
							if (paramElement.getAttributeNode("fn:Attributes") != null)
								wsParam.setAttributes(paramElement.getAttributeNode("fn:Attributes").getValue());
							if (paramElement.getAttributeNode("fn:ArrayTag") != null)
								wsParam.setArrayTag(paramElement.getAttributeNode("fn:ArrayTag").getValue());
							if (paramElement.getAttributeNode("fn:ArrayNameSpace") != null)
								wsParam.setArrayNameSpace(paramElement.getAttributeNode("fn:ArrayNameSpace").getValue());
							if (paramElement.getAttributeNode("fn:ArrayAttributes") != null)
								wsParam.setArrayAttributes(paramElement.getAttributeNode("fn:ArrayAttributes").getValue());
							// LexicalLevel and Sequence must be integers; other text throws
							// NumberFormatException.
							if (paramElement.getAttributeNode("fn:LexicalLevel") != null)
								wsParam.setLexicalLevel(Integer.parseInt(paramElement.getAttributeNode("fn:LexicalLevel").getValue()));
							if (paramElement.getAttributeNode("fn:Sequence") != null)
								wsParam.setSequenceNumber(Integer.parseInt(paramElement.getAttributeNode("fn:Sequence").getValue()));
                            if (paramElement.getAttributeNode("fn:AttachmentByValue") != null)
                                wsParam.setAttachmentByValue(VWXMLHandler.stringToBoolean(paramElement.getAttributeNode("fn:AttachmentByValue").getValue()));
							if (paramElement.getAttributeNode("fn:SchemaSubType") != null)
								wsParam.setSchemaSubType(VWXMLSchemaSubType.stringToType(paramElement.getAttributeNode("fn:SchemaSubType").getValue()));
						}
					}
				}
			}
		}
	}
	
	static void parseXPDLWebServiceFaultCatches(NodeList taskFunctionChildNodes, VWInvokeInstruction invokeInstruction, XPDLInfo xpdlInfo) throws VWException
	{
		int numChilds = 0;
		if (taskFunctionChildNodes != null)
			numChilds = taskFunctionChildNodes.getLength();
		for (int i = 0; i < numChilds; ++i)
		{
			// get child node...
			Node childNode = taskFunctionChildNodes.item(i);
			String nodeName = childNode.getNodeName();
	
			if (nodeName.equals(m_namespacePrefix + "WebServiceFaultCatch"))
				parseXPDLWebServiceFaultCatch(childNode, invokeInstruction, xpdlInfo);
		}
	}

	/**
	 * With fn:CatchAll the BlockActivity becomes the catch-all map. Otherwise a named fault is
	 * created. A Message is applied only when one of these exists.
	 */
	static void parseXPDLWebServiceFaultCatch(Node aNode, VWInvokeInstruction invokeInstruction, XPDLInfo xpdlInfo) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the WebServiceFaultCatch element...
		Element ele = (Element) aNode;
		
		// Get the fault name, if specified...
		String faultName = null;
		if (ele.getAttributeNode("FaultName") != null)
			faultName = ele.getAttribute("FaultName");
		
		// Is this a Catch All?
		boolean isCatchAll = VWXMLHandler.stringToBoolean(ele.getAttribute("fn:CatchAll"));
		
		VWFaultDefinition fault = null;
		Node messageNode = null;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "BlockActivity"))
					{
						Element baElement = (Element) childNode;
						
						// Get the ActivitySetId...
						String activitySetIdStr = baElement.getAttribute("ActivitySetId");
						
						String mapNameStr = lookupActivitySetName(activitySetIdStr, xpdlInfo.activitySetNodes);
						if (isCatchAll)
							invokeInstruction.setCatchAllMap(mapNameStr);
						else
							fault = invokeInstruction.createFault(faultName, null, mapNameStr);
					}
					else if (nodeName.equals(m_namespacePrefix + "Message"))
					{
						if (childNode.getNodeType() == Node.ELEMENT_NODE)
							messageNode = childNode;
					}
				}
			}
		}
		
		if (messageNode != null && (isCatchAll || fault != null))
		{
			ele = (Element)messageNode;
			childNodes = ele.getChildNodes();
			if (childNodes != null)
			{
				int numChilds = childNodes.getLength();
				if (numChilds != 0)
				{
					for (int i = 0; i < numChilds; ++i)
					{
						// get child node...
						Node childNode = childNodes.item(i);
						String nodeName = childNode.getNodeName();
		
						if (nodeName.equals(m_namespacePrefix + "ActualParameters"))
						{
							parseXPDLParametersForFault(childNode, isCatchAll, invokeInstruction, fault);
						}
					}
				}
			}
		}
	}

	/**
	 * Every ActualParameter overwrites the previous one, so the last one wins.
	 */
	static void parseXPDLParametersForFault(Node aNode, boolean isCatchAll, VWInvokeInstruction invokeInstruction, VWFaultDefinition fault) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the ActualParameters element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "ActualParameter"))
					{
						if (isCatchAll)
							invokeInstruction.setCatchAllOutput(VWXMLHandler.getXMLString(childNode));
						else
							fault.setFaultMessage(VWXMLHandler.getXMLString(childNode));
					}
				}
			}
		}
	}

	static void parseXPDLFnInstructionNodeForInvoke(Node fnInstructionNode, VWInvokeInstruction invokeInstruction) throws VWException, SAXException
	{
		if (fnInstructionNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the fn instruction element...
		Element ele = (Element) fnInstructionNode;
		
		if (ele.getAttributeNode("timeout") != null)
			invokeInstruction.setTimeoutExpr(ele.getAttribute("timeout"));
		if (ele.getAttributeNode("timeoutMap") != null)
			invokeInstruction.setTimeoutMapName(ele.getAttribute("timeoutMap"));
		invokeInstruction.setUseReliableMessaging(VWXMLHandler.stringToBoolean(ele.getAttribute("useReliableMessaging")));
		
		NodeList subNodes;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String childNodeName = childNode.getNodeName();
					// inputCorrelationSet and outputCorrelationSet are both matched without a
					// prefix.
					if (childNodeName.equals("inputCorrelationSet"))
					{
						subNodes = childNode.getChildNodes();
						for (int j = 0; j < subNodes.getLength(); j++)
						{
							Node subNode = subNodes.item(j);
							String subNodeName = subNode.getNodeName();
							if(subNodeName.equals("correlationSet"))
							{
								CorrSet cs = VWXML_CUR_parser.parseXMLCorrelationSet(subNode);
								if (cs != null)
								{
									invokeInstruction.setInputCorrelationSetName(cs.getName());
									invokeInstruction.setInputCorrelationSetProperties(cs.getProperties());
								}
							}
						}
					}
					else if (childNodeName.equals("outputCorrelationSet"))
					{
						subNodes = childNode.getChildNodes();
						for (int j = 0; j < subNodes.getLength(); j++)
						{
							Node subNode = subNodes.item(j);
							String subNodeName = subNode.getNodeName();
							if(subNodeName.equals("correlationSet"))
							{
								CorrSet cs = VWXML_CUR_parser.parseXMLCorrelationSet(subNode);
								if (cs != null)
								{
									invokeInstruction.setOutputCorrelationSetName(cs.getName());
									invokeInstruction.setOutputCorrelationSetProperties(cs.getProperties());
								}
							}
						}
					}
				}
			}
		}
	}

	static void parseXPDLFnInstructionNodeForReceive(Node fnInstructionNode, VWReceiveInstruction receiveInstruction) throws VWException, SAXException
	{
		if (fnInstructionNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the fn instruction element...
		Element ele = (Element) fnInstructionNode;
		
		if (ele.getAttributeNode("timeout") != null)
			receiveInstruction.setTimeoutExpr(ele.getAttribute("timeout"));
		if (ele.getAttributeNode("timeoutMap") != null)
			receiveInstruction.setTimeoutMapName(ele.getAttribute("timeoutMap"));
		if (ele.getAttributeNode("correlationValueExpression") != null)
			receiveInstruction.setCorrelationValueExpression(ele.getAttribute("correlationValueExpression"));
		if (ele.getAttributeNode("correlationParameterSequenceNumber") != null)
			receiveInstruction.setCorrelationParameterSequenceNumber(Integer.parseInt(ele.getAttribute("correlationParameterSequenceNumber")));
		if (ele.getAttributeNode("authentication") != null)
			receiveInstruction.setAuthentication(VWXMLHandler.stringToBoolean(ele.getAttribute("authentication")));

		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if(nodeName.equals("correlationSet"))
					{
						CorrSet cs = VWXML_CUR_parser.parseXMLCorrelationSet(childNode);
						if (cs != null)
						{
							receiveInstruction.setCorrelationSetName(cs.getName());
							receiveInstruction.setCorrelationSetProperties(cs.getProperties());
						}
					}
					else if(nodeName.equals("securityGroup"))
					{
						NodeList childNodesSG = childNode.getChildNodes();
						if (childNodesSG.getLength() > 0)
						{
							Vector secGrpVector = new Vector();
							for (int j = 0; j < childNodesSG.getLength(); j++)
							{
								Node childNodeSG = childNodesSG.item(j);
								String childNodeSGName = childNodeSG.getNodeName();
								if (childNodeSGName.equals("Expression"))
								{
									Element eleSG = (Element)childNodeSG;
							
									String sgExpr = null;
									if (eleSG.getAttributeNode("Val") != null)
										sgExpr = eleSG.getAttribute("Val");
									if(sgExpr != null)
										secGrpVector.add(sgExpr);
								}
							}
							// A securityGroup with children always replaces the groups, even with
							// an empty list when no Expression has a Val.
							receiveInstruction.setSecurityGroup((String[])secGrpVector.toArray(new String[0]));
						}
					}
				}
			}
		}
	}
	
	static void parseXPDLFnInstructionNodeForReply(Node fnInstructionNode, VWReplyInstruction replyInstruction) throws VWException, SAXException
	{
		if (fnInstructionNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the fn instruction element...
		Element ele = (Element) fnInstructionNode;
		
		if (ele.getAttributeNode("FaultName") != null)
			replyInstruction.setFaultName(ele.getAttribute("FaultName"));
		if (ele.getAttributeNode("hasAttachments") != null)
			replyInstruction.setHasAttachments(VWXMLHandler.stringToBoolean(ele.getAttribute("hasAttachments")));

		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if(nodeName.equals("correlationSet"))
					{
						CorrSet cs = VWXML_CUR_parser.parseXMLCorrelationSet(childNode);
						if (cs != null)
						{
							replyInstruction.setCorrelationSetName(cs.getName());
							replyInstruction.setCorrelationSetProperties(cs.getProperties());
						}
					}
				}
			}
		}
	}
	
	static void parseXPDLTaskApplication(Node aNode, VWStepDefinition step) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get the TaskApplication element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "DataMappings"))
					{
						parseXPDLDataMappings(childNode, step);
					}
				}
			}
		}
	}

	static void parseXPDLDataMappings(Node aNode, VWStepDefinition step) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get DataMappings element...
		Element ele = (Element) aNode;
		
		// iterate over individual DataMapping elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "DataMapping"))
						parseXPDLDataMapping(childNode, step);
				}
			}
		}
	}
	
	/**
	 * Creates one step parameter from a DataMapping. Direction defaults to 1 and type to 2. The
	 * default value is derived from the type when Actual is empty.
	 */
	static void parseXPDLDataMapping(Node aNode, VWStepDefinition step) throws VWException
	{
		VWParameterDefinition parameter;
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get DataMapping element...
		Element ele = (Element) aNode;
		
		// Get the name of the step parameter, made into a valid field name...
		String nameStr = (ele.getAttribute("Formal")); //$NON-NLS-1$
		nameStr = makeValidFieldName(nameStr);
		
		// Get parameter direction...
		int directionInt = 1;
		if (ele.getAttributeNode("Direction") != null)
			directionInt = VWModeType.stringToType((ele.getAttribute("Direction")).toLowerCase());

		String valueStr = null;
		int typeInt = 2;
		boolean isArray = false;
		String description = null;
		
		// iterate over child nodes of DataMapping...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					// get the "Actual" element for the "Application".
					if (nodeName.equals(m_namespacePrefix + "Actual"))
					{
						valueStr = VWXMLHandler.getXMLString(childNode);
					}
					else if (nodeName.equals("fn:Parameter"))
					{
						// Get the fn:Parameter element, which can give us a
						// more precise datatype, as well as the description.
						
						Element fnParameterElement = (Element)childNode;
						
						typeInt = VWFieldType.stringToType(fnParameterElement.getAttribute("Type"));
						isArray = VWXMLHandler.stringToBoolean(fnParameterElement.getAttribute("IsArray"));
						if (fnParameterElement.getAttributeNode("Description") != null)
							description = fnParameterElement.getAttribute("Description");
					}
				}
			}
		}
		
		if (valueStr == null || valueStr.length() == 0)
			valueStr = getDefaultTypeValue(typeInt, isArray);
		
		// Create the parameter...
		int stepId = step.stepId;
		// The step id is set to 0 only while an F_Trackers parameter is created, then put back.
		// Parameter creation may check the name differently on step 0.
		if (nameStr.equals("F_Trackers")) //$NON-NLS-1$
			step.stepId = 0;
		parameter = step.createParameter(nameStr, directionInt, valueStr, typeInt, isArray);
		step.stepId = stepId;
		
		if (description != null)
			parameter.setDescription(description);
	}
	
	static void parseXPDLPerformers(Node aNode, VWStepDefinition step) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Performers element...
		Element ele = (Element) aNode;
		
		// iterate over individual Performer elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				// Each performer is added to the step's participants, so participants already on
				// the step are kept.
				VWArrayHandler partHandler = new VWArrayHandler(1, 1);
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Performer"))
					{
						step.setParticipants((VWParticipant[])partHandler.addElementToArray(step.getParticipants(), new VWParticipant(VWXMLHandler.getXMLString(childNode))));
					}
				}
				
				// The default queue is "Inbox" when there is at least one performer...
				VWParticipant[] participants = step.getParticipants();
				// Any step with participants gets the Inbox queue, even if a queue was set
				// earlier. An fn:Step QueueName that comes later overrides it.
				if (participants != null && participants.length > 0)
					step.setQueueName("Inbox"); //$NON-NLS-1$
			}
		}
	}
	
	static boolean isCompoundStep(VWStepDefinition step) throws VWException
	{
		VWMapNode mapNode = step.getMap().getStep(step.stepId);
		if (mapNode instanceof VWCompoundStepDefinition)
			return true;
		return false;
	}
	
	/**
	 * Replaces a plain step with a compound one of the same id and returns the map's current node.
	 * Start assignments already set become an assign instruction. Returns null for a step with a
	 * deadline.
	 */
	static VWMapNode changeToCompoundStep(VWMapNode step, XPDLInfo xpdlInfo) throws VWException
	{
		VWMapNode mapNode = step.getMap().getStep(step.stepId);
		if (mapNode instanceof VWCompoundStepDefinition)
			return mapNode;
		
		// A step with a deadline is not changed...
		String deadline = ((VWStepDefinition)step).getDeadlineExpr();
		if (deadline != null && deadline.length() != 0)
			return null;
		
		String[][] preAssignments = ((VWStepDefinition)step).getPreAssignments();
		VWMapNode changedStep = step.getMap().changeStepType(step.stepId);
		if (changedStep != null && preAssignments != null && preAssignments.length != 0)
		{
			VWInstructionDefinition instruction = ((VWCompoundStepDefinition)changedStep).createAssignInstruction(preAssignments);
			String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
				+ "-Step-" + step.getStepId() + "-StartAssignInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
			instruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
		}
		return changedStep;
	}
	
	/**
	 * Compound steps ignore deadlines. The localized unit word is removed, so the deadline is
	 * stored as a bare expression.
	 */
	static void parseXPDLDeadline(Node aNode, VWStepDefinition step) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		if (isCompoundStep(step))
			return;

		// Get the Deadline element...
		Element ele = (Element) aNode;
		
		// iterate over child nodes
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "DeadlineDuration"))
					{
						// Strip the localized time unit name from the deadline expression...
						String deadline = VWXMLHandler.getXMLString(childNode);
						deadline = deadline.replaceAll(" " + VWTimeUnitType.getLocalizedString(1), ""); //$NON-NLS-1$ //$NON-NLS-2$
						step.setDeadlineExpr(deadline);
					}
					else if (nodeName.equals(m_namespacePrefix + "ExceptionName"))
					{
						step.setDeadlineMap(VWXMLHandler.getXMLString(childNode));
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first NodeGraphicsInfo entry written by FileNetPE that has valid coordinates, or
	 * null if there is none.
	 */
	static NodeGraphicsInfo parseXPDLNodeGraphicsInfos(Node aNode) throws VWException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return null;

		// Get the NodeGraphicsInfos element...
		Element ele = (Element) aNode;
		
		// Iterate over the NodeGraphicsInfo elements...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; i++)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if (nodeName.equals(m_namespacePrefix + "NodeGraphicsInfo"))
					{
						NodeGraphicsInfo ngi = parseXPDLNodeGraphicsInfo(childNode);
						if (ngi != null)
							return ngi;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null unless ToolId is FileNetPE and a Coordinates child has both values. Color, size
	 * and visibility are discarded in that case. Non-numeric numbers throw.
	 */
	static NodeGraphicsInfo parseXPDLNodeGraphicsInfo(Node aNode) throws VWException
	{
		String		XStr;
		String		YStr;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return null;

		// Get the NodeGraphicsInfo element...
		Element ele = (Element) aNode;
		
		// Make sure this was saved by PE...
		if (!(ele.getAttribute("ToolId")).equals("FileNetPE"))
			return null;
		
		NodeGraphicsInfo ngi = new NodeGraphicsInfo();
		
		if (ele.getAttributeNode("FillColor") != null)
		{
			String rgbStrs[] = (ele.getAttribute("FillColor")).split(",");
			// Only an "r,g,b" value with three parts is used. Anything else leaves the color
			// unset.
			if (rgbStrs.length == 3)
				ngi.color = new Color(Integer.parseInt(rgbStrs[0]), Integer.parseInt(rgbStrs[1]), Integer.parseInt(rgbStrs[2]));
		}
		
		if (ele.getAttributeNode("Width") != null && ele.getAttributeNode("Height") != null)
			ngi.dimension = new Dimension(Integer.parseInt(ele.getAttribute("Width")), Integer.parseInt(ele.getAttribute("Height")));
		
		ngi.minimized = false;
		if (ele.getAttributeNode("IsVisible") != null)
			ngi.minimized = !VWXMLHandler.stringToBoolean(ele.getAttribute("IsVisible"));
		
		// Iterate over the Coordinates elements...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; i++)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					if (nodeName.equals(m_namespacePrefix + "Coordinates"))
					{
						Element coordElement = (Element)childNode;
						
						XStr = coordElement.getAttribute("XCoordinate");
						YStr = coordElement.getAttribute("YCoordinate");
						if (XStr.length() > 0 && YStr.length() > 0)
						{
							ngi.point = new Point(Integer.parseInt(XStr), Integer.parseInt(YStr));
						}
					}
				}
			}
		}
		
		// If the XStr and YStr were valid, a Point object is returned...
		if (ngi.point != null)
			return ngi;
		return null;
	}
	
	/**
	 * Writes other tools' NodeGraphicsInfo entries from the original node unchanged, then one
	 * fresh FileNetPE entry. The attribute names match what parseXPDLNodeGraphicsInfo reads back.
	 */
	static void writeXPDLNodeGraphicsInfos(Point location, Dimension dimension, Color fillColor, boolean minimized, Object originalNodeGraphicsInfosNode, String indentA, StringBuffer theBuffer)
	{
		NodeList		childNodes;
		Element			ele;
		int				numChilds;
		
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		
		theBuffer.append(indentA + "<NodeGraphicsInfos>\n"); //$NON-NLS-1$
		
		// If the original NodeGraphicInfosNode is valid, preserve the
		// NodeGraphicsInfo elements that were not exported by PE...
		if (originalNodeGraphicsInfosNode != null && ((Node)originalNodeGraphicsInfosNode).getNodeType() == Node.ELEMENT_NODE)
		{
			// get NodeGraphicsInfos element...
			ele = (Element)originalNodeGraphicsInfosNode;
			
			// Iterate over the NodeGraphicsInfo elements...
			childNodes = ele.getChildNodes();
			if (childNodes != null)
			{
				numChilds = childNodes.getLength();
				if (numChilds != 0)
				{
					for (int i = 0; i < numChilds; i++)
					{
						// get child node...
						Node childNode = childNodes.item(i);
						String nodeName = childNode.getNodeName();
						if (nodeName.equals(m_namespacePrefix + "NodeGraphicsInfo") && !((Element)childNode).getAttribute("ToolId").equals("FileNetPE"))
							VWXMLHandler.writeXMLNode(childNode, indentB, theBuffer);
					}
				}
			}
		}
		
		// Now write the FileNet PE NodeGraphicsInfo elements
		theBuffer.append(indentB + "<NodeGraphicsInfo ToolId=\"FileNetPE\""); //$NON-NLS-1$
		
		if (dimension != null)
		{
			theBuffer.append(" Width=\"" + Integer.toString(dimension.width) + "\"" +
				             " Height=\"" + Integer.toString(dimension.height) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (fillColor != null)
		{
			theBuffer.append(" FillColor=\"" + Integer.toString(fillColor.getRed()) + "," + //$NON-NLS-1$ //$NON-NLS-2$
					Integer.toString(fillColor.getGreen()) + "," + //$NON-NLS-1$
					Integer.toString(fillColor.getBlue()) + "\""); //$NON-NLS-1$
		}
		// IsVisible is written only when minimized, because a missing attribute reads back as
		// visible.
		if (minimized)
			theBuffer.append(" IsVisible=\"" + VWXMLHandler.booleanToString(!minimized) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		theBuffer.append(">\n"); //$NON-NLS-1$
		if (location != null)
		{
			theBuffer.append(indentC + "<Coordinates XCoordinate=\"" + Integer.toString(location.x) + "\" " + //$NON-NLS-1$ //$NON-NLS-2$
				             "YCoordinate=\"" + Integer.toString(location.y) + "\"/>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		theBuffer.append(indentB + "</NodeGraphicsInfo>\n"); //$NON-NLS-1$
		
		theBuffer.append(indentA + "</NodeGraphicsInfos>\n"); //$NON-NLS-1$
	}
	
	/**
	 * Writes the saved Pools with each Process set to the workflow's current index, or -1 if none
	 * matches. The original ids are then put back into the DOM, so the kept node is unchanged
	 * after writing.
	 */
	static void writeXPDLPools(VWWorkflowCollectionDefinition wfc, String indentA, StringBuffer theBuffer) throws VWException
	{
		Node originalPoolsNode = (Node)wfc.getOriginalPoolsNode();
		if (originalPoolsNode != null && originalPoolsNode.getNodeType() == Node.ELEMENT_NODE)
		{
			// Iterate over the Pools to replace the workflow id with the workflow index...
			Element ele = (Element)originalPoolsNode;
			NodeList poolNodes = ele.getElementsByTagName("Pool");
			if (poolNodes != null)
			{
				for (int i = 0; i < poolNodes.getLength(); i++)
				{
					Element poolElement = (Element)poolNodes.item(i);
					if (poolElement.getAttributeNode("Process") != null)
					{
						String poolProcessId = poolElement.getAttribute("Process");
						boolean foundPoolProcessId = false;
						if (poolProcessId.length() > 0)
						{
							// It's an id so find the installed workflow that matches it...
							VWWorkflowDefinition[] wfdefs = wfc.getWorkflows();
							for (int w = 0; w < wfdefs.length; w++)
							{
								// There is no break here, so if two workflows share an original
								// id, the last index wins.
								if (wfdefs[w].originalId != null && wfdefs[w].originalId.equals(poolProcessId))
								{
									poolElement.setAttribute("Process", Integer.toString(w));
									foundPoolProcessId = true;
								}
							}
						}
						if (!foundPoolProcessId)
							poolElement.setAttribute("Process", "-1");
					}
				}
			}
			
			// Output the pools...
			VWXMLHandler.writeXMLNode(originalPoolsNode, indentA, theBuffer);
			
			// Having output the pools, restore the original workflow ids from the saved index values.
			if (poolNodes != null)
			{
				for (int i = 0; i < poolNodes.getLength(); i++)
				{
					Element poolElement = (Element)poolNodes.item(i);
					if (poolElement.getAttributeNode("Process") != null)
					{
						// Only Pools with a Process attribute were rewritten, so every value here
						// is an index written above.
						int poolProcessIndex = Integer.parseInt(poolElement.getAttribute("Process"));
						if (poolProcessIndex >= 0)
						{
							VWWorkflowDefinition[] wfdefs = wfc.getWorkflows();
							poolElement.setAttribute("Process", wfdefs[poolProcessIndex].originalId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * A BlockActivity becomes a call instruction naming the map created for that ActivitySet.
	 */
	static void parseXPDLBlockActivity(Node aNode, VWCompoundStepDefinition step, XPDLInfo xpdlInfo) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get the BlockActivity element...
		Element ele = (Element) aNode;
		
		String activitySetIdStr = ele.getAttribute("ActivitySetId");
		
		// Lookup the name of the activity set (PE map name)...
		String mapNameStr = lookupActivitySetName(activitySetIdStr, xpdlInfo.activitySetNodes);
		
		VWInstructionDefinition instruction = step.createCallInstruction(mapNameStr);
		String instructionIdStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
			+ "-Step-" + step.getStepId() + "-CallInstruction"; //$NON-NLS-1$ //$NON-NLS-2$
		instruction.setInstructionId(createNewId(instructionIdStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
	}
	
	static void parseXPDLTransitionRestrictions(Node aNode, VWMapNode step) throws VWException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get TransitionRestrictions element...
		Element ele = (Element) aNode;
		
		// iterate over individual TransitionRestriction elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "TransitionRestriction"))
					{
						parseXPDLTransitionRestriction(childNode, step);
					}
				}
			}
		}
	}

	static void parseXPDLTransitionRestriction(Node aNode, VWMapNode step) throws VWException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get TransitionRestriction element...
		Element ele = (Element) aNode;
		
		// iterate over individual Split or Join elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Split"))
					{
						Element splitElement = (Element)childNode;
						String splitType = splitElement.getAttribute("Type");
						if (splitType.equals("AND"))
							step.setSplitType(1);
						else if (splitType.equals("XOR"))
							step.setSplitType(2);
					}
					else if (nodeName.equals(m_namespacePrefix + "Join"))
					{
						Element joinElement = (Element)childNode;
						// Both AND and OR join types become an AND join...
						String joinType = joinElement.getAttribute("Type");
						// OR is mapped to the same join type as AND.
						if (joinType.equals("AND") || joinType.equals("OR"))
							step.setJoinType(1);
						else if (joinType.equals("XOR"))
							step.setJoinType(2);
					}
				}
			}
		}
	}
	
	static void parseXPDLfnStep(Node aNode, VWStepDefinition step) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get the fn:Step element
		Element ele = (Element) aNode;
		
		// get RequestedInterface...
		if (ele.getAttributeNode("RequestedInterface") != null)
			step.setRequestedInterface(ele.getAttribute("RequestedInterface"));
	
		// get QueueName...
		if (ele.getAttributeNode("QueueName") != null)
			step.setQueueName(ele.getAttribute("QueueName"));
		
		// get PreMilestone...
		if (ele.getAttributeNode("PreMilestone") != null)
			step.setPreMilestone(ele.getAttribute("PreMilestone"));
		
		// get PostMilestone...
		if(ele.getAttributeNode("PostMilestone") != null)
			step.setPostMilestone(ele.getAttribute("PostMilestone"));
		
		// get Reminder...
		if(ele.getAttributeNode("Reminder") != null)
			step.setReminder(Long.parseLong(ele.getAttribute("Reminder")));
		
		// get CanReassign...
		if(ele.getAttributeNode("CanReassign") != null)
			step.setCanReassign(VWXMLHandler.stringToBoolean(ele.getAttribute("CanReassign")));
		
		// get CanViewStatus...
		if(ele.getAttributeNode("CanViewStatus") != null)
			step.setCanViewStatus(VWXMLHandler.stringToBoolean(ele.getAttribute("CanViewStatus")));
		
		// get CanViewHistory...
		if(ele.getAttributeNode("CanViewHistory") != null)
			step.setCanViewHistory(VWXMLHandler.stringToBoolean(ele.getAttribute("CanViewHistory")));
		
		// get IgnoreInvalidUsers...
		if(ele.getAttributeNode("IgnoreInvalidUsers") != null)
			step.setIgnoreInvalidUsers(VWXMLHandler.stringToBoolean(ele.getAttribute("IgnoreInvalidUsers")));

		// get Documentation...
		if(ele.getAttributeNode("Documentation") != null)
			step.setDocumentation(ele.getAttribute("Documentation"));
		
		// iterate over child nodes of Step...
		NodeList childNodes = ele.getChildNodes();
		if(childNodes != null)
		{
			numChilds = childNodes.getLength();
			if(numChilds != 0)
			{
				VWArrayHandler responseHandler = new VWArrayHandler(1, 1);
				for(int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					// These fn:Step children are matched without prefixes, unlike the fn: elements
					// elsewhere.
					if(nodeName.equals("Response"))
					{
						Element responseElement = (Element)childNode;
						step.setResponses((String[])responseHandler.addElementToArray(step.getResponses(), responseElement.getAttribute("Val")));
					}
					else if(nodeName.equals("ModelAttributes"))
					{
						Hashtable attributes = VWXML_CUR_parser.parseXMLModelAttributes(childNode);
						step.setAttributes(attributes);
					}
					else if(nodeName.equals("StepOperation"))
					{
						VWXML_CUR_parser.parseXMLStepOperation(childNode, step);
					}
					else if(nodeName.equals("PreRule"))
					{
						VWXML_CUR_parser.parseXMLStepRulesList(childNode, step, 0);
					}
					else if(nodeName.equals("UpdateRule"))
					{
						VWXML_CUR_parser.parseXMLStepRulesList(childNode, step, 1);
					}
					else if(nodeName.equals("PostRule"))
					{
						VWXML_CUR_parser.parseXMLStepRulesList(childNode, step, 2);
					}
				}
			}
		}
	}
	
    /**
     * Instruction ids are passed through makeUniqueInstructionId before parsing, so the saved ids
     * are unique across the whole package.
     */
    static void parseXPDLfnCompoundStep(Node aNode, VWCompoundStepDefinition step, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
	
		// Get the fn:CompoundStep element
		Element ele = (Element) aNode;
		
		// get Documentation...
		if(ele.getAttributeNode("Documentation") != null)
			step.setDocumentation(ele.getAttribute("Documentation"));
		
		// iterate over child nodes of Step...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				// The prefix holds the workflow, map and step, so the same instruction Id in
				// different steps gives different strings to createNewId.
				String instructionIdPrefix = VWXMLHandler.toXMLString(step.getMap().getWorkflow().getName() + "-" + step.getMap().getName()) + "-step-" + step.getStepId() + "-Instruction-"; //$NON-NLS-1$ //$NON-NLS-2$
				for(int i = 0; i < numChilds; ++i)
				{
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					if(nodeName.equals("ModelAttributes") ||
							nodeName.equals("fn:ModelAttributes"))
					{
						Hashtable attributes = VWXML_CUR_parser.parseXMLModelAttributes(childNode);
						step.setAttributes(attributes);
					}
					else if(nodeName.equals("PreRule") ||
							nodeName.equals("fn:PreRule"))
					{
						VWXML_CUR_parser.parseXMLStepRulesList(childNode, step, 0);
					}
					else if(nodeName.equals("PostRule") ||
							nodeName.equals("fn:PostRule"))
					{
						VWXML_CUR_parser.parseXMLStepRulesList(childNode, step, 2);
					}
					else if(nodeName.equals("Instruction") ||
							nodeName.equals("fn:Instruction"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLSimpleInstructionDefinition(childNode, step);
					}
					else if(nodeName.equals("RBInstruction") ||
							nodeName.equals("fn:RBInstruction"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLRBInstructionDefinition(childNode, step);
					}
					else if(nodeName.equals("WFEInstruction") ||
							nodeName.equals("fn:WFEInstruction"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLWFEInstructionDefinition(childNode, step);
					}
					else if(nodeName.equals("invoke") ||
					        nodeName.equals("fn:invoke"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLInvokeInstructionDefinition(childNode, step);
					}
					else if(nodeName.equals("receive") ||
				        nodeName.equals("fn:receive"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLReceiveInstructionDefinition(childNode, step);
					}
					else if(nodeName.equals("reply") ||
			            nodeName.equals("fn:reply"))
					{
						makeUniqueInstructionId(childNode, instructionIdPrefix, xpdlInfo);
						VWXML_CUR_parser.parseXMLReplyInstructionDefinition(childNode, step);
					}
				}
			}
		}
	}

	/**
	 * Replaces the element's Id in the DOM with the number from createNewId. map is null here, so
	 * a repeat of the same prefixed id throws even across workflows.
	 */
	static void makeUniqueInstructionId(Node aNode, String instructionIdPrefix, XPDLInfo xpdlInfo) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Instruction element...
		Element ele = (Element) aNode;
		if (ele.getAttributeNode("Id") != null)
		{
			String idStr = ele.getAttribute("Id");
			ele.setAttribute("Id", Integer.toString(createNewId(instructionIdPrefix + idStr, OBJECT_TYPE_INSTRUCTION, null, xpdlInfo)));
		}
	}

	/**
	 * Collects the Assignment pairs whose AssignTime matches the selector. A compound step gets an
	 * assign instruction; a plain step gets pre or post assignments.
	 */
	static void parseXPDLAssignments(Node aNode, VWMapNode step, String assignTimeSelector, XPDLInfo xpdlInfo) throws VWException
	{
		int numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// Get the Assignments element.
		Element ele = (Element) aNode;
		
		// Iterate over the Assignment element(s)...
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				// Get the assignPairs that match the specified assignment timing...
				String assignPairs[][] = new String[0][0];
				
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Assignment"))
					{
						assignPairs = parseXPDLAssignment(childNode, assignTimeSelector, assignPairs);
					}
				}
				
				if (assignPairs.length > 0)
				{
					// Create a PE assign instruction if it's a compound step, otherwise
					// create the pre/post assignments for a regular step. 
					
					if (step instanceof VWCompoundStepDefinition)
					{
						VWInstructionDefinition instruction = ((VWCompoundStepDefinition)step).createAssignInstruction(assignPairs);
						String idStr = step.getMap().getWorkflow().getName() + "-" + step.getMap().getName() //$NON-NLS-1$
							+ "-Step-" + step.getStepId() + "-" + assignTimeSelector + "AssignInstruction"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						instruction.setInstructionId(createNewId(idStr, OBJECT_TYPE_INSTRUCTION, step.getMap(), xpdlInfo));
					}
					else
					{
						// Assign timing is in XPDL so the StepAssignTime is not used.
						if (assignTimeSelector.equals("Start")) //$NON-NLS-1$
							((VWStepDefinition)step).setPreAssignments(assignPairs);
						else
							((VWStepDefinition)step).setPostAssignments(assignPairs);
					}
				}
			}
		}
	}
	
	/**
	 * A missing AssignTime counts as Start. A pair is added only when both Target and Expression
	 * are non-empty. The array is copied, not changed in place.
	 */
	static String[][] parseXPDLAssignment(Node aNode, String assignTimeSelector, String[][] oldAssignPairs) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return oldAssignPairs;

		// get Assignment element...
		Element ele = (Element) aNode;
		
		// Get the AssignTime...
		String assignTime = ele.getAttribute("AssignTime");
		if (assignTime == null || assignTime.length() == 0)
			assignTime = "Start";
		
		// Don't process it unless it applies...
		if (!assignTime.equals(assignTimeSelector))
			return oldAssignPairs;
		
		String assignPairs[][] = oldAssignPairs;
		
		String target = null;
		String expression = null;
		
		// iterate over the Target and Expression elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			int numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
					
					if (nodeName.equals(m_namespacePrefix + "Target"))
					{
						target = VWXMLHandler.getXMLString(childNode);
					}
					else if (nodeName.equals(m_namespacePrefix + "Expression"))
					{
						expression = VWXMLHandler.getXMLString(childNode);
					}
				}
			}
		}
		
		if (target != null && target.length() > 0 && expression != null && expression.length() > 0)
		{
			// Append this assignment pair to the list of pairs...
			int row = oldAssignPairs.length;
			assignPairs = new String[row + 1][2];
			for (int i = 0; i < row; i++)
				assignPairs[i] = oldAssignPairs[i];
			assignPairs[row][0] = target;
			assignPairs[row][1] = expression;
		}
		
		return assignPairs;
	}

	static void parseXPDLTransitions(Node aNode, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		int		numChilds;
		
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Transitions element...
		Element ele = (Element) aNode;
		
		// iterate over individual Transition elements
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
			if (numChilds != 0)
			{
				for (int i = 0; i < numChilds; ++i)
				{
					// get child node...
					Node childNode = childNodes.item(i);
					String nodeName = childNode.getNodeName();
	
					if (nodeName.equals(m_namespacePrefix + "Transition"))
					{
						parseXPDLTransition(childNode, map, xpdlInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Creates the route for one Transition. Only CONDITION conditions are kept, with == turned
	 * into =. A From or To id that cannot be found throws.
	 */
	static void parseXPDLTransition(Node aNode, VWMapDefinition map, XPDLInfo xpdlInfo) throws VWException, SAXException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;

		// get Transition Element...
		Element ele = (Element) aNode;
		
		// Get transition Id...
		String idStr = ele.getAttribute("Id");
		
		// Get transition Name...
		String nameStr = null;
		if (ele.getAttributeNode("Name") != null)
			nameStr = ele.getAttribute("Name");
		
		String fromIdStr = ele.getAttribute("From");
		String toIdStr = ele.getAttribute("To");
		String condition = null;
		String description = null;
		Node connectorGraphicsInfosNode = null;
		
		Hashtable attributes = null;
		
		// iterate over the child elements of the Transition
		NodeList childNodes = ele.getChildNodes();
		if (childNodes != null)
		{
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				// get child node...
				Node childNode = childNodes.item(i);
				String nodeName = childNode.getNodeName();
				
				if (nodeName.equals(m_namespacePrefix + "Condition"))
				{
					// Get Condition for Transition...
					Element conditionElement = (Element)childNode;
					if ((conditionElement.getAttribute("Type")).equals("CONDITION"))
					{
						condition = VWXMLHandler.getXMLString(childNode);
						if (condition != null)
							condition = condition.replaceAll("==", "=");
					}
				}
				else if (nodeName.equals(m_namespacePrefix + "Description"))
				{
					description = VWXMLHandler.getXMLString(childNode);
				}
				else if (nodeName.equals(m_namespacePrefix + "ConnectorGraphicsInfos"))
				{
					// Save the original ConnectorGraphicsInfosNode.
					connectorGraphicsInfosNode = childNode;
				}
				else if (nodeName.equals("fn:Route"))
				{
					// Save the route related Model Attributes, if any.
					NodeList grandchildNodes = childNode.getChildNodes();
					for (int nIndex = 0; nIndex < grandchildNodes.getLength(); nIndex++)
					{
						Node grandchildNode = grandchildNodes.item(nIndex);
						String childNodeName = grandchildNode.getNodeName();
						if(childNodeName.equals("ModelAttributes"))
							attributes = VWXML_CUR_parser.parseXMLModelAttributes(grandchildNode);
					}
				}
			}
		}
		
		VWMapNode mapNode = null;
		if (fromIdStr != null && toIdStr != null)
		{
			int fromId = getNewId(fromIdStr, OBJECT_TYPE_MAPNODE, map, xpdlInfo);
			int toId = getNewId(toIdStr, OBJECT_TYPE_MAPNODE, map, xpdlInfo);
			// getNewId returns -1 for an id that cannot be found; 0 is a valid step id.
			if (fromId >= 0 && toId >= 0)
			{
				mapNode = map.getStep(fromId);
				if (mapNode != null)
				{
					// Try to get an explicit route id from the transition definition idStr...
					int routeId = createNewId(idStr, OBJECT_TYPE_ROUTE, map, xpdlInfo);
					
					VWRouteDefinition route;
					if (fromId != toId)
						route = mapNode.createRoute(routeId, toId, condition, nameStr);
					else
					{
						// XPDL routes from a step back to itself.
						// Since this is not allowed in PE, we insert
						// a Dummy step so that the map validation
						// will not fail.
						map.updateNextStepId();
						// updateNextStepId comes first so the dummy step gets an id above every
						// existing step.
						VWStepDefinition newStep = map.createStep(null);
						VWString desc = new VWString("vw.api.parseXPDLTransition", "Created during XPDL parsing to prevent a route from a step to itself");	// $NON-NLS-1$
						newStep.setDescription(desc.toString());
						route = mapNode.createRoute(routeId, newStep.stepId, condition, nameStr);
						
						// Route from the dummy step back to the original step...
						routeId = createNewId(idStr + ".1", OBJECT_TYPE_ROUTE, map, xpdlInfo); //$NON-NLS-1$
						newStep.createRoute(routeId, toId, null, null);
					}
					if(ele.getAttributeNode("fn:Release") != null)
						route.setRelease(VWXMLHandler.stringToBoolean(ele.getAttribute("fn:Release")));
					route.setOriginalConnectorGraphicsInfosNode(connectorGraphicsInfosNode);
					route.setDescription(description);
					route.setAttributes(attributes);
				}
			}
		}
		if (mapNode == null)
		{
			throw new VWException("vw.VWXMLHandler.VWInvalidXPDLTransition",
				"The XPDL transition {0} does not specify a valid From ID ({1}) or To ID ({2}).",
				idStr, fromIdStr, toIdStr);
		}
	}
}
