package filenet.vw.server;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParticipant;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One field of a work object, step element, queue element or roster element as it travels
 * between the API and the server: its name, its value, its field type, whether it is a system
 * field or an array, its mode, whether the client altered it, and the display string the server
 * sent with it.
 * <p>
 * A field also writes itself into and reads itself from the "FLD" element of a work record's
 * XML form (see VWWorkRecord): the name and type are attributes, a single value is the element
 * text, an array value is one "V" child per element, and a null value is marked by the attribute
 * NL="1". Time values are written as milliseconds.
 */
public class VWField implements Serializable
{
    /**
     * Fields travel serialized, so changing this value breaks reading fields written with 466L.
     */
    private static final long serialVersionUID = 466L;

    /**
     * These names are the stored form: asString4LastRecord and fromXMLNode must use the same ones,
     * or records written earlier no longer read back.
     */
    private static final String FLD = "FLD";
    private static final String ATTR_NAME = "N";
    private static final String ATTR_TYPE = "T";
    private static final String ATTR_ARRAY = "A";
    private static final String ATTR_NULL = "NL";
    private static final String VAL = "V";

    private String m_name;
    private Object m_value;
    private int m_type;
    private boolean m_isSystemField;
    private boolean m_isArray;
    private int m_mode;
    private boolean m_altered;
    private boolean[] m_hasBeenAlteredArray;
    private String m_displayString;

    /**
     * @param aName the field name
     * @param aValue the value: Integer, Double, Boolean, String, Date, VWAttachment, VWParticipant
     *            or an array of one of them
     * @param aType the field type (VWFieldType)
     * @param anIsSystemField true for a system field ("F_" names)
     * @param anIsArray true when the value is an array
     * @param aMode the mode of the field in the step (in, out, in/out)
     * @param anAltered true when the client changed the value
     * @param theHasBeenAlteredArray for an array, which elements the client changed; may be null
     * @param aDisplayString the string the server sent to show the value; may be null
     */
    public VWField(String aName, Object aValue, int aType, boolean anIsSystemField, boolean anIsArray, int aMode,
            boolean anAltered, boolean[] theHasBeenAlteredArray, String aDisplayString)
    {
        m_name = aName;
        m_value = aValue;
        m_type = aType;
        m_isSystemField = anIsSystemField;
        m_isArray = anIsArray;
        m_mode = aMode;
        m_altered = anAltered;
        m_hasBeenAlteredArray = theHasBeenAlteredArray;
        m_displayString = aDisplayString;
    }

    public String getName()
    {
        return m_name;
    }

    public Object getValue()
    {
        return m_value;
    }

    /**
     * Sets a new value and marks the field altered.
     */
    public void setValue(Object aValue)
    {
        m_value = aValue;
        m_altered = true;
    }

    public int getType()
    {
        return m_type;
    }

    public boolean getIsSystemField()
    {
        return m_isSystemField;
    }

    public boolean isArray()
    {
        return m_isArray;
    }

    public int getMode()
    {
        return m_mode;
    }

    public boolean hasBeenAltered()
    {
        return m_altered;
    }

    public void setAltered(boolean anAltered)
    {
        m_altered = anAltered;
    }

    public boolean[] getHasBeenAlteredArray()
    {
        return m_hasBeenAlteredArray;
    }

    public String getDisplayString()
    {
        return m_displayString;
    }

    //=========================================================================
    // work record XML form
    //=========================================================================

    /**
     * Appends this field as an "FLD" element of a work record.
     */
    public void asString4LastRecord(StringBuffer buf)
    {
        // The name is escaped because it sits in a double-quoted attribute; the type is an int and
        // needs no escaping.
        buf.append("<").append(FLD).append(" ").append(ATTR_NAME).append("=\"").append(escape(m_name)).append("\" ");
        buf.append(ATTR_TYPE).append("=\"").append(m_type).append("\"");
        if (m_isArray)
            buf.append(" ").append(ATTR_ARRAY).append("=\"1\"");
        // A null value is written as an empty element marked NL="1", which fromXMLNode reads back
        // as null, not as an empty string.
        if (m_value == null)
        {
            buf.append(" ").append(ATTR_NULL).append("=\"1\"/>");
            return;
        }
        buf.append(">");
        // Only a real Java array is written as V children; any other value is written as the
        // element text.
        if (m_isArray && m_value.getClass().isArray())
        {
            int n = Array.getLength(m_value);
            for (int i = 0; i < n; i++)
                buf.append("<").append(VAL).append(">").append(escape(valueToString(Array.get(m_value, i)))).append("</").append(VAL).append(">");
        }
        else
            buf.append(escape(valueToString(m_value)));
        buf.append("</").append(FLD).append(">");
    }

