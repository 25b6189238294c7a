/*
 * Stand-in for the process analyzer's data-field XML reader and writer (the analyzer is another
 * server, not available here). The file form is
 * <UDFs IsolatedRegion="n"><UDF UniqueName=".." FieldName=".." FieldType=".." Measure=".."
 * Cubes=".." CubeOptions=".." ServiceName=".."><Range>..</Range></UDF></UDFs>.
 */
package filenet.pa.publisher.udf;

import filenet.pa.sql.ExposedField;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes exposed data fields to XML and reads them back.
 */
public class UDFXMLHandler
{
    /**
     * @return the isolated region the data fields of the file were exported from
     */
    public static int parseIsolatedRegion(String fileName) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        return Integer.parseInt(doc.getDocumentElement().getAttribute("IsolatedRegion"));
    }

    /**
     * @return the XML of the fields of the region
     */
    public static String toXML(ExposedField[] fields, int region)
    {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        b.append("<UDFs IsolatedRegion=\"").append(region).append("\">\n");
        for (int i = 0; i < fields.length; i++)
        {
            ExposedField f = fields[i];
            if (f.getIsolatedRegion() != region)
                continue;
            b.append("  <UDF UniqueName=\"").append(escape(f.getUniqueName()))
                .append("\" FieldName=\"").append(escape(f.get_FieldName()))
                .append("\" FieldType=\"").append(f.getType().getName())
                .append("\" Measure=\"").append(f.isMeasure())
                .append("\" Cubes=\"").append(f.getCubesValue())
                .append("\" CubeOptions=\"").append(f.getCubeOptions())
                .append("\" ServiceName=\"").append(escape(f.getServiceName() == null ? "" : f.getServiceName()))
                .append("\">\n");
            if (f.getRanges() != null)
                for (int j = 0; j < f.getRanges().size(); j++)
                    b.append("    <Range>").append(escape(String.valueOf(f.getRanges().get(j)))).append("</Range>\n");
            b.append("  </UDF>\n");
        }
        b.append("</UDFs>\n");
        return b.toString();
    }

    /**
     * @return the fields of the XML, placed in the given region
     */
    public static ExposedField[] fromXML(String xml, int region) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        NodeList udfs = doc.getDocumentElement().getElementsByTagName("UDF");
        ExposedField[] fields = new ExposedField[udfs.getLength()];
        for (int i = 0; i < fields.length; i++)
        {
            Element e = (Element)udfs.item(i);
            NodeList rangeNodes = e.getElementsByTagName("Range");
            List ranges = null;
            if (rangeNodes.getLength() > 0)
            {
                ranges = new ArrayList();
                for (int j = 0; j < rangeNodes.getLength(); j++)
                    ranges.add(rangeNodes.item(j).getTextContent());
            }
            fields[i] = new ExposedField(e.getAttribute("UniqueName"), 0, e.getAttribute("ServiceName"), region,
                    e.getAttribute("FieldName"), e.getAttribute("FieldType"),
                    Boolean.valueOf(e.getAttribute("Measure")).booleanValue(), ranges,
                    Integer.parseInt(e.getAttribute("Cubes")), Integer.parseInt(e.getAttribute("CubeOptions")));
        }
        return fields;
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
