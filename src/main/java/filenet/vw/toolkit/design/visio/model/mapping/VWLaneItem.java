/*
 * Maps a lane shape onto the workflow definition by claiming the step shapes that fall inside its
 * bounds and then giving each claimed step the lane's participant field. setSteps must run before
 * convertShapes, because convertShapes reads the claimed list and then clears it. The other set
 * methods hand their lists back unchanged, so start steps, routes, text annotations and
 * associations are left for other containers to claim.
 */
package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.visio.model.Shape;

import java.util.Vector;

class VWLaneItem extends VWContainerItem
{
    ///////////////////////////////////////////////////////////////////////////////
    //  Private Attributes
    ///////////////////////////////////////////////////////////////////////////////
    
    private Vector m_stepList = null;


    ///////////////////////////////////////////////////////////////////////////////
    //  Construction
    ///////////////////////////////////////////////////////////////////////////////

    protected VWLaneItem(Shape myShape)
    {
        super(myShape);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //  Public Methods
    ///////////////////////////////////////////////////////////////////////////////

    protected Vector setSteps(Vector stepList, VWMappingHelper mappingHelper)
    {
        Vector shapeLists[];

        // A null or empty list is returned as it came, and the lane claims no steps.
        if (stepList != null && stepList.size() > 0)
        {
            //
            // Filter out the steps that are not within this shape's bounding box.
            //
            shapeLists = findContainedShapes(stepList);
            if (shapeLists != null)
            {
                // The first list is kept as this lane's steps and the second is returned for the
                // caller to use. When findContainedShapes returns null, the whole input list goes
                // back and the stored list is left as it was.
                m_stepList = shapeLists[0];
                return shapeLists[1];
            }
        }
        return stepList;
    }

    protected Vector setStartSteps(Vector startStepList)
    {
        return startStepList;
    }

    protected Vector setRoutes(Vector routeList)
    {
        return routeList;
    }

    protected Vector setTextAnnotations(Vector textAnnotationList)
    {
        return textAnnotationList;
    }

    protected Vector setAssociations(Vector associationList)
    {
        return associationList;
    }

    protected void convertShapes(VWMappingHelper mappingHelper, int nPageHeight)
    {
        VWFieldDefinition fieldDef;
        VWStepDefinition stepDef;
        VWParticipant participantArray[];
        VWParticipant participant;
        Shape shape;
        int nIndex;

        // Participants are assigned only when the lane's shape was mapped to a field definition
        // and at least one step was claimed.
        if (m_stepList != null && m_stepList.size() > 0 &&
            m_myShape.getApiObject() != null &&
            m_myShape.getApiObject() instanceof VWFieldDefinition)
        {
            fieldDef = (VWFieldDefinition)m_myShape.getApiObject();
            // Only participant fields (type 64) assign participants to the lane's steps.
            if (fieldDef.getFieldType() != VWFieldType.FIELD_TYPE_PARTICIPANT)
                return;

            //
            // Assign the lane's participant field to each step contained in the lane.
            //
            participant = new VWParticipant(fieldDef.getName());
            // One participant built from the field name is shared by every claimed step, and each
            // step gets the same one-element array.
            participantArray = new VWParticipant[1];
            participantArray[0] = participant;

            for (nIndex = 0; nIndex < m_stepList.size(); nIndex++)
            {
                shape = (Shape)m_stepList.elementAt(nIndex);
                // Claimed shapes whose API object is missing or is not a step definition are
                // skipped.
                if (shape.getApiObject() != null &&
                    shape.getApiObject() instanceof VWStepDefinition)
                {
                    stepDef = (VWStepDefinition)shape.getApiObject();
                    stepDef.setParticipants(participantArray);
                    // Every step in a participant lane is also given the queue name "Inbox".
                    stepDef.setQueueName("Inbox");
                }
            }
        }
        // Reached on every path except the early return for a non-participant field, which leaves
        // the claimed list in place.
        m_stepList = null;
    }

}
