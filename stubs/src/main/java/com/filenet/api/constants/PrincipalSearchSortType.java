package com.filenet.api.constants;

/**
 * Sort order of principal search results (stand-in for the content engine API).
 */
public enum PrincipalSearchSortType
{
    NONE, ASCENDING, DESCENDING;

    /**
     * The constant for its wire value, the position in the list above starting at 0.
     */
    public static PrincipalSearchSortType getInstanceFromInt(int value)
    {
        return values()[value];
    }
}
