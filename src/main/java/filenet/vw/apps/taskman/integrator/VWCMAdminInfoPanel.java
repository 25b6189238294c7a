/*
 * Edits three settings of a VWCMAdminNode in a two-column grid-bag form: the content engine URI,
 * and a user name and password that the node stores together as one Options string. The
 * constructor fills the fields from the node through resetProperties. applyProperties writes back
 * the trimmed URI and the Options rebuilt from the two logon fields by getOptions. The labels take
 * their text from each field's name, so the resource strings set as names also serve as captions.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWAuthItem;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Settings of the component managers node: the content engine URI and the logon (kept encoded in
 * its Options) with which new component managers list the connection points.
 */
public class VWCMAdminInfoPanel extends VWTaskTabPanel
{
    private VWCMAdminNode m_node = null;
    private VWManagerUtil m_util = new VWManagerUtil(0);
    private JTextField m_ceURI = new JTextField();
    private JTextField m_userName = new JTextField();
    private JPasswordField m_password = new JPasswordField();

    public VWCMAdminInfoPanel(VWCMAdminNode node)
    {
        super(new GridBagLayout());
        m_node = node;
        m_ceURI.setName(VWResource.ContentEngineURI);
        m_userName.setName(VWResource.ServiceUserName);
        m_password.setName(VWResource.ServicePassword);
        add(new JLabel(m_ceURI.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
        add(m_ceURI, VWTaskPropertyPanel.FIELD_CONSTRAINTS, true);
        add(new JLabel(m_userName.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
        add(m_userName, VWTaskPropertyPanel.FIELD_CONSTRAINTS, false);
        add(new JLabel(m_password.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
        add(m_password, VWTaskPropertyPanel.FIELD_CONSTRAINTS, false);
        resetProperties();
    }

    public void applyProperties() throws Exception
    {
        m_node.setCEURI(m_ceURI.getText().trim());
        m_node.setOptions(getOptions());
    }

    public void resetProperties()
    {
        // A node with no URI shows an empty field instead of the text "null".
        m_ceURI.setText(m_node.getCEURI() == null ? "" : m_node.getCEURI());
        VWAuthItem item = null;
        try
        {
            // Options that cannot be turned back into a VWAuthItem are swallowed; item stays null
            // and both logon fields show empty instead of the panel failing.
            item = m_util.getDString(m_node.getOptions());
        }
        catch (Exception e)
        {
        }
        m_userName.setText(item == null ? "" : item.getName());
        m_password.setText(item == null ? "" : item.getPassword());
    }

    /**
     * @return the logon in the fields, encoded
     */
    public String getOptions() throws Exception
    {
        // Only the user name is trimmed; the password keeps any leading or trailing spaces.
        return m_util.getEString(m_userName.getText().trim(), new String(m_password.getPassword()));
    }
}
