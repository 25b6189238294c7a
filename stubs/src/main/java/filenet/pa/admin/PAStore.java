/*
 * Stand-in for the process analyzer's database (the analyzer is another server, not available
 * here). Keeps the analyzer's exposed data fields and event-log partitions in a properties file
 * beside analyzer.properties (pastandin.properties), so that the task manager and the engine
 * stand-in read back what either saved.
 */
package filenet.pa.admin;

import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The analyzer's stored data fields and partitions.
 */
public class PAStore
{
    private static final String UDF = "udf.";
    private static final String PARTITION = "partition.";

    private File m_file;
    private Properties m_data = new Properties();

    /**
     * Opens the store beside the properties file named by the analyzer.properties system property.
     */
    public PAStore() throws Exception
    {
        String propsPath = System.getProperty("analyzer.properties");
        if (propsPath == null)
            throw new IllegalStateException("The analyzer.properties system property is not set.");
        File dir = new File(propsPath.replace("\"", "")).getAbsoluteFile().getParentFile();
        m_file = new File(dir, "pastandin.properties");
        if (m_file.exists())
        {
            FileInputStream in = new FileInputStream(m_file);
            try { m_data.load(in); } finally { in.close(); }
        }
    }

    /**
     * @return the analyzer's settings file as loaded now
     */
    public static Properties loadAnalyzerProperties() throws Exception
    {
        Properties props = new Properties();
        File f = new File(System.getProperty("analyzer.properties", "analyzer.properties").replace("\"", ""));
        if (f.exists())
        {
            FileInputStream in = new FileInputStream(f);
            try { props.load(in); } finally { in.close(); }
        }
        return props;
    }

    public void save() throws Exception
    {
        FileOutputStream out = new FileOutputStream(m_file);
        try { m_data.store(out, "process analyzer stand-in data"); } finally { out.close(); }
    }

    //===========================================================
    // data fields
    //===========================================================
    public ExposedField[] getFields()
    {
        ArrayList fields = new ArrayList();
        Iterator i = new TreeSet(m_data.keySet()).iterator();
        while (i.hasNext())
        {
            String key = (String)i.next();
            if (key.startsWith(UDF))
                fields.add(toField(key.substring(UDF.length()), m_data.getProperty(key)));
        }
        return (ExposedField[])fields.toArray(new ExposedField[0]);
    }

    public ExposedField getField(String uniqueName)
    {
        String value = m_data.getProperty(UDF + uniqueName);
        return value == null ? null : toField(uniqueName, value);
    }

    /**
     * Adds a field; a unique name already in use is refused.
     */
    public void addField(String uniqueName, String fieldName, int fieldType, int region, String serviceName,
            boolean measure, int cubes, int cubeOptions, Object[] ranges) throws Exception
    {
        if (uniqueName == null || uniqueName.trim().length() == 0)
            throw new IllegalArgumentException("A data field needs a unique name.");
        if (m_data.containsKey(UDF + uniqueName))
            throw new IllegalArgumentException("A data field named " + uniqueName + " already exists.");
        putField(uniqueName, fieldName, ExposedField.Type.forOrdinal(fieldType).getName(), region, serviceName,
                measure, cubes, cubeOptions, ranges == null ? null : Arrays.asList(ranges));
    }

    public void putField(String uniqueName, String fieldName, String fieldType, int region, String serviceName,
            boolean measure, int cubes, int cubeOptions, List ranges)
    {
        StringBuffer b = new StringBuffer();
        b.append(fieldName).append('\t').append(fieldType).append('\t').append(region).append('\t')
            .append(serviceName == null ? "" : serviceName).append('\t').append(measure).append('\t')
            .append(cubes).append('\t').append(cubeOptions).append('\t');
        if (ranges != null)
        {
            for (int i = 0; i < ranges.size(); i++)
                b.append(i > 0 ? "\u001f" : "").append(ranges.get(i));
        }
        m_data.setProperty(UDF + uniqueName, b.toString());
    }

    public boolean removeField(String uniqueName)
    {
        return m_data.remove(UDF + uniqueName) != null;
    }

    private ExposedField toField(String uniqueName, String value)
    {
        String[] p = value.split("\t", -1);
        List ranges = null;
        if (p[7].length() > 0)
            ranges = new ArrayList(Arrays.asList(p[7].split("\u001f")));
        return new ExposedField(uniqueName, 0, p[3], Integer.parseInt(p[2]), p[0], p[1],
                Boolean.valueOf(p[4]).booleanValue(), ranges, Integer.parseInt(p[5]), Integer.parseInt(p[6]));
    }

    //===========================================================
    // partitions
    //===========================================================
    public PAPEPartition[] getPartitions()
    {
        TreeSet partitions = new TreeSet();
        Iterator i = m_data.keySet().iterator();
        while (i.hasNext())
        {
            String key = (String)i.next();
            if (key.startsWith(PARTITION))
            {
                String rest = key.substring(PARTITION.length());
                int dot = rest.indexOf('.');
                String log = rest.substring(dot + 1);
                partitions.add(new PAPEPartition(Integer.parseInt(rest.substring(0, dot)), log.length() == 0 ? null : log));
            }
        }
        return (PAPEPartition[])partitions.toArray(new PAPEPartition[0]);
    }

    public void setPartition(int region, String eventLog, boolean selected)
    {
        String key = PARTITION + region + "." + (eventLog == null ? "" : eventLog);
        if (selected)
            m_data.setProperty(key, "1");
        else
            m_data.remove(key);
    }

    /**
     * Drops the region's data fields and partitions.
     */
    public void pruneRegion(int region)
    {
        ExposedField[] fields = getFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getIsolatedRegion() == region)
                removeField(fields[i].getUniqueName());
        PAPEPartition[] partitions = getPartitions();
        for (int i = 0; i < partitions.length; i++)
            if (partitions[i].getRegionId() == region)
                setPartition(region, partitions[i].getEventLog(), false);
    }
}
