package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * What the validation of a scenario found (see {@link VWScenarioDefinition#validate}): an error,
 * which keeps the scenario from being simulated, or a warning.
 */
public class VWScenarioValidationError
{
    //==========================================================================
    // Constants
    //==========================================================================
    /** An error: the scenario cannot be simulated. */
    public static final int ERROR = 1;
    /** A warning: the scenario can be simulated. */
    public static final int WARNING = 2;

    /**
     * Labels that toString puts in brackets before the message.
     */
    private static final VWString s_error = new VWString("sim.api.VWScenarioValidationError.Error", "ERROR");
    private static final VWString s_warning = new VWString("sim.api.VWScenarioValidationError.Warning", "WARNING");

    //==========================================================================
    // Members
    //==========================================================================
    private int m_nErrorType = ERROR;
    private String m_message = null;

    /**
     * Package-private, so only classes of filenet.sim.api create these. The type is not checked
     * here.
     */
    VWScenarioValidationError(int nErrorType, String message)
    {
        m_nErrorType = nErrorType;
        m_message = message;
    }

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * ERROR or WARNING.
     */
    public int getErrorType()
    {
        return m_nErrorType;
    }

    public String getMessage()
    {
        return m_message;
    }

    public String toString()
    {
        // Any type other than ERROR, including an unknown one, prints as WARNING. A null message
        // prints as "null".
        return "[ " + ((m_nErrorType == ERROR) ? s_error : s_warning) + " ] " + m_message;
    }
}
