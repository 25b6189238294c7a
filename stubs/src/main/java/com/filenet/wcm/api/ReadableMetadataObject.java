/*
 * Stand-in for the web client framework's readable object: an object whose properties can be read
 * by name. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

public interface ReadableMetadataObject extends GettableObject
{
    public Properties getProperties(String[] names);

    public String getPropertyStringValue(String name);

    public boolean getPropertyBooleanValue(String name);

    public int getPropertyIntValue(String name);
}
