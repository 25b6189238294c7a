package com.filenet.api.constants;

/**
 * Which name a principal search matches against (stand-in for the content engine API); NONE matches every principal.
 */
public enum PrincipalSearchAttribute
{
    NONE, SHORT_NAME, DISPLAY_NAME;

    /**
     * The constant for its wire value, the position in the list above starting at 0.
     */
    public static PrincipalSearchAttribute getInstanceFromInt(int value)
    {
        return values()[value];
    }
}
