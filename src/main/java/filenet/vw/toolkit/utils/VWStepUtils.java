package filenet.vw.toolkit.utils;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.base.VWDebug;

import java.util.Vector;

/**
 * Step kinds of the map nodes and the maps that a step calls. The node's UI_StepType attribute
 * keeps the VWUIConstants.ATTRINFO_VALUE_* numbering (1 launch, 2 general, 4 submap, 6 system,
 * 8 component, each start variant one more); getStepType and the is* methods use the designer's
 * numbering: 0 launch, 1 general, 9 submap, 11 system, 13 component, each start variant one more.
 */
public class VWStepUtils
{
    /** Action of the instruction that calls a submap; its first parameter is the map name. */
    private static final int ACTION_CALL = 5;

    /**
     * The step kind of the node in the designer's numbering: from the UI_StepType attribute, or
     * else, for a node made outside the designer, the kind its definition shows (launch step,
     * submap call, system, general).
     */
    public static int getStepType(VWMapNode mapNode)
    {
        // A null node has no kind and gives the unknown value.
        if (mapNode == null)
            return VWUIConstants.ATTRINFO_VALUE_UNKNOWN;
        try
        {
            VWAttributeInfo info = mapNode.getAttributeInfo();
            // The attribute may hold the number as an Integer or as a String; a String that is not
            // a number throws, is logged, and the kind then comes from the definition.
            Object value = (info == null) ? null : info.getFieldValue(VWUIConstants.ATTRINFO_NAME_STEPTYPE);
            // A stored value that is out of range gives the unknown kind. It does not fall back to
            // the definition.
            if (value instanceof Integer || value instanceof String)
                return fromAttributeValue(Integer.parseInt(value.toString()));
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        // A compound step that calls a map is a submap step (9); any other compound step is a
        // system step (11).
        if (mapNode instanceof VWCompoundStepDefinition)
            return (getCalledMapName(mapNode) != null) ? 9 : 11;
        // A node with step id 0 counts as the launch step (0); every other node counts as a
        // general step (1).
        return (mapNode.getStepId() == 0) ? 0 : 1;
    }

    /**
     * Keeps the step kind (a VWUIConstants.ATTRINFO_VALUE_* value) in the node's UI_StepType
     * attribute.
     */
    public static void setStepType(VWMapNode mapNode, Integer stepType)
    {
        try
        {
            VWAttributeInfo info = mapNode.getAttributeInfo();
            // A node without attribute info gets a new one, so the step type can still be stored.
            if (info == null)
                info = new VWAttributeInfo();
            info.setFieldValue(VWUIConstants.ATTRINFO_NAME_STEPTYPE, stepType);
            // The info is set back on the node, so a newly made info is attached.
            mapNode.setAttributeInfo(info);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /** The property panel class named in the node's UI_StepPropertiesPanelClass attribute. */
    public static String getStepPropertiesPanelClassName(VWMapNode mapNode)
    {
        try
        {
            VWAttributeInfo info = (mapNode == null) ? null : mapNode.getAttributeInfo();
            Object value = (info == null) ? null : info.getFieldValue(VWUIConstants.ATTRINFO_NAME_STEPPROPERTIESPANEL);
            return (value == null) ? null : value.toString();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /** True for a general step (1, 3, 5 in the designer's numbering). */
    public static boolean isGeneralStep(int nStepType)
    {
        // Kinds 1 to 6 are general steps; the odd ones are the plain variants. For example, 3
        // gives bit 2 and is odd.
        return generalKindBit(nStepType) != 0 && (nStepType % 2) == 1;
    }

    /** True for a general start step (2, 4, 6). */
    public static boolean isStartGeneralStep(int nStepType)
    {
        return generalKindBit(nStepType) != 0 && (nStepType % 2) == 0;
    }

    /** True for the start variant of a kind (general 2, 4, 6, submap 10, system 12, component 14). */
    public static boolean isStartStep(int nStepType)
    {
        // The submap, system and component kinds are 9 to 14; of these only 10, 12 and 14 are
        // starts. Kinds 7 and 8 are never starts.
        return (generalKindBit(nStepType) != 0 || (nStepType >= 9 && nStepType <= 14)) && (nStepType % 2) == 0;
    }

    /**
     * True when both step kinds are general steps of one variant (both plain or both start) and
     * the bit of each kind is in nKinds (1 for kinds 1 and 2, 2 for 3 and 4, 4 for 5 and 6).
     */
    public static boolean isSameStep(int nKinds, int nStepType1, int nStepType2)
    {
        // Example: nKinds 3 (bits 1 and 2) matches kinds 1 and 3, which are both plain. It does
        // not match 1 and 4, which differ in variant, or 1 and 5, since bit 4 is not in nKinds.
        return (generalKindBit(nStepType1) & nKinds) != 0 && (generalKindBit(nStepType2) & nKinds) != 0
               && (nStepType1 % 2) == (nStepType2 % 2);
    }

    /** The map the step calls (its first call instruction), or null. */
    public static String getCalledMapName(VWMapNode mapNode)
    {
        String[] names = getCalledMapNames(mapNode);
        return (names == null || names.length == 0) ? null : names[0];
    }

    /** The maps the step calls, in instruction order; null when it calls none. */
    public static String[] getCalledMapNames(VWMapNode mapNode)
    {
        if (!(mapNode instanceof VWCompoundStepDefinition))
            return null;
        try
        {
            VWInstructionDefinition[] instructions = ((VWCompoundStepDefinition) mapNode).getInstructions();
            Vector names = new Vector();
            for (int i = 0; instructions != null && i < instructions.length; i++)
            {
                // Only simple call instructions name a map, and the name is their first parameter.
                if (instructions[i] instanceof VWSimpleInstruction && instructions[i].getAction() == ACTION_CALL)
                {
                    String[] params = ((VWSimpleInstruction) instructions[i]).getParams();
                    // A call with no first parameter, or a null one, adds no name, so the result
                    // never holds null.
                    if (params != null && params.length > 0 && params[0] != null)
                        names.addElement(params[0]);
                }
            }
            // No calls gives null rather than an empty array.
            return names.isEmpty() ? null : (String[]) names.toArray(new String[names.size()]);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /** True when the step calls the map. */
    public static boolean isMapReferenced(String mapName, VWMapNode mapNode)
    {
        String[] names = getCalledMapNames(mapNode);
        for (int i = 0; names != null && i < names.length; i++)
            if (VWStringUtils.compare(names[i], mapName) == 0)
                return true;
        return false;
    }

    /** The kind bit of a general step (1, 2 or 4); 0 for any other kind. */
    private static int generalKindBit(int nStepType)
    {
        // Example: 1 and 2 give 1 << 0 = 1, 3 and 4 give 1 << 1 = 2, and 5 and 6 give 1 << 2 = 4.
        return (nStepType >= 1 && nStepType <= 6) ? 1 << ((nStepType - 1) / 2) : 0;
    }

    /** The designer's number of a UI_StepType value; -1 (unknown) for a value out of range. */
    private static int fromAttributeValue(int nValue)
    {
        if (nValue == VWUIConstants.ATTRINFO_VALUE_LAUNCH_STEP)
            return 0;
        // General 2 gives 1, and general start 3 gives 2.
        if (nValue == VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP || nValue == VWUIConstants.ATTRINFO_VALUE_GENERAL_STARTSTEP)
            return nValue - 1;
        // Example: submap 4 gives 9, start 5 gives 10, system 6 gives 11, and component 8 gives
        // 13.
        if (nValue >= VWUIConstants.ATTRINFO_VALUE_SUBMAP_STEP && nValue <= VWUIConstants.ATTRINFO_VALUE_LAST_STEPTYPE)
            return nValue + 5;
        return VWUIConstants.ATTRINFO_VALUE_UNKNOWN;
    }
}
