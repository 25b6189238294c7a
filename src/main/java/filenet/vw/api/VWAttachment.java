/*
 * Holds the seven parts of one attachment and converts between them and a bar-separated string.
 * setValue splits the string with a character scanner that honours backslash escapes, checks the
 * part count and the numeric type fields, then stores empty parts as null. toString escapes each
 * part and joins them, writing null parts as empty, which setValue turns back into null. toXML
 * wraps that string form in a Value element.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reference to a document, folder, URL or stored search of a content library, as a work
 * object field holds it. Its string form is
 * <code>name|description|type|library type|library name|id|version</code>, with "\|" and
 * "\\" standing for a bar and a backslash inside a part.
 */
public final class VWAttachment implements Serializable
{
    private static final long serialVersionUID = 7574L;

    protected String m_attachmentName;
    protected String m_attachmentDescription;
    protected int m_type;
    protected int m_libraryType;
    protected String m_libraryName;
    protected String m_id;
    protected String m_version;

    public VWAttachment()
    {
    }

    /**
     * Builds the attachment from its string form.
     */
    public VWAttachment(String theValue) throws VWException
    {
        setValue(theValue);
    }

    /**
     * Reads the string form; an empty string leaves an empty attachment.
     */
    public void setValue(String theValue) throws VWException
    {
        // Returns before touching any field, so an object that already holds values keeps its old
        // values.
        if (theValue == null || theValue.length() == 0)
            return;
        ArrayList parts = new ArrayList();
        StringBuffer cur = new StringBuffer();
        for (int i = 0; i < theValue.length(); i++)
        {
            char c = theValue.charAt(i);
            // A backslash makes the next character literal, whatever it is; a lone backslash at
            // the very end fails the length test and is kept as an ordinary character by the else
            // branch.
            if (c == '\\' && i + 1 < theValue.length())
                cur.append(theValue.charAt(++i));
            else if (c == '|')
            {
                parts.add(cur.toString());
                cur.setLength(0);
            }
            else
                cur.append(c);
        }
        // The last part is added after the loop, so a trailing bar yields an empty seventh part:
        // "n||1|0|||" has six bars and splits into n, "", 1, 0, "", "", "".
        parts.add(cur.toString());
        // Exactly seven parts are required; an escaped bar, as in "a\|b", stays inside one part
        // and does not count.
        if (parts.size() != 7)
            throw new VWException("vw.api.VWAttachmentBadValue",
                    "The attachment specification {0} does not have 7 parts.", theValue);
        try
        {
            // For both numeric fields, an empty part counts as 0 and anything else must parse as
            // an int.
            m_type = parts.get(2).toString().length() == 0 ? 0 : Integer.parseInt((String) parts.get(2));
            m_libraryType = parts.get(3).toString().length() == 0 ? 0 : Integer.parseInt((String) parts.get(3));
        }
        catch (NumberFormatException e)
        {
            throw new VWException("vw.api.VWAttachmentBadType",
                    "The attachment specification {0} has a type that is not a number.", theValue);
        }
        // Only the attachment type is checked against the known types; the library type may be any
        // int.
        if (!VWAttachmentType.isValid(m_type))
            throw new VWException("vw.api.VWAttachmentInvalidType", "Invalid attachment type {0}.",
                    Integer.valueOf(m_type));
        // The string parts are stored only after both numeric checks pass.
        m_attachmentName = emptyToNull((String) parts.get(0));
        m_attachmentDescription = emptyToNull((String) parts.get(1));
        m_libraryName = emptyToNull((String) parts.get(4));
        m_id = emptyToNull((String) parts.get(5));
        m_version = emptyToNull((String) parts.get(6));
    }

    private static String emptyToNull(String s)
    {
        return s.length() == 0 ? null : s;
    }

    private static void appendPart(StringBuffer buf, String s)
    {
        // A null part adds nothing, which setValue reads back as null.
        if (s == null)
            return;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '|' || c == '\\')
                buf.append('\\');
            buf.append(c);
        }
    }

    /**
     * The string form that setValue reads.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        appendPart(buf, m_attachmentName);
        buf.append('|');
        appendPart(buf, m_attachmentDescription);
        // The numbers are written unescaped because an int's decimal text holds only digits and a
        // minus sign.
        buf.append('|').append(m_type).append('|').append(m_libraryType).append('|');
        appendPart(buf, m_libraryName);
        buf.append('|');
        appendPart(buf, m_id);
        buf.append('|');
        appendPart(buf, m_version);
        return buf.toString();
    }

    public String getAttachmentName()
    {
        return m_attachmentName;
    }

    public void setAttachmentName(String theName)
    {
        m_attachmentName = theName;
    }

    public String getAttachmentDescription()
    {
        return m_attachmentDescription;
    }

    public int getType()
    {
        return m_type;
    }

    public void setType(int theType)
    {
        m_type = theType;
    }

    public int getLibraryType()
    {
        return m_libraryType;
    }

    public void setLibraryType(int theType)
    {
        m_libraryType = theType;
    }

    public String getLibraryName()
    {
        return m_libraryName;
    }

    public void setLibraryName(String theName)
    {
        m_libraryName = theName;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String theId)
    {
        m_id = theId;
    }

    public String getVersion()
    {
        return m_version;
    }

    public void setVersion(String theVersion)
    {
        m_version = theVersion;
    }

    /**
     * Writes the attachment as a Value element holding its string form.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWAttachmentNullBuffer", "buffer parameter cannot be null.");
        // The whole string form is XML-escaped as one value; a null buffer is refused before any
        // text is built.
        theBuffer.append("<Value>").append(VWXMLHandler.toXMLString(toString())).append("</Value>\n");
    }
}
