package com.filenet.api.collection;

import java.util.Iterator;

/**
 * Stand-in for the content engine API: a set of Realm objects (com.filenet.api.security.Realm).
 */
public interface RealmSet
{
    Iterator iterator();
}
