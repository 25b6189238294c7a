/*
 * The constructor creates all eight tables, then fills them from the XML file; write serialises
 * them back in the fixed TABLE_NAMES order. Because tables exist before loading, every getter
 * returns a table even when the file lacks it. Table elements with other names are skipped on load
 * and so lost on write. Package code marks edits with setDirty. Loading and a completed write both
 * clear the flag. DatabaseType is read on load and written back unchanged.
 */
package filenet.vw.apps.taskman.wfservices.cdb;

import filenet.vw.api.VWException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The process engine's configuration database file (conf_db), kept here in its plain form: an
 * XML document of tables, each with data sets of named fields:
 * {@code <CDB DatabaseType="5"><Table name="server"><DataSet><Field name="Server_ID" value="1"/>...}.
 */
public class VWCDB
{
    /**
     * Also the write order; one table object exists per name.
     */
    private static final String[] TABLE_NAMES = { "vw_service", "server", "system", "server_networks", "server_rel_db",
            "rdb_db2", "rdb_object", "vw_server" };

    private HashMap m_tables = new HashMap();
    private int m_databaseType = 0;
    private boolean m_bDirty = false;

    public VWCDB(String path) throws Exception
    {
        for (int i = 0; i < TABLE_NAMES.length; i++)
        {
            // rdb_object and vw_server get dedicated subclasses, and the rest get a plain
            // VWCDBTable. getRdbObjectTable's cast depends on this choice.
            VWCDBTable table = TABLE_NAMES[i].equals("rdb_object") ? new VWCDBRdbObjectTable(this)
                    : TABLE_NAMES[i].equals("vw_server") ? new VWCDBVWServerTable(this) : new VWCDBTable(this);
            table.setName(TABLE_NAMES[i]);
            m_tables.put(TABLE_NAMES[i], table);
        }
        File file = new File(path);
        // Checked only after the tables exist; a missing file throws a VWException naming the
        // path.
        if (!file.exists())
            throw new VWException("vw.apps.taskman.wfservices.cdb.NoCDB", "The configuration database {0} does not exist.", path);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        Element root = doc.getDocumentElement();
        // The attribute is optional. Without it the type stays 0, and write then emits
        // DatabaseType="0". A non-numeric value throws NumberFormatException.
        if (root.getAttributeNode("DatabaseType") != null)
            m_databaseType = Integer.parseInt(root.getAttribute("DatabaseType"));
        // getElementsByTagName searches all descendants, not only direct children; the DataSet and
        // Field lookups below do the same.
        NodeList tables = root.getElementsByTagName("Table");
        for (int t = 0; t < tables.getLength(); t++)
        {
            Element tableEle = (Element) tables.item(t);
            VWCDBTable table = (VWCDBTable) m_tables.get(tableEle.getAttribute("name"));
            if (table == null)
                continue;
            NodeList dataSets = tableEle.getElementsByTagName("DataSet");
            for (int d = 0; d < dataSets.getLength(); d++)
            {
                // Every DataSet element becomes a data set, even one with no fields. Each field is
                // tied to the table's definition field of the same name.
                VWCDBDataSet dataSet = table.createNewDataSet();
                NodeList fields = ((Element) dataSets.item(d)).getElementsByTagName("Field");
                for (int f = 0; f < fields.getLength(); f++)
                {
                    Element field = (Element) fields.item(f);
                    dataSet.createNewDataField(field.getAttribute("value"), table.getDefinitionField(field.getAttribute("name")));
                }
            }
        }
        // Reset so a freshly loaded database reports clean, whatever the loading calls did to the
        // flag.
        m_bDirty = false;
    }

    void setDirty()
    {
        m_bDirty = true;
    }

    public boolean isDirty()
    {
        return m_bDirty;
    }

    public int getDatabaseType()
    {
        return m_databaseType;
    }

    public VWCDBTable getVWServiceTable()
    {
        return (VWCDBTable) m_tables.get("vw_service");
    }

    public VWCDBTable getServerTable()
    {
        return (VWCDBTable) m_tables.get("server");
    }

    public VWCDBTable getSystemTable()
    {
        return (VWCDBTable) m_tables.get("system");
    }

    public VWCDBTable getServerNetworksTable()
    {
        return (VWCDBTable) m_tables.get("server_networks");
    }

    public VWCDBTable getServerRelDBTable()
    {
        return (VWCDBTable) m_tables.get("server_rel_db");
    }

    public VWCDBTable getRdbDB2Table()
    {
        return (VWCDBTable) m_tables.get("rdb_db2");
    }

    public VWCDBRdbObjectTable getRdbObjectTable()
    {
        return (VWCDBRdbObjectTable) m_tables.get("rdb_object");
    }

    /**
     * Writes the database to the path (a new file beside the original when the path is null).
     * @return the path written
     */
    public String write(String path) throws Exception
    {
        if (path == null)
            path = File.createTempFile("conf_db", ".xml").getPath();
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<CDB DatabaseType=\"").append(m_databaseType).append("\">\n");
        for (int i = 0; i < TABLE_NAMES.length; i++)
        {
            VWCDBTable table = (VWCDBTable) m_tables.get(TABLE_NAMES[i]);
            buf.append(" <Table name=\"").append(TABLE_NAMES[i]).append("\">\n");
            VWCDBDataSet[] dataSets = table.getDataSets();
            for (int d = 0; d < dataSets.length; d++)
            {
                buf.append("  <DataSet>");
                for (int f = 0; f < dataSets[d].getDataFields().size(); f++)
                {
                    VWCDBDataField field = (VWCDBDataField) dataSets[d].getDataFields().get(f);
                    // Field names and values are escaped for XML; table names are fixed constants
                    // and are written as they are.
                    buf.append("<Field name=\"").append(filenet.vw.apps.taskman.VWTaskXMLHandler.toXMLString(field.getName()))
                       .append("\" value=\"").append(filenet.vw.apps.taskman.VWTaskXMLHandler.toXMLString(field.getValue())).append("\"/>");
                }
                buf.append("</DataSet>\n");
            }
            buf.append(" </Table>\n");
        }
        buf.append("</CDB>\n");
        // The file is opened only after the whole document is built in memory, so a failure while
        // building leaves the target untouched. "UTF8" is Java's name for the UTF-8 encoding
        // declared in the header.
        Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF8");
        try
        {
            out.write(buf.toString());
        }
        finally
        {
            out.close();
        }
        // Reached only when write and close succeed; any exception leaves the database dirty.
        m_bDirty = false;
        return path;
    }
}
