/*
 * Holds an in-basket definition for a queue: its name, description, index name, query filter
 * string, column and filter lists, and an attribute table. Each column and filter list is kept as
 * an array managed by its own VWArrayHandler, and every change goes through that handler. Setters
 * and the list methods set a changed flag that callers read with hasChanged and clear with
 * setHasChanged. The queue and session fields are transient, so after deserialization they stay
 * null until initFromOrb and setSession are called. toXML writes the whole definition, including
 * each child's own XML, into a caller-supplied buffer.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An in-basket (work basket) definition of a queue: a named view of the queue's work items
 * through one of its indexes and a query filter, with the columns shown and the filters a
 * user may fill in.
 */
public final class VWWorkBasketDefinition implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7579L;

    /** The queue the in-basket belongs to. */
    protected transient VWQueueDefinition m_myQueueDef = null;
    /** The name (looked up by this field name). */
    protected String m_name = null;
    private String m_description = null;
    private String m_indexName = null;
    private String m_queryFilterString = null;
    private VWWorkBasketColumnDefinition[] m_columns = null;
    /**
     * Paired with m_columns: the array is only changed or read through this handler, and both are
     * replaced together whenever the list is reset.
     */
    private VWArrayHandler m_columnsHandler = new VWArrayHandler();
    private VWWorkBasketFilterDefinition[] m_filters = null;
    private VWArrayHandler m_filtersHandler = new VWArrayHandler();
    private Hashtable m_attributes = null;
    /** The server's id and revision of the definition; -1 until it was saved. */
    private int m_objId = -1;
    private int m_revision = -1;
    /**
     * Set by every mutator below except the constructor and initFromOrb, and cleared only through
     * setHasChanged, so it marks edits made since the owner last cleared it.
     */
    private boolean m_bHasChanged = false;
    private transient VWSession m_session = null;

    /**
     * The name is checked after trimming but stored as given, so " A " is kept with its spaces,
     * while "   " is rejected just like null or "". A new definition starts with its changed flag
     * false.
     */
    public VWWorkBasketDefinition(String theName, VWQueueDefinition theQueueDef) throws VWException
    {
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWWorkBasketDefinitionNullName", "In-basket names cannot be null or empty.");
        m_name = theName;
        m_myQueueDef = theQueueDef;
    }

    /** Links a definition received from the server to its queue definition. */
    protected void initFromOrb(VWQueueDefinition theQueueDef) throws VWException
    {
        // Must run before the children are touched, because each column and filter is then pointed
        // back at this definition and initialised from its server form.
        m_myQueueDef = theQueueDef;
        VWWorkBasketColumnDefinition[] cols = getWorkBasketColumnDefinitions();
        if (cols != null)
            for (int i = 0; i < cols.length; i++)
            {
                cols[i].setMyWorkBasketDefinition(this);
                cols[i].initColumnFromOrb();
            }
        VWWorkBasketFilterDefinition[] filters = getWorkBasketFilterDefinitions();
        if (filters != null)
            for (int i = 0; i < filters.length; i++)
            {
                filters[i].setMyWorkBasketDefinition(this);
                filters[i].initSearchFieldFromORB();
            }
    }

    //=========================================================================
    // properties
    //=========================================================================

    public String getName()
    {
        return m_name;
    }

    public void setName(String theName) throws VWException
    {
        // Uses the same trimmed-empty rule as the constructor.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWWorkBasketDefinitionNullName", "In-basket names cannot be null or empty.");
        m_name = theName;
        m_bHasChanged = true;
    }

    /** Takes the description, index, filter, columns, filters and attributes of another in-basket. */
    protected void copyFrom(VWWorkBasketDefinition theSource) throws VWException
    {
        // Only content is taken; the name, queue, id, revision and session of this definition stay
        // unchanged.
        m_description = theSource.m_description;
        m_indexName = theSource.m_indexName;
        m_queryFilterString = theSource.m_queryFilterString;
        m_attributes = theSource.m_attributes == null ? null : (Hashtable) theSource.m_attributes.clone();
        // reset clears the attributes along with the lists, so the attribute table is cloned again
        // on the next line after it.
        reset();
        m_attributes = theSource.m_attributes == null ? null : (Hashtable) theSource.m_attributes.clone();
        VWWorkBasketColumnDefinition[] cols = theSource.getWorkBasketColumnDefinitions();
        for (int i = 0; cols != null && i < cols.length; i++)
        {
            // Each child is cloned and re-parented to this definition, so later edits to these
            // copies leave the source's children unchanged.
            VWWorkBasketColumnDefinition c = (VWWorkBasketColumnDefinition) cols[i].clone();
            c.setMyWorkBasketDefinition(this);
            m_columns = (VWWorkBasketColumnDefinition[]) m_columnsHandler.addElementToArray(m_columns, c);
        }
        VWWorkBasketFilterDefinition[] filters = theSource.getWorkBasketFilterDefinitions();
        for (int i = 0; filters != null && i < filters.length; i++)
        {
            VWWorkBasketFilterDefinition f = (VWWorkBasketFilterDefinition) filters[i].clone();
            f.setMyWorkBasketDefinition(this);
            m_filters = (VWWorkBasketFilterDefinition[]) m_filtersHandler.addElementToArray(m_filters, f);
        }
        m_bHasChanged = true;
    }

    /** The name of the queue the in-basket shows. */
    public String getQueueName()
    {
        return m_myQueueDef == null ? null : m_myQueueDef.getAuthoredName();
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String theDescription)
    {
        m_description = theDescription;
        m_bHasChanged = true;
    }

    public String getIndexName()
    {
        return m_indexName;
    }

    /**
     * Sets the queue index the in-basket reads through.
     * @exception VWException when the queue has no such index
     */
    public void setIndexName(String theIndexName) throws VWException
    {
        // The index is checked only when a non-empty name is given and a queue is known; null or
        // "" is always accepted and clears the index.
        if (theIndexName != null && theIndexName.length() > 0 && m_myQueueDef != null
                && m_myQueueDef.getIndex(theIndexName) == null)
            throw new VWException("vw.api.VWWorkBasketDefinitionBadIndex",
                    "The queue {0} has no index named {1}.", m_myQueueDef.getAuthoredName(), theIndexName);
        m_indexName = theIndexName;
        m_bHasChanged = true;
    }

    public String getQueryFilterString()
    {
        return m_queryFilterString;
    }

    public void setQueryFilterString(String theFilter)
    {
        m_queryFilterString = theFilter;
        m_bHasChanged = true;
    }

    public int getObjId()
    {
        return m_objId;
    }

    public int getRevision()
    {
        return m_revision;
    }

    protected VWSession getSession()
    {
        return m_session;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    public VWAttributeInfo getAttributeInfo()
    {
        // Builds a new VWAttributeInfo around the current table on every call; a null table is
        // passed through as it is.
        return new VWAttributeInfo(m_attributes);
    }

    public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
    {
        // A null argument clears the attributes.
        m_attributes = theAttributeInfo == null ? null : theAttributeInfo.attributes;
        m_bHasChanged = true;
    }

    protected void setAttributes(Hashtable theAttributes)
    {
        m_attributes = theAttributes;
        m_bHasChanged = true;
    }

    protected boolean hasChanged()
    {
        return m_bHasChanged;
    }

    protected void setHasChanged(boolean theFlag)
    {
        m_bHasChanged = theFlag;
    }

    /** Clears the columns, filters and attributes, keeping name and queue. */
    protected void reset()
    {
        // The name, queue, description, index and query filter are kept, and the handlers are
        // replaced so no state from the old lists is carried over.
        m_columns = null;
        m_columnsHandler = new VWArrayHandler();
        m_filters = null;
        m_filtersHandler = new VWArrayHandler();
        m_attributes = null;
        m_bHasChanged = true;
    }

    //=========================================================================
    // columns and filters
    //=========================================================================

    public VWWorkBasketColumnDefinition[] getWorkBasketColumnDefinitions() throws VWException
    {
        return (VWWorkBasketColumnDefinition[]) m_columnsHandler.getElements(m_columns);
    }

    /** The column showing the exposed field of that name, or null. */
    public VWWorkBasketColumnDefinition getWorkBasketColumnDefinition(String theName) throws VWException
    {
        VWWorkBasketColumnDefinition[] cols = getWorkBasketColumnDefinitions();
        for (int i = 0; cols != null && i < cols.length; i++)
        {
            // Names are compared case-sensitively with equals on each column's authored name, and
            // the first match is returned; a null name matches nothing.
            if (theName != null && theName.equals(cols[i].getAuthoredName()))
                return cols[i];
        }
        return null;
    }

    /** Adds a column showing an exposed field of the queue. */
    public VWWorkBasketColumnDefinition createWorkBasketColumnDefinition(String thePrompt,
            VWExposedFieldDefinition theColumn) throws VWException
    {
        VWWorkBasketColumnDefinition col = new VWWorkBasketColumnDefinition(thePrompt, theColumn, this);
        m_columns = (VWWorkBasketColumnDefinition[]) m_columnsHandler.addElementToArray(m_columns, col);
        m_bHasChanged = true;
        return col;
    }

    /** Replaces the columns. */
    public void setWorkBasketColumnDefinitions(VWWorkBasketColumnDefinition[] theColumns) throws VWException
    {
        // The given array is not kept; each element is re-parented and added one at a time, so
        // null or an empty array leaves no columns.
        m_columnsHandler = new VWArrayHandler();
        m_columns = null;
        for (int i = 0; theColumns != null && i < theColumns.length; i++)
        {
            theColumns[i].setMyWorkBasketDefinition(this);
            m_columns = (VWWorkBasketColumnDefinition[]) m_columnsHandler.addElementToArray(m_columns, theColumns[i]);
        }
        m_bHasChanged = true;
    }

    /** Removes the column showing the exposed field of that name. */
    public void deleteWorkBasketColumnDefinition(String theName) throws VWException
    {
        VWWorkBasketColumnDefinition[] cols = getWorkBasketColumnDefinitions();
        for (int i = 0; cols != null && i < cols.length; i++)
        {
            // Only the first column whose authored name equals the given one is removed; if none
            // matches, or the name is null, the method throws instead.
            if (theName != null && theName.equals(cols[i].getAuthoredName()))
            {
                m_columnsHandler.deleteElementFromArray(m_columns, i);
                m_bHasChanged = true;
                return;
            }
        }
        throw new VWException("vw.api.VWWorkBasketDefinitionColumnNotFound",
                "No column {0} in in-basket {1}.", theName, m_name);
    }

    public VWWorkBasketFilterDefinition[] getWorkBasketFilterDefinitions() throws VWException
    {
        return (VWWorkBasketFilterDefinition[]) m_filtersHandler.getElements(m_filters);
    }

    /** The filter of that name, or null. */
    public VWWorkBasketFilterDefinition getWorkBasketFilterDefinition(String theName) throws VWException
    {
        VWWorkBasketFilterDefinition[] filters = getWorkBasketFilterDefinitions();
        for (int i = 0; filters != null && i < filters.length; i++)
        {
            if (theName != null && theName.equals(filters[i].getAuthoredName()))
                return filters[i];
        }
        return null;
    }

    public VWWorkBasketFilterDefinition createWorkBasketFilterDefinition(String theName) throws VWException
    {
        VWWorkBasketFilterDefinition filter = new VWWorkBasketFilterDefinition(theName, this);
        m_filters = (VWWorkBasketFilterDefinition[]) m_filtersHandler.addElementToArray(m_filters, filter);
        m_bHasChanged = true;
        return filter;
    }

    /** Removes the filter of that name. */
    public void deleteWorkBasketFilterDefinition(String theName) throws VWException
    {
        VWWorkBasketFilterDefinition[] filters = getWorkBasketFilterDefinitions();
        for (int i = 0; filters != null && i < filters.length; i++)
        {
            // Uses the same matching as the column delete: first equal authored name, and it
            // throws when nothing matches.
            if (theName != null && theName.equals(filters[i].getAuthoredName()))
            {
                m_filtersHandler.deleteElementFromArray(m_filters, i);
                m_bHasChanged = true;
                return;
            }
        }
        throw new VWException("vw.api.VWWorkBasketDefinitionFilterNotFound",
                "No filter {0} in in-basket {1}.", theName, m_name);
    }

    //=========================================================================
    // XML
    //=========================================================================

    /** Appends an InBasketDefinition element with its filters, columns and attributes. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // A null indent is treated as "": the attributes go one tab deeper and the children two,
        // so with "\t" the element sits at one tab and its filters and columns at three.
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        theBuffer.append(theIndent + "<InBasketDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(m_description) + "\"\n");
        theBuffer.append(INDENT_1 + "IndexName=\"" + VWXMLHandler.toXMLString(m_indexName) + "\"\n");
        // The query filter is written under the attribute name QueueFilterString, and this tag
        // also closes the opening element.
        theBuffer.append(INDENT_1 + "QueueFilterString=\"" + VWXMLHandler.toXMLString(m_queryFilterString) + "\">\n");
        // Filters are written before columns, and both array wrappers are always written, even
        // when they are empty.
        VWWorkBasketFilterDefinition[] filters = getWorkBasketFilterDefinitions();
        theBuffer.append(INDENT_1 + "<ArrayOfInBasketFilterDefinition>\n");
        for (int i = 0; filters != null && i < filters.length; i++)
            filters[i].toXML(theBuffer, INDENT_1 + "\t");
        theBuffer.append(INDENT_1 + "</ArrayOfInBasketFilterDefinition>\n");
        VWWorkBasketColumnDefinition[] cols = getWorkBasketColumnDefinitions();
        theBuffer.append(INDENT_1 + "<ArrayOfInBasketColumnDefinition>\n");
        for (int i = 0; cols != null && i < cols.length; i++)
            cols[i].toXML(theBuffer, INDENT_1 + "\t");
        theBuffer.append(INDENT_1 + "</ArrayOfInBasketColumnDefinition>\n");
        // The attribute block is written only when a table is present.
        if (m_attributes != null)
            new VWAttributeInfo(m_attributes).toXML(theBuffer, INDENT_1);
        theBuffer.append(theIndent + "</InBasketDefinition>\n");
    }

    public String toString()
    {
        return m_name;
    }
}
