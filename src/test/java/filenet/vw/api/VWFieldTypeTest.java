/*
 * Checks VWFieldType's conversions: value strings to typed values, single or in braced arrays,
 * type numbers to names and back, type compatibility in both directions, and which field names are
 * allowed. It also checks that attribute values of several types come back with those types
 * through the ModelAttributes XML form.
 */
package filenet.vw.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Field type conversion: value strings to values, type names, field names, and the model
 * attribute values that go through the XML form.
 */
public class VWFieldTypeTest
{
    @Test
    public void valueStringsConvertToTypedValues() throws Exception
    {
        // Spaces around an int are trimmed, and the quotes around a string are removed while a
        // comma inside them is kept.
        assertEquals(Integer.valueOf(42), VWFieldType.stringToValue(" 42 ", VWFieldType.FIELD_TYPE_INT, false));
        assertEquals("a,b", VWFieldType.stringToValue("\"a,b\"", VWFieldType.FIELD_TYPE_STRING, false));
        // In the braced form, elements are split only at commas outside quotes, so "x, y" stays
        // one element.
        assertArrayEquals(new Object[] { "x, y", "z" },
                (Object[]) VWFieldType.stringToValue("{\"x, y\",\"z\"}", VWFieldType.FIELD_TYPE_STRING, true));
        // Boolean values match without regard to case.
        assertArrayEquals(new Object[] { Boolean.TRUE, Boolean.FALSE },
                (Object[]) VWFieldType.stringToValue("{true,FALSE}", VWFieldType.FIELD_TYPE_BOOLEAN, true));
        // A date turned into a string by VWFieldUtility must parse back to the same instant.
        assertEquals(new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("12/01/2026 10:00:00"),
                VWFieldType.stringToValue(filenet.vw.server.VWFieldUtility.convertDateToString(
                        new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("12/01/2026 10:00:00")), VWFieldType.FIELD_TYPE_TIME, false));
        try
        {
            // Trailing text after the digits makes the int conversion fail, not stop at 4.
            VWFieldType.stringToValue("4x", VWFieldType.FIELD_TYPE_INT, false);
            fail("4x taken as an int");
        }
        catch (VWException e)
        {
        }
    }

    @Test
    public void typeNamesAndFieldNames() throws Exception
    {
        // Type 64's name must map back to the participant constant, and an empty Date array gives
        // the time type.
        assertEquals(VWFieldType.FIELD_TYPE_PARTICIPANT, VWFieldType.stringToType(VWFieldType.typeToString(64)));
        assertEquals(VWFieldType.FIELD_TYPE_TIME, VWFieldType.getVWFieldType(new Date[0]));
        // The check is not symmetric: float accepts int, but int does not accept float.
        assertTrue(VWFieldType.isCompatibleType(VWFieldType.FIELD_TYPE_FLOAT, VWFieldType.FIELD_TYPE_INT));
        assertFalse(VWFieldType.isCompatibleType(VWFieldType.FIELD_TYPE_INT, VWFieldType.FIELD_TYPE_FLOAT));
        assertTrue(VWFieldType.isValidName("Amount_2"));
        // Besides a leading digit, the names F_Subject, userid and If are refused.
        assertFalse(VWFieldType.isValidName("F_Subject"));
        assertFalse(VWFieldType.isValidName("2Amount"));
        assertFalse(VWFieldType.isValidName("userid"));
        assertFalse(VWFieldType.isValidName("If"));
        // Time is compatible with string.
        assertTrue(VWFieldType.isCompatibleType(VWFieldType.FIELD_TYPE_TIME, VWFieldType.FIELD_TYPE_STRING));
        try
        {
            // An unknown type name throws instead of giving a default type.
            VWFieldType.stringToType("money");
            fail("money taken as a type");
        }
        catch (VWException e)
        {
        }
    }

    /** Attribute values of every kind come back from the ModelAttributes form with their types. */
    @Test
    public void modelAttributesRoundTrip() throws Exception
    {
        Hashtable table = new Hashtable();
        table.put("Limit", Integer.valueOf(500));
        table.put("Since", new Date(1000000000000L));
        // The "<" in an array element must be escaped when written and restored when read.
        table.put("Codes", new String[] { "a<b", "c" });
        StringBuffer sb = new StringBuffer();
        new VWAttributeInfo(table).toXML(sb, "");
        org.w3c.dom.Document doc = filenet.vw.base.XMLHelper.parseDocumentViaDOM(
                new org.xml.sax.InputSource(new java.io.StringReader(sb.toString())), null, null, false);
        // The parser must return an Integer, a Date and a String array, not the text of each
        // value.
        Hashtable back = VWXML_CUR_parser.parseXMLModelAttributes(doc.getDocumentElement());
        assertEquals(Integer.valueOf(500), back.get("Limit"));
        assertEquals(new Date(1000000000000L), back.get("Since"));
        assertArrayEquals(new String[] { "a<b", "c" }, (Object[]) back.get("Codes"));
    }
}
