package com.filenet.api.meta;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;

/**
 * Stand-in for the content engine API: the description of one property of a class.
 */
public class PropertyDescription extends EngineObject
{
    /**
     * Only these three properties are filled in this stub, unlike the real property description,
     * which also carries its display name, read-only flag and more.
     */
    public PropertyDescription(Connection connection, String symbolicName, Cardinality cardinality, TypeID dataType)
    {
        super(connection, "PropertyDescription");
        m_properties.putValue("SymbolicName", symbolicName);
        m_properties.putValue("Cardinality", cardinality);
        m_properties.putValue("DataType", dataType);
    }

    public String get_SymbolicName()
    {
        return (String) m_properties.getObjectValue("SymbolicName");
    }

    public Cardinality get_Cardinality()
    {
        return (Cardinality) m_properties.getObjectValue("Cardinality");
    }

    public TypeID get_DataType()
    {
        return (TypeID) m_properties.getObjectValue("DataType");
    }
}
