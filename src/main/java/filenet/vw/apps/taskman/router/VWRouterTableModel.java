/*
 * Gives the base table model three column headers; getValueAt reads the name, process engine or
 * status from the router node at the given row.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.router.resources.VWResource;

import java.util.Vector;

/**
 * Lists the routers of the router admin node: name, process engine and status.
 */
public class VWRouterTableModel extends VWTaskDefaultTableModel
{
    public VWRouterTableModel(VWRouterAdminNode node)
    {
        super(node);
    }

    protected Vector constructColumns()
    {
        Vector headers = new Vector();
        headers.addElement(VWResource.Name);
        headers.addElement(VWResource.ProcessEngine);
        headers.addElement(VWResource.Status);
        return headers;
    }

    public Object getValueAt(int row, int column)
    {
        VWRouterNode node = (VWRouterNode) getNodeAt(row);
        // A row with no node shows empty cells.
        if (node == null)
            return null;
        switch (column)
        {
            case 0: return node.getName();
            case 1: return node.getWorkflowServer();
            // Every column other than 0 and 1 shows the status.
            default: return node.getStatus();
        }
    }
}
