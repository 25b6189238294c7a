/*
 * Stand-in for the web client framework's custom object: an object of an object store of the
 * content-engine stand-in's directory with properties and no content. Only the members the
 * project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class CustomObject extends StoreItem implements ContainableObject
{
    CustomObject(ObjectStore store, CEDirectory.ItemRec item)
    {
        super(store, item);
    }
}
