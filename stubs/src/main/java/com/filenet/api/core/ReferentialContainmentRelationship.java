package com.filenet.api.core;

import com.filenet.api.property.PropertyFilter;

/**
 * Stand-in for the content engine API: the link that files an object (the tail) in a folder (the
 * head).
 */
public class ReferentialContainmentRelationship extends IndependentObject
{
    private final Folder m_head;
    private final IndependentObject m_tail;

    public ReferentialContainmentRelationship(Folder head, IndependentObject tail)
    {
        super(head.getConnection(), "ReferentialContainmentRelationship");
        m_head = head;
        m_tail = tail;
        fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Head", m_head);
        put(pf, "Tail", m_tail);
    }

    public IndependentObject get_Tail() { return (IndependentObject) m_properties.getObjectValue("Tail"); }
}
