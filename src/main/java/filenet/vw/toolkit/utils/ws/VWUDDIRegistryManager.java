package filenet.vw.toolkit.utils.ws;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;

/**
 * The UDDI registries of a region's registry list, as the publish dialog's panels share them:
 * it connects to each, logs the user on to a registry's publish URL, and publishes the region's
 * business and its web service workflows there.
 */
public class VWUDDIRegistryManager
{
    /**
     * Results of authenticate.
     */
    public static final int UDDI_AUTHENTICATE_SUCCESS = 0;
    public static final int UDDI_AUTHENTICATE_FAILED = 1;
    public static final int UDDI_AUTHENTICATE_CANCELLED = 2;

    private VWSession m_session = null;
    private VWUDDIRegistryList m_registryList = null;
    private VWUDDIRegistryItem[] m_items = null;
    /**
     * Volatile, so an abort set on another thread is seen by the loop in initData.
     */
    private volatile boolean m_bAbortInit = false;

    public VWUDDIRegistryManager(VWSession session, VWUDDIRegistryList registryList)
    {
        m_session = session;
        m_registryList = registryList;
        VWUDDIRegistry[] registries = registryList.getUDDIRegistries();
        // One item per registry, in the order of the registry list.
        m_items = new VWUDDIRegistryItem[registries.length];
        for (int i = 0; i < registries.length; i++)
            m_items[i] = new VWUDDIRegistryItem(registries[i]);
    }

    /**
     * Connects to each registry in turn, until all are done or the initialisation is aborted.
     *
     * @param parent the component the registries are shown in
     */
    public void initData(Component parent)
    {
        // The flag is checked before each registry, so an abort takes effect once the connect in
        // progress returns. Registries not reached keep their state.
        for (int i = 0; i < m_items.length && !m_bAbortInit; i++)
            m_items[i].connect();
    }

    public void setAbortInit(boolean bAbort)
    {
        m_bAbortInit = bAbort;
    }

    public VWUDDIRegistryItem[] getUDDIRegistryItemList()
    {
        return m_items;
    }

    /**
     * Logs on to the registry's publish URL unless that was done already, with the user ID and
     * password the user gives.
     *
     * @return UDDI_AUTHENTICATE_SUCCESS, _FAILED (the error was shown) or _CANCELLED
     */
    public int authenticate(Frame parent, VWUDDIRegistryItem item)
    {
        // A token got earlier is reused, so the user is asked only once per item.
        if (item.isAuthenticated())
            return UDDI_AUTHENTICATE_SUCCESS;

        JTextField userField = new JTextField(20);
        JPasswordField passwordField = new JPasswordField(20);
        JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
        panel.add(new JLabel(VWResource.s_userName));
        panel.add(userField);
        panel.add(new JLabel(VWResource.s_password));
        panel.add(passwordField);
        // Cancel or closing the dialog sends no request.
        if (JOptionPane.showConfirmDialog(parent, panel, item.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return UDDI_AUTHENTICATE_CANCELLED;

        try
        {
            item.authenticate(userField.getText(), new String(passwordField.getPassword()));
            return UDDI_AUTHENTICATE_SUCCESS;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
            showError(parent, VWResource.s_failedToLogOnToUDDIRegistry.toString(item.getName()), e);
            return UDDI_AUTHENTICATE_FAILED;
        }
    }

    /**
     * Publishes a new business for the region in the registry, under the registry's business
     * name and description, and keeps its key in the region's registry list.
     *
     * @return the business published, null when that failed (the error was shown)
     */
    public BusinessEntity publishBusiness(Frame parent, VWUDDIRegistryItem item)
    {
        try
        {
            VWUDDIRegistry registry = item.getVWUDDIRegistry();
            BusinessEntity business = new BusinessEntity();
            // An empty key makes the registry create a new business and give it a key.
            business.setBusinessKey("");
            business.addName(new Name(registry.getBusinessName()));
            if (registry.getBusinessDescription() != null)
                business.addDescription(new Description(registry.getBusinessDescription()));
            business = item.saveBusiness(business);

            // The key is kept in the registry list, and the whole list is written as XML into the
            // system configuration and committed, so later connects look the business up by key.
            // If the commit fails, the business already exists in the registry but null is
            // returned.
            registry.setBusinessKey(business.getBusinessKey());
            VWSystemConfiguration config = m_session.fetchSystemConfiguration();
            VWAttributeInfo attributeInfo = config.getAttributeInfo();
            attributeInfo.setFieldValue(VWUDDIRegistryList.FIELD_NAME, m_registryList.toXML());
            config.setAttributeInfo(attributeInfo);
            config.commit();
            return business;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
            showError(parent, VWResource.s_failedToPublishBusiness.toString(item.getName()), e);
            return null;
        }
    }

    /**
     * Publishes the changes made to the registry's business in the browse panel.
     *
     * @return true when they were published; false when the user cancelled or it failed (the
     *         error was shown)
     */
    public boolean publishBusinessItem(Frame parent, VWUDDIRegistryItem item)
    {
        VWUDDIBusinessItem businessItem = item.getBusinessItem();
        if (authenticate(parent, item) != UDDI_AUTHENTICATE_SUCCESS)
            return false;
        try
        {
            item.saveBusiness(businessItem.getBusinessEntity());
            // Cleared only after the save succeeded.
            businessItem.setModified(false);
            return true;
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
            showError(parent, VWResource.s_failedToPublishBusiness.toString(item.getName()), e);
            return false;
        }
    }

    /**
     * Publishes the workflow as a service of the registry's business, named after its work
     * class with "Service" added, and described by the workflow's description; a service of
     * that name the business has already is replaced. The business is read again afterwards,
     * so that it holds the service.
     */
    public void publishWorkflow(VWUDDIRegistryItem item, VWWSWorkflow workflow) throws Exception
    {
        // A workflow named "Order" gives the service "OrderService".
        String serviceName = workflow.getName() + "Service";
        BusinessService service = new BusinessService();
        service.setBusinessKey(item.getVWUDDIRegistry().getBusinessKey());
        // An empty key publishes a new service, unless the loop below finds one of the same name.
        service.setServiceKey("");
        VWUDDIBusinessItem businessItem = item.getBusinessItem();
        BusinessServices services = (businessItem == null) ? null : businessItem.getBusinessEntity().getBusinessServices();
        Vector serviceVector = (services == null) ? null : services.getBusinessServiceVector();
        // Only each service's first name is compared, case-sensitively. There is no break, so the
        // last match gives the key.
        for (int i = 0; serviceVector != null && i < serviceVector.size(); i++)
        {
            BusinessService published = (BusinessService) serviceVector.elementAt(i);
            Vector names = published.getNameVector();
            if (names != null && names.size() > 0 && serviceName.equals(((Name) names.elementAt(0)).getValue()))
                service.setServiceKey(published.getServiceKey());
        }
        service.addName(new Name(serviceName));
        if (workflow.getDescription() != null && workflow.getDescription().length() > 0)
            service.addDescription(new Description(workflow.getDescription()));
        item.saveService(service);
        // Reads the business again so its service list holds the new service. connect catches its
        // own errors, so a failed reread is not thrown from here.
        item.connect();
    }

    private static void showError(Frame parent, String msg, Exception e)
    {
        // The exception's message goes on a second line under the given message.
        VWMessageDialog.showOptionDialog(parent, msg + "\n" + e.getLocalizedMessage(), VWResource.s_error, 1);
    }
}
