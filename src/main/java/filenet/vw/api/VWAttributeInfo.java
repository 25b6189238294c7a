package filenet.vw.api;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The miscellaneous (model) attributes of a definition or configuration object: name/value
 * pairs kept in a table and written as a ModelAttributes element.
 */
public final class VWAttributeInfo implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7470L;

    /** The attribute table, name to value; may be null. */
    protected Hashtable attributes = null;

    public VWAttributeInfo()
    {
    }

    public VWAttributeInfo(Hashtable theAttributes)
    {
        // The caller's table is kept as it is, so later puts and removes through this object
        // change that table too.
        attributes = theAttributes;
    }

    /** The names of the attributes in the table, or null when it is empty. */
    protected static String[] getAttributeNames(Hashtable theAttributes)
    {
        // Gives null, not an empty array, for a missing or empty table.
        if (theAttributes == null || theAttributes.size() == 0)
            return null;
        Vector names = new Vector();
        Enumeration e = theAttributes.keys();
        while (e.hasMoreElements())
            names.addElement(e.nextElement().toString());
        String[] result = new String[names.size()];
        names.copyInto(result);
        // The names are sorted so the result does not depend on the Hashtable's iteration order.
        java.util.Arrays.sort(result);
        return result;
    }

    /** The names of the attributes, or null when there are none. */
    public String[] getAttributeNames()
    {
        return getAttributeNames(attributes);
    }

    /** The value of an attribute, or null when there is none of that name. */
    public Object getFieldValue(String theName)
    {
        if (attributes == null || theName == null)
            return null;
        return attributes.get(theName);
    }

    /**
     * Sets an attribute; the value must be of a field type (String, Integer, Boolean, Double,
     * Date, ... or an array of them). A null value removes the attribute.
     */
    public void setFieldValue(String theName, Object theValue) throws VWException
    {
        if (theName == null)
            throw new VWException("vw.api.VWAttributeInfoNullName", "The attribute name cannot be null.");
        if (attributes == null)
            attributes = new Hashtable();
        // A null value is removed before the type check, so a null value never throws.
        if (theValue == null)
        {
            attributes.remove(theName);
            return;
        }
        // Arrays are judged by their component type, so Integer[] is accepted and Object[] is not.
        if (!VWFieldType.isValid(theValue))
            throw new VWException("vw.api.VWAttributeInfoInvalidType",
                    "The value of attribute {0} is a {1}, which is not a supported type.",
                    theName, theValue.getClass().getName());
        attributes.put(theName, theValue);
    }

    public void setFieldValue(String theName, String theValue) throws VWException
    {
        // The cast selects the Object overload. Without it this call would resolve to itself and
        // recurse.
        setFieldValue(theName, (Object) theValue);
    }

    /** Removes an attribute. */
    public void deleteField(String theName)
    {
        if (attributes != null && theName != null)
            attributes.remove(theName);
    }

    /** The field type of an attribute's value, -1 when there is none. */
    public int getFieldType(String theName)
    {
        Object value = getFieldValue(theName);
        // Values in a table given to the constructor were never checked, so an existing value can
        // also give -1.
        return value == null ? -1 : VWFieldType.getVWFieldType(value);
    }

    public boolean isFieldArray(String theName)
    {
        Object value = getFieldValue(theName);
        return value != null && value.getClass().isArray();
    }

    /**
     * Appends the attributes as a ModelAttributes element, one ModelAttribute element (name,
     * type, array flag and Value children) per attribute. Nothing is written when there are
     * none.
     */
    public void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWAttributeInfoNullBuffer", "buffer parameter cannot be null.");
        // With no attributes, not even an empty ModelAttributes element is written.
        if (attributes == null || attributes.size() == 0)
            return;
        if (theIndent == null)
            theIndent = "";
        theBuffer.append(theIndent + "<ModelAttributes>\n");
        VWXMLConfiguration.hashtableToXML(attributes, VWFieldType.FIELD_TYPE_STRING, theBuffer,
                "ModelAttribute", theIndent + "\t");
        theBuffer.append(theIndent + "</ModelAttributes>\n");
    }

    public Object clone()
    {
        try
        {
            VWAttributeInfo copy = (VWAttributeInfo) super.clone();
            if (attributes != null)
                copy.attributes = (Hashtable) attributes.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached, since the class implements Cloneable.
            return null;
        }
    }
}
