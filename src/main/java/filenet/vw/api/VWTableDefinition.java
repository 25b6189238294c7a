package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Base of the configuration objects that are tables on the server: queues, rosters and event
 * logs. A table has a name and description, exposed fields (the columns, each sourced from a
 * field of the work items), indexes over them, read and write security lists and miscellaneous
 * attributes. Changes are marked so that the system configuration commits only what changed.
 */
public abstract class VWTableDefinition implements Serializable, Cloneable, IVWTableDefinition, IVWtoXML
{
    private static final long serialVersionUID = 7573L;

    /** Sources of an exposed field: a data field of the work item, a system field. */
    public static final int SOURCE_TYPE_DATA_FIELD = 1;
    public static final int SOURCE_TYPE_SYSTEM_FIELD = 2;

    /** The name of the table (looked up by this field name). */
    protected String name = null;
    protected String description = null;
    protected VWExposedFieldDefinition[] fields = null;
    /**
     * Each handler works together with its array, and every full read goes through getElements;
     * clone copies the two together.
     */
    protected VWArrayHandler fieldsHandler = new VWArrayHandler();
    protected VWIndexDefinition[] indexes = null;
    protected VWArrayHandler indexesHandler = new VWArrayHandler();
    protected String[] readSecurity = null;
    protected String[] writeSecurity = null;
    protected Hashtable attributes = null;
    protected boolean bHasChanged = false;
    /** False when an export leaves this definition out. */
    protected boolean isSelectedForExport = true;
    /**
     * Not serialized, so a deserialized table has no session: names come back untranslated and new
     * fields get no session until setSession is called.
     */
    protected transient VWSession session = null;

    protected VWTableDefinition(String theName) throws VWException
    {
        // A name of only whitespace is rejected, but an accepted name is stored untrimmed.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWTableDefinitionNullName", "The name cannot be null or empty.");
        name = theName;
    }

    /** True for a valid source type of an exposed field. */
    public static boolean isValid(int theSourceType)
    {
        return theSourceType == SOURCE_TYPE_DATA_FIELD || theSourceType == SOURCE_TYPE_SYSTEM_FIELD;
    }

    //=========================================================================
    // session, change state
    //=========================================================================

    protected void setSession(VWSession theSession) throws VWException
    {
        session = theSession;
        // Only the fields present now get the session; fields created later take it from the
        // session field instead.
        VWExposedFieldDefinition[] f = (VWExposedFieldDefinition[]) fieldsHandler.getElements(fields);
        if (f != null)
            for (int i = 0; i < f.length; i++)
                f[i].setSession(theSession);
    }

    protected VWSession getSession()
    {
        return session;
    }

    protected String translateStr(String theString)
    {
        // With no session, or when translation fails in any way, the authored string is returned,
        // so getName and getDescription never throw for that reason.
        if (theString == null || session == null)
            return theString;
        try
        {
            return session.translate(theString);
        }
        catch (Exception e)
        {
            return theString;
        }
    }

    /** True when the table or one of its fields or indexes changed since it was fetched. */
    public boolean hasChanged() throws VWException
    {
        // Fields and indexes keep their own flags, so a change to a single field is reported even
        // though bHasChanged is false.
        if (bHasChanged)
            return true;
        VWExposedFieldDefinition[] f = getFields();
        if (f != null)
            for (int i = 0; i < f.length; i++)
                if (f[i].hasChanged())
                    return true;
        VWIndexDefinition[] x = getIndexes();
        if (x != null)
            for (int i = 0; i < x.length; i++)
                if (x[i].hasChanged())
                    return true;
        return false;
    }

    public void setHasChanged(boolean theFlag)
    {
        bHasChanged = theFlag;
    }

    //=========================================================================
    // properties
    //=========================================================================

    public String getName()
    {
        // May differ from the authored name once translated; use getAuthoredName where the stored
        // name is needed.
        return translateStr(name);
    }

    protected String getAuthoredName()
    {
        return name;
    }

    public String getDescription()
    {
        return translateStr(description);
    }

    public void setDescription(String theDescription)
    {
        description = theDescription;
        bHasChanged = true;
    }

    public String[] getReadSecurity()
    {
        return readSecurity;
    }

