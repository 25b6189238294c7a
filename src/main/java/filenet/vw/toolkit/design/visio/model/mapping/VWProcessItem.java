package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

class VWProcessItem extends VWContainerItem
{
	/**
	 * This is the maximum length, in characters, for a field name that starts with a letter.
	 */
	private static final int MAX_FIELD_NAME_LENGTH = 31; 

    // The workflow definition wrapped by the this process item.
    private VWWorkflowDefinition m_myWflDef = null;

    // The name of the default map for the workflow.
    private String m_defaultMapName = null;

    // The list of map items wrapped by the this process item.
    private Vector m_myMapItems = null;
    
    // The list of lane items to synch with workflow groups and users (VWLaneItem).
    private Vector m_myLaneItems = null;

    /**
     * Constructor.
     * @param myShape The Shape object mapped to this VWProcessItem.
     * @param myWflDef The VWWorkflowDefinition wrapped by this VWProcessItem.
     */
    protected VWProcessItem(Shape myShape, VWWorkflowDefinition myWflDef)
    {
        super(myShape);
        m_myWflDef = myWflDef;
        m_myLaneItems = new Vector();
        // If getMainMap or getName throws, the exception is only logged and m_myMapItems is never
        // created. The default map name is set only after the main map item has been built.
        try
        {
            // Start the map list with the workflow's main map.
            VWMapDefinition vwMapDef = m_myWflDef.getMainMap();
            // The main map item starts with no shape, and a shape is assigned later through
            // findMapItem.
            VWMapItem mapItem = new VWMapItem(null, vwMapDef);
            m_defaultMapName = vwMapDef.getName();
        	m_myMapItems = new Vector();
            m_myMapItems.addElement(mapItem);
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
        }
    }
    /**
     * Gets the name of the workflow definition in this process.
     * @return String The name of the workflow definition in this process.
     */
    protected String getName()
    {
    	// Returns null when no workflow definition was supplied.
    	if (m_myWflDef != null)
    		return m_myWflDef.getName();
    	
    	return null;
    }
    /**
     * Sets the default map name to be used for off-page references.
     * @param defaultMapName The default map name to be used for off-page references.
     */
    protected void setDefaultMapName(String defaultMapName)
    {
    	m_defaultMapName = defaultMapName;
    }
    /**
     * Re-justify the items of each map item in this process item.
     */
    protected void rejustifyItems()
    {
        for (int nIndex=0; nIndex < m_myMapItems.size(); nIndex++)
        {
            VWMapItem mapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
            mapItem.rejustifyItems();
        }
    }
    /**
     * See if any fields are contained by this process item, based on the fields passed in.
     * @param fieldList A list of data fields.
     * @return Vector A new, truncated Vector containing the list of data
     * fields that have not already been processed and were not contained by this process item.
     * The data fields not processed are passed on to the next process item.
     */
    protected Vector setFields(Vector fieldList, VWMappingHelper mappingHelper)
    {
    	// See if any data fields were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(fieldList);

    	// If we need to/can map data fields with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myFieldList = shapeLists[0];
    		// An empty contained list simply adds no fields, and the remaining shapes are still
    		// returned.
    		if (myFieldList != null)
    		{
    			// For each work item to be mapped with this process item ... 
    			for (int nIndex=0; nIndex < myFieldList.size(); nIndex++)
    			{
    				// Add the field to the process item.
    				Shape shape = (Shape)myFieldList.elementAt(nIndex);
    				addField(shape, mappingHelper);
    			}
    		}
    	
            // Return work that was not mapped to this process item.
            return shapeLists[1];
    	}

