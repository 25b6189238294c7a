package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.resources.VWResource;

import java.util.Vector;

/**
 * A tree node that groups other nodes; its content pane lists them in a table.
 */
public class VWTaskFolderNode extends VWTaskBaseNode
{
    public VWTaskFolderNode(String name)
    {
        super(name);
        addTablePanel();
    }

    public VWTaskFolderNode(String name, String propertiesPath)
    {
        super(name, propertiesPath);
        addTablePanel();
    }

    private void addTablePanel()
    {
        // No table panel in auto mode, since there is no window to show it.
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            getContentPane().setTablePanel(new VWTaskTablePanel(new VWTaskDefaultTableModel(this)
            {
                // One Name column; each cell holds the child node.
                protected Vector constructColumns()
                {
                    Vector headers = new Vector();
                    headers.addElement(VWResource.Name);
                    return headers;
                }
            }));
        }
    }
}
