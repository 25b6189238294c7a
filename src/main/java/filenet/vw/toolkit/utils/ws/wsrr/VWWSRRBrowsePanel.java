package filenet.vw.toolkit.utils.ws.wsrr;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The browse tab of the service registry publish dialog: the region's registry servers with
 * their connection state.
 */
public final class VWWSRRBrowsePanel extends JPanel
{
    private JList m_registryList = null;

    public VWWSRRBrowsePanel(Frame parent, VWSession session, VWWSRRRegistryManager wsrrRegistryManager)
    {
        super(new BorderLayout(4, 4));
        m_registryList = new JList();
        // The renderer shows each server's connection state.
        m_registryList.setCellRenderer(new VWWSRRRegistryComboBoxRenderer());
        VWAccessibilityHelper.setAccessibility(m_registryList, this, VWResource.s_browseWSRR, VWResource.s_browseWSRR);
        add(new JScrollPane(m_registryList), BorderLayout.CENTER);
        initData(wsrrRegistryManager);
    }

    /**
     * Shows the manager's servers.
     */
    public void initData(VWWSRRRegistryManager wsrrRegistryManager)
    {
        // The manager replaces its array when it reads the list again, so new servers appear here
        // only after this is called again.
        m_registryList.setListData(wsrrRegistryManager.getWSRRRegistryItemList());
    }

    /**
     * Nothing is edited here, so the dialog may always close.
     */
    public boolean onClosePanel()
    {
        // Always true; this tab has nothing to save or check.
        return true;
    }

    public boolean hasUnpublishedData()
    {
        // This tab holds nothing to publish.
        return false;
    }
}
