package com.filenet.api.core;

import com.filenet.api.constants.VersionStatus;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a document version of an object store.
 */
public class Document extends ContainedItem
{
    public Document(ObjectStore store, CEDirectory.ItemRec rec)
    {
        super(store, rec);
    }

    protected void fill(PropertyFilter pf)
    {
        super.fill(pf);
        put(pf, "IsCurrentVersion", Boolean.valueOf(m_rec.current));
        put(pf, "VersionStatus", VersionStatus.valueOf(m_rec.status));
        put(pf, "VersionSeries", new VersionSeries(m_connection, new Id(m_rec.versionSeriesId)));
    }

    public Boolean get_IsCurrentVersion() { return (Boolean) m_properties.getObjectValue("IsCurrentVersion"); }
    public VersionStatus get_VersionStatus() { return (VersionStatus) m_properties.getObjectValue("VersionStatus"); }
    public VersionSeries get_VersionSeries() { return (VersionSeries) m_properties.getObjectValue("VersionSeries"); }
}
