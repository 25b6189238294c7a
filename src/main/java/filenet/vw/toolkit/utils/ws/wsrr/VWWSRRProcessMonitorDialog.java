package filenet.vw.toolkit.utils.ws.wsrr;

import filenet.vw.toolkit.utils.ws.VWUDDIProcessMonitorDialog;
import filenet.vw.toolkit.utils.ws.VWWSWorkflow;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;

import java.awt.Frame;

/**
 * Modal dialog that publishes the selected web service workflows to a service registry server
 * and shows how each went.
 */
public class VWWSRRProcessMonitorDialog extends VWUDDIProcessMonitorDialog
{
    private VWWSRRRegistryManager m_manager = null;
    private VWWSRRRegistryItem m_registryItem = null;

    /**
     * @param nTask the task: the workflows are published
     */
    public VWWSRRProcessMonitorDialog(Frame parent, VWWSRRRegistryManager manager, VWWSRRRegistryItem registryItem,
                                      VWWSWorkflow[] workflows, int nTask, String title)
    {
        super(parent, workflows, title);
        m_manager = manager;
        // Every workflow of this dialog goes to the same server.
        m_registryItem = registryItem;
    }

    /**
     * Called for each workflow. Exceptions from the manager are passed on, not handled here.
     */
    protected void publish(VWWSWorkflow workflow) throws Exception
    {
        m_manager.publishWorkflow(m_registryItem, workflow);
    }
}
