package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.property.PropertyFilter;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.ArrayList;
import java.util.List;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a user of the directory.
 */
public class User extends IndependentObject
{
    protected final CEDirectory.PrincipalRec m_rec;

    public User(Connection connection, CEDirectory.PrincipalRec rec)
    {
        this(connection, rec, "User");
    }

    protected User(Connection connection, CEDirectory.PrincipalRec rec, String className)
    {
        super(connection, className);
        m_rec = rec;
        fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Id", m_rec.id);
        put(pf, "Name", m_rec.shortName);
        put(pf, "ShortName", m_rec.shortName);
        put(pf, "DistinguishedName", m_rec.dn());
        put(pf, "DisplayName", m_rec.displayName);
        if (!m_rec.isGroup)
            put(pf, "Email", m_rec.email);
    }

    public String get_Id() { return (String) m_properties.getObjectValue("Id"); }
    public String get_Name() { return (String) m_properties.getObjectValue("Name"); }
    public String get_ShortName() { return (String) m_properties.getObjectValue("ShortName"); }
    public String get_DistinguishedName() { return (String) m_properties.getObjectValue("DistinguishedName"); }
    public String get_DisplayName() { return (String) m_properties.getObjectValue("DisplayName"); }
    public String get_Email() { return (String) m_properties.getObjectValue("Email"); }

    /** The groups of the same realm that list this principal as a direct member. */
    public GroupSet get_MemberOfGroups()
    {
        List res = new ArrayList();
        for (CEDirectory.PrincipalRec g : m_rec.realm.principals)
            if (g.isGroup && (m_rec.isGroup ? g.memberGroups : g.memberUsers).stream().anyMatch(n -> n.equalsIgnoreCase(m_rec.shortName)))
                res.add(new Group(m_connection, g));
        return AbstractEngineSet.of(res);
    }
}
