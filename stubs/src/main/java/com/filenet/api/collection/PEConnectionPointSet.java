package com.filenet.api.collection;

import java.util.Iterator;

/**
 * Stand-in for the content engine API: a set of PEConnectionPoint objects (com.filenet.api.admin.PEConnectionPoint).
 */
public interface PEConnectionPointSet
{
    Iterator iterator();
}
