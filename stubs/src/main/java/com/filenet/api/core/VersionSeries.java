package com.filenet.api.core;

import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API: the version series a document version belongs to.
 */
public class VersionSeries extends IndependentObject
{
    private final Id m_id;

    public VersionSeries(Connection connection, Id id)
    {
        super(connection, "VersionSeries");
        m_id = id;
        fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Id", m_id);
    }

    public Id get_Id() { return (Id) m_properties.getObjectValue("Id"); }
}
