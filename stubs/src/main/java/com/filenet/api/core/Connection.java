package com.filenet.api.core;

/**
 * Stand-in for the content engine API: a connection to the content engine at a URI; it connects on
 * first use (see standin.ce.CEDirectory.forURI).
 */
public class Connection
{
    private final String m_uri;

    public Connection(String uri)
    {
        m_uri = uri;
    }

    public String getURI()
    {
        return m_uri;
    }
}
