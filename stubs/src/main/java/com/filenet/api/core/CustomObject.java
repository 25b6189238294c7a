package com.filenet.api.core;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a custom object of an object store.
 */
public class CustomObject extends ContainedItem
{
    public CustomObject(ObjectStore store, CEDirectory.ItemRec rec)
    {
        super(store, rec);
    }
}
