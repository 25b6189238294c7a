/*
 * Stand-in for the process analyzer's exposed data field (the analyzer is another server, not
 * available here). Holds one user data field as the task manager's data-field nodes read it.
 */
package filenet.pa.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An event-log field exposed as a data field of the analyzer's cubes.
 */
public class ExposedField implements Serializable
{
    private String m_uniqueName;
    private int m_domainKey;
    private String m_serviceName;
    private int m_isolatedRegion;
    private String m_fieldName;
    private Type m_type;
    private boolean m_measure;
    private List m_ranges;
    private int m_cubes;
    private int m_cubeOptions;

    public ExposedField(String uniqueName, int domainKey, String serviceName, int isolatedRegion, String fieldName,
            String fieldType, boolean measure, List ranges, int cubes, int cubeOptions)
    {
        m_uniqueName = uniqueName;
        m_domainKey = domainKey;
        m_serviceName = serviceName;
        m_isolatedRegion = isolatedRegion;
        m_fieldName = fieldName;
        m_type = Type.forName(fieldType);
        m_measure = measure;
        m_ranges = ranges;
        m_cubes = cubes;
        m_cubeOptions = cubeOptions;
    }

    public String getUniqueName() { return m_uniqueName; }
    public int getDomainKey() { return m_domainKey; }
    public String getServiceName() { return m_serviceName; }
    public int getIsolatedRegion() { return m_isolatedRegion; }
    public String get_FieldName() { return m_fieldName; }
    public Type getType() { return m_type; }
    public boolean isMeasure() { return m_measure; }
    public List getRanges() { return m_ranges; }
    public boolean hasRanges() { return m_ranges != null && !m_ranges.isEmpty(); }
    public int getCubesValue() { return m_cubes; }
    public int getCubeOptions() { return m_cubeOptions; }

    /**
     * @return the cube types whose bits are set in the cubes value
     */
    public Collection getCubes()
    {
        ArrayList cubes = new ArrayList();
        UDFMetaData.CubeType[] all = UDFMetaData.CubeType.values();
        for (int i = 0; i < all.length; i++)
            if ((m_cubes & all[i].getOrdinal()) != 0)
                cubes.add(all[i]);
        return cubes;
    }

    /**
     * Field type of a data field; its ordinal is the process engine's field type number.
     */
    public static class Type implements Serializable
    {
        private static final String[] NAMES = { "Integer", "String", "Boolean", "Float", "Time" };
        private static final int[] ORDINALS = { 1, 2, 4, 8, 16 };
        private final String m_name;
        private final int m_ordinal;

        private Type(String name, int ordinal)
        {
            m_name = name;
            m_ordinal = ordinal;
        }

        public String getName() { return m_name; }
        public int getOrdinal() { return m_ordinal; }

        public static Type forName(String name)
        {
            for (int i = 0; i < NAMES.length; i++)
                if (NAMES[i].equalsIgnoreCase(name))
                    return new Type(NAMES[i], ORDINALS[i]);
            throw new IllegalArgumentException("Unknown field type: " + name);
        }

        public static Type forOrdinal(int ordinal)
        {
            for (int i = 0; i < ORDINALS.length; i++)
                if (ORDINALS[i] == ordinal)
                    return new Type(NAMES[i], ORDINALS[i]);
            throw new IllegalArgumentException("Unknown field type: " + ordinal);
        }
    }
}
