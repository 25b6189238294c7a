package filenet.vw.toolkit.utils;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.base.VWDebug;

import java.util.Vector;

/**
 * Step kinds of the map nodes (the VWUIConstants.ATTRINFO_VALUE_* values kept in the node's
 * UI_StepType attribute) and the maps that a step calls.
 */
public class VWStepUtils
{
    /** Action of the instruction that calls a submap; its first parameter is the map name. */
    private static final int ACTION_CALL = 5;

    /**
     * The step kind of the node: the UI_StepType attribute, or else, for a node made outside the
     * designer, the kind its definition shows (launch step, submap call, system, general).
     */
    public static int getStepType(VWMapNode mapNode)
    {
        if (mapNode == null)
            return VWUIConstants.ATTRINFO_VALUE_UNKNOWN;
        try
        {
            VWAttributeInfo info = mapNode.getAttributeInfo();
            Object value = (info == null) ? null : info.getFieldValue(VWUIConstants.ATTRINFO_NAME_STEPTYPE);
            if (value instanceof Integer)
                return ((Integer) value).intValue();
            if (value instanceof String)
                return Integer.parseInt((String) value);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        if (mapNode instanceof VWCompoundStepDefinition)
            return (getCalledMapName(mapNode) != null) ? VWUIConstants.ATTRINFO_VALUE_SUBMAP_STEP : VWUIConstants.ATTRINFO_VALUE_SYSTEM_STEP;
        return (mapNode.getStepId() == 0) ? VWUIConstants.ATTRINFO_VALUE_LAUNCH_STEP : VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP;
    }

    /**
     * Keeps the step kind in the node's UI_StepType attribute.
     */
    public static void setStepType(VWMapNode mapNode, Integer stepType)
    {
        try
        {
            VWAttributeInfo info = mapNode.getAttributeInfo();
            if (info == null)
                info = new VWAttributeInfo();
            info.setFieldValue(VWUIConstants.ATTRINFO_NAME_STEPTYPE, stepType);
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

    public static boolean isGeneralStep(int nStepType)
    {
        return nStepType == VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP;
    }

    public static boolean isStartGeneralStep(int nStepType)
    {
        return nStepType == VWUIConstants.ATTRINFO_VALUE_GENERAL_STARTSTEP;
    }

    /** True for the start variant of a kind (general, submap, system, component). */
    public static boolean isStartStep(int nStepType)
    {
        return nStepType > VWUIConstants.ATTRINFO_VALUE_LAUNCH_STEP && nStepType <= VWUIConstants.ATTRINFO_VALUE_LAST_STEPTYPE
               && (nStepType % 2) == 1;
    }

    /**
     * True when the two step kinds are the plain and start variants of one family and the family's
     * bit is in nFamilies (1 general, 2 submap, 4 system, 8 component).
     */
    public static boolean isSameStep(int nFamilies, int nStepType1, int nStepType2)
    {
        int nFamily1 = familyBit(nStepType1);
        return nFamily1 != 0 && nFamily1 == familyBit(nStepType2) && (nFamilies & nFamily1) != 0;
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
                if (instructions[i] instanceof VWSimpleInstruction && instructions[i].getAction() == ACTION_CALL)
                {
                    String[] params = ((VWSimpleInstruction) instructions[i]).getParams();
                    if (params != null && params.length > 0 && params[0] != null)
                        names.addElement(params[0]);
                }
            }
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

    private static int familyBit(int nStepType)
    {
        switch (nStepType)
        {
            case VWUIConstants.ATTRINFO_VALUE_GENERAL_STEP:
            case VWUIConstants.ATTRINFO_VALUE_GENERAL_STARTSTEP: return 1;
            case VWUIConstants.ATTRINFO_VALUE_SUBMAP_STEP:
            case VWUIConstants.ATTRINFO_VALUE_SUBMAP_STARTSTEP: return 2;
            case VWUIConstants.ATTRINFO_VALUE_SYSTEM_STEP:
            case VWUIConstants.ATTRINFO_VALUE_SYSTEM_STARTSTEP: return 4;
            case VWUIConstants.ATTRINFO_VALUE_COMPONENT_STEP:
            case VWUIConstants.ATTRINFO_VALUE_COMPONENT_STARTSTEP: return 8;
            default: return 0;
        }
    }
}
