package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.core.Connection;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.ArrayList;
import java.util.List;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: a group of the directory, with its direct members.
 */
public class Group extends User
{
    public Group(Connection connection, CEDirectory.PrincipalRec rec)
    {
        super(connection, rec, "Group");
    }

    public UserSet get_Users()
    {
        return AbstractEngineSet.of(members(m_rec.memberUsers, false));
    }

    public GroupSet get_Groups()
    {
        return AbstractEngineSet.of(members(m_rec.memberGroups, true));
    }

    private List members(List<String> names, boolean groups)
    {
        CEDirectory d = directory();
        List res = new ArrayList();
        for (String n : names)
        {
            CEDirectory.PrincipalRec p = d.findMember(m_rec.realm, n, groups);
            if (p != null)
                res.add(groups ? new Group(m_connection, p) : new User(m_connection, p));
        }
        return res;
    }
}
