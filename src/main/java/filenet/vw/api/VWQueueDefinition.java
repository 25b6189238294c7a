/*
 * Holds the editable definition of a queue: its type, its server id, a connector flag, and two
 * named lists of operations and in-basket definitions. Each list is an array kept through its own
 * VWArrayHandler and looked up by a name field. Creating or deleting entries sets bHasChanged, and
 * hasChanged also asks every in-basket. The session reaches the in-baskets through setSession,
 * createWorkBasketDefinition and initWorkBasketsFromOrb; the last of these rebuilds the in-basket
 * list from what the server returns. toXML writes a QueueDefinition element with the lists nested
 * inside it, and clone gives the copy its own arrays and handlers.
 */
package filenet.vw.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;

import java.io.Serializable;

/**
 * The definition of a queue: its type (process, user-centric, system), the server it lives
 * on, whether it is a connector queue, its exposed fields and indexes, the operations of a
 * component queue and the in-basket (work basket) definitions that present it to users.
 */
public final class VWQueueDefinition extends VWTableDefinition implements Serializable
{
    private static final long serialVersionUID = 7578L;

    protected static Logger logger = Logger.getLogger("filenet.vw.api");

    /**
     * Only the constructor sets this, and toXML writes it as the Type attribute.
     */
    private int queueType = 1;
    /**
     * -1 means no server is set; toXML writes a ServerId attribute only when this is 0 or more.
     */
    private int serverId = -1;
    private boolean isConnectorQueue = false;
    /**
     * addElementToArray returns the array that results from the call, so callers must assign that
     * result back to this field, as createOperation does.
     */
    private VWOperationDefinition[] operations = null;
    private VWArrayHandler operationsHandler = new VWArrayHandler();
    /**
     * Entries are matched by their "m_name" field, while operations are matched by "name".
     */
    private VWWorkBasketDefinition[] workBaskets = null;
    private VWArrayHandler workBasketsHandler = new VWArrayHandler();
    /**
     * Transient, so it is null after deserialization until setSystemConfiguration is called again.
     */
    private transient VWSystemConfiguration systemConfiguration = null;

    public VWQueueDefinition(String theName, int theQueueType) throws VWException
    {
        super(theName);
        queueType = theQueueType;
    }

    public int getQueueType()
    {
        return queueType;
    }

    public int getServerId()
    {
        return serverId;
    }

    public void setServerId(int theServerId)
    {
        serverId = theServerId;
    }

    public boolean getIsConnectorQueue()
    {
        return isConnectorQueue;
    }

    public void setIsConnectorQueue(boolean theFlag)
    {
        isConnectorQueue = theFlag;
        // Unlike setServerId, this marks the definition changed, so hasChanged reports it.
        bHasChanged = true;
    }

    protected VWSystemConfiguration getSystemConfiguration()
    {
        return systemConfiguration;
    }

    protected void setSystemConfiguration(VWSystemConfiguration theConfiguration)
    {
        systemConfiguration = theConfiguration;
    }

    protected void setSession(VWSession theSession) throws VWException
    {
        // The base class gets the session first; then each existing in-basket gets the same
        // session.
        super.setSession(theSession);
        VWWorkBasketDefinition[] wb = (VWWorkBasketDefinition[]) workBasketsHandler.getElements(workBaskets);
        if (wb != null)
            for (int i = 0; i < wb.length; i++)
                wb[i].setSession(theSession);
    }

    //=========================================================================
    // operations
    //=========================================================================

    public VWOperationDefinition[] getOperations() throws VWException
    {
        return (VWOperationDefinition[]) operationsHandler.getElements(operations);
    }

    /**
     * The operation of that name.
     * @exception VWException when the queue has no such operation
     */
    public VWOperationDefinition getOperation(String theName) throws VWException
    {
        // An index of -1 means no entry carries that name, which is turned into an exception here
        // rather than a null return.
        int index = operationsHandler.getIndexFromStringFieldValue(operations, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWQueueDefinitionOperationNotFound",
                    "No operation named {0} in queue {1}.", theName, name);
        return operations[index];
    }

    public VWOperationDefinition createOperation(String theName) throws VWException
    {
        // A duplicate name is rejected before any operation object is built, so the array is left
        // as it was.
        if (operationsHandler.getIndexFromStringFieldValue(operations, "name", theName) != -1)
            throw new VWException("vw.api.VWQueueDefinitionOperationExists",
                    "The operation {0} already exists in queue {1}.", theName, name);
        // The new operation is given this queue as its owner.
        VWOperationDefinition op = new VWOperationDefinition(this, theName);
        operations = (VWOperationDefinition[]) operationsHandler.addElementToArray(operations, op);
        bHasChanged = true;
        return op;
    }

