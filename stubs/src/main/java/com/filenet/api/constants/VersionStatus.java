package com.filenet.api.constants;

/**
 * Version states of a document (stand-in for the content engine API).
 */
public enum VersionStatus
{
    RELEASED, IN_PROCESS, RESERVATION, SUPERSEDED;
}
