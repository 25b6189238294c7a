package filenet.vw.api;

import java.awt.Point;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * A node of a workflow map: a step (VWStepDefinition) or a compound (system) step
 * (VWCompoundStepDefinition). The node has an id unique in its map, a name, a position on the
 * map, the join and split behaviour of its routes, its step rules (rule set names before,
 * on update and after the step) and miscellaneous attributes. Its outgoing routes are kept by
 * the map; a node of a step palette, which has no map, keeps its own.
 */
public abstract class VWMapNode extends VWMLABase implements Serializable, Cloneable, IVWPastable
{
    /**
     * Saved nodes are read back by this value; changing it makes them unreadable.
     */
    private static final long serialVersionUID = 7562L;

    /** Rule set selectors. */
    protected static final int PRE_RULESETS = 0;
    /**
     * The selectors index ruleSets directly, and checkSelector relies on them being the contiguous
     * range 0 to 2.
     */
    protected static final int UPDATE_RULESETS = 1;
    protected static final int POST_RULESETS = 2;

    /** The id of the node in its map; 0 is the start step. */
    protected int stepId = -1;
    /** The name of the node. */
    protected String name = null;
    private String description = null;
    private String documentation = null;
    private Point location = null;
    private int joinType = 3;
    private int splitType = 3;
    private int joinStepId = -1;

    /** The map holding this node, null for a node of a step palette. */
    private VWMapDefinition myMap = null;
    /** The step palette holding this node, if any. */
    private VWStepPaletteDefinition myStepPalette = null;

    /** The rule set names: [PRE_RULESETS], [UPDATE_RULESETS], [POST_RULESETS]. */
    protected String[][] ruleSets = new String[3][];

    /** Miscellaneous attributes. */
    protected VWAttributeInfo attributes = null;

    /** Outgoing routes of a node that has no map. */
    protected VWRouteDefinition[] outGoingRoutes = null;
    /**
     * Counts only the routes of a node without a map; a node on a map keeps its routes in the map.
     */
    protected VWArrayHandler outGoingRoutesHandler = new VWArrayHandler();

    /** The graphics information read from an XPDL activity, written back unchanged. */
    private transient Node originalNodeGraphicsInfosNode = null;

    /** Next instruction id for a node without a map. */
    private int localNextId = 1;

    //=========================================================================
    // construction
    //=========================================================================

