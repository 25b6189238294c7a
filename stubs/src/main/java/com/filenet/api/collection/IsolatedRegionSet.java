package com.filenet.api.collection;

import java.util.Iterator;

/**
 * Stand-in for the content engine API: a set of IsolatedRegion objects (com.filenet.api.admin.IsolatedRegion).
 */
public interface IsolatedRegionSet
{
    Iterator iterator();
}
