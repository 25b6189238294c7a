package com.filenet.api.core;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.IsolatedRegionSet;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.ArrayList;
import java.util.List;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: the domain, with its isolated regions and connection
 * points as stored at the time of the fetch or refresh.
 */
public class Domain extends IndependentObject
{
    /**
     * Unlike the content engine API, where a Domain comes from Factory.Domain, this stub has a
     * public constructor that fills every property at once.
     */
    public Domain(Connection connection)
    {
        super(connection, "Domain");
        refresh();
    }

    protected void fill(PropertyFilter pf)
    {
        CEDirectory d = directory();
        synchronized (d)
        {
            put(pf, "Name", d.domainName);
            put(pf, "Id", new Id(d.domainId));
            List cps = new ArrayList();
            for (CEDirectory.ConnectionPointRec c : d.connectionPoints)
                cps.add(new PEConnectionPoint(m_connection, c, null));
            put(pf, "PEConnectionPoints", AbstractEngineSet.of(cps));
            List irs = new ArrayList();
            for (CEDirectory.RegionRec r : d.regions)
                irs.add(new IsolatedRegion(m_connection, r, null));
            put(pf, "IsolatedRegions", AbstractEngineSet.of(irs));
        }
    }

    public String get_Name() { return (String) m_properties.getObjectValue("Name"); }
    public PEConnectionPointSet get_PEConnectionPoints() { return (PEConnectionPointSet) m_properties.getObjectValue("PEConnectionPoints"); }
    public IsolatedRegionSet get_IsolatedRegions() { return (IsolatedRegionSet) m_properties.getObjectValue("IsolatedRegions"); }
}
