package com.filenet.api.property;

import com.filenet.api.constants.FilteredPropertyType;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the content engine API: says which properties a fetch or refresh brings into the
 * cache, by name or by type; excluded names are left out either way.
 */
public class PropertyFilter
{
    private final Set<String> m_included = new HashSet<String>();
    private final Set<String> m_excluded = new HashSet<String>();
    private final Set<FilteredPropertyType> m_types = new HashSet<FilteredPropertyType>();

    public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value)
    {
        for (String s : value.split(" "))
            m_included.add(s.toLowerCase());
    }

    public void addIncludeType(int maxRecursion, Long maxSize, Boolean levelDependents, FilteredPropertyType type)
    {
        m_types.add(type);
    }

    public void addExcludeProperty(String value)
    {
        for (String s : value.split(" "))
            m_excluded.add(s.toLowerCase());
    }

    /** True when the filter names the property itself. */
    public boolean namesProperty(String name)
    {
        return m_included.contains(name.toLowerCase());
    }

    /** True when the filter brings the ordinary property of that name into the cache. */
    public boolean includes(String name)
    {
        String n = name.toLowerCase();
        // Any include type admits every unexcluded property; the real filter admits only
        // properties of those types.
        return !m_excluded.contains(n) && (m_included.contains(n) || !m_types.isEmpty());
    }
}
