/*
 * Edits the listener's base URL and local host, stored in the node's web-service listener
 * properties under the keys listener.base.url and listener.local.host. The constructor lays out a
 * label and field for each value and then loads them with resetProperties. applyProperties writes
 * both values back in one setProperties call. Each call fetches the properties from the node, does
 * nothing when there are none, and locks the object while it reads or writes.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Web-service settings of a component manager's connection point, kept in its web-service
 * listener properties: the listener's base URL and local host.
 */
public class VWWSPanel extends VWTaskTabPanel
{
    private VWManagerNode m_node = null;
    private JTextField m_baseURL = new JTextField();
    private JTextField m_localHost = new JTextField();

    public VWWSPanel(VWManagerNode node)
    {
        super(new GridBagLayout());
        m_node = node;
        m_baseURL.setName(VWResource.ListenerBaseURL);
        m_localHost.setName(VWResource.ListenerLocalHost);
        add(new JLabel(m_baseURL.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
        add(m_baseURL, VWTaskPropertyPanel.FIELD_CONSTRAINTS, false);
        add(new JLabel(m_localHost.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
        add(m_localHost, VWTaskPropertyPanel.FIELD_CONSTRAINTS, false);
        resetProperties();
    }

    protected void applyProperties() throws VWException
    {
        WSListenerProperties props = m_node.getWSListenerProperties();
        if (props == null)
            return;
        synchronized (props)
        {
            // Keys and values are matched by position in the two arrays, so their order must
            // agree; values are trimmed, so a blank field is stored as an empty string.
            props.setProperties(new String[] { "listener.base.url", "listener.local.host" },
                    new String[] { m_baseURL.getText().trim(), m_localHost.getText().trim() }, true);
        }
    }

    protected void resetProperties()
    {
        try
        {
            WSListenerProperties props = m_node.getWSListenerProperties();
            if (props == null)
                return;
            synchronized (props)
            {
                // A missing key shows as an empty field rather than null.
                m_baseURL.setText(props.getProperty("listener.base.url", ""));
                m_localHost.setText(props.getProperty("listener.local.host", ""));
            }
        }
        catch (Exception e)
        {
            // A read failure is only logged, so the fields may keep old values.
            VWDebug.logException(e, "Exception while re-getting properties from WSListenerProperties.");
        }
    }

    /**
     * Only editability changes; text already entered stays when editing is turned off.
     */
    protected void updateState(boolean enabled)
    {
        m_baseURL.setEditable(enabled);
        m_localHost.setEditable(enabled);
    }
}