    public void deleteOperation(String theName) throws VWException
    {
        int index = operationsHandler.getIndexFromStringFieldValue(operations, "name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWQueueDefinitionOperationNotFound",
                    "No operation named {0} in queue {1}.", theName, name);
        operationsHandler.deleteElementFromArray(operations, index);
        bHasChanged = true;
    }

    //=========================================================================
    // work baskets
    //=========================================================================

    public VWWorkBasketDefinition[] getWorkBasketDefinitions() throws VWException
    {
        return (VWWorkBasketDefinition[]) workBasketsHandler.getElements(workBaskets);
    }

    /** The work basket definition of that name, or null. */
    public VWWorkBasketDefinition getWorkBasketDefinition(String theName) throws VWException
    {
        int index = workBasketsHandler.getIndexFromStringFieldValue(workBaskets, "m_name", theName);
        return index == -1 ? null : workBaskets[index];
    }

    public VWWorkBasketDefinition createWorkBasketDefinition(String theName) throws VWException
    {
        // The same lookup as getWorkBasketDefinition, so a name already in the list throws and
        // nothing is added.
        if (getWorkBasketDefinition(theName) != null)
            throw new VWException("vw.api.VWQueueDefinitionWorkBasketExists",
                    "The in-basket {0} already exists in queue {1}.", theName, name);
        VWWorkBasketDefinition wb = new VWWorkBasketDefinition(theName, this);
        // The new in-basket takes the queue's current session, which may still be null, and is
        // marked changed so hasChanged reports it even if the queue itself were unchanged.
        wb.setSession(session);
        wb.setHasChanged(true);
        workBaskets = (VWWorkBasketDefinition[]) workBasketsHandler.addElementToArray(workBaskets, wb);
        bHasChanged = true;
        return wb;
    }

    /** Adds a copy of an in-basket under a new name. */
    public VWWorkBasketDefinition createCopyOfWorkBasketDefinition(String theName, VWWorkBasketDefinition theSource)
            throws VWException
    {
        // Creating the entry first runs the duplicate check and registers it; copyFrom then fills
        // it from theSource. A taken name throws before anything is copied.
        VWWorkBasketDefinition wb = createWorkBasketDefinition(theName);
        wb.copyFrom(theSource);
        return wb;
    }

    public void deleteWorkBasketDefinition(String theName) throws VWException
    {
        int index = workBasketsHandler.getIndexFromStringFieldValue(workBaskets, "m_name", theName);
        if (index == -1)
            throw new VWException("vw.api.VWQueueDefinitionWorkBasketNotFound",
                    "No in-basket named {0} in queue {1}.", theName, name);
        workBasketsHandler.deleteElementFromArray(workBaskets, index);
        bHasChanged = true;
    }

    public boolean hasChanged() throws VWException
    {
        // A change to the queue itself decides at once; otherwise any changed in-basket makes the
        // whole definition count as changed.
        if (super.hasChanged())
            return true;
        VWWorkBasketDefinition[] wb = getWorkBasketDefinitions();
        if (wb != null)
            for (int i = 0; i < wb.length; i++)
                if (wb[i].hasChanged())
                    return true;
        return false;
    }

    /**
     * Loads the in-basket definitions of the queue from the server (through the session) and
     * links them, their columns and filters to this definition.
     */
    protected void initWorkBasketsFromOrb() throws VWException
    {
        // Without a session or its command session, the current in-basket list is kept unchanged.
        if (session == null)
            return;
        IPECommands cmd = session.getCmdSession();
        if (cmd == null)
            return;
        InternalVWWorkBasket[] fetched = null;
        try
        {
            // The server looks up in-baskets by class id, which is derived here from the queue's
            // authored name.
            int classId = session.convertClassNameToId(name, true);
            fetched = cmd.fetchWorkBasketsForQueue(classId, null);
        }
        catch (VWException e)
        {
            // On a failed lookup or fetch, a warning is logged and the existing list stays as it
            // was.
            logger.warning("VWQueueDefinition", "initWorkBasketsFromOrb", "No in-baskets fetched for queue " + name + ": " + e.getLocalizedMessage());
            return;
        }
        // A fresh handler and an empty list, so the result holds only what the server returned;
        // in-baskets created locally before this call are dropped.
        workBasketsHandler = new VWArrayHandler();
        workBaskets = null;
        for (int i = 0; fetched != null && i < fetched.length; i++)
        {
            // Results that are null or carry no definition are skipped rather than added as empty
            // entries.
            if (fetched[i] == null || fetched[i].wbDef == null)
                continue;
            VWWorkBasketDefinition wb = fetched[i].wbDef;
            // Links the fetched definition, its columns and its filters to this queue before the
            // session is set.
            wb.initFromOrb(this);
            wb.setSession(session);
            workBaskets = (VWWorkBasketDefinition[]) workBasketsHandler.addElementToArray(workBaskets, wb);
        }
    }

