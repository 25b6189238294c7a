package filenet.vw.api;

import java.io.Serializable;

/**
 * The definition of an event log: a table of the events recorded for work items, with its
 * exposed fields, indexes and security.
 */
public final class VWLogDefinition extends VWTableDefinition implements Serializable
{
    private static final long serialVersionUID = 7575L;

    public VWLogDefinition(String theName) throws VWException
    {
        super(theName);
    }

    /** The system fields this kind of table may expose besides its mandatory ones. */
    public static VWExposedFieldDefinition[] optionalSystemFields()
    {
        // Each row holds a field name and two integers that systemFields turns into a field
        // definition. These fields come in addition to the table's mandatory ones.
        return systemFields(new Object[][] { { "F_Originator", Integer.valueOf(1), Integer.valueOf(0) }, { "F_Subject", Integer.valueOf(2), Integer.valueOf(80) }, { "F_Comment", Integer.valueOf(2), Integer.valueOf(80) }, { "F_Response", Integer.valueOf(2), Integer.valueOf(31) }, { "F_WorkFlowNumber", Integer.valueOf(2), Integer.valueOf(16) }, { "F_StepStatus", Integer.valueOf(1), Integer.valueOf(0) }, { "F_TrackerStatus", Integer.valueOf(1), Integer.valueOf(0) }, { "F_UniqueId", Integer.valueOf(8), Integer.valueOf(0) }, { "F_StartTime", Integer.valueOf(16), Integer.valueOf(0) }, { "F_EnqueueTime", Integer.valueOf(16), Integer.valueOf(0) }, { "F_WFDeadline", Integer.valueOf(1), Integer.valueOf(0) } });
    }

    /** Appends a LogDefinition element. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // The buffer is checked before the export flag, so a null buffer throws even for a
        // definition that is not selected for export.
        if (theBuffer == null)
            throw new VWException("vw.api.VWLogDefinitionNullBuffer", "buffer parameter cannot be null.");
        // A definition that is not selected for export appends nothing.
        if (!isSelectedForExport)
            return;
        if (theIndent == null)
            theIndent = "";
        // The attributes and contents are indented one tab deeper than the element's own tags.
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<LogDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(description) + "\">\n");
        contentsToXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</LogDefinition>\n");
    }
}
