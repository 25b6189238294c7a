/*
 * Shows two read-only values, the node's registry port and its child count, as label/field pairs.
 * refresh copies both from the node again.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.router.resources.VWResource;

import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * Shows the router admin node: the registry port its routers are saved under and how many there
 * are.
 */
public class VWRouterAdminPropertyPanel extends VWTaskPropertyPanel
{
    private VWRouterAdminNode m_node = null;
    private JLabel m_port = new JLabel();
    private JLabel m_count = new JLabel();

    public VWRouterAdminPropertyPanel(VWRouterAdminNode node)
    {
        m_node = node;
        setLayout(new GridBagLayout());
        add(new JLabel(VWResource.RegistryPort + ":"), LABEL_CONSTRAINTS);
        add(m_port, FIELD_CONSTRAINTS);
        add(new JLabel(VWResource.ProcessRouters + ":"), LABEL_CONSTRAINTS);
        add(m_count, FIELD_CONSTRAINTS);
        // Filled once at construction; later changes to the node show only after another refresh.
        refresh();
    }

    public void refresh()
    {
        m_port.setText(String.valueOf(m_node.getRegistryPort()));
        // The router count is the number of children the node holds at refresh time.
        m_count.setText(String.valueOf(m_node.getChildCount()));
    }
}
