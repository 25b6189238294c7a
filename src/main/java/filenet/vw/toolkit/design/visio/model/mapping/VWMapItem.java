/*
 * Turns the shapes inside one map shape into nodes of a workflow map definition. Each set method
 * splits an incoming list into the shapes within this map's bounds, which are kept, and the rest,
 * which go back to the caller. convertShapes then builds in a fixed order: start steps, other
 * steps, routes, text annotations and associations. Routes need their end steps already attached
 * to their shapes, and associations need their annotations, routes, steps or fields attached.
 * Off-page reference shapes outlive each conversion and supply pin offsets that move later shapes,
 * and rejustifyItems shifts the finished layout toward the top-left.
 */
package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.api.VWActionType;
import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.VWInstruction;
import filenet.vw.toolkit.utils.VWStepFactory;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Point;
import java.util.Vector;

class VWMapItem extends VWContainerItem
{
    ///////////////////////////////////////////////////////////////////////////////
    //  Private Class Constants
    ///////////////////////////////////////////////////////////////////////////////
    private static final int X_LOCATION_PADDING = 50;
    /**
     * Target margin in map coordinates used by rejustifyItems. For x, three times this margin is
     * used when the first step has no outgoing routes.
     */
    private static final int Y_LOCATION_PADDING = 50;

    ///////////////////////////////////////////////////////////////////////////////
    //  Private Attributes
    ///////////////////////////////////////////////////////////////////////////////
    private VWMapDefinition m_myMapDef = null;
    /**
     * This list and the next four are filled by the set methods and cleared by convertShapes after
     * each is used.
     */
    private Vector m_startStepList = null;
    private Vector m_stepList = null;
    private Vector m_routeList = null;
    private Vector m_textAnnotationList = null;
    private Vector m_associationList = null;
    /**
     * Holds on-page reference shapes so that a second shape with the same text reuses the first
     * one's node. convertShapes replaces it with an empty list after the step pass, so matches
     * happen only within one conversion.
     */
    private Vector m_onPageReferences = null;
    /**
     * Never cleared after construction, so off-page references recorded in earlier conversions
     * stay available to addStep and hasReferencedShapes.
     */
    private Vector m_offPageReferences = null;
    /**
     * The offset, in shape units, that getShapeLocation adds to every pin position. Zero on both
     * axes means it has not been computed yet, and convertShapes resets both at its end.
     */
    private double m_pinXOffset = 0;
    private double m_pinYOffset = 0;


    ///////////////////////////////////////////////////////////////////////////////
    //  Construction
    ///////////////////////////////////////////////////////////////////////////////

