package com.filenet.api.admin;

import com.filenet.api.constants.RefreshMode;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: a named connection point to an isolated region.
 */
public class PEConnectionPoint extends IndependentObject
{
    private CEDirectory.ConnectionPointRec m_rec;
    private final Id m_newId;

    public PEConnectionPoint(Connection connection, CEDirectory.ConnectionPointRec rec, Id newId)
    {
        super(connection, "PEConnectionPoint");
        m_rec = rec;
        m_newId = newId;
        if (rec != null)
            fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        if (m_rec == null)
            return;
        CEDirectory.RegionRec r = directory().findRegion(m_rec.regionId);
        put(pf, "Id", new Id(m_rec.id));
        put(pf, "Name", m_rec.name);
        put(pf, "DescriptiveText", m_rec.descriptiveText);
        put(pf, "IsolatedRegion", r == null ? null : new IsolatedRegion(m_connection, r, null));
    }

    public String get_Name() { return (String) m_properties.getObjectValue("Name"); }
    public IsolatedRegion get_IsolatedRegion() { return (IsolatedRegion) m_properties.getObjectValue("IsolatedRegion"); }

    public void set_Name(String v) { m_properties.putValue("Name", v); }
    public void set_DescriptiveText(String v) { m_properties.putValue("DescriptiveText", v); }
    public void set_IsolatedRegion(IsolatedRegion v) { m_properties.putValue("IsolatedRegion", v); }

    /**
     * Stores a new or changed connection point, or removes one marked by delete. The region must
     * have been saved first.
     */
    public void save(RefreshMode mode)
    {
        CEDirectory d = directory();
        DirectoryPrincipal.current(d);
        synchronized (d)
        {
            if (m_deletePending)
            {
                d.connectionPoints.remove(m_rec);
                d.save();
                return;
            }
            IsolatedRegion ir = get_IsolatedRegion();
            if (ir == null || ir.record() == null)
                throw new EngineRuntimeException(ExceptionCode.E_BAD_VALUE, "IsolatedRegion");
            if (m_rec == null)
            {
                for (CEDirectory.ConnectionPointRec c : d.connectionPoints)
                    if (c.name.equals(get_Name()))
                        throw new EngineRuntimeException(ExceptionCode.E_NOT_UNIQUE, get_Name());
                m_rec = new CEDirectory.ConnectionPointRec();
                m_rec.id = m_newId.toString();
                d.connectionPoints.add(m_rec);
            }
            m_rec.name = get_Name();
            m_rec.descriptiveText = m_properties.isPropertyPresent("DescriptiveText") ? (String) m_properties.getObjectValue("DescriptiveText") : m_rec.descriptiveText;
            m_rec.regionId = ir.record().id;
            d.save();
        }
        if (mode == RefreshMode.REFRESH)
            fill(null);
    }
}
