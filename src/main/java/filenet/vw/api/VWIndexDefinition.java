/*
 * Holds one index: its name, the field names it orders by, its system and mandatory flags, a
 * changed flag and a link back to the owning table. The constructor rejects blank names.
 * setFieldNames refuses system indexes and marks the index changed for hasChanged. toXML writes
 * the index as an IndexDefinition element whose field list is written by
 * VWTableDefinition.stringsToXML. The table link is transient, so a deserialized index has none
 * until setTableDefinition is called.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * An index of a queue, roster or event log: a name and the exposed fields it orders by.
 * System indexes (F_WobNum, F_Fifo, ...) are defined by the system; mandatory ones are on
 * every table of their kind and cannot be removed.
 */
public final class VWIndexDefinition implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7574L;

    /** The name of the index (looked up by this field name). */
    protected String name = null;
    private String[] fieldNames = null;
    private boolean systemIndex = false;
    private boolean mandatorySystemIndex = false;
    /**
     * Set only by setFieldNames and setHasChanged; the constructors leave it false.
     */
    private boolean bHasChanged = false;
    private transient VWTableDefinition tableDefinition = null;

    public VWIndexDefinition(String theName, String[] theFieldNames, boolean theIsSystemIndex,
            VWTableDefinition theTableDefinition) throws VWException
    {
        // Names made only of spaces are rejected too, but an accepted name is stored untrimmed, so
        // " A " keeps its spaces.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWIndexDefinitionNullName", "Index names cannot be null or empty.");
        name = theName;
        // The array is kept as given, not copied, and may be null.
        fieldNames = theFieldNames;
        systemIndex = theIsSystemIndex;
        tableDefinition = theTableDefinition;
    }

    public VWIndexDefinition(String theName, String[] theFieldNames, boolean theIsSystemIndex,
            VWTableDefinition theTableDefinition, boolean theIsMandatorySystemIndex) throws VWException
    {
        this(theName, theFieldNames, theIsSystemIndex, theTableDefinition);
        mandatorySystemIndex = theIsMandatorySystemIndex;
    }

    public String getName()
    {
        return name;
    }

    public String getAuthoredName()
    {
        return name;
    }

    /** The names of the fields the index orders by. */
    public String[] getFieldNames()
    {
        // Returns the stored array itself, which may be null.
        return fieldNames;
    }

    public void setFieldNames(String[] theFieldNames) throws VWException
    {
        // setSystemIndex can clear this flag, so after setSystemIndex(false) the fields can be
        // changed again.
        if (systemIndex)
            throw new VWException("vw.api.VWIndexDefinitionSystemIndex", "The fields of system index {0} cannot be changed.", name);
        fieldNames = theFieldNames;
        bHasChanged = true;
    }

    public boolean isSystemIndex()
    {
        return systemIndex;
    }

    public void setSystemIndex(boolean theFlag)
    {
        systemIndex = theFlag;
    }

    public boolean isMandatorySystemIndex()
    {
        return mandatorySystemIndex;
    }

    public void setMandatorySystemIndex(boolean theFlag)
    {
        mandatorySystemIndex = theFlag;
    }

    protected boolean hasChanged()
    {
        return bHasChanged;
    }

    protected void setHasChanged(boolean theFlag)
    {
        bHasChanged = theFlag;
    }

    protected void setTableDefinition(VWTableDefinition theTableDefinition)
    {
        tableDefinition = theTableDefinition;
    }

    /** Appends an IndexDefinition element with its field names. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWIndexDefinitionNullBuffer", "buffer parameter cannot be null.");
        // With a null indent the element starts at column 0, and each attribute line gets one more
        // tab.
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<IndexDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        theBuffer.append(INDENT_1 + "IsSystemIndex=\"" + VWXMLHandler.booleanToString(systemIndex) + "\"\n");
        theBuffer.append(INDENT_1 + "IsMandatorySystemIndex=\"" + VWXMLHandler.booleanToString(mandatorySystemIndex) + "\">\n");
        // Null field names are written as an empty list.
        VWTableDefinition.stringsToXML(theBuffer, INDENT_1, "FieldNames", fieldNames == null ? new String[0] : fieldNames);
        theBuffer.append(theIndent + "</IndexDefinition>\n");
    }

    public String toString()
    {
        return name;
    }

    protected Object clone()
    {
        try
        {
            VWIndexDefinition copy = (VWIndexDefinition) super.clone();
            // The field name array is duplicated, so edits to the copy's array do not reach the
            // original; the table link is shared and the flags keep their values.
            if (fieldNames != null)
                copy.fieldNames = fieldNames.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
