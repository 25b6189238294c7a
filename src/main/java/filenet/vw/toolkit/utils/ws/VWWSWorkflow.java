package filenet.vw.toolkit.utils.ws;

import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.toolkit.utils.table.IVWSortItem;

/**
 * A web service workflow (a transferred workflow with partner links and a port type of its
 * own) that can be published to a registry, known by its workflow signature.
 */
public class VWWSWorkflow implements IVWSortItem
{
    /**
     * Must not be null; the name and description are both read from it.
     */
    private VWWorkflowSignature m_signature = null;

    public VWWSWorkflow(VWWorkflowSignature signature)
    {
        m_signature = signature;
    }

    public VWWorkflowSignature getSignature()
    {
        return m_signature;
    }

    public String getName()
    {
        return m_signature.getName();
    }

    public String getDescription()
    {
        return m_signature.getDescription();
    }

    public String toString()
    {
        // The name is the text shown wherever the workflow is shown as a string.
        return getName();
    }
}