    //=========================================================================
    // XML
    //=========================================================================

    /** The system fields this kind of table may expose besides its mandatory ones. */
    public static VWExposedFieldDefinition[] optionalSystemFields()
    {
        // Seven rows, each a field name followed by two integers that are passed to systemFields.
        return systemFields(new Object[][] { { "F_Originator", Integer.valueOf(1), Integer.valueOf(0) }, { "F_Comment", Integer.valueOf(2), Integer.valueOf(80) }, { "F_Response", Integer.valueOf(2), Integer.valueOf(31) }, { "F_WorkFlowNumber", Integer.valueOf(2), Integer.valueOf(16) }, { "F_StartTime", Integer.valueOf(16), Integer.valueOf(0) }, { "F_EnqueueTime", Integer.valueOf(16), Integer.valueOf(0) }, { "F_Tag", Integer.valueOf(2), Integer.valueOf(80) } });
    }

    /** Appends a QueueDefinition element. */
    protected void toXML(StringBuffer theBuffer, String theIndent) throws VWException
    {
        // A null buffer throws; a definition not selected for export writes nothing at all.
        if (theBuffer == null)
            throw new VWException("vw.api.VWQueueDefinitionNullBuffer", "buffer parameter cannot be null.");
        if (!isSelectedForExport)
            return;
        // A null indent is treated the same as an empty one.
        if (theIndent == null)
            theIndent = "";
        String INDENT_1 = theIndent + "\t";
        // Each attribute goes on its own line, one tab deeper; the Description attribute closes
        // the start tag with ">".
        theBuffer.append(theIndent + "<QueueDefinition\n");
        theBuffer.append(INDENT_1 + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        theBuffer.append(INDENT_1 + "Type=\"" + queueType + "\"\n");
        theBuffer.append(INDENT_1 + "IsConnectorQueue=\"" + VWXMLHandler.booleanToString(isConnectorQueue) + "\"\n");
        if (serverId >= 0)
            theBuffer.append(INDENT_1 + "ServerId=\"" + serverId + "\"\n");
        theBuffer.append(INDENT_1 + "Description=\"" + VWXMLHandler.toXMLString(description) + "\">\n");
        // Writes the inherited table contents one tab deeper, between the start tag and the
        // operation list.
        contentsToXML(theBuffer, INDENT_1);

        VWOperationDefinition[] ops = getOperations();
        // The wrapper element is written only when the list is non-null; its entries are indented
        // two tabs deeper than the QueueDefinition tag.
        if (ops != null)
        {
            theBuffer.append(INDENT_1 + "<ArrayOfOperationDefinition>\n");
            for (int i = 0; i < ops.length; i++)
                ops[i].toXML(theBuffer, INDENT_1 + "\t");
            theBuffer.append(INDENT_1 + "</ArrayOfOperationDefinition>\n");
        }
        VWWorkBasketDefinition[] wb = getWorkBasketDefinitions();
        if (wb != null)
        {
            theBuffer.append(INDENT_1 + "<ArrayOfInBasketDefinition>\n");
            for (int i = 0; i < wb.length; i++)
                wb[i].toXML(theBuffer, INDENT_1 + "\t");
            theBuffer.append(INDENT_1 + "</ArrayOfInBasketDefinition>\n");
        }
        theBuffer.append(theIndent + "</QueueDefinition>\n");
    }

    /** A copy with its own operation and in-basket lists as well (see VWTableDefinition.clone). */
    public Object clone()
    {
        // super.clone copies fields by reference, so the arrays and handlers are replaced below;
        // array clone still shares the operation and in-basket objects themselves.
        VWQueueDefinition copy = (VWQueueDefinition) super.clone();
        copy.operations = operations == null ? null : operations.clone();
        copy.operationsHandler = (VWArrayHandler) operationsHandler.clone();
        copy.workBaskets = workBaskets == null ? null : workBaskets.clone();
        copy.workBasketsHandler = (VWArrayHandler) workBasketsHandler.clone();
        return copy;
    }
}
