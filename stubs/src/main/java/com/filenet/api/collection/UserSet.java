package com.filenet.api.collection;

import java.util.Iterator;

/**
 * Stand-in for the content engine API: a set of User objects (com.filenet.api.security.User).
 */
public interface UserSet
{
    Iterator iterator();
}
