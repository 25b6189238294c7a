/*
 * Turns DOM elements of the current workflow XML into definition objects. parseXMLWorkflow creates
 * a VWWorkflowDefinition and copies each attribute that is present. It then hands every child
 * element, matched by local name, to a reader that creates the matching object on the workflow:
 * fields, milestones, partner links, schemas, rule sets, maps and model attributes. A map is read
 * in two passes: first its steps, with each Route element noted beside the step that owns it, then
 * the routes, and last the step and annotation id generators are brought up to date. Compound
 * steps pass each instruction element to a reader for its kind, and parseXMLStepPalette reads the
 * same Step and CompoundStep elements into a palette instead of a map. Every reader uses the small
 * DOM helpers at the top and skips element names it does not know.
 */
package filenet.vw.api;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the current (ApiVersion 4.0) XML form of workflow definitions and step palettes, as
 * the definition classes write it with toXML: WorkFlowDefinition with its Field, Milestone,
 * partnerLinks, types, RuleSet, Map and ModelAttributes children; Map with Step,
 * CompoundStep and TextAnnotation; steps with their routes, parameters, rules and
 * instructions. The XPDL reader uses the same methods for the extension elements it carries.
 */
class VWXML_CUR_parser
{
    /**
     * Private constructor: the class holds only static readers and is never instantiated.
     */
    private VWXML_CUR_parser()
    {
    }

    //=========================================================================
    // DOM helpers
    //=========================================================================