    public void setReadSecurity(String[] theNames) throws VWException
    {
        // The array is kept, not copied; changing its elements later does not mark the table
        // changed.
        readSecurity = theNames;
        bHasChanged = true;
    }

    public String[] getWriteSecurity()
    {
        return writeSecurity;
    }

    public void setWriteSecurity(String[] theNames) throws VWException
    {
        writeSecurity = theNames;
        bHasChanged = true;
    }

    /** The read security as participants. */
    public VWParticipant[] getReadSecurityPx()
    {
        return toParticipants(readSecurity);
    }

    /** The write security as participants. */
    public VWParticipant[] getWriteSecurityPx()
    {
        return toParticipants(writeSecurity);
    }

    public void setReadSecurityPx(VWParticipant[] theParticipants) throws VWException
    {
        setReadSecurity(toNames(theParticipants));
    }

    public void setWriteSecurityPx(VWParticipant[] theParticipants) throws VWException
    {
        setWriteSecurity(toNames(theParticipants));
    }

    protected static VWParticipant[] toParticipants(String[] theNames)
    {
        if (theNames == null)
            return null;
        VWParticipant[] result = new VWParticipant[theNames.length];
        for (int i = 0; i < theNames.length; i++)
            result[i] = new VWParticipant(theNames[i]);
        return result;
    }

    protected static String[] toNames(VWParticipant[] theParticipants)
    {
        if (theParticipants == null)
            return null;
        String[] result = new String[theParticipants.length];
        for (int i = 0; i < theParticipants.length; i++)
            result[i] = theParticipants[i] == null ? null : theParticipants[i].getParticipantName();
        return result;
    }

