package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.property.PropertyFilter;
import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.ce.CEDirectory;
import standin.ce.DirectoryPrincipal;

/**
 * Stand-in for the content engine API: a realm of the directory, searched for users and groups.
 */
public class Realm extends IndependentObject
{
    private final CEDirectory.RealmRec m_rec;

    public Realm(Connection connection, CEDirectory.RealmRec rec)
    {
        super(connection, "Realm");
        m_rec = rec;
        fill(null);
    }

    protected void fill(PropertyFilter pf)
    {
        put(pf, "Name", m_rec.name);
        put(pf, "Id", m_rec.id);
    }

    public String get_Name()
    {
        return (String) m_properties.getObjectValue("Name");
    }

    /**
     * The page size and property filter are ignored in this stub, unlike the real API, which pages
     * the result and fetches only the properties the filter names; the whole match list is built
     * at once.
     */
    public UserSet findUsers(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attribute,
            PrincipalSearchSortType sort, Integer pageSize, PropertyFilter pf)
    {
        return AbstractEngineSet.of(find(pattern, type, attribute, sort, false));
    }

    /**
     * As in findUsers, the page size and property filter are ignored.
     */
    public GroupSet findGroups(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attribute,
            PrincipalSearchSortType sort, Integer pageSize, PropertyFilter pf)
    {
        return AbstractEngineSet.of(find(pattern, type, attribute, sort, true));
    }

    /**
     * Matches the pattern against the short or display name, ignoring case (the attribute NONE
     * matches every principal), and sorts by short name.
     */
    private List find(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attribute, PrincipalSearchSortType sort, boolean groups)
    {
        DirectoryPrincipal.current(directory());
        List<CEDirectory.PrincipalRec> hits = new ArrayList<CEDirectory.PrincipalRec>();
        String pat = pattern == null ? "" : pattern.toLowerCase();
        for (CEDirectory.PrincipalRec p : m_rec.principals)
        {
            if (p.isGroup != groups)
                continue;
            boolean ok = true;
            if (attribute != PrincipalSearchAttribute.NONE && type != PrincipalSearchType.NONE)
            {
                String v = (attribute == PrincipalSearchAttribute.DISPLAY_NAME ? p.displayName : p.shortName).toLowerCase();
                switch (type)
                {
                case EXACT: ok = v.equals(pat); break;
                case PREFIX_MATCH: ok = v.startsWith(pat); break;
                case SUFFIX_MATCH: ok = v.endsWith(pat); break;
                case CONTAINS: ok = v.contains(pat); break;
                default: ok = v.matches(pat.replace("*", ".*")); break;
                }
            }
            if (ok)
                hits.add(p);
        }
        if (sort != PrincipalSearchSortType.NONE)
        {
            Comparator<CEDirectory.PrincipalRec> c = Comparator.comparing(p -> p.shortName.toLowerCase());
            hits.sort(sort == PrincipalSearchSortType.DESCENDING ? c.reversed() : c);
        }
        List res = new ArrayList();
        for (CEDirectory.PrincipalRec p : hits)
            res.add(groups ? new Group(m_connection, p) : new User(m_connection, p));
        return res;
    }
}
