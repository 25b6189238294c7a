/*
 * Stand-in for the web client framework's containable object: an object that is filed in folders.
 * Only the members the project's code calls.
 */
package com.filenet.wcm.api;

public interface ContainableObject extends ReadableMetadataObject
{
    /** The folders the object is filed in. */
    public Folders getContainers();
}