    /** Exposed field definitions of system fields, for the optional system field lists. */
    protected static VWExposedFieldDefinition[] systemFields(Object[][] theFields)
    {
        try
        {
            // Each row holds a name, an Integer type and an Integer length; the source field is
            // the field itself.
            VWExposedFieldDefinition[] result = new VWExposedFieldDefinition[theFields.length];
            for (int i = 0; i < theFields.length; i++)
            {
                String fieldName = (String) theFields[i][0];
                result[i] = new VWExposedFieldDefinition(fieldName, ((Integer) theFields[i][1]).intValue(),
                        ((Integer) theFields[i][2]).intValue(), true, fieldName, SOURCE_TYPE_SYSTEM_FIELD);
            }
            return result;
        }
        catch (VWException e)
        {
            // One failing row yields null for the whole list, not a partial list.
            return null;
        }
    }

    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        return new VWAttributeInfo(attributes);
    }

    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        // The table of the info object itself is kept, not a copy.
        attributes = (theAttributeInfo == null) ? null : theAttributeInfo.attributes;
        bHasChanged = true;
    }

    protected Hashtable getAttributes()
    {
        return attributes;
    }

    protected void setAttributes(Hashtable theAttributes)
    {
        attributes = theAttributes;
        bHasChanged = true;
    }

    //=========================================================================
    // exposed fields
    //=========================================================================

    public VWExposedFieldDefinition[] getFields() throws VWException
    {
        return (VWExposedFieldDefinition[]) fieldsHandler.getElements(fields);
    }

    /** The exposed field of that name, or null. */
    public VWExposedFieldDefinition getExposedField(String theName) throws VWException
    {
        int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", theName);
        // Indexes the raw array with the position the handler found.
        return index == -1 ? null : fields[index];
    }

    /** True when the table exposes a field of that name. */
    public boolean hasFieldName(String theName) throws VWException
    {
        return getExposedField(theName) != null;
    }

    /** The exposed field of that name, or null. */
    public VWExposedFieldDefinition getField(String theName) throws VWException
    {
        return getExposedField(theName);
    }

    /**
     * Adds an exposed field sourced from the work item field of the same name.
     * @exception VWException when a field of that name exists or the name or type is invalid
     */
    public VWExposedFieldDefinition createFieldDefinition(String theName, int theType, int theLength)
            throws VWException
    {
        // Names are checked before anything is built, so a duplicate leaves the table unchanged.
        if (getExposedField(theName) != null)
            throw new VWException("vw.api.VWTableDefinitionFieldExists",
                    "The exposed field {0} already exists in {1}.", theName, name);
        VWExposedFieldDefinition field = new VWExposedFieldDefinition(theName, theType, theLength, false, theName,
                SOURCE_TYPE_DATA_FIELD, session);
        // Marked changed so that hasChanged reports the new field even after the table's own flag
        // has been cleared.
        field.setHasChanged(true);
        fields = (VWExposedFieldDefinition[]) fieldsHandler.addElementToArray(fields, field);
        bHasChanged = true;
        return field;
    }

    /** Adds copies of the given exposed fields; a field whose name exists is skipped. */
    public void createFieldDefinitions(VWExposedFieldDefinition[] theFields) throws VWException
    {
        if (theFields == null)
            return;
        for (int i = 0; i < theFields.length; i++)
        {
            // Null entries and names already present are skipped without an error; the table is
            // marked changed even when nothing was added.
            if (theFields[i] == null || getExposedField(theFields[i].getName()) != null)
                continue;
            // A clone is added, so later changes to the caller's field do not reach this table.
            VWExposedFieldDefinition copy = (VWExposedFieldDefinition) theFields[i].clone();
            copy.setSession(session);
            fields = (VWExposedFieldDefinition[]) fieldsHandler.addElementToArray(fields, copy);
        }
        bHasChanged = true;
    }

    /** Removes an exposed field; system fields cannot be removed. */
    public void deleteFieldDefinition(String theName) throws VWException
    {
        int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWTableDefinitionFieldNotFound",
                    "The exposed field {0} does not exist in {1}.", theName, name);
        // Only fields marked as mandatory system fields are refused.
        if (fields[index].isMandatorySystemField())
            throw new VWException("vw.api.VWTableDefinitionSystemField",
                    "The system field {0} cannot be deleted.", theName);
        fieldsHandler.deleteElementFromArray(fields, index);
        bHasChanged = true;
    }

    //=========================================================================
    // indexes
    //=========================================================================

    public VWIndexDefinition[] getIndexes() throws VWException
    {
        return (VWIndexDefinition[]) indexesHandler.getElements(indexes);
    }

    /** The index of that name, or null. */
    public VWIndexDefinition getIndex(String theName) throws VWException
    {
        int index = indexesHandler.getIndexFromStringFieldValue(indexes, "name", theName);
        return index == -1 ? null : indexes[index];
    }

    /**
     * Adds an index over exposed fields of this table.
     * @exception VWException when an index of that name exists or a field is not exposed
     */
    public VWIndexDefinition createIndexDefinition(String theName, String[] theFieldNames, boolean theIsSystemIndex)
            throws VWException
    {
        if (getIndex(theName) != null)
            throw new VWException("vw.api.VWTableDefinitionIndexExists",
                    "The index {0} already exists in {1}.", theName, name);
        // An index needs at least one field.
        if (theFieldNames == null || theFieldNames.length == 0)
            throw new VWException("vw.api.VWTableDefinitionIndexNoFields", "The index {0} has no fields.", theName);
        for (int i = 0; i < theFieldNames.length; i++)
        {
            // Names starting with "F_" are accepted without being exposed; every other name must
            // be an exposed field, and a null entry throws NullPointerException.
            if (!theFieldNames[i].startsWith("F_") && getExposedField(theFieldNames[i]) == null)
                throw new VWException("vw.api.VWTableDefinitionIndexFieldNotExposed",
                        "The field {0} of index {1} is not an exposed field.", theFieldNames[i], theName);
        }
        // The index is given this table.
        VWIndexDefinition index = new VWIndexDefinition(theName, theFieldNames, theIsSystemIndex, this);
        index.setHasChanged(true);
        indexes = (VWIndexDefinition[]) indexesHandler.addElementToArray(indexes, index);
        bHasChanged = true;
        return index;
    }

    /** Adds the given indexes; an index whose name exists is skipped. */
    public void createIndexDefinitions(VWIndexDefinition[] theIndexes) throws VWException
    {
        if (theIndexes == null)
            return;
        for (int i = 0; i < theIndexes.length; i++)
        {
            if (theIndexes[i] == null || getIndex(theIndexes[i].getName()) != null)
                continue;
            // Unlike createFieldDefinitions, the given objects are added as they are, so they stay
            // shared with the caller.
            indexes = (VWIndexDefinition[]) indexesHandler.addElementToArray(indexes, theIndexes[i]);
        }
        bHasChanged = true;
    }

    /** Removes an index; system indexes cannot be removed. */
    public void deleteIndexDefinition(String theName) throws VWException
    {
        int index = indexesHandler.getIndexFromStringFieldValue(indexes, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWTableDefinitionIndexNotFound",
                    "The index {0} does not exist in {1}.", theName, name);
        // Only indexes marked as mandatory system indexes are refused.
        if (indexes[index].isMandatorySystemIndex())
            throw new VWException("vw.api.VWTableDefinitionSystemIndex",
                    "The system index {0} cannot be deleted.", theName);
        indexesHandler.deleteElementFromArray(indexes, index);
        bHasChanged = true;
    }

    //=========================================================================
    // XML
    //=========================================================================

    /** Selects or leaves out the definition when the configuration is exported. */
    public void setIsSelectedForExport(boolean theFlag)
    {
        isSelectedForExport = theFlag;
    }

    /** Appends the XML form of the definition. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }

    /** Appends the XML form of the definition at the given indent; nothing when not selected for export. */
    protected abstract void toXML(StringBuffer theBuffer, String theIndent) throws VWException;

    /** Appends a Value list element (security lists, index field names). */
    protected static void stringsToXML(StringBuffer theBuffer, String theIndent, String theElement, String[] theValues)
    {
        // A null list writes no element, while an empty list writes an empty element.
        if (theValues == null)
            return;
        theBuffer.append(theIndent + "<" + theElement + ">\n");
        for (int i = 0; i < theValues.length; i++)
            theBuffer.append(theIndent + "\t<Value>" + VWXMLHandler.toXMLString(theValues[i]) + "</Value>\n");
        theBuffer.append(theIndent + "</" + theElement + ">\n");
    }

    /** Appends the exposed fields, indexes, security lists and attributes of the table. */
    protected void contentsToXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        VWExposedFieldDefinition[] f = getFields();
        // The field and index lists are always written, empty when there are none.
        theBuffer.append(theIndent + "<ArrayOfExposedFieldDefinition>\n");
        if (f != null)
            for (int i = 0; i < f.length; i++)
                f[i].toXML(theBuffer, theIndent + "\t");
        theBuffer.append(theIndent + "</ArrayOfExposedFieldDefinition>\n");

        VWIndexDefinition[] x = getIndexes();
        theBuffer.append(theIndent + "<ArrayOfIndexDefinition>\n");
        if (x != null)
            for (int i = 0; i < x.length; i++)
                x[i].toXML(theBuffer, theIndent + "\t");
        theBuffer.append(theIndent + "</ArrayOfIndexDefinition>\n");

        stringsToXML(theBuffer, theIndent, "ReadSecurity", readSecurity);
        stringsToXML(theBuffer, theIndent, "WriteSecurity", writeSecurity);
        // The attributes are written only when the table has some.
        if (attributes != null)
            new VWAttributeInfo(attributes).toXML(theBuffer, theIndent);
    }

    public String toString()
    {
        return getName();
    }

    /**
     * A copy with its own fields, indexes and attributes, so that changing the copy (as the
     * property dialogs do before the change is applied) leaves this definition as it is.
     */
    public Object clone()
    {
        try
        {
            VWTableDefinition copy = (VWTableDefinition) super.clone();
            // Array clone is shallow, so each element is cloned as well, to keep edits to the copy
            // away from this table.
            copy.fields = fields == null ? null : fields.clone();
            for (int i = 0; copy.fields != null && i < copy.fields.length; i++)
                if (copy.fields[i] != null)
                    copy.fields[i] = (VWExposedFieldDefinition) copy.fields[i].clone();
            // The handler is cloned along with its array so that the two stay paired in the copy.
            copy.fieldsHandler = (VWArrayHandler) fieldsHandler.clone();
            copy.indexes = indexes == null ? null : indexes.clone();
            for (int i = 0; copy.indexes != null && i < copy.indexes.length; i++)
                if (copy.indexes[i] != null)
                    copy.indexes[i] = (VWIndexDefinition) copy.indexes[i].clone();
            copy.indexesHandler = (VWArrayHandler) indexesHandler.clone();
            // Only the table is copied; its values stay shared. The security arrays stay shared
            // too, and the setters replace them instead of changing them.
            copy.attributes = attributes == null ? null : (Hashtable) attributes.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached, because the class implements Cloneable.
            return null;
        }
    }
}
