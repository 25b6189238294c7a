package filenet.sim.api;

import filenet.vw.api.VWWorkflowDefinition;

/**
 * A workflow taking part in a scenario: the workflow definition of the collection and the number
 * of work items launched on it per hour while the scenario runs. The workflow is named by its
 * definition; the name read from a file is kept for a workflow that the collection does not hold.
 */
public class VWScenarioWorkflowDefinition
{
    private String m_name = null;
    private VWWorkflowDefinition m_workflowDefinition = null;
    /**
     * Work items per hour. The constructor accepts zero or negative counts unchanged.
     */
    private int m_nArrivals = 0;

    public VWScenarioWorkflowDefinition(String name, VWWorkflowDefinition workflowDefinition, int nArrivals)
    {
        m_name = name;
        m_workflowDefinition = workflowDefinition;
        m_nArrivals = nArrivals;
    }

    /**
     * The workflow's name: its definition's current name, or the name read for it.
     */
    public String getName()
    {
        // The definition's name takes precedence. The name passed in is used only when the
        // collection held no definition, i.e. the definition is null.
        return (m_workflowDefinition != null) ? m_workflowDefinition.getName() : m_name;
    }

    /**
     * The workflow definition, or null when the collection holds no workflow of this name.
     */
    public VWWorkflowDefinition getWorkflowDefinition()
    {
        return m_workflowDefinition;
    }

    /**
     * The number of work items launched per hour.
     */
    public int getArrivals()
    {
        return m_nArrivals;
    }
}
