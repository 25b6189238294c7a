/*
 * Maps each compound-step action type number to its XML name, display label and parameter count,
 * using four parallel tables that share one index. Every lookup first finds the type's position in
 * the number table by a linear scan, then reads the other tables at that position. Every method
 * except stringToType returns a fallback for a type missing from the table instead of throwing.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

/**
 * The actions of the instructions in a compound (system) step, with their names in the XML
 * forms and the number of parameters each takes (-1 when the count varies).
 */
public final class VWActionType implements Serializable
{
    private static final long serialVersionUID = 7402L;

    /**
     * Position i in m_types, m_names, m_localized and m_paramCounts describes the same action, so
     * all four tables must keep 23 entries in the same order; adding an action to one table only
     * would shift every later mapping.
     */
    private static final int[] m_types = { 0, 1, 5, 6, 7, 8, 9, 13, 14, 16, 17, 19, 23, 24, 27, 28, 29, 37, 38, 39, 40, 41, 42 };
    private static final String[] m_names = { "assign", "begintimer", "call", "create", "delay", "endalltimers", "endtimer", "resumetimer", "return", "suspendtimer", "terminatebranch", "waitforevent", "execute", "noop", "begincheckpoint", "endcheckpoint", "rollback", "dbexecute", "log", "invoke", "receive", "reply", "terminateprocess" };
    private static final VWString[] m_localized = {
            new VWString("vw.api.VWActionTypeassign", "Assign"),
            new VWString("vw.api.VWActionTypebegintimer", "Begin Timer"),
            new VWString("vw.api.VWActionTypecall", "Call"),
            new VWString("vw.api.VWActionTypecreate", "Create"),
            new VWString("vw.api.VWActionTypedelay", "Delay"),
            new VWString("vw.api.VWActionTypeendalltimers", "End All Timers"),
            new VWString("vw.api.VWActionTypeendtimer", "End Timer"),
            new VWString("vw.api.VWActionTyperesumetimer", "Resume Timer"),
            new VWString("vw.api.VWActionTypereturn", "Return"),
            new VWString("vw.api.VWActionTypesuspendtimer", "Suspend Timer"),
            new VWString("vw.api.VWActionTypeterminatebranch", "Terminate Branch"),
            new VWString("vw.api.VWActionTypewaitforevent", "Wait For Event"),
            new VWString("vw.api.VWActionTypeexecute", "Execute"),
            new VWString("vw.api.VWActionTypenoop", "No Operation"),
            new VWString("vw.api.VWActionTypebegincheckpoint", "Begin Checkpoint"),
            new VWString("vw.api.VWActionTypeendcheckpoint", "End Checkpoint"),
            new VWString("vw.api.VWActionTyperollback", "Rollback"),
            new VWString("vw.api.VWActionTypedbexecute", "Database Execute"),
            new VWString("vw.api.VWActionTypelog", "Log"),
            new VWString("vw.api.VWActionTypeinvoke", "Invoke"),
            new VWString("vw.api.VWActionTypereceive", "Receive"),
            new VWString("vw.api.VWActionTypereply", "Reply"),
            new VWString("vw.api.VWActionTypeterminateprocess", "Terminate Process"),
    };
    /**
     * Read at the index found in m_types: type 38 sits at index 18, which is "log" with 2
     * parameters.
     */
    private static final int[] m_paramCounts = { -1, -1, 1, -1, 1, 0, 1, 1, 1, 1, 0, -1, -1, 0, 0, 0, -1, -1, 2, -1, -1, -1, 0 };

    /**
     * Linear search over the 23 types; every caller treats -1 as an unknown type.
     */
    private static int indexOf(int theType)
    {
        for (int i = 0; i < m_types.length; i++)
        {
            if (m_types[i] == theType)
                return i;
        }
        return -1;
    }

    public static boolean isValid(int theType)
    {
        return indexOf(theType) != -1;
    }

    /** The name written in the XML forms. */
    public static String typeToString(int theType)
    {
        int i = indexOf(theType);
        // An unknown type comes back as its decimal text, so 2 gives "2", which stringToType then
        // rejects because 2 is not in the table.
        return i == -1 ? Integer.toString(theType) : m_names[i];
    }

    /**
     * The type for a name of the XML forms (case is ignored); a number is taken as the type.
     * @exception VWException when the name is not one of the types
     */
    public static int stringToType(String theName) throws VWException
    {
        if (theName != null)
        {
            String s = theName.trim();
            // Names are tried before numbers, so " Delay " trims to "Delay", matches index 4 and
            // returns 7 without reaching the parse.
            for (int i = 0; i < m_names.length; i++)
            {
                if (m_names[i].equalsIgnoreCase(s))
                    return m_types[i];
            }
            try
            {
                int t = Integer.parseInt(s);
                // A numeric string is accepted only for a listed type: "7" gives 7, while "2"
                // parses but falls through to the exception.
                if (isValid(t))
                    return t;
            }
            catch (NumberFormatException e)
            {
            }
        }
        // Reached for null, unknown names, and numbers that are unlisted or not numeric; the
        // message carries the input as given, untrimmed.
        throw new VWException("vw.api.VWActionTypeBadString", "String form of the type is invalid: {0}", theName);
    }

    /** The number of parameters the action takes; -1 when it varies or the action is unknown. */
    public static int numberOfParameters(int theType)
    {
        int i = indexOf(theType);
        return i == -1 ? -1 : m_paramCounts[i];
    }

    public static String getLocalizedString(int theType)
    {
        int i = indexOf(theType);
        // Like typeToString, falls back to the number's text when the type is not listed.
        return i == -1 ? Integer.toString(theType) : m_localized[i].toString();
    }
}
