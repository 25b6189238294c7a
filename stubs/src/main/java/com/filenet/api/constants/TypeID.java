package com.filenet.api.constants;

/**
 * Data types of properties (stand-in for the content engine API).
 */
public enum TypeID
{
    BINARY, BOOLEAN, DATE, DOUBLE, GUID, LONG, OBJECT, STRING;
}
