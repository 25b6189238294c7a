package com.filenet.api.collection;

import java.util.Iterator;

/**
 * Stand-in for the content engine API: a set of Group objects (com.filenet.api.security.Group).
 */
public interface GroupSet
{
    Iterator iterator();
}