    	// Return the list unmapped.
     	return fieldList;
    }
    /**
     * See if any steps are contained by this process item, based on the steps passed in.
     * The steps not appearing inside this workflow will simply fall through to the next workflow.
     * @param stepList A list of workflow steps.
     * @return Vector A new, truncated Vector containing the list of workflow
     * steps that have not already been processed and were not contained by this process item.
     * The workflow steps not processed are passed on to the next process item.
     */
    protected Vector setSteps(Vector stepList, VWMappingHelper mappingHelper)
    {
    	// See if any workflow steps were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(stepList);

    	// If we need to/can map workflow steps with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myStepList = shapeLists[0];
    		// Maps and lanes are only touched when this process contains at least one step. Steps
    		// it does not contain are still returned for the next process item.
    		if (myStepList != null && myStepList.size() > 0)
    		{
                // For each work item to be mapped with this process item ... 
    			for (int nIndex=0; nIndex < myStepList.size(); nIndex++)
    			{
    				Shape shape = (Shape)myStepList.elementAt(nIndex);
    				String fnObjectName = shape.getDesignerObjectName();
    				
                    // If this is a map reference ...
    				if (VWStringUtils.compare(fnObjectName, VWResource.s_submap) == 0)
    				{
    					// Get this subprocess' name which will come from the shape's text.
    					String mapName = shape.getText();
    					try
    					{
    						// If no subprocess name exists on the shape, then create one.
    						if (mapName == null || mapName.length() == 0)
    							mapName = new String(VWResource.s_map + m_myWflDef.getMaps().length);
    					}
    					catch (Exception ex)
    					{
    						VWDebug.logException(ex);
    					}
                        // Add the map to the process item.
    					shape.setSubmapName(mapName);
    					// addMap reuses an existing map of that name, so two submap shapes with
    					// the same text share one map item.
    					addMap(shape, mapName, mappingHelper);
    				}
                    // See if this was an off-page reference and if so, see which
                    // map it resides in. That map becomes the default map.
    				else
    				if (VWStringUtils.compare(shape.getNameU(), "Off-page reference") == 0)
                    {
    					// The first map item whose shapes reference the off-page shape becomes the
    					// default, and the break keeps that first match. If no map item matches,
    					// the default name is unchanged.
    					for (int nIdx2=0; nIdx2 < m_myMapItems.size(); nIdx2++)
    					{
    	                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIdx2);
                            if (myMapItem.hasReferencedShapes(shape))
                            {
                            	m_defaultMapName = myMapItem.getName();
                            	break;
                            }
    					}
                    }
    			}

    			// Find/add the workflow default map.
    			int nDefaultMapItemIndex = findMapItem(null, m_defaultMapName);
    			// If the default map is neither in the list nor in the workflow, it is created
    			// here, so later off-page handling has a map to refer to.
    			if (nDefaultMapItemIndex == -1) 
    				nDefaultMapItemIndex = addMap(null, m_defaultMapName, mappingHelper);

    			// If the default map is not the main map, then move it to the
    			// second position (the main map is always first).
    			if (nDefaultMapItemIndex > 1)
    			{
    				VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nDefaultMapItemIndex);
    				if (myMapItem != null)
    				{
    					m_myMapItems.removeElementAt(nDefaultMapItemIndex);
    					m_myMapItems.insertElementAt(myMapItem, 1);
    				}
    			}
    			
    			// Let the map items, from last to first, get first crack at the
    			// workflow steps.
    			Vector copyOfMyStepList = (Vector)myStepList.clone();
    			// Map items run from last to first, and each one returns the steps it did not
    			// claim, so maps added later get the first chance at a step.
    			for (int nIndex=m_myMapItems.size()-1; nIndex >= 0; nIndex--)
    			{
                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
                	myStepList = myMapItem.setSteps(myStepList, mappingHelper);
            	}
    			// Then the lane items process a copy of the original list of
    			// workflow steps.
    			for (int nIndex=0; nIndex < m_myLaneItems.size(); nIndex++)
    			{
                	VWLaneItem myLaneItem = (VWLaneItem)m_myLaneItems.elementAt(nIndex);
                	copyOfMyStepList = myLaneItem.setSteps(
                			copyOfMyStepList, mappingHelper);
            	}
    		}
            // Return work that was not mapped to this process item.
    		return shapeLists[1];
    	}

    	// Return the list unmapped.
    	return stepList;
    }
    /**
     * See if any start steps are contained by this process item, based on the start steps passed in.
     * @param startStepList A list of workflow start steps.
     * @return Vector A new, truncated Vector containing the list of workflow
     * start steps that have not already been processed and were not contained by this process item.
     * The workflow start steps not processed are passed on to the next process item.
     */
    protected Vector setStartSteps(Vector startStepList)
    {
    	// See if any start steps were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(startStepList);

    	// If we need to/can map start steps with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myStartStepList = shapeLists[0];
    		// Start steps go to the map items last to first, and each returns what it left
    		// unclaimed.
    		if (myStartStepList != null && myStartStepList.size() > 0)
        	{
                // Set any work for this process item.
        		for (int nIndex=m_myMapItems.size()-1; nIndex >= 0; nIndex--)
        		{
                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
                	myStartStepList = myMapItem.setStartSteps(myStartStepList);
                }
        	}
            // Return work that was not mapped to this process item.
    		return shapeLists[1];
    	}

    	// Return the list unmapped.
    	return startStepList;
    }
    /**
     * See if any routes are contained by this process item, based on the routes passed in.
     * @param routeList A list of workflow routes.
     * @return Vector A new, truncated Vector containing the list of workflow
     * routes that have not already been processed and were not contained by this process item.
     * The workflow routes not processed are passed on to the next process item.
     */
    protected Vector setRoutes(Vector routeList)
    {
    	// See if any routes were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(routeList);

    	// If we need to/can map routes with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myRouteList = shapeLists[0];
    		// Routes use the same last-to-first pass over the map items as steps do.
    		if (myRouteList != null && myRouteList.size() > 0)
            {
                // For each route to be mapped with this process item ... 
        		for (int nIndex=m_myMapItems.size()-1; nIndex >= 0; nIndex--)
        		{
                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
                	myRouteList = myMapItem.setRoutes(myRouteList);
            	}
            }
    		// Return work that was not mapped to this process item.
    		return shapeLists[1];
    	}

    	// Return the list unmapped.
    	return routeList;
    }
    /**
     * See if any text annotations are contained by this process item, based on the text annotations passed in.
     * @param textAnnotationList A list of workflow text annotations.
     * @return Vector A new, truncated Vector containing the list of workflow
     * text annotations that have not already been processed and were not contained by this process item.
     * The workflow text annotations not processed are passed on to the next process item.
     */
    protected Vector setTextAnnotations(Vector textAnnotationList)
    {
    	// See if any text annotations were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(textAnnotationList);

    	// If we need to/can map text annotations with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myTextAnnotationList = shapeLists[0];
    		// Text annotations follow the same last-to-first pass over the map items.
    		if (myTextAnnotationList != null && myTextAnnotationList.size() > 0)
            {
                // For each text annotation to be mapped with this process item ... 
        		for (int nIndex=m_myMapItems.size()-1; nIndex >= 0; nIndex--)
        		{
                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
                	myTextAnnotationList = myMapItem.setTextAnnotations(myTextAnnotationList);
            	}
            }

    		// Return work that was not mapped to this process item.
            return shapeLists[1];
    	}

    	// Return the list unmapped.
    	return textAnnotationList;
    }
    /**
     * See if any associations are contained by this process item, based on the associations passed in.
     * @param associationList A list of workflow associations.
     * @return Vector A new, truncated Vector containing the list of workflow
     * associations that have not already been processed and were not contained by this process item.
     * The workflow associations not processed are passed on to the next process item.
     */
    protected Vector setAssociations(Vector associationList)
    {
    	// See if any associations were contained by this process item.
    	Vector[] shapeLists = findContainedShapes(associationList);

    	// If we need to/can map associations with this process item ...
    	if (shapeLists != null)
    	{
    		// New work for this process item?
    		Vector myAssociationList = shapeLists[0];
    		// Associations follow the same last-to-first pass over the map items.
    		if (myAssociationList != null && myAssociationList.size() > 0)
            {
                // For each association to be mapped with this process item ... 
        		for (int nIndex=m_myMapItems.size()-1; nIndex >= 0; nIndex--)
        		{
                	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
                	myAssociationList = myMapItem.setAssociations(myAssociationList);
            	}
            }

        	// Return work that was not mapped to this process item.
        	return shapeLists[1];
    	}

    	// Return the list unmapped.
    	return associationList;
    }
    /**
     * Converts the shapes of each map item and lane item.
     * @param mappingHelper The VWMappingHelper to receive result messages from the shape mapping process.
     * @param nPageHeight the height in pixels of the page that contains the shape.
     */
    protected void convertShapes(VWMappingHelper mappingHelper, int nPageHeight)
    {
		// Results will be written to the VWMappingHelper as they are produced.
    	for (int nIndex=0; nIndex < m_myMapItems.size(); nIndex++)
    	{
        	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
        	myMapItem.convertShapes(mappingHelper, nPageHeight);
        	// Each map item's mode is reset right after its shapes are converted, before the next
        	// map is handled.
        	myMapItem.resetMode();
    	}
    	// Lane items are converted after all map items.
    	for (int nIndex=0; nIndex < m_myLaneItems.size(); nIndex++)
    	{
        	VWLaneItem myLaneItem = (VWLaneItem)m_myLaneItems.elementAt(nIndex);
        	myLaneItem.convertShapes(mappingHelper, nPageHeight);
    	}
    	// Reset the lane item list so the lane items are not converted again.
    	m_myLaneItems = new Vector();
    }
    /**
     * Add the indicated field if it doesn't already exist.
     * @param shape The Shape object containing the data field to add.
     */
    private void addField(Shape shape, VWMappingHelper mappingHelper)
    {
        // Extract the field name from the shape's text.
        String name = makeValidFieldName(shape.getText());
        
        // Determine the field's initial value and type from the shape's designer object.
        String value = null;
        int nType = -1;
        boolean bIsArray = false;
        String typeStr = null;

        // The field's value and type come only from the shape's designer object name. Any other
        // designer object leaves nType at -1, and no field is added.
        if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_attachment) == 0)
        {
        	VWAttachment vwAtt = new VWAttachment();
        	value = "\"" + vwAtt.toString() + "\"";
        	nType = VWFieldType.FIELD_TYPE_ATTACHMENT;
        }
        else
        if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_dataField) == 0)
        {
            value = "\"\"";
            nType = VWFieldType.FIELD_TYPE_STRING;
        }
        else
        if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_workflowGroup) == 0)
        {
            value = "{\"\"}";
            nType = VWFieldType.FIELD_TYPE_PARTICIPANT;
            bIsArray = true;
            typeStr = VWResource.s_workflowGroup;
            // Save lane data for this new field.
            m_myLaneItems.addElement(new VWLaneItem(shape));
        }
        else
        if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_xmlDataField) == 0)
        {
            value = "\"\"";
            nType = VWFieldType.FIELD_TYPE_XML;
        }

        // If valid, add it to the workflow definition.
        if (name != null && value != null && nType != -1)
        {
            // If the field already exists in the workflow definition, associate it with
            // the inbound shape. Otherwise, create the field.
            try
            {
                // Any VWException from getField is treated as a missing field, and the field is
                // created instead.
                VWFieldDefinition fieldDef = m_myWflDef.getField(name);
                shape.setApiObject(fieldDef);
            }
            catch (VWException ex)
            {
                try
                {
                    // Create the field and associate it with the inbound shape.
                	VWFieldDefinition fieldDef = m_myWflDef.createFieldUsingString(
                			name, value, nType, bIsArray);
                    shape.setApiObject(fieldDef);
                    // Workflow group fields keep their own label in the message; other fields
                    // report the localized type name.
                    if (typeStr == null)
                    	typeStr = VWFieldType.getLocalizedString(nType);
                    // Level 1 marks an informational message and level 2, below, marks an error. A
                    // creation failure is reported but leaves the shape with no API object.
                    mappingHelper.addMessage(1, VWResource.s_addedField.toString(typeStr, name));
                }
                catch (VWException ex2)
                {
                	mappingHelper.addMessage(2, VWResource.s_errorCreatingField.toString(name));
                }
            }
        }
    }
    /**
     * Normalizes the specified workflow field name by converting 
     * spaces to underscores, removing invalid characters, 
     * prepending the field prefix to a name that does not 
     * start with a letter, and truncating names that are too long.
     * @param fieldName The name of the field to normalize.
     * @return The normalized name.
     */
	private String makeValidFieldName(String fieldName)
	{
		try
		{
			// A null or blank name becomes s_field plus the current field count. For example, 5
			// existing fields give s_field + "5".
			if (fieldName == null || fieldName.trim().length() == 0)
			{
				int nIndex = 0;
				if (m_myWflDef.getFields() != null)
					nIndex = m_myWflDef.getFields().length;
				fieldName = new String(VWResource.s_field + nIndex);
			}
			// This is always true here, because a null name was replaced above.
			if (fieldName != null)
			{
				// Replace all spaces with underscores.
				fieldName = fieldName.replace(' ', '_');
				// Strip out any other invalid characters.
				StringBuffer buffer = new StringBuffer();
				for (int nIndex=0; nIndex < fieldName.length(); nIndex++)
				{
					char ch = fieldName.charAt(nIndex);
					if (Character.isLetterOrDigit(ch) || ch == '_')
						buffer.append(ch);
				}
				fieldName = buffer.toString();
				// See if it starts with a letter ...
				if (fieldName.length() == 0 || !Character.isLetter(fieldName.charAt(0)))
				{
					// If not, prepend a valid leading prefix.
					fieldName = VWResource.s_field + fieldName;
				}
				// See if length exceeds current limit ...
				else if (fieldName.length() > MAX_FIELD_NAME_LENGTH)
				{
					// If so, truncate it.
					fieldName = fieldName.substring(0, MAX_FIELD_NAME_LENGTH);
				}
			}
		}
		catch (Exception ex)
		{
			// On any exception, the name built up to that point is returned.
			VWDebug.logException(ex);
		}
		return fieldName;
	}
    /**
     * Adds a new map with the indicated name if it doesn't already exist.
     * @param shape The Shape object containing the subprocess to add.
     * @param mapName the name of the map to add.
     * @return int The index of the VWMapItem in the list.
     */
	private int addMap(Shape shape, String mapName, VWMappingHelper mappingHelper)
    {
        try
        {
        	// Find the index of the current map.
        	int nIndex = findMapItem(shape, mapName);

        	// Was it found?
            if (nIndex != -1)
            {
            	// Yes, nothing more to do here.
            	return nIndex;
            }

        	// No, add the new map.
            VWMapDefinition newMapDef = m_myWflDef.createMap(mapName);
        	// Returns -1 on failure. setSteps only moves the default map when the index is above
        	// 1, so -1 is ignored there.
        	if (newMapDef == null)
        		return -1;

        	// The message is added only after the map definition exists in the workflow.
        	mappingHelper.addMessage(1, VWResource.s_addedMap.toString(mapName));
        	
        	// Save item information in a new VWMapItem so we can find it later.
        	VWMapItem newMapItem = new VWMapItem(shape, newMapDef);
        	if (newMapItem == null)
        		return -1;
        	
        	// Add the item to our list of maps in this workflow.
           	m_myMapItems.addElement(newMapItem);
           	// A new item is always appended, so its index is the last one.
           	return m_myMapItems.size()-1;

        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            // Any exception here is logged, and the result is -1, meaning no map.
            return -1;
        }
    }
    /**
     * Gets the map item having the indicated name, and assigns it the indicated Shape.
     * @param shape The Shape object containing the map of interest (may be null).
     * @param mapName the name of the map to look for.
     * @return int The index of the VWMapItem in the list.
     */
	private int findMapItem(Shape shape, String mapName)
	{
	   	// Find the indicated map in our list.
    	for (int nIndex=0; nIndex < m_myMapItems.size(); nIndex++)
    	{
        	VWMapItem myMapItem = (VWMapItem)m_myMapItems.elementAt(nIndex);
        	// The name comparison uses VWStringUtils.compare.
        	if (VWStringUtils.compare(myMapItem.getName(), mapName) == 0)
        	{
        		// Now that we actually found the map by name, save the shape to the stored item.
        		myMapItem.setShape(shape);
        		return nIndex;
        	}
    	}
    	// Wasn't in our list but did we find it in the workflow anyway?
        try
        {
    		// A map present in the workflow but not yet listed is wrapped and appended, so the
    		// next lookup finds it in the list.
    		VWMapDefinition  mapDef = m_myWflDef.getMap(mapName);
    		if (mapDef == null)
    			return -1;
    		
    		// Save item information in a new VWMapItem so we can find it later.
    		VWMapItem newMapItem = new VWMapItem(shape, mapDef);
    		if (newMapItem == null)
    			return -1;
    		
    		// Add the item to our list of maps in this workflow.
           	m_myMapItems.addElement(newMapItem);
           	return m_myMapItems.size()-1;
        }
        catch (Exception ex)
        {
        	// A lookup failure is treated as not found, with no logging.
        	return -1;
        }
	}
}
