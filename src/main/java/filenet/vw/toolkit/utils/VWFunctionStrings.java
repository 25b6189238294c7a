package filenet.vw.toolkit.utils;

import filenet.vw.base.VWString;

/**
 * The localized names of the system functions (instruction actions) that a system step can
 * run, and the action type of each name.
 */
public class VWFunctionStrings
{
    /** Action types of the functions, in the order their names are listed. */
    private static final int[] ACTION_TYPES = { 0, 1, 27, 5, 6, 7, 8, 9, 28, 13, 14, 29, 16, 17, 19, 37, 38, 39, 40, 41, 42 };

    /**
     * Index i of this array pairs with ACTION_TYPES[i], so both must keep the same length and
     * order; "begin checkpoint" at index 2 maps to 27. The names are resolved once, when the class
     * loads.
     */
    private static final String[] NAMES = {
        new VWString("vw.toolkit.utils.VWFunctionStrings.assign", "assign").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.beginTimer", "begin timer").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.beginCheckpoint", "begin checkpoint").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.call", "call").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.createWorkflow", "create workflow").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.delay", "delay").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.endAllTimers", "end all timers").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.endTimer", "end timer").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.endCheckpoint", "end checkpoint").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.resumeTimer", "resume timer").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.return", "return").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.rollbackCheckpoint", "rollback checkpoint").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.suspendTimer", "suspend timer").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.terminateBranch", "terminate branch").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.waitForCondition", "wait for condition").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.databaseExecute", "database execute").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.logEvent", "log event").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.invoke", "invoke").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.receive", "receive").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.reply", "reply").toString(),
        new VWString("vw.toolkit.utils.VWFunctionStrings.terminateProcess", "terminate process").toString()
    };

    /** The names of all the functions. */
    public static String[] getLocalizedStrings()
    {
        // Returns a copy, so that callers cannot change the shared table.
        return NAMES.clone();
    }

    /** The name of the function with the action type, or null. */
    public static String getLocalizedString(int nActionType)
    {
        // Returns the first match; an action type not in the table gives null.
        for (int i = 0; i < ACTION_TYPES.length; i++)
            if (ACTION_TYPES[i] == nActionType)
                return NAMES[i];
        return null;
    }

    /** The action type of the function name (case ignored), or -1. */
    public static int getActionType(String name)
    {
        // Compares with the localized names, not the English defaults.
        for (int i = 0; i < NAMES.length; i++)
            if (VWStringUtils.compareIgnoreCase(NAMES[i], name) == 0)
                return ACTION_TYPES[i];
        return -1;
    }
}
