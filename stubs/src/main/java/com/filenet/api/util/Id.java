package com.filenet.api.util;

import java.util.UUID;

/**
 * Stand-in for the content engine API's object id: a GUID written as {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
 */
public final class Id
{
    private final String m_value;

    public Id(String value)
    {
        // Any text is accepted here; the real Id rejects non-GUIDs.
        String v = value.trim();
        if (!v.startsWith("{"))
            v = "{" + v + "}";
        m_value = v.toUpperCase();
    }

    public static Id createId()
    {
        return new Id(UUID.randomUUID().toString());
    }

    public String toString()
    {
        return m_value;
    }

    public boolean equals(Object o)
    {
        return (o instanceof Id) && ((Id) o).m_value.equals(m_value);
    }

    public int hashCode()
    {
        return m_value.hashCode();
    }
}
