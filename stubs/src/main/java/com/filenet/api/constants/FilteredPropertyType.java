package com.filenet.api.constants;

/**
 * Kinds of property a PropertyFilter can include by type (stand-in for the content engine API).
 */
public enum FilteredPropertyType
{
    ANY, ANY_LIST, ANY_SINGLETON;
}