    protected VWMapNode(VWMapDefinition theMap, String theName, int theStepId) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWMapNodeNullName", "The step name cannot be null.");
        myMap = theMap;
        name = theName;
        stepId = theStepId;
    }

    /**
     * These constructors leave name null, so getName and toString return null until setName is
     * called.
     */
    protected VWMapNode(VWMapDefinition theMap)
    {
        myMap = theMap;
    }

    protected VWMapNode(VWStepPaletteDefinition theStepPalette)
    {
        myStepPalette = theStepPalette;
    }

    protected VWMapNode(int theStepId)
    {
        stepId = theStepId;
    }

    //=========================================================================
    // owner
    //=========================================================================

    protected VWMapDefinition getMap()
    {
        return myMap;
    }

    protected void setMap(VWMapDefinition theMap)
    {
        myMap = theMap;
    }

    /** The session of the workflow holding the node, may be null. */
    public VWSession getSession() throws VWException
    {
        // The map's session takes precedence over a session set on the node itself.
        if (myMap != null)
            return myMap.getSession();
        return super.getSession();
    }

    /** A new id for an instruction of this node, drawn from the map's step ids. */
    protected int getNextAvailableId()
    {
        // On a map, instruction ids come from the map's step id generator and so share one number
        // space with the steps. Without a map they count 1, 2, 3 and so on.
        if (myMap != null)
            return myMap.getStepIdGenerator().getNextId();
        return localNextId++;
    }

    //=========================================================================
    // properties
    //=========================================================================

    public int getStepId()
    {
        return stepId;
    }

    protected void setStepId(int theStepId)
    {
        stepId = theStepId;
    }

    public String getName()
    {
        return translateStr(name);
    }

    public void setName(String theName) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWMapNodeNullName", "The step name cannot be null.");
        name = theName;
    }

    public String getDescription()
    {
        return translateStr(description);
    }

    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    public String getDocumentation()
    {
        return documentation;
    }

    public void setDocumentation(String theDocumentation)
    {
        documentation = theDocumentation;
    }

    /** The position of the node on the map, may be null. */
    public Point getLocation()
    {
        return location;
    }

    public void setLocation(Point theLocation)
    {
        location = theLocation;
    }

    /** The join type (VWJoinType). */
    public int getJoinType()
    {
        return joinType;
    }

    public void setJoinType(int theJoinType) throws VWException
    {
        if (!VWJoinType.isValid(theJoinType))
            throw new VWException("vw.api.VWMapNodeInvalidJoinType", "The join type {0} is not valid.", String.valueOf(theJoinType));
        joinType = theJoinType;
    }

    /** The split type (VWSplitType). */
    public int getSplitType()
    {
        return splitType;
    }

    public void setSplitType(int theSplitType) throws VWException
    {
        if (!VWSplitType.isValid(theSplitType))
            throw new VWException("vw.api.VWMapNodeInvalidSplitType", "The split type {0} is not valid.", String.valueOf(theSplitType));
        splitType = theSplitType;
    }

    /** The id of the step where the branches split here join again, -1 when none. */
    public int getJoinStepId()
    {
        return joinStepId;
    }

    protected void setJoinStepId(int theJoinStepId)
    {
        joinStepId = theJoinStepId;
    }

    /** The kind of node: 1 for a node of a step palette, 0 for a node of a map. */
    protected int getNodeType()
    {
        // A step palette wins, even if a map is set as well.
        return myStepPalette != null ? 1 : 0;
    }

    protected Node getOriginalNodeGraphicsInfosNode()
    {
        return originalNodeGraphicsInfosNode;
    }

    protected void setOriginalNodeGraphicsInfosNode(Node theNode)
    {
        originalNodeGraphicsInfosNode = theNode;
    }

    //=========================================================================
    // routes
    //=========================================================================

    /** The routes leaving this node, or null when there are none. */
    public VWRouteDefinition[] getNextRoutes() throws VWException
    {
        // Routes are looked up by the current stepId, so routes that still carry an id from before
        // a setStepId call are not found here.
        if (myMap != null)
            return myMap.getRoutesBySourceStep(stepId);
        return (VWRouteDefinition[]) outGoingRoutesHandler.getElements(outGoingRoutes);
    }

    /** The routes arriving at this node, or null when there are none. */
    public VWRouteDefinition[] getPreviousRoutes() throws VWException
    {
        if (myMap != null)
            return myMap.getRoutesByDestinationStep(stepId);
        // A node without a map cannot know which routes arrive at it.
        return null;
    }

    /** Creates a route from this node to the step with the given id. */
    public VWRouteDefinition createRoute(int theDestinationId) throws VWException
    {
        return createRoute(theDestinationId, null, null);
    }

    /** Creates a route with a condition and a name from this node to the given step. */
    public VWRouteDefinition createRoute(int theDestinationId, String theCondition, String theName) throws VWException
    {
        if (myMap != null)
        {
            // With neither a condition nor a name, the map's two-argument createRoute is used.
            if (theCondition == null && theName == null)
                return myMap.createRoute(stepId, theDestinationId);
            return myMap.createRoute(stepId, theDestinationId, theCondition, theName);
        }
        // The new id is the route count plus one; for example, a node with 2 routes gives the new
        // route id 3.
        VWRouteDefinition route = new VWRouteDefinition(this, outGoingRoutesHandler.getElementCount() + 1,
                stepId, theDestinationId, theCondition, theName);
        outGoingRoutes = (VWRouteDefinition[]) outGoingRoutesHandler.addElementToArray(outGoingRoutes, route);
        return route;
    }

    /** Creates a route with a given id (as read from a document). */
    protected VWRouteDefinition createRoute(int theRouteId, int theDestinationId, String theCondition, String theName)
            throws VWException
    {
        if (myMap != null)
            return myMap.createRoute(theRouteId, stepId, theDestinationId, theCondition, theName);
        VWRouteDefinition route = new VWRouteDefinition(this, theRouteId, stepId, theDestinationId, theCondition, theName);
        outGoingRoutes = (VWRouteDefinition[]) outGoingRoutesHandler.addElementToArray(outGoingRoutes, route);
        return route;
    }

    /** Deletes the route with the given id leaving this node. */
    public void deleteRoute(int theRouteId) throws VWException
    {
        if (myMap != null)
        {
            VWRouteDefinition route = myMap.getRoute(theRouteId);
            // A route that exists in the map but leaves another step is refused.
            if (route.getSourceStepId() != stepId)
                throw new VWException("vw.api.VWMapNodeRouteNotFound",
                        "No route with id {0} leaves step {1}.", String.valueOf(theRouteId), String.valueOf(stepId));
            myMap.deleteRoute(theRouteId);
            return;
        }
        // The handler matches on the field named routeId, so renaming that field in
        // VWRouteDefinition breaks this lookup.
        int index = outGoingRoutesHandler.getIndexFromIntFieldValue(outGoingRoutes, "routeId", theRouteId);
        if (index == -1)
            throw new VWException("vw.api.VWMapNodeRouteNotFound",
                    "No route with id {0} leaves step {1}.", String.valueOf(theRouteId), String.valueOf(stepId));
        outGoingRoutesHandler.deleteElementFromArray(outGoingRoutes, index);
    }

    //=========================================================================
    // step rules
    //=========================================================================

    private static void checkSelector(int theSelector) throws VWException
    {
        if (theSelector < PRE_RULESETS || theSelector > POST_RULESETS)
            throw new VWException("vw.api.VWMapNodeInvalidRuleSetSelector",
                    "The parameter ruleSetSelector {0} is invalid.", String.valueOf(theSelector));
    }

    /** The names of the rule sets of a selector (0 pre, 1 update, 2 post), or null. */
    public String[] getRuleSetNames(int theSelector) throws VWException
    {
        checkSelector(theSelector);
        String[] names = ruleSets[theSelector];
        // An empty list is reported the same as no list. The caller gets a copy, so changing it
        // leaves the node unchanged.
        if (names == null || names.length == 0)
            return null;
        return names.clone();
    }

    /** The rule sets of a selector, looked up by name in the workflow, or null. */
    public VWRuleSetDefinition[] getRuleSets(int theSelector) throws VWException
    {
        String[] names = getRuleSetNames(theSelector);
        if (names == null)
            return null;
        VWRuleSetDefinition[] result = new VWRuleSetDefinition[names.length];
        for (int i = 0; i < names.length; i++)
        {
            // Without a map or a workflow, the entries stay null, but the array still has one slot
            // per name.
            if (myMap != null && myMap.getWorkflow() != null)
                result[i] = myMap.getWorkflow().getRuleSetByName(names[i]);
        }
        return result;
    }

    /** Sets the rule sets of a selector (the names are kept). */
    public void setRuleSets(int theSelector, VWRuleSetDefinition[] theRuleSets) throws VWException
    {
        checkSelector(theSelector);
        // A null or empty array clears this selector.
        if (theRuleSets == null || theRuleSets.length == 0)
        {
            ruleSets[theSelector] = null;
            return;
        }
        String[] names = new String[theRuleSets.length];
        for (int i = 0; i < theRuleSets.length; i++)
        {
            // A null entry throws before anything is stored, so the old list stays intact. Only
            // the names are kept, so a later rename of a rule set is not followed.
            if (theRuleSets[i] == null)
                throw new VWException("vw.api.VWMapNodeNullRuleSet", "The rule set list contains a null entry.");
            names[i] = theRuleSets[i].getName();
        }
        ruleSets[theSelector] = names;
    }

    /** Sets the rule set names of a selector as read from a document. */
    protected void setRuleSetNames(int theSelector, String[] theNames) throws VWException
    {
        checkSelector(theSelector);
        // The array is stored as given, not copied.
        ruleSets[theSelector] = (theNames == null || theNames.length == 0) ? null : theNames;
    }

    /** Removes a rule set name from the rules of a selector. */
    protected void deleteRuleFromRuleList(int theSelector, String theRuleSetName) throws VWException
    {
        checkSelector(theSelector);
        String[] names = ruleSets[theSelector];
        // Every entry equal to the name is removed. A list left empty is stored as null, matching
        // what getRuleSetNames reports.
        if (names == null || theRuleSetName == null)
            return;
        Vector kept = new Vector();
        for (int i = 0; i < names.length; i++)
        {
            if (!theRuleSetName.equals(names[i]))
                kept.addElement(names[i]);
        }
        String[] result = new String[kept.size()];
        kept.copyInto(result);
        ruleSets[theSelector] = result.length == 0 ? null : result;
    }

    //=========================================================================
    // attributes
    //=========================================================================

    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        return attributes;
    }

    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        attributes = theAttributeInfo;
    }

    protected Hashtable getAttributes() throws VWException
    {
        return attributes == null ? null : attributes.attributes;
    }

    protected void setAttributes(Hashtable theAttributes) throws VWException
    {
        // The attribute info is created on demand, so a node that had none gets one here.
        if (attributes == null)
            attributes = new VWAttributeInfo();
        attributes.attributes = theAttributes;
    }

    protected String[] getAttributeNames() throws VWException
    {
        return attributes == null ? null : VWAttributeInfo.getAttributeNames(attributes.attributes);
    }

    //=========================================================================
    // XML, XPDL, validation
    //=========================================================================

    public abstract void toXML(StringBuffer theBuffer) throws VWException;

    public abstract void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException;

    public abstract void validate(VWSession theSession, Vector theErrors) throws VWException;

    public String toString()
    {
        // Can return null for a node built without a name.
        return getName();
    }

    /** A copy of the node; the rule set lists are copied, routes stay with the map. */
    protected Object clone()
    {
        try
        {
            VWMapNode copy = (VWMapNode) super.clone();
            // Fresh rule set arrays keep edits to the copy away from the original. The route array
            // is copied, but the route objects and the map reference stay shared.
            copy.ruleSets = new String[3][];
            for (int i = 0; i < 3; i++)
                copy.ruleSets[i] = ruleSets[i] == null ? null : ruleSets[i].clone();
            if (attributes != null)
                copy.attributes = (VWAttributeInfo) attributes.clone();
            if (location != null)
                copy.location = new Point(location);
            if (outGoingRoutes != null)
            {
                copy.outGoingRoutes = outGoingRoutes.clone();
                copy.outGoingRoutesHandler = (VWArrayHandler) outGoingRoutesHandler.clone();
            }
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
