package com.filenet.api.constants;

/**
 * How a principal search pattern matches (stand-in for the content engine API).
 */
public enum PrincipalSearchType
{
    NONE, CUSTOM, PREFIX_MATCH, SUFFIX_MATCH, CONTAINS, EXACT;

    /**
     * The constant for its wire value, the position in the list above starting at 0.
     */
    public static PrincipalSearchType getInstanceFromInt(int value)
    {
        return values()[value];
    }
}
