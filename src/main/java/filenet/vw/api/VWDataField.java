package filenet.vw.api;

import filenet.vw.server.VWField;

import java.io.Serializable;
import java.util.Date;

/**
 * One data field of a work element as fetched from the server: name, type, value and whether
 * the system defines it.
 */
public final class VWDataField implements Serializable
{
    private static final long serialVersionUID = 7473L;

    private VWField m_field;

    /** A view of a field of the given work element. */
    protected VWDataField(VWField theField, VWFieldsObject theOwner)
    {
        m_field = theField;
    }

    /** The (authored) name of the field. */
    public String getName()
    {
        return m_field.getName();
    }

    public Object getValue()
    {
        return m_field.getValue();
    }

    /** The field type (VWFieldType). */
    public int getFieldType()
    {
        return m_field.getType();
    }

    public boolean isArray()
    {
        return m_field.isArray();
    }

    public boolean getIsSystemField()
    {
        return m_field.getIsSystemField();
    }

    public String toString()
    {
        return getName();
    }

    /** Appends the field as a Field element with its name, type, array flag and value. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        Object value = getValue();
        String valueStr;
        // Arrays are tested before Date, so an array of dates goes through convertArrayToString.
        if (value == null)
            valueStr = null;
        else if (value.getClass().isArray())
            valueStr = VWArrayHandler.convertArrayToString(value);
        else if (value instanceof Date)
            valueStr = VWXMLUtil.convertDateToUTCString((Date) value);
        else
            valueStr = value.toString();

        // The name and value are escaped. Type and flags come from fixed strings.
        theBuffer.append("\t<Field Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
        theBuffer.append(" Type=\"" + VWFieldType.typeToString(getFieldType()) + "\"");
        theBuffer.append(" IsArray=\"" + VWXMLHandler.booleanToString(isArray()) + "\"");
        theBuffer.append(" IsSystemField=\"" + VWXMLHandler.booleanToString(getIsSystemField()) + "\"");
        // A null value leaves out the Value attribute altogether, so it is distinct from an empty
        // string value.
        if (valueStr != null)
            theBuffer.append(" Value=\"" + VWXMLHandler.toXMLString(valueStr) + "\"");
        theBuffer.append("/>\n");
    }
}
