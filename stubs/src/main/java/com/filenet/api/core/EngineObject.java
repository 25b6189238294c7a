package com.filenet.api.core;

import com.filenet.api.property.Properties;

import standin.ce.CEDirectory;

/**
 * Stand-in for the content engine API: any object of the content engine, with its connection,
 * its class name and its property cache.
 */
public class EngineObject
{
    protected final Connection m_connection;
    protected final Properties m_properties = new Properties();
    private final String m_className;

    protected EngineObject(Connection connection, String className)
    {
        m_connection = connection;
        m_className = className;
    }

    public Connection getConnection()
    {
        return m_connection;
    }

    public Properties getProperties()
    {
        return m_properties;
    }

    public String getClassName()
    {
        return m_className;
    }

    /** The directory behind this object's connection (stand-in). */
    protected CEDirectory directory()
    {
        return CEDirectory.forURI(m_connection.getURI());
    }
}