    protected VWMapItem(Shape myShape, VWMapDefinition myMapDef)
    {
        super(myShape);
        m_myMapDef = myMapDef;
        m_onPageReferences = new Vector();
        m_offPageReferences = new Vector();
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  Properties
    ///////////////////////////////////////////////////////////////////////////////

    protected String getName()
    {
        if (m_myMapDef != null)
            return m_myMapDef.getName();
        return null;
    }

    /**
     * Returns true when the shape's reference id equals the unique id of an off-page reference
     * that is already recorded.
     */
    protected boolean hasReferencedShapes(Shape shape)
    {
        String referencedShapeId;
        Shape  tmpShape;
        int    nIndex;
        
        if (shape != null)
        {
            referencedShapeId = shape.getReferenceShapeId();
            for (nIndex = 0; nIndex < m_offPageReferences.size(); nIndex++)
            {
                tmpShape = (Shape)m_offPageReferences.elementAt(nIndex);
                if (VWStringUtils.compare(tmpShape.getUniqueID(), referencedShapeId) == 0)
                {
                    // Only the first match after a reset sets the offsets. For example, a recorded
                    // reference stored at XPos 4.0 and a new shape with pin X 1.0 give an x offset
                    // of 3.0, which then moves every shape placed until convertShapes finishes. A
                    // match that computes to exactly zero leaves the offsets open to
                    // recomputation.
                    if (m_pinXOffset == 0 && m_pinYOffset == 0)
                    {   
                        //
                        // Compute the pin offsets.
                        //
                        m_pinXOffset = tmpShape.getXPos() - shape.getPinX();
                        m_pinYOffset = tmpShape.getYPos() - shape.getPinY();
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    protected void rejustifyItems()
    {
    	//
    	// Shifts the steps and text annotations toward the top-left corner
    	// when they lie beyond the location padding.
    	//
    	try 
    	{
			VWMapNode steps[];
			VWTextAnnotationDefinition[] textAnnotations;
			boolean bHasMappedStartStep = false;
			// With no located steps or annotations, the 9999 start values give large negative
			// adjustments, but there are then no points to move.
			int nMinX = 9999;
			int nMinY = 9999;
			int nAdjustedX = 0;
			int nAdjustedY = 0;
			Point pt;
	
			// Any exception, such as a null map definition or step array, silently ends the
			// adjustment, and items already moved stay moved.
			steps = m_myMapDef.getSteps();
			for (int nIndex = 0; nIndex < steps.length; nIndex++)
			{
				// Only the first step in the returned array is checked for outgoing routes.
				if (nIndex == 0)
				{
					if (steps[nIndex].getNextRoutes() != null)
						bHasMappedStartStep = true;
				}
	
				pt = steps[nIndex].getLocation();
				if (pt != null)
				{
					if (pt.x < nMinX)
						nMinX = pt.x;
					if (pt.y < nMinY)
						nMinY = pt.y;
				}
			}
	
			textAnnotations = m_myMapDef.getTextAnnotations();
	        if (textAnnotations != null)
	        {
	        	for (int nIndex = 0; nIndex < textAnnotations.length; nIndex++)
	        	{
					pt = textAnnotations[nIndex].getLocation();
					if (pt != null)
					{
						if (pt.x < nMinX)
							nMinX = pt.x;
						if (pt.y < nMinY)
							nMinY = pt.y;
					}
	        	}
	        }
	
	        // Example: nodes at (120,80) and (200,300) and an annotation at (90,150) give a
	        // minimum of (90,80). When the first step has routes, the shift is (50-90, 50-80) =
	        // (-40,-30). When it has none, the shift is (150-90, -30) = (60,-30).
	        if (bHasMappedStartStep)
	        	nAdjustedX = X_LOCATION_PADDING - nMinX;
	        else
	        	nAdjustedX = (X_LOCATION_PADDING * 3) - nMinX;
	        nAdjustedY = Y_LOCATION_PADDING - nMinY;
	        
	        // The shift is applied only when at least one axis is negative, but then both axes
	        // move. In the (60,-30) case, every item moves 60 right and 30 up.
	        if (nAdjustedX < 0 || nAdjustedY < 0)
	        {
	        	//
	        	// Adjust all step in the step list.
	        	//
	            for (int nIndex = 0; nIndex < steps.length; nIndex++)
	            {
	                pt = steps[nIndex].getLocation();
	                if (pt != null)
	                {
	                	pt.x += nAdjustedX;
	                	pt.y += nAdjustedY;
	                	steps[nIndex].setLocation(pt);
	                }
	            }
	            
	        	//
	        	// Adjust all text annotations in list.
	        	//
	            if (textAnnotations != null)
            	{
	        		for (int nIndex = 0; nIndex < textAnnotations.length; nIndex++)
	        		{
	                	pt = textAnnotations[nIndex].getLocation();
	        			if (pt != null)
	        			{
	        				pt.x += nAdjustedX;
	        				pt.y += nAdjustedY;
	        				textAnnotations[nIndex].setLocation(pt);
	        			}
	        		}
            	}
	        }
		}
    	catch(Exception ex){}
	 }

    ///////////////////////////////////////////////////////////////////////////////
    //  Public Methods
    ///////////////////////////////////////////////////////////////////////////////

    protected Vector setSteps(Vector stepList, VWMappingHelper mappingHelper)
    {
        Vector shapeLists[];
        
        // Unlike the lane, an empty non-null list still goes through findContainedShapes. A null
        // result returns the whole list and leaves the stored list as it was.
        if (stepList != null)
        {
            //
            // Filter out the steps that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(stepList);
            if (shapeLists != null)
            {
                m_stepList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return stepList;
    }

    protected Vector setStartSteps(Vector startStepList)
    {
        Vector shapeLists[];
        
        if (startStepList != null)
        {
            //
            // Filter out the steps that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(startStepList);
            if (shapeLists != null)
            {
                m_startStepList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return startStepList;
    }

    protected Vector setRoutes(Vector routeList)
    {
        Vector shapeLists[];
        
        if (routeList != null)
        {
            //
            // Filter out the routes that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(routeList);
            if (shapeLists != null)
            {
                m_routeList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return routeList;
    }

    protected Vector setTextAnnotations(Vector textAnnotationList)
    {
        Vector shapeLists[];
        
        if (textAnnotationList != null)
        {
            //
            // Filter out the text annotations that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(textAnnotationList);
            if (shapeLists != null)
            {
                m_textAnnotationList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return textAnnotationList;
    }

    protected Vector setAssociations(Vector associationList)
    {
        Vector shapeLists[];
        
        if (associationList != null)
        {
            //
            // Filter out the associations that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(associationList);
            if (shapeLists != null)
            {
                m_associationList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return associationList;
    }

    protected void convertShapes(VWMappingHelper mappingHelper, int nPageHeight)
    {
        int nIndex;
        Shape shape;
        boolean bMappedStartStep = false;
        
        //
        // Create all the step definitions now.
        //
        if (m_startStepList != null && m_startStepList.size() > 0)
        {
            // Several start shapes in one map raise a message, and only one start node is built;
            // the other shapes get the same node. If addStep returns null for a shape, startStep
            // stays null and the next shape is tried.
            if (m_startStepList.size() > 1)
            {
                mappingHelper.addMessage(2, VWResource.s_multipleMappedStartSteps);
                //
                // We just need to create one of these start steps!
                //
                VWMapNode startStep = null;
                
                for (nIndex = 0; nIndex < m_startStepList.size(); nIndex++)
                {
                    shape = (Shape)m_startStepList.elementAt(nIndex);
                    if (startStep != null)
                    {
                        shape.setApiObject(startStep);
                    }
                    else
                    {
                        startStep = addStep(shape, mappingHelper, nPageHeight);
                    }
                }
            }
            else
            {
                shape = (Shape)m_startStepList.elementAt(0);
                addStep(shape, mappingHelper, nPageHeight);
            }
            // Set even when node creation failed, so the missing-start message below is not raised
            // in that case.
            bMappedStartStep = true;
        }

        m_startStepList = null;

        if (m_stepList != null && m_stepList.size() > 0)
        {
            // Ordinary steps with no start shape in this map raise a message, but the steps are
            // still created.
            if (!bMappedStartStep)
                mappingHelper.addMessage(1, VWResource.s_noMappedStartSteps);

            for (nIndex = 0; nIndex < m_stepList.size(); nIndex++)
            {
                shape = (Shape)m_stepList.elementAt(nIndex);
                addStep(shape, mappingHelper, nPageHeight);
            }
        }

        m_stepList = null;

        //
        // Hook up all the routes now.
        //
        m_onPageReferences = new Vector();
        if (m_routeList != null && m_routeList.size() > 0)
        {
            for (nIndex = 0; nIndex < m_routeList.size(); nIndex++)
            {
                shape = (Shape)m_routeList.elementAt(nIndex);
                addRoute(shape, mappingHelper);
            }
        }

        m_routeList = null;

        //
        // Now create the text annotations.
        //
        if (m_textAnnotationList != null && m_textAnnotationList.size() > 0)
        {
            for (nIndex = 0; nIndex < m_textAnnotationList.size(); nIndex++)
            {
                shape = (Shape)m_textAnnotationList.elementAt(nIndex);
                addTextAnnotation(shape, mappingHelper, nPageHeight);
            }
        }

        m_textAnnotationList = null;

        //
        // Hook up the associations to the text annotations or routes.
        //
        if (m_associationList != null && m_associationList.size() > 0)
        {
            for (nIndex = 0; nIndex < m_associationList.size(); nIndex++)
            {
                shape = (Shape)m_associationList.elementAt(nIndex);
                addAssociation(shape, mappingHelper);
            }
        }

        m_associationList = null;

        // Reset so the next conversion computes its own offset from its first matching off-page
        // reference.
        m_pinXOffset = 0;
        m_pinYOffset = 0;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  Private Methods
    ///////////////////////////////////////////////////////////////////////////////
    private VWMapNode addStep(Shape shape, VWMappingHelper mappingHelper, int nPageHeight)
    {
        int nActionType;
        VWInstructionDefinition instructionDefs[];
        String stepName;
        boolean bAddToOnPageList;
        Shape oprShape;
        VWMapNode mapNode;
        Point ptLoc;
        int nIndex;

        try
        {
            // A shape without text falls back to its submap name, and the name stays null when
            // both are missing.
            stepName = shape.getText();
            if (stepName == null && shape.getSubmapName() != null)
                stepName = shape.getSubmapName();
            
            // Computing the location first also stores the offset-shifted position on the shape,
            // which hasReferencedShapes later reads from recorded off-page references.
            ptLoc = getShapeLocation(shape, mappingHelper, nPageHeight);

            mapNode = null;
            if (VWStringUtils.compare(shape.getNameU(), "On-page reference") == 0)
            {
                //
                // We are creating a new On-page reference step.  Add it
                // to a list and hook up later.
                //
                bAddToOnPageList = true;
                
                // Shapes are recorded before their node exists, and the node is attached further
                // below. A later reference with the same text then reuses that node instead of
                // creating another.
                if (m_onPageReferences != null)
                {
                    for (nIndex = 0; nIndex < m_onPageReferences.size(); nIndex++)
                    {
                        //
                        // Is this step already created and stored off?
                        //
                        oprShape = (Shape)m_onPageReferences.elementAt(nIndex);
                        if (VWStringUtils.compare(stepName, oprShape.getText()) == 0)
                        {
                            mapNode = (VWMapNode)oprShape.getApiObject();
                            bAddToOnPageList = false;
                            break;
                        }
                    }
                }

                if (bAddToOnPageList)
                    m_onPageReferences.addElement(shape);
            }
            else if (VWStringUtils.compare(shape.getNameU(), "Off-page reference") == 0)
            {
                //
                // We are creating a new Off-page reference step.  Add it
                // to a list and hook up later.
                //
                bAddToOnPageList = true;
                
                if (m_offPageReferences != null)
                {
                    for (nIndex = 0; nIndex < m_offPageReferences.size(); nIndex++)
                    {
                        //
                        // Is this step already created and stored off?
                        //
                        oprShape = (Shape)m_offPageReferences.elementAt(nIndex);
                        // An off-page reference reuses the node of the recorded reference whose
                        // unique id equals this shape's reference id; otherwise this shape is
                        // recorded as new.
                        if (VWStringUtils.compare(shape.getReferenceShapeId(), oprShape.getUniqueID()) == 0)
                        {
                            mapNode = (VWMapNode)oprShape.getApiObject();
                            bAddToOnPageList = false;
                            break;
                        }
                    }
                }

                if (bAddToOnPageList)
                    m_offPageReferences.addElement(shape);
            }
            
            // A node is created whenever nothing was reused, which includes a matching recorded
            // shape that had no API object.
            if (mapNode == null)
            {
                if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_start) == 0)
                {
                    //
                    // The start step is already created.  Use it!
                    //
                    mapNode = m_myMapDef.getStartStep();
                    if (stepName != null)
                        mapNode.setName(stepName);
                    mapNode.setLocation(ptLoc);
                }
                else
                {
                    nActionType = VWFunctionStrings.getActionType(shape.getDesignerObjectName());
                    // Designer names that resolve to a valid action type become system steps for
                    // that action; the remaining names are checked one by one below.
                    if (VWActionType.isValid(nActionType))
                    {
                        mapNode = VWStepFactory.createSystemStep(m_myMapDef, stepName, ptLoc, nActionType);
                    }
                    else
                    {
                        //
                        // Check to see if this shape will be mapped as a component step.
                        //
                        if ((VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_component) == 0))
                        {
                            mapNode = VWStepFactory.createComponentStep(m_myMapDef, stepName, ptLoc);
                        }
                        else if (VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_general) == 0)
                        {
                            mapNode = m_myMapDef.createStep(stepName);
                            mapNode.setLocation(ptLoc);
                        }
                        else if ((VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_system) == 0))
                        {
                            // A plain system shape is created with action -1 instead of a resolved
                            // action type.
                            mapNode = VWStepFactory.createSystemStep(m_myMapDef, stepName, ptLoc, -1);
                        }
                        else if ((VWStringUtils.compare(shape.getDesignerObjectName(), VWResource.s_submap) == 0))
                        {
                            mapNode = VWStepFactory.createSubmapStep(m_myMapDef, stepName, ptLoc);
                            if (mapNode != null && shape.getSubmapName() != null)
                            {
                                // For a submap step, the submap name is written into the first
                                // instruction of the new compound step, when that instruction
                                // exists.
                                instructionDefs = ((VWCompoundStepDefinition)mapNode).getInstructions();
                                if (instructionDefs != null && instructionDefs.length > 0)
                                {
                                    VWInstruction.CallInstructionSetSubmap(instructionDefs[0], shape.getSubmapName());
                                }
                            }
                        }
                    }
                }
            }

            // An unknown designer name leaves mapNode null, so the shape keeps any earlier API
            // object and null is returned. Routes and associations touching that shape are then
            // reported as invalid.
            if (mapNode != null)
                shape.setApiObject(mapNode);
            
            return mapNode;
        }
        catch (Exception ex)
        {
            // Failures are only logged, and null is returned as for an unknown shape.
            VWDebug.logException(ex);
        }
        return null;
    }

    private Point getShapeLocation(Shape shape, VWMappingHelper mappingHelper, int nPageHeight)
    {
        double xPos;
        double yPos;

        // Example: with pin (2.5, 3.0), zero offsets, location padding 100 and page height 1000,
        // the stored position is (2.5, 3.0) and the result is (250, 1000-300) = (250, 700). A
        // larger pin Y therefore gives a smaller map Y.
        shape.setXPos(shape.getPinX() + m_pinXOffset);
        shape.setYPos(shape.getPinY() + m_pinYOffset);
        xPos = shape.getXPos() * mappingHelper.getLocationPadding();
        yPos = shape.getYPos() * mappingHelper.getLocationPadding();

        return new Point((int)xPos, (nPageHeight - (int)yPos));
    }

    private void addRoute(Shape shape, VWMappingHelper mappingHelper)
    {
        Shape fromShape;
        Shape toShape;
        VWRouteDefinition routeDef;
        VWMapNode fromNode;
        VWMapNode toNode;

        try
        {
            // Both ends must already carry map nodes, which is why convertShapes creates all steps
            // before any routes.
            fromShape = shape.getFromShape();
            if (fromShape == null ||
                fromShape.getApiObject() == null ||
                !(fromShape.getApiObject() instanceof VWMapNode))
            {
                mappingHelper.addMessage(2, 
                    VWResource.s_invalidRoute.toString(shape.getNameU(), shape.getID()));
                return;
            }
            toShape = shape.getToShape();
            if (toShape == null ||
                toShape.getApiObject() == null ||
                !(toShape.getApiObject() instanceof VWMapNode))
            {
                mappingHelper.addMessage(2, 
                    VWResource.s_invalidRoute.toString(shape.getNameU(), shape.getID()));
                return;
            }
            fromNode = (VWMapNode)fromShape.getApiObject();
            toNode = (VWMapNode)toShape.getApiObject();
            
            //
            // Shouldn't create a connection from one end of the step to the other end
            // of the same step.
            //
            if (fromNode.getStepId() == toNode.getStepId())
                return;

            // A second connector between the same ordered pair of steps is also dropped without a
            // message, so at most one route joins them.
            if (routeAlreadyExists(fromNode, toNode.getStepId()))
                return;
                
            routeDef = fromNode.createRoute(toNode.getStepId());
            if (shape.getText() != null)
                routeDef.setName(shape.getText());
            // Attaching the route to the shape lets addAssociation later link annotations to it.
            shape.setApiObject(routeDef);
        }
        catch (Exception ex)
        {
            // Any failure is logged and also reported through the helper with the exception's
            // localized text.
            VWDebug.logException(ex);
            mappingHelper.addMessage(2, ex.getLocalizedMessage());
            return;
        }
    }    

    private boolean routeAlreadyExists(VWMapNode sourceNode, int nDestinationNodeId)
    {
        VWRouteDefinition routeDefs[];

        try
        {
            // A null route array counts as no routes. An exception is logged and also returns
            // false, so the caller goes on to create the route.
            routeDefs = sourceNode.getNextRoutes();
            if (routeDefs != null)
            {
                for (int nIndex = 0; nIndex < routeDefs.length; nIndex++)
                {
                    if (routeDefs[nIndex].getDestinationStepId() == nDestinationNodeId)
                        return true;
                }
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return false;
    }

    private void addTextAnnotation(Shape shape, VWMappingHelper mappingHelper, int nPageHeight)
    {
        Point ptLoc;
        VWTextAnnotationDefinition annoDef;
        
        try
        {
            // Placed the same way as steps, including the current pin offset, and attached to the
            // shape so associations can find it.
            ptLoc = getShapeLocation(shape, mappingHelper, nPageHeight);
            annoDef = m_myMapDef.createTextAnnotation(shape.getText());
            annoDef.setLocation(ptLoc);
            shape.setApiObject(annoDef);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    private void addAssociation(Shape shape, VWMappingHelper mappingHelper)
    {
        Shape fromShape;
        Shape toShape;
        Shape tmpShape;
        VWTextAnnotationDefinition textAnno;
        VWMapNode toNode;
        VWRouteDefinition routeDef;
        VWAssociationDefinition associationDef;
        VWFieldDefinition fieldDef;
        VWStepDefinition stepDef;

        try
        {
            //
            // An association links a text annotation to a step or a route,
            // or a data field to a step.
            //
            fromShape = shape.getFromShape();
            toShape = shape.getToShape();
            if (fromShape == null ||
                fromShape.getApiObject() == null ||
                toShape == null ||
                toShape.getApiObject() == null)
            {
                mappingHelper.addMessage(2, 
                    VWResource.s_invalidAssociation.toString(shape.getNameU(), shape.getID()));
                return;
            }

            if (fromShape.getApiObject() instanceof VWTextAnnotationDefinition ||
                toShape.getApiObject() instanceof VWTextAnnotationDefinition)
            {
                // Swapped so that fromShape always holds the annotation and toShape its target.
                if (!(fromShape.getApiObject() instanceof VWTextAnnotationDefinition))
                {
                    tmpShape = fromShape;
                    fromShape = toShape;
                    toShape = tmpShape;
                }

                textAnno = (VWTextAnnotationDefinition)fromShape.getApiObject();
                associationDef = null;
                if (toShape.getApiObject() instanceof VWMapNode)
                {
                    toNode = (VWMapNode)toShape.getApiObject();
                    // The second argument distinguishes the target: 1 when the annotation is
                    // linked to a step's id, 2 when it is linked to a route's id.
                    associationDef = textAnno.createAssociation(toNode.getStepId(), 1);
                }
                else if (toShape.getApiObject() instanceof VWRouteDefinition)
                {
                    routeDef = (VWRouteDefinition)toShape.getApiObject();
                    associationDef = textAnno.createAssociation(routeDef.getRouteId(), 2);
                }
                
                if (associationDef != null)
                {
                    if (shape.getText() != null)
                        associationDef.setName(shape.getText());
                }
                else
                {
                    // An annotation joined to anything other than a step or a route raises an
                    // invalid-association message and creates nothing.
                    mappingHelper.addMessage(2, 
                        VWResource.s_invalidAssociation.toString(shape.getNameU(), shape.getID()));
                }
                return;
            }
            
            if (fromShape.getApiObject() instanceof VWFieldDefinition ||
                toShape.getApiObject() instanceof VWFieldDefinition)
            {
                // Swapped so that fromShape holds the field definition, whichever end it was drawn
                // from.
                if (!(fromShape.getApiObject() instanceof VWFieldDefinition))
                {
                    tmpShape = fromShape;
                    fromShape = toShape;
                    toShape = tmpShape;
                }

                fieldDef = (VWFieldDefinition)fromShape.getApiObject();
                if (toShape.getApiObject() instanceof VWStepDefinition)
                {
                    stepDef = (VWStepDefinition)toShape.getApiObject();
                    // Creates a parameter on the step named after the field, carrying the field's
                    // type and array flag.
                    stepDef.createParameter(fieldDef.getName(), 3, 
                        fieldDef.getName(), fieldDef.getFieldType(), fieldDef.isArray());
                    return;
                }                    
            }
            // Reached when a field is joined to something other than a step, or when neither end
            // is an annotation or a field.
            mappingHelper.addMessage(2, 
                VWResource.s_invalidAssociation.toString(shape.getNameU(), shape.getID()));
        }
        catch (Exception ex)
        {
            // Exceptions here are only logged, and the helper gets no message.
            VWDebug.logException(ex);
        }
    }

}
