package com.filenet.api.constants;

/**
 * Whether a property holds one value or a list (stand-in for the content engine API).
 */
public enum Cardinality
{
    SINGLE, LIST;
}
