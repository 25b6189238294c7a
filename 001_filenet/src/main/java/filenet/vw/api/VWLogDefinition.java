package filenet.vw.api;

import java.io.Serializable;

/**
 * The definition of an event log: a table of the events recorded for work items, with its
 * exposed fields, indexes and security.
 */
public final class VWLogDefinition extends VWTableDefinition implements Serializable
{
    private static final long serialVersionUID = 7575L;

    protected VWLogDefinition(String theName) throws VWException
    {
        super(theName);
    }

    /** Appends a LogDefinition element. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWLogDefinitionNullBuffer", "buffer parameter cannot be null.");
        if (!isSelectedForExport)
            return;
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<LogDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(description) + "\">\n");
        contentsToXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</LogDefinition>\n");
    }
}
