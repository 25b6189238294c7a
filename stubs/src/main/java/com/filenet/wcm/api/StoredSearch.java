/*
 * Stand-in for the web client framework's stored search: a stored search object of an object store
 * of the content-engine stand-in's directory. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import standin.ce.CEDirectory;

public class StoredSearch extends StoreItem implements ContainableObject
{
    StoredSearch(ObjectStore store, CEDirectory.ItemRec item)
    {
        super(store, item);
    }
}
