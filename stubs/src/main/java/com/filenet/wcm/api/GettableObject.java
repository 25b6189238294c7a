/*
 * Stand-in for the web client framework's gettable object: an object of an object store that can be
 * fetched by id. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

public interface GettableObject
{
    public String getId();

    public String getName();
}
