package com.filenet.api.constants;

/**
 * How a save treats the object's cached properties afterwards (stand-in for the content engine API).
 */
public enum RefreshMode
{
    /**
     * The API also has NO_REFRESH; this stub defines only REFRESH.
     */
    REFRESH;
}