    /** The element name without a namespace prefix. */
    private static String localName(Node theNode)
    {
        // getLocalName gives null for nodes built without namespace awareness. In that case the
        // qualified name is used, with everything up to the first colon removed. For example,
        // "bpel:invoke" has its colon at index 4, so substring(5) gives "invoke"; a name with no
        // colon is kept as it is.
        String name = theNode.getLocalName();
        if (name == null)
        {
            name = theNode.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0)
                name = name.substring(colon + 1);
        }
        return name;
    }

    /** The element children of a node. */
    private static Element[] children(Node theNode)
    {
        // Only element nodes are kept; text, whitespace, comments and processing instructions are
        // dropped, and document order is preserved. A null child list gives an empty array, never
        // null, so callers can loop without a check.
        Vector result = new Vector();
        NodeList list = theNode.getChildNodes();
        for (int i = 0; list != null && i < list.getLength(); i++)
        {
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
                result.addElement(list.item(i));
        }
        Element[] elements = new Element[result.size()];
        result.copyInto(elements);
        return elements;
    }

    /** The attribute value, or null when the attribute is absent. */
    private static String attr(Element theElement, String theName)
    {
        // DOM getAttribute returns an empty string for a missing attribute, so the attribute node
        // is checked first. This is what lets every reader tell "absent" (null) from "present but
        // empty" ("").
        return theElement.getAttributeNode(theName) == null ? null : theElement.getAttribute(theName);
    }

    /**
     * Gives VWXMLHandler.stringToBoolean the raw value, which is null when the attribute is
     * absent.
     */
    private static boolean boolAttr(Element theElement, String theName) throws VWException
    {
        return VWXMLHandler.stringToBoolean(attr(theElement, theName));
    }

    /**
     * An absent or all-blank attribute gives theDefault; otherwise the trimmed text is parsed. For
     * example, " 12 " gives 12 and "" gives theDefault. Text that is not a number throws
     * NumberFormatException, which is not caught here.
     */
    private static int intAttr(Element theElement, String theName, int theDefault)
    {
        String s = attr(theElement, theName);
        if (s == null || s.trim().length() == 0)
            return theDefault;
        return Integer.parseInt(s.trim());
    }

    /** All text and CDATA content of a node, joined. */
    private static String textOf(Node theNode)
    {
        // Only direct TEXT and CDATA children are joined, in order; text inside nested elements
        // and comments is not included. A node with no text gives "".
        StringBuffer sb = new StringBuffer();
        NodeList list = theNode.getChildNodes();
        for (int i = 0; list != null && i < list.getLength(); i++)
        {
            short type = list.item(i).getNodeType();
            if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
                sb.append(list.item(i).getNodeValue());
        }
        return sb.toString();
    }

    /** The Val attributes of the Expression children of a node. */
    private static String[] expressionList(Node theNode)
    {
        // Collects the Val attribute of each direct Expression child, in document order. An
        // Expression without Val adds "", and a node with no Expression children gives an empty
        // array rather than null.
        Vector values = new Vector();
        Element[] kids = children(theNode);
        for (int i = 0; i < kids.length; i++)
        {
            if (localName(kids[i]).equals("Expression"))
                values.addElement(kids[i].getAttribute("Val"));
        }
        String[] result = new String[values.size()];
        values.copyInto(result);
        return result;
    }

    /**
     * A location needs both coordinates; if either attribute is missing the result is null. Values
     * are trimmed before parsing, so XCoordinate=" 40" and YCoordinate="120" give Point(40,120).
     */
    private static Point locationOf(Element theElement)
    {
        String x = attr(theElement, "XCoordinate");
        String y = attr(theElement, "YCoordinate");
        if (x == null || y == null)
            return null;
        return new Point(Integer.parseInt(x.trim()), Integer.parseInt(y.trim()));
    }

    //=========================================================================
    // workflow
    //=========================================================================

    /** Reads a WorkFlowDefinition element. */
    static VWWorkflowDefinition parseXMLWorkflow(Element theElement) throws VWException, SAXException
    {
        // The definition is created first and then filled. Each attribute below is applied only
        // when present, so any absent attribute keeps the value the new definition already has.
        VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);

        if (attr(theElement, "Name") != null)
            wfdef.setName(theElement.getAttribute("Name"));
        if (attr(theElement, "Subject") != null)
            wfdef.setSubject(theElement.getAttribute("Subject"));
        if (attr(theElement, "Description") != null)
            wfdef.setDescription(theElement.getAttribute("Description"));
        // Deadline and Reminder are parsed as long without trimming, so surrounding whitespace or
        // non-numeric text throws NumberFormatException.
        if (attr(theElement, "Deadline") != null)
            wfdef.setDeadline(Long.parseLong(theElement.getAttribute("Deadline")));
        if (attr(theElement, "Reminder") != null)
            wfdef.setReminder(Long.parseLong(theElement.getAttribute("Reminder")));
        if (attr(theElement, "DisableEmailNotification") != null)
            wfdef.setDisableEmailNotification(boolAttr(theElement, "DisableEmailNotification"));
        if (attr(theElement, "MainAttachment") != null)
            wfdef.setMainAttachmentNameNoValidate(theElement.getAttribute("MainAttachment"));
        if (attr(theElement, "BaseWorkClass") != null)
            wfdef.setBaseWorkClassName(theElement.getAttribute("BaseWorkClass"));
        if (attr(theElement, "Roster") != null)
            wfdef.setRosterName(theElement.getAttribute("Roster"));
        if (attr(theElement, "EventLog") != null)
            wfdef.setEventLogName(theElement.getAttribute("EventLog"));
        if (attr(theElement, "Tag") != null)
            wfdef.setTag(theElement.getAttribute("Tag"));
        if (attr(theElement, "IncomingWSAttachmentFolder") != null)
            wfdef.setIncomingWSAttachmentFolder(theElement.getAttribute("IncomingWSAttachmentFolder"));
        if (attr(theElement, "AuthorTool") != null)
            wfdef.setAuthorTool(theElement.getAttribute("AuthorTool"));
        if (attr(theElement, "versionAgnostic") != null)
            wfdef.setVersionAgnostic(boolAttr(theElement, "versionAgnostic"));
        if (attr(theElement, "validateUsingSchema") != null)
            wfdef.setValidateUsingSchema(boolAttr(theElement, "validateUsingSchema"));
        if (attr(theElement, "validateFlag") != null)
            wfdef.setValidateFlag(boolAttr(theElement, "validateFlag"));
        if (attr(theElement, "transferFlag") != null)
            wfdef.setTransferFlag(boolAttr(theElement, "transferFlag"));

        // Children are read one by one in document order, and each object is created on the
        // workflow as soon as its element is met. Names not listed below are skipped. If
        // ModelAttributes appears more than once, each occurrence replaces the workflow's
        // attributes, so the last one wins.
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            if (name.equals("WFRuntimeId"))
                parseXMLRuntimeId(kids[i], wfdef);
            else if (name.equals("Field"))
                parseXMLFieldDefinition(kids[i], wfdef);
            else if (name.equals("Milestone"))
                parseXMLMilestoneDefinition(kids[i], wfdef);
            else if (name.equals("partnerLinks"))
            {
                // partnerLinks is only a wrapper: each of its partnerLink children becomes a
                // partner link, and any other child is ignored.
                Element[] links = children(kids[i]);
                for (int j = 0; j < links.length; j++)
                    if (localName(links[j]).equals("partnerLink"))
                        parseXMLPartnerLinkDefinition(links[j], wfdef);
            }
            else if (name.equals("types"))
                parseXMLSchemas(kids[i], wfdef);
            else if (name.equals("RuleSet"))
                parseXMLRuleSetDefinition(kids[i], wfdef);
            else if (name.equals("Map"))
                parseXMLMapDefinition(kids[i], wfdef);
            else if (name.equals("ModelAttributes"))
                wfdef.setAttributes(parseXMLModelAttributes(kids[i]));
        }
        return wfdef;
    }

    /** Reads a WFRuntimeId element into the workflow. */
    static void parseXMLRuntimeId(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        // The cast requires an Element; any other kind of node throws ClassCastException.
        Element e = (Element) theNode;
        // The timestamp stays null when RegionTimeStamp is absent. The three numeric ids fall back
        // to -1 when absent or blank, and ServiceName is passed as null when missing.
        Date stamp = null;
        if (attr(e, "RegionTimeStamp") != null)
            stamp = VWXMLUtil.convertUTCStringToDate(e.getAttribute("RegionTimeStamp"));
        theWorkflow.setRuntimeId(new VWWorkflowRuntimeId(attr(e, "ServiceName"), intAttr(e, "IsolatedRegion", -1),
                intAttr(e, "WorkSpaceId", -1), intAttr(e, "WorkClassId", -1), stamp));
    }

    /** Reads a Field element into the workflow. */
    static void parseXMLFieldDefinition(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        // Name and Type are read with getAttribute, so when they are absent they reach the
        // workflow as "" rather than null.
        Element e = (Element) theNode;
        String name = e.getAttribute("Name");
        int type = VWFieldType.stringToType(e.getAttribute("Type"));
        boolean isArray = boolAttr(e, "IsArray");
        String value = attr(e, "ValueExpr");
        // An absent or empty ValueExpr is replaced by the type's default value from the XPDL
        // reader, so the field is always created with a value string. For example, ValueExpr="" on
        // a non-array field gives getDefaultTypeValue(type, false).
        if (value == null || value.length() == 0)
            value = VWXPDL_20_parser.getDefaultTypeValue(type, isArray);
        VWFieldDefinition field;
        // F_Trackers is the only name handled this way. Any existing field with that name is
        // deleted first, and the field is created through createFieldNoValidateName, so the
        // workflow ends with exactly one such field. Every other name goes through
        // createFieldUsingString.
        if (name.equals("F_Trackers"))
        {
            if (theWorkflow.isExistingFieldName(name))
                theWorkflow.deleteField(name);
            field = theWorkflow.createFieldNoValidateName(name, value, type, isArray);
        }
        else
            field = theWorkflow.createFieldUsingString(name, value, type, isArray);
        // Description, MergeType, SchemaName and ElementName are applied to the new field only
        // when present.
        if (attr(e, "Description") != null)
            field.setDescription(e.getAttribute("Description"));
        if (attr(e, "MergeType") != null)
            field.setMergeType(VWMergeType.stringToType(e.getAttribute("MergeType")));
        if (attr(e, "SchemaName") != null)
            field.setXMLSchemaName(e.getAttribute("SchemaName"));
        if (attr(e, "ElementName") != null)
            field.setXMLSchemaElement(e.getAttribute("ElementName"));
    }

    /** Reads a Milestone element into the workflow. */
    static void parseXMLMilestoneDefinition(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        Element e = (Element) theNode;
        // The milestone is created by its Name, or "" if Name is absent. Level is trimmed and
        // parsed only when present; non-numeric text throws NumberFormatException.
        VWMilestoneDefinition m = theWorkflow.createMilestone(e.getAttribute("Name"));
        if (attr(e, "Description") != null)
            m.setDescription(e.getAttribute("Description"));
        if (attr(e, "Message") != null)
            m.setMessage(e.getAttribute("Message"));
        if (attr(e, "Level") != null)
            m.setLevel(Integer.parseInt(e.getAttribute("Level").trim()));
    }

    /** Reads a partnerLink element into the workflow. */
    static void parseXMLPartnerLinkDefinition(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        Element e = (Element) theNode;
        // Partner link attributes use lower-case names such as name and myRole, unlike the
        // capitalised names in the rest of this format.
        VWPartnerLinkDefinition link = theWorkflow.createPartnerLink(e.getAttribute("name"));
        if (attr(e, "myPortType") != null)
            link.setMyPortType(e.getAttribute("myPortType"));
        if (attr(e, "myRole") != null)
            link.setMyRole(e.getAttribute("myRole"));
        if (attr(e, "partnerEndPoint") != null)
            link.setPartnerEndPoint(e.getAttribute("partnerEndPoint"));
        if (attr(e, "partnerPortType") != null)
            link.setPartnerPortType(e.getAttribute("partnerPortType"));
        if (attr(e, "partnerRole") != null)
            link.setPartnerRole(e.getAttribute("partnerRole"));
    }

    /** Reads the schema children of a types element into the workflow. */
    static void parseXMLSchemas(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        // Only schema children of the types element are read; other children are skipped.
        Element[] kids = children(theNode);
        for (int i = 0; i < kids.length; i++)
        {
            if (!localName(kids[i]).equals("schema"))
                continue;
            // A VWSchema is created per schema child and gets that child's direct text and CDATA
            // as its body. The schema text must therefore be carried as character data; element
            // markup inside schema is not included.
            VWSchema schema = theWorkflow.createSchema(kids[i].getAttribute("name"));
            schema.setSchema(textOf(kids[i]));
        }
    }

    /** Reads a RuleSet element into the workflow. */
    static void parseXMLRuleSetDefinition(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException
    {
        Element e = (Element) theNode;
        // The rule set name comes from the Val attribute. Expensive is applied only when present.
        VWRuleSetDefinition rs = theWorkflow.createRuleSet(e.getAttribute("Val"));
        if (attr(e, "Expensive") != null)
            rs.setExpensive(boolAttr(e, "Expensive"));
    }

    /**
     * Reads a ModelAttributes element: one ModelAttribute child per attribute, with a name, a
     * type (number or name), an array flag and Value children, each holding its value as text or
     * in a Val attribute.
     */
    static Hashtable parseXMLModelAttributes(Node theNode) throws VWException
    {
        // The table is keyed by attribute Name, so a later child with the same name replaces an
        // earlier one. Every child element is read as an attribute; its element name is not
        // checked.
        Hashtable table = new Hashtable();
        Element[] kids = children(theNode);
        for (int i = 0; i < kids.length; i++)
        {
            // For each attribute, the type and array flag control how every Value child is
            // converted. Only children named Value count; other children are skipped.
            Element a = kids[i];
            String name = a.getAttribute("Name");
            int type = VWFieldType.stringToType(a.getAttribute("Type"));
            boolean isArray = boolAttr(a, "IsArray");
            Element[] values = children(a);
            Vector v = new Vector();
            for (int j = 0; j < values.length; j++)
                if (localName(values[j]).equals("Value"))
                    v.addElement(attributeValue(values[j].hasAttribute("Val") ? values[j].getAttribute("Val") : textOf(values[j]), type));
            // Array attributes are stored as a typed array sized to the number of Value children:
            // Integer, Boolean, Double or Date for the matching field types, and String for any
            // other type. For example, two Value children give a length-two array, and none give
            // an empty array that is still stored.
            if (isArray)
            {
                Object[] array;
                switch (type)
                {
                    case VWFieldType.FIELD_TYPE_INT: array = new Integer[v.size()]; break;
                    case VWFieldType.FIELD_TYPE_BOOLEAN: array = new Boolean[v.size()]; break;
                    case VWFieldType.FIELD_TYPE_FLOAT: array = new Double[v.size()]; break;
                    case VWFieldType.FIELD_TYPE_TIME: array = new Date[v.size()]; break;
                    default: array = new String[v.size()]; break;
                }
                v.copyInto(array);
                table.put(name, array);
            }
            else if (v.size() > 0)
                table.put(name, v.elementAt(0));
        }
        return table;
    }

    /**
     * Time values are read as UTC strings into Date. Int, boolean and float values go through
     * VWFieldType.stringToValue. Any other type keeps the raw text unchanged.
     */
    private static Object attributeValue(String theText, int theType) throws VWException
    {
        if (theType == VWFieldType.FIELD_TYPE_TIME)
            return VWXMLUtil.convertUTCStringToDate(theText);
        if (theType == VWFieldType.FIELD_TYPE_INT || theType == VWFieldType.FIELD_TYPE_BOOLEAN
                || theType == VWFieldType.FIELD_TYPE_FLOAT)
            return VWFieldType.stringToValue(theText, theType, false);
        return theText;
    }

    //=========================================================================
    // maps
    //=========================================================================

    /** Reads a Map element into the workflow: steps, compound steps, their routes, annotations. */
    static void parseXMLMapDefinition(Node theNode, VWWorkflowDefinition theWorkflow) throws VWException, SAXException
    {
        Element e = (Element) theNode;
        // The map is created by its Name. MapId and Description are applied only when present, so
        // an absent MapId leaves the map's own id unchanged.
        VWMapDefinition map = theWorkflow.createEmptyMap(e.getAttribute("Name"));
        if (attr(e, "MapId") != null)
            map.setMapId(intAttr(e, "MapId", -1));
        if (attr(e, "Description") != null)
            map.setDescription(e.getAttribute("Description"));

        Element[] kids = children(e);
        // These two vectors run in parallel: routeElements[i] is a Route element and routeSteps[i]
        // is the step that owns it. Routes are read only after every step in the map has been
        // created.
        Vector routeElements = new Vector();
        Vector routeSteps = new Vector();
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            // A TextAnnotation is read at once and leaves step null, so it is not searched for
            // Route children. Unknown element names are skipped in the same way.
            VWMapNode step = null;
            if (name.equals("Step"))
                step = parseXMLStepDefinition(kids[i], map.createEmptyStep());
            else if (name.equals("CompoundStep"))
                step = parseXMLCompoundStepDefinition(kids[i], map.createEmptyCompoundStep());
            else if (name.equals("TextAnnotation"))
                parseXMLTextAnnotation(kids[i], map);
            if (step == null)
                continue;
            // Only direct Route children of a step are collected here; the step's other children
            // were already read by the step readers.
            Element[] stepKids = children(kids[i]);
            for (int j = 0; j < stepKids.length; j++)
            {
                if (localName(stepKids[j]).equals("Route"))
                {
                    routeElements.addElement(stepKids[j]);
                    routeSteps.addElement(step);
                }
            }
        }

        // routes after all steps, since they name steps further down the map
        for (int i = 0; i < routeElements.size(); i++)
            parseXMLRoute((Element) routeElements.elementAt(i), (VWMapNode) routeSteps.elementAt(i));

        // The step id generator is first updated from the existing steps, and then the stored
        // MaxStepId is applied on top. For example, if the next id is 6 and MaxStepId is 9, then 9
        // >= 5 and the next id becomes 10. If MaxStepId is 3, or absent so -1, then 3 < 5 and
        // updateNextStepId runs again instead.
        map.updateNextStepId();
        int maxStepId = intAttr(e, "MaxStepId", -1);
        if (maxStepId >= map.getStepIdGenerator().getNextId() - 1)
            map.getStepIdGenerator().setNextId(maxStepId + 1);
        else
            map.updateNextStepId();
        // Annotation ids are refreshed after every TextAnnotation has been created with its own
        // Id.
        map.updateNextAnnotationId();
        // the launch step goes first; a pasted fragment may have none
        VWMapNode[] steps = map.getSteps();
        // The scan stops at the first step whose id is 0, so normalize runs at most once. A map
        // with no such step is left exactly as read.
        for (int i = 0; steps != null && i < steps.length; i++)
        {
            if (steps[i].getStepId() == 0)
            {
                map.normalize();
                break;
            }
        }
    }

    private static void parseXMLRoute(Element theElement, VWMapNode theStep) throws VWException
    {
        // RouteId and DestinationStepId fall back to -1 when absent, and Condition and Name are
        // passed as null when missing. The route is created on the step that owned the Route
        // element.
        VWRouteDefinition route = theStep.createRoute(intAttr(theElement, "RouteId", -1),
                intAttr(theElement, "DestinationStepId", -1), attr(theElement, "Condition"), attr(theElement, "Name"));
        if (attr(theElement, "Description") != null)
            route.setDescription(theElement.getAttribute("Description"));
        if (attr(theElement, "Release") != null)
            route.setRelease(boolAttr(theElement, "Release"));
        // A route's ModelAttributes child replaces the route's attributes; with several such
        // children, the last one wins.
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
            if (localName(kids[i]).equals("ModelAttributes"))
                route.setAttributes(parseXMLModelAttributes(kids[i]));
    }

    private static void parseXMLTextAnnotation(Element theElement, VWMapDefinition theMap) throws VWException
    {
        // The location is null unless both coordinates are present. A size is built only when both
        // Width and Height exist; otherwise it stays null.
        Point location = locationOf(theElement);
        Dimension dim = null;
        if (attr(theElement, "Width") != null && attr(theElement, "Height") != null)
            dim = new Dimension(intAttr(theElement, "Width", 0), intAttr(theElement, "Height", 0));
        // Message may be null, and an absent Minimized reaches boolAttr as null.
        VWTextAnnotationDefinition tad = theMap.createTextAnnotation(attr(theElement, "Message"), location, dim,
                boolAttr(theElement, "Minimized"));
        // Id and Name are applied after creation and only when present, so an annotation without
        // Id keeps the id it was given when created.
        if (attr(theElement, "Id") != null)
            tad.setId(intAttr(theElement, "Id", -1));
        if (attr(theElement, "Name") != null)
            tad.setName(theElement.getAttribute("Name"));
        // Only colorRed is checked to decide whether a colour is set; a missing green or blue
        // defaults to 0. For example, colorRed="255" alone gives Color(255,0,0). java.awt.Color
        // throws IllegalArgumentException for any component outside 0 to 255.
        if (attr(theElement, "colorRed") != null)
            tad.setBgColor(new Color(intAttr(theElement, "colorRed", 0), intAttr(theElement, "colorGreen", 0),
                    intAttr(theElement, "colorBlue", 0)));
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
        {
            if (!localName(kids[i]).equals("Association"))
                continue;
            // One association is created per Association child, with TargetId defaulting to -1.
            // The TargetType text is converted by VWAssociationTargetType.
            VWAssociationDefinition assoc = tad.createAssociation(intAttr(kids[i], "TargetId", -1),
                    VWAssociationTargetType.stringToType(kids[i].getAttribute("TargetType")));
            if (attr(kids[i], "Name") != null)
                assoc.setName(kids[i].getAttribute("Name"));
        }
    }

    /** The attributes every kind of step writes. */
    private static void parseXMLNodeAttributes(Element theElement, VWMapNode theStep) throws VWException
    {
        // Shared by Step and CompoundStep. StepId becomes -1 when absent, and Name becomes ""
        // rather than null when absent.
        theStep.setStepId(intAttr(theElement, "StepId", -1));
        theStep.setName(attr(theElement, "Name") == null ? "" : theElement.getAttribute("Name"));
        if (attr(theElement, "Description") != null)
            theStep.setDescription(theElement.getAttribute("Description"));
        if (attr(theElement, "Documentation") != null)
            theStep.setDocumentation(theElement.getAttribute("Documentation"));
        // The location is always set, and set to null when either coordinate is missing, so an
        // earlier location on theStep is overwritten.
        theStep.setLocation(locationOf(theElement));
        if (attr(theElement, "JoinStepId") != null)
            theStep.setJoinStepId(intAttr(theElement, "JoinStepId", -1));
        if (attr(theElement, "JoinType") != null)
            theStep.setJoinType(VWJoinType.stringToType(theElement.getAttribute("JoinType")));
        if (attr(theElement, "SplitType") != null)
            theStep.setSplitType(VWSplitType.stringToType(theElement.getAttribute("SplitType")));
    }

    /**
     * Each Assign child becomes a pair {LVal, RVal}, with "" for a missing side. A node with no
     * Assign children gives an empty array.
     */
    private static String[][] parseAssignments(Node theNode)
    {
        Vector pairs = new Vector();
        Element[] kids = children(theNode);
        for (int i = 0; i < kids.length; i++)
            if (localName(kids[i]).equals("Assign"))
                pairs.addElement(new String[] { kids[i].getAttribute("LVal"), kids[i].getAttribute("RVal") });
        String[][] result = new String[pairs.size()][];
        pairs.copyInto(result);
        return result;
    }

    /** Reads a Step element into a step of a map or a step palette. */
    static VWStepDefinition parseXMLStepDefinition(Element theElement, VWStepDefinition theStep)
            throws VWException, SAXException
    {
        // The attributes common to all steps are read first; the ones that only Step elements
        // carry follow.
        parseXMLNodeAttributes(theElement, theStep);
        if (attr(theElement, "RequestedInterface") != null)
            theStep.setRequestedInterface(theElement.getAttribute("RequestedInterface"));
        if (attr(theElement, "QueueName") != null)
            theStep.setQueueName(theElement.getAttribute("QueueName"));
        if (attr(theElement, "PreMilestone") != null)
            theStep.setPreMilestone(theElement.getAttribute("PreMilestone"));
        if (attr(theElement, "PostMilestone") != null)
            theStep.setPostMilestone(theElement.getAttribute("PostMilestone"));
        if (attr(theElement, "Deadline") != null)
            theStep.setDeadlineExpr(theElement.getAttribute("Deadline"));
        if (attr(theElement, "DeadlineMap") != null)
            theStep.setDeadlineMap(theElement.getAttribute("DeadlineMap"));
        // Reminder is parsed as a long without trimming, so whitespace or non-numeric text throws
        // NumberFormatException.
        if (attr(theElement, "Reminder") != null)
            theStep.setReminder(Long.parseLong(theElement.getAttribute("Reminder")));
        if (attr(theElement, "CanReassign") != null)
            theStep.setCanReassign(boolAttr(theElement, "CanReassign"));
        if (attr(theElement, "CanViewStatus") != null)
            theStep.setCanViewStatus(boolAttr(theElement, "CanViewStatus"));
        if (attr(theElement, "CanViewHistory") != null)
            theStep.setCanViewHistory(boolAttr(theElement, "CanViewHistory"));
        if (attr(theElement, "IgnoreInvalidUsers") != null)
            theStep.setIgnoreInvalidUsers(boolAttr(theElement, "IgnoreInvalidUsers"));

        // Participants and responses are collected from every matching child and then set once at
        // the end. If there are none, the step's existing participants and responses are left
        // alone.
        Vector participants = new Vector();
        Vector responses = new Vector();
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
        {
            // PreRule, UpdateRule and PostRule go to selectors 0, 1 and 2. A repeated
            // PreAssignments, PostAssignments, rule or ModelAttributes element replaces the
            // earlier one, so the last wins. Parameter and StepOperation are passed to their own
            // readers.
            String name = localName(kids[i]);
            if (name.equals("PreAssignments"))
                theStep.setPreAssignments(parseAssignments(kids[i]));
            else if (name.equals("PostAssignments"))
                theStep.setPostAssignments(parseAssignments(kids[i]));
            else if (name.equals("Participant"))
                participants.addElement(new VWParticipant(kids[i].getAttribute("Val")));
            else if (name.equals("Response"))
                responses.addElement(kids[i].getAttribute("Val"));
            else if (name.equals("Parameter"))
                parseXMLStepParameter(kids[i], theStep);
            else if (name.equals("StepOperation"))
                parseXMLStepOperation(kids[i], theStep);
            else if (name.equals("PreRule"))
                parseXMLStepRulesList(kids[i], theStep, 0);
            else if (name.equals("UpdateRule"))
                parseXMLStepRulesList(kids[i], theStep, 1);
            else if (name.equals("PostRule"))
                parseXMLStepRulesList(kids[i], theStep, 2);
            else if (name.equals("ModelAttributes"))
                theStep.setAttributes(parseXMLModelAttributes(kids[i]));
        }
        // Vector contents are copied into typed arrays because the step setters take arrays.
        if (participants.size() > 0)
        {
            VWParticipant[] p = new VWParticipant[participants.size()];
            participants.copyInto(p);
            theStep.setParticipants(p);
        }
        if (responses.size() > 0)
        {
            String[] r = new String[responses.size()];
            responses.copyInto(r);
            theStep.setResponses(r);
        }
        return theStep;
    }

    private static void parseXMLStepParameter(Element theElement, VWStepDefinition theStep) throws VWException
    {
        // Name, Mode and Type are read with getAttribute, so when absent they are converted from
        // "".
        String name = theElement.getAttribute("Name");
        int mode = VWModeType.stringToType(theElement.getAttribute("Mode"));
        int type = VWFieldType.stringToType(theElement.getAttribute("Type"));
        boolean isArray = boolAttr(theElement, "IsArray");
        String value = attr(theElement, "ValueExpr");
        // A parameter with no ValueExpr gets "", unlike a workflow field, which is given a default
        // value for its type.
        if (value == null)
            value = "";
        VWParameterDefinition p = theStep.createParameter(name, mode, value, type, isArray);
        if (attr(theElement, "Description") != null)
            p.setDescription(theElement.getAttribute("Description"));
    }

    /** Reads a StepOperation element: the operation name and its parameter expressions. */
    static void parseXMLStepOperation(Node theNode, VWStepDefinition theStep) throws VWException
    {
        // The operation name is always set, and set to "" when Name is absent.
        Element e = (Element) theNode;
        theStep.setOperationName(e.getAttribute("Name"));
        Element[] kids = children(e);
        // Any child node counts here, text included. An empty StepOperation element leaves the
        // step's operation parameters untouched. One containing only whitespace sets an empty
        // array, since expressionList finds no Expression children.
        if (kids.length > 0 || e.hasChildNodes())
            theStep.setOperationParameters(expressionList(e));
    }

    /** Reads a PreRule, UpdateRule or PostRule element into the step's rule set names. */
    static void parseXMLStepRulesList(Node theNode, VWStepDefinition theStep, int theSelector) throws VWException
    {
        // The selector is passed through unchanged; expressionList gives an empty array when the
        // element has no Expression children.
        theStep.setRuleSetNames(theSelector, expressionList(theNode));
    }

    /**
     * Overload for compound steps that works the same way; overload resolution picks it by the
     * declared type of theStep.
     */
    static void parseXMLStepRulesList(Node theNode, VWCompoundStepDefinition theStep, int theSelector) throws VWException
    {
        theStep.setRuleSetNames(theSelector, expressionList(theNode));
    }

    //=========================================================================
    // compound steps and instructions
    //=========================================================================

    /** Reads a CompoundStep element: attributes, instructions, rules and attributes. */
    static VWCompoundStepDefinition parseXMLCompoundStepDefinition(Element theElement, VWCompoundStepDefinition theStep)
            throws VWException, SAXException
    {
        // Compound steps share the common node attributes with steps. Their children are
        // instructions, rules and model attributes; only PreRule (0) and PostRule (2) are read,
        // and there is no UpdateRule branch.
        parseXMLNodeAttributes(theElement, theStep);
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            if (name.equals("Instruction"))
                parseXMLSimpleInstructionDefinition(kids[i], theStep);
            else if (name.equals("RBInstruction"))
                parseXMLRBInstructionDefinition(kids[i], theStep);
            else if (name.equals("WFEInstruction"))
                parseXMLWFEInstructionDefinition(kids[i], theStep);
            else if (name.equals("invoke"))
                parseXMLInvokeInstructionDefinition(kids[i], theStep);
            else if (name.equals("receive"))
                parseXMLReceiveInstructionDefinition(kids[i], theStep);
            else if (name.equals("reply"))
                parseXMLReplyInstructionDefinition(kids[i], theStep);
            else if (name.equals("PreRule"))
                parseXMLStepRulesList(kids[i], theStep, 0);
            else if (name.equals("PostRule"))
                parseXMLStepRulesList(kids[i], theStep, 2);
            else if (name.equals("ModelAttributes"))
                theStep.setAttributes(parseXMLModelAttributes(kids[i]));
        }
        return theStep;
    }

    /** Reads an Instruction element (an action and its parameter expressions). */
    static void parseXMLSimpleInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep)
            throws VWException
    {
        Element e = (Element) theNode;
        // The empty instruction from the step is cast to VWSimpleInstruction and its step
        // reference is set explicitly. Id becomes -1 when absent.
        VWSimpleInstruction inst = (VWSimpleInstruction) theStep.createEmptyInstruction();
        inst.setMyStepReference(theStep);
        inst.setInstructionId(intAttr(e, "Id", -1));
        inst.setAction(VWActionType.stringToType(e.getAttribute("Action")));
        String[] params = expressionList(e);
        // No Expression children gives null params, not an empty array. For example, an
        // Instruction with two Expression children gets a length-two array.
        inst.setParams(params.length == 0 ? null : params);
    }

    /** Reads an RBInstruction element (rollback). */
    static void parseXMLRBInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep) throws VWException
    {
        Element e = (Element) theNode;
        // ReDoFlag and CompensationCall are passed as raw strings and may be null. The Expression
        // values become the instruction's expression list.
        VWInstructionDefinition inst = theStep.createRollbackCheckpointInstruction(attr(e, "ReDoFlag"),
                attr(e, "CompensationCall"), expressionList(e));
        inst.setInstructionId(intAttr(e, "Id", -1));
    }

    /** Reads a WFEInstruction element (wait for events) with its Event children. */
    static void parseXMLWFEInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep) throws VWException
    {
        Element e = (Element) theNode;
        // An absent TimeOut becomes "0" and an absent EventNumLoc becomes "".
        VWWFEInstruction inst = (VWWFEInstruction) theStep.createWFEInstruction(
                attr(e, "TimeOut") == null ? "0" : e.getAttribute("TimeOut"),
                attr(e, "EventNumLoc") == null ? "" : e.getAttribute("EventNumLoc"));
        inst.setInstructionId(intAttr(e, "Id", -1));
        Element[] kids = children(e);
        for (int i = 0; i < kids.length; i++)
        {
            if (!localName(kids[i]).equals("Event"))
                continue;
            // One event is created per Event child, and its attributes may be null. CallIS is set
            // even when null. Assignments are set only when at least one Assign child exists.
            VWEventDefinition event = inst.createEvent(attr(kids[i], "WorkClassName"), attr(kids[i], "Operator"),
                    attr(kids[i], "Value"));
            event.setCallISName(attr(kids[i], "CallIS"));
            String[][] assignments = parseAssignments(kids[i]);
            if (assignments.length > 0)
                event.setAssignments(assignments);
        }
    }

    /** Reads a correlationSet element: its name and property/query pairs. */
    static CorrSet parseXMLCorrelationSet(Node theNode)
    {
        // Each property child gives a {name, query} pair, with "" for a missing side. Properties
        // stay null rather than an empty array when there are none, and the set name may be null.
        Element e = (Element) theNode;
        Vector props = new Vector();
        Element[] kids = children(e);
        for (int i = 0; i < kids.length; i++)
            if (localName(kids[i]).equals("property"))
                props.addElement(new String[] { kids[i].getAttribute("name"), kids[i].getAttribute("query") });
        String[][] p = null;
        if (props.size() > 0)
        {
            p = new String[props.size()][];
            props.copyInto(p);
        }
        return new CorrSet(attr(e, "name"), p);
    }

    /** The extra attributes of a WSParameter element. */
    private static void parseWSParameterAttributes(Element theElement, VWWebServiceParameterDefinition theParam)
            throws VWException
    {
        // Every attribute is optional and applied only when present. LexicalLevel and Sequence
        // fall back to 0 only when present but blank.
        if (attr(theElement, "NameSpace") != null)
            theParam.setNameSpace(theElement.getAttribute("NameSpace"));
        if (attr(theElement, "Attributes") != null)
            theParam.setAttributes(theElement.getAttribute("Attributes"));
        if (attr(theElement, "ArrayTag") != null)
            theParam.setArrayTag(theElement.getAttribute("ArrayTag"));
        if (attr(theElement, "ArrayNameSpace") != null)
            theParam.setArrayNameSpace(theElement.getAttribute("ArrayNameSpace"));
        if (attr(theElement, "ArrayAttributes") != null)
            theParam.setArrayAttributes(theElement.getAttribute("ArrayAttributes"));
        if (attr(theElement, "LexicalLevel") != null)
            theParam.setLexicalLevel(intAttr(theElement, "LexicalLevel", 0));
        if (attr(theElement, "Sequence") != null)
            theParam.setSequenceNumber(intAttr(theElement, "Sequence", 0));
        if (attr(theElement, "AttachmentByValue") != null)
            theParam.setAttachmentByValue(boolAttr(theElement, "AttachmentByValue"));
        if (attr(theElement, "SchemaSubType") != null)
            theParam.setSchemaSubType(VWXMLSchemaSubType.stringToType(theElement.getAttribute("SchemaSubType")));
    }

    /** Reads an invoke element with its parameters, correlation sets and fault catches. */
    static void parseXMLInvokeInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep)
            throws VWException
    {
        Element e = (Element) theNode;
        // partnerLink and operation may be null. The instruction Id becomes -1 when absent, and
        // the message, timeout and catch-all attributes are applied only when present.
        VWInvokeInstruction inst = (VWInvokeInstruction) theStep.createInvokeInstruction(attr(e, "partnerLink"),
                attr(e, "operation"));
        inst.setInstructionId(intAttr(e, "Id", -1));
        if (attr(e, "inputMessageName") != null)
            inst.setInputMsgName(e.getAttribute("inputMessageName"));
        if (attr(e, "inputMessage") != null)
            inst.setInputMsgExpr(e.getAttribute("inputMessage"));
        if (attr(e, "outputMessageName") != null)
            inst.setOutputMsgName(e.getAttribute("outputMessageName"));
        if (attr(e, "outputMessage") != null)
            inst.setOutputMsgExpr(e.getAttribute("outputMessage"));
        if (attr(e, "timeout") != null)
            inst.setTimeoutExpr(e.getAttribute("timeout"));
        if (attr(e, "timeoutMap") != null)
            inst.setTimeoutMapName(e.getAttribute("timeoutMap"));
        if (attr(e, "catchAllMap") != null)
            inst.setCatchAllMap(e.getAttribute("catchAllMap"));
        if (attr(e, "catchAllOutput") != null)
            inst.setCatchAllOutput(e.getAttribute("catchAllOutput"));
        // Unlike the attributes above it, useReliableMessaging is always set, with boolAttr
        // receiving null when the attribute is absent.
        inst.setUseReliableMessaging(boolAttr(e, "useReliableMessaging"));

        Element[] kids = children(e);
        for (int i = 0; i < kids.length; i++)
        {
            // WSParameter, the two correlation set wrappers and catch are handled. Each catch
            // child creates a fault with faultName, faultVariable and faultMap, any of which may
            // be null.
            String name = localName(kids[i]);
            if (name.equals("WSParameter"))
            {
                // A Mode value of 2 creates an incoming parameter; any other value creates an
                // outgoing one. The extra WSParameter attributes are then applied to whichever
                // parameter was created.
                int mode = VWModeType.stringToType(kids[i].getAttribute("Mode"));
                int type = VWFieldType.stringToType(kids[i].getAttribute("Type"));
                VWWebServiceParameterDefinition p = (mode == 2)
                        ? inst.createInComingParameter(kids[i].getAttribute("Name"), attr(kids[i], "ValueExpr"), type, boolAttr(kids[i], "IsArray"))
                        : inst.createOutGoingParameter(kids[i].getAttribute("Name"), attr(kids[i], "ValueExpr"), type, boolAttr(kids[i], "IsArray"));
                parseWSParameterAttributes(kids[i], p);
            }
            else if (name.equals("inputCorrelationSet") || name.equals("outputCorrelationSet"))
            {
                // Each wrapper may hold several correlationSet children. Every one writes the same
                // input or output name and properties, so the last one wins.
                Element[] sets = children(kids[i]);
                for (int j = 0; j < sets.length; j++)
                {
                    if (!localName(sets[j]).equals("correlationSet"))
                        continue;
                    CorrSet cs = parseXMLCorrelationSet(sets[j]);
                    if (name.equals("inputCorrelationSet"))
                    {
                        inst.setInputCorrelationSetName(cs.getName());
                        inst.setInputCorrelationSetProperties(cs.getProperties());
                    }
                    else
                    {
                        inst.setOutputCorrelationSetName(cs.getName());
                        inst.setOutputCorrelationSetProperties(cs.getProperties());
                    }
                }
            }
            else if (name.equals("catch"))
                inst.createFault(attr(kids[i], "faultName"), attr(kids[i], "faultVariable"), attr(kids[i], "faultMap"));
        }
    }

    /** Reads a receive element. */
    static void parseXMLReceiveInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep)
            throws VWException
    {
        Element e = (Element) theNode;
        // partnerLink and operation may be null, and the Id becomes -1 when absent. Each optional
        // attribute is applied only when present.
        VWReceiveInstruction inst = (VWReceiveInstruction) theStep.createReceiveInstruction(attr(e, "partnerLink"),
                attr(e, "operation"));
        inst.setInstructionId(intAttr(e, "Id", -1));
        if (attr(e, "message") != null)
            inst.setMessageExpr(e.getAttribute("message"));
        if (attr(e, "messageFromSchema") != null)
            inst.setMessageFromSchemaName(e.getAttribute("messageFromSchema"));
        if (attr(e, "messageFromElement") != null)
            inst.setMessageFromElementName(e.getAttribute("messageFromElement"));
        if (attr(e, "timeout") != null)
            inst.setTimeoutExpr(e.getAttribute("timeout"));
        if (attr(e, "timeoutMap") != null)
            inst.setTimeoutMapName(e.getAttribute("timeoutMap"));
        if (attr(e, "correlationValueExpression") != null)
            inst.setCorrelationValueExpression(e.getAttribute("correlationValueExpression"));
        // The sequence number falls back to -1 only when the attribute is present but blank.
        if (attr(e, "correlationParameterSequenceNumber") != null)
            inst.setCorrelationParameterSequenceNumber(intAttr(e, "correlationParameterSequenceNumber", -1));
        if (attr(e, "authentication") != null)
            inst.setAuthentication(boolAttr(e, "authentication"));

        Element[] kids = children(e);
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            // Receive has a single parameter list, so Mode is not read for its WSParameter
            // children.
            if (name.equals("WSParameter"))
            {
                VWWebServiceParameterDefinition p = inst.createParameter(kids[i].getAttribute("Name"),
                        attr(kids[i], "ValueExpr"), VWFieldType.stringToType(kids[i].getAttribute("Type")),
                        boolAttr(kids[i], "IsArray"));
                parseWSParameterAttributes(kids[i], p);
            }
            else if (name.equals("correlationSet"))
            {
                // A repeated correlationSet overwrites the earlier name and properties, and the
                // last one wins. securityGroup supplies the Val attributes of its Expression
                // children.
                CorrSet cs = parseXMLCorrelationSet(kids[i]);
                inst.setCorrelationSetName(cs.getName());
                inst.setCorrelationSetProperties(cs.getProperties());
            }
            else if (name.equals("securityGroup"))
                inst.setSecurityGroup(expressionList(kids[i]));
        }
    }

    /** Reads a reply element. */
    static void parseXMLReplyInstructionDefinition(Node theNode, VWCompoundStepDefinition theStep)
            throws VWException
    {
        Element e = (Element) theNode;
        // Reply is read like receive but has no timeout or correlation expression. faultName,
        // hasAttachments and the message attributes are applied only when present.
        VWReplyInstruction inst = (VWReplyInstruction) theStep.createReplyInstruction(attr(e, "partnerLink"),
                attr(e, "operation"));
        inst.setInstructionId(intAttr(e, "Id", -1));
        if (attr(e, "faultName") != null)
            inst.setFaultName(e.getAttribute("faultName"));
        if (attr(e, "hasAttachments") != null)
            inst.setHasAttachments(boolAttr(e, "hasAttachments"));
        if (attr(e, "message") != null)
            inst.setMessageExpr(e.getAttribute("message"));
        if (attr(e, "messageFromSchema") != null)
            inst.setMessageFromSchemaName(e.getAttribute("messageFromSchema"));
        if (attr(e, "messageFromElement") != null)
            inst.setMessageFromElementName(e.getAttribute("messageFromElement"));

        Element[] kids = children(e);
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            // Each WSParameter becomes a reply parameter with its extra attributes; correlationSet
            // works as in receive, where the last one wins.
            if (name.equals("WSParameter"))
            {
                VWWebServiceParameterDefinition p = inst.createParameter(kids[i].getAttribute("Name"),
                        attr(kids[i], "ValueExpr"), VWFieldType.stringToType(kids[i].getAttribute("Type")),
                        boolAttr(kids[i], "IsArray"));
                parseWSParameterAttributes(kids[i], p);
            }
            else if (name.equals("correlationSet"))
            {
                CorrSet cs = parseXMLCorrelationSet(kids[i]);
                inst.setCorrelationSetName(cs.getName());
                inst.setCorrelationSetProperties(cs.getProperties());
            }
        }
    }

    //=========================================================================
    // step palettes
    //=========================================================================

    /** Reads a StepPaletteDefinition element. */
    static VWStepPaletteDefinition parseXMLStepPalette(Element theElement) throws VWException, SAXException
    {
        // Steps here are created with the palette as their owner instead of through a map, so the
        // map's two-pass route handling and id fix-up are not done.
        VWStepPaletteDefinition palette = new VWStepPaletteDefinition();
        if (attr(theElement, "Name") != null)
            palette.setName(theElement.getAttribute("Name"));
        if (attr(theElement, "Description") != null)
            palette.setDescription(theElement.getAttribute("Description"));
        Element[] kids = children(theElement);
        for (int i = 0; i < kids.length; i++)
        {
            String name = localName(kids[i]);
            VWMapNode step = null;
            if (name.equals("Step"))
                step = parseXMLStepDefinition(kids[i], new VWStepDefinition(palette));
            else if (name.equals("CompoundStep"))
                step = parseXMLCompoundStepDefinition(kids[i], new VWCompoundStepDefinition(palette));
            if (step != null)
            {
                // The id read from the XML is saved before addStep and written back afterwards
                // when it is 0 or more, so the palette keeps that id. A step read without StepId
                // (-1) keeps whatever id it has after addStep.
                int id = step.getStepId();
                palette.addStep(step);
                if (id >= 0)
                    step.setStepId(id);
            }
        }
        return palette;
    }
}