    /**
     * Reads a field from an "FLD" element of a work record.
     *
     * @return the field, or null when the node is not a field element
     */
    public static VWField fromXMLNode(Node aNode)
    {
        // Returns null for any other node, so a caller can pass every child of a record and skip
        // the nulls.
        if (!(aNode instanceof Element) || !FLD.equals(aNode.getNodeName()))
            return null;
        Element e = (Element) aNode;
        String name = e.getAttribute(ATTR_NAME);
        int type;
        try
        {
            // A type that is not an integer makes the node count as no field, rather than
            // throwing.
            type = Integer.parseInt(e.getAttribute(ATTR_TYPE));
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
        boolean isArray = "1".equals(e.getAttribute(ATTR_ARRAY));
        Object value = null;
        if (!"1".equals(e.getAttribute(ATTR_NULL)))
        {
            if (isArray)
            {
                // getElementsByTagName finds V elements at any depth below this one, not only
                // direct children.
                NodeList kids = e.getElementsByTagName(VAL);
                // The array's element class follows the type, so values[i] must get an object of
                // that class.
                Object[] values = newArray(type, kids.getLength());
                for (int i = 0; i < values.length; i++)
                    values[i] = stringToValue(kids.item(i).getTextContent(), type);
                value = values;
            }
            else
                value = stringToValue(e.getTextContent(), type);
        }
        // Mode, altered flags and display string are not stored in the XML, so a read field has
        // mode 0, is not altered and has no display string. It counts as a system field when its
        // name starts with "F_".
        return new VWField(name, value, type, name.startsWith("F_"), isArray, 0, false, null, null);
    }

    private static String valueToString(Object aValue)
    {
        // A Date is written as epoch milliseconds, so a Date 1000 ms after the epoch becomes
        // "1000". A participant is written by its name only. stringToValue reverses both.
        if (aValue instanceof Date)
            return Long.toString(((Date) aValue).getTime());
        if (aValue instanceof VWParticipant)
            return ((VWParticipant) aValue).getParticipantName();
        return String.valueOf(aValue);
    }

    private static Object stringToValue(String s, int aType)
    {
        switch (aType)
        {
            case VWFieldType.FIELD_TYPE_INT:
                return Integer.valueOf(s);
            case VWFieldType.FIELD_TYPE_FLOAT:
                return Double.valueOf(s);
            case VWFieldType.FIELD_TYPE_BOOLEAN:
                return Boolean.valueOf(s);
            case VWFieldType.FIELD_TYPE_TIME:
                return new Date(Long.parseLong(s));
            case VWFieldType.FIELD_TYPE_PARTICIPANT:
                return new VWParticipant(s);
            default:
                // Types without a case here, among them string, attachment and xml, come back as
                // the text that was written.
                return s;
        }
    }

    private static Object[] newArray(int aType, int aLength)
    {
        switch (aType)
        {
            case VWFieldType.FIELD_TYPE_INT:
                return new Integer[aLength];
            case VWFieldType.FIELD_TYPE_FLOAT:
                return new Double[aLength];
            case VWFieldType.FIELD_TYPE_BOOLEAN:
                return new Boolean[aLength];
            case VWFieldType.FIELD_TYPE_TIME:
                return new Date[aLength];
            case VWFieldType.FIELD_TYPE_PARTICIPANT:
                return new VWParticipant[aLength];
            default:
                return new String[aLength];
        }
    }

    /**
     * Null becomes an empty string. Only the four characters that can break element text or a
     * double-quoted attribute are escaped.
     */
    private static String escape(String s)
    {
        if (s == null)
            return "";
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
