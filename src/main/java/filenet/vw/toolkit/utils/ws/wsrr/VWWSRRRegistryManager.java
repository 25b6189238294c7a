package filenet.vw.toolkit.utils.ws.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWWSRRRegistry;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.VWWSWorkflow;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;
import filenet.ws.api.wsrr.WSWSRRRegistry;

import java.awt.Frame;

/**
 * The service registry servers of the session's region, as the publish dialog's panels share
 * them: it reads the region's list, connects to each server, and checks a server's user name
 * and password before publishing.
 */
public class VWWSRRRegistryManager
{
    public static final int WSRR_AUTHENTICATE_SUCCESS = 0;
    public static final int WSRR_AUTHENTICATE_FAILED = 1;

    private VWSession m_session = null;
    private VWWSRRRegistryItem[] m_items = new VWWSRRRegistryItem[0];
    /**
     * Volatile, so an abort set from another thread is seen by the connect loop in initData().
     */
    private volatile boolean m_bAbortInit = false;

    public VWWSRRRegistryManager(VWSession session)
    {
        m_session = session;
        initData();
    }

    /**
     * Reads the region's list again and connects to each server in turn, until all are done
     * or the initialisation is aborted.
     */
    public void initData()
    {
        try
        {
            VWWSRRRegistry[] registries = new VWWSRRRegistryList(m_session).getWSRRRegistries();
            // The new servers are built in a local array and stored before any connect. Readers
            // then see the full new list while connecting runs, each server in state unknown until
            // its turn.
            VWWSRRRegistryItem[] items = new VWWSRRRegistryItem[registries.length];
            for (int i = 0; i < registries.length; i++)
                items[i] = new VWWSRRRegistryItem(m_session, registries[i]);
            m_items = items;
            // The abort is checked only between servers; a connect under way runs until it answers
            // or times out. Servers never reached stay unknown. The flag is not reset here, so
            // once set, later calls connect no server until setAbortInit(false).
            for (int i = 0; i < items.length && !m_bAbortInit; i++)
                items[i].connect();
        }
        catch (Exception e)
        {
            // When the list cannot be read, the previous servers are kept.
            VWDebug.logException(e);
        }
    }

    public void setAbortInit(boolean bAbort)
    {
        m_bAbortInit = bAbort;
    }

    public VWWSRRRegistryItem[] getWSRRRegistryItemList()
    {
        return m_items;
    }

    /**
     * Checks that the server accepts the user name and password set for it; shows the error
     * when it does not.
     *
     * @return WSRR_AUTHENTICATE_SUCCESS or WSRR_AUTHENTICATE_FAILED
     */
    public int authenticateForPublish(Frame parent, VWWSRRRegistryItem item)
    {
        // The message is built first, so a rejected user and an unreachable server both show it.
        // In the second case the error's text is added on a new line.
        String msg = VWResource.s_wsrrRegistryRefusedUser.toString(item.getHostName());
        try
        {
            if (item.isAuthenticated())
                return WSRR_AUTHENTICATE_SUCCESS;
        }
        catch (VWException e)
        {
            VWDebug.logException(e);
            msg = msg + "\n" + e.getLocalizedMessage();
        }
        // Reached both when the server answers 401 and when the check itself fails.
        VWMessageDialog.showOptionDialog(parent, msg, VWResource.s_error, 1);
        return WSRR_AUTHENTICATE_FAILED;
    }

    /**
     * Publishes the workflow's WSDL document to the server, as the server's user.
     */
    public void publishWorkflow(VWWSRRRegistryItem item, VWWSWorkflow workflow) throws VWException
    {
        VWWSRRRegistry registry = item.getVWWSRRRegistry();
        String port = registry.getPort();
        // -1 is passed when no port is set.
        WSWSRRRegistry wsrr = WSWSRRRegistry.newWSRRRegistry(m_session, item.getHostName(), (port == null || port.length() == 0) ? -1 : Integer.parseInt(port));
        wsrr.setPublishUsernamePassword(registry.getUserName(), registry.getPassword());
        wsrr.publish(workflow.getSignature());
    }
}
