/*
 * Edits the key store file, trust store file, their passwords and the certificate auto-accept flag
 * held in the node's web-service listener properties. The constructor builds a label and field row
 * for each of the four text fields, adds the check box, and then loads the current values through
 * resetProperties. applyProperties writes all five values back in one setJSSEOptions call. Each
 * method fetches the properties object from the node on every call and returns quietly when it is
 * null. It locks that object while reading or writing, so the five values stay consistent with any
 * other code that locks the same object.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * JSSE settings of a component manager's web-service calls, kept in its web-service listener
 * properties: key store and trust store with their passwords, and whether certificates are
 * accepted automatically.
 */
public class VWWSJSSEPanel extends VWTaskTabPanel
{
    private VWManagerNode m_node = null;
    private JTextField m_keystore = new JTextField();
    private JPasswordField m_keystorePw = new JPasswordField();
    private JTextField m_truststore = new JTextField();
    private JPasswordField m_truststorePw = new JPasswordField();
    private JCheckBox m_autoAccept = new JCheckBox(VWResource.AutoAcceptCertificates);

    public VWWSJSSEPanel(VWManagerNode node)
    {
        super(new GridBagLayout());
        m_node = node;
        m_keystore.setName(VWResource.KeystoreFile);
        m_keystorePw.setName(VWResource.KeystorePassword);
        m_truststore.setName(VWResource.TruststoreFile);
        m_truststorePw.setName(VWResource.TruststorePassword);
        // JPasswordField is a JTextField, so the password fields can share this array; each
        // field's name, set just above, becomes its label text, so the names must be set before
        // this loop.
        JTextField[] fields = { m_keystore, m_keystorePw, m_truststore, m_truststorePw };
        for (int i = 0; i < fields.length; i++)
        {
            add(new JLabel(fields[i].getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
            add(fields[i], VWTaskPropertyPanel.FIELD_CONSTRAINTS, false);
        }
        add(m_autoAccept, VWTaskPropertyPanel.FIELD_CONSTRAINTS);
        // Fills the fields at construction; if the node has no listener properties yet, they stay
        // empty.
        resetProperties();
    }

    protected void applyProperties()
    {
        WSListenerProperties props = m_node.getWSListenerProperties();
        if (props == null)
            return;
        synchronized (props)
        {
            // File paths are trimmed but passwords are not, so spaces around a password are kept;
            // getPassword returns a char array, which is turned into a String here.
            props.setJSSEOptions(m_keystore.getText().trim(), new String(m_keystorePw.getPassword()),
                    m_truststore.getText().trim(), new String(m_truststorePw.getPassword()), m_autoAccept.isSelected());
        }
    }

    protected void resetProperties()
    {
        // A failure while reading is logged and leaves the fields as they were, or only partly
        // updated if it failed midway.
        try
        {
            WSListenerProperties props = m_node.getWSListenerProperties();
            if (props == null)
                return;
            synchronized (props)
            {
                m_keystore.setText(props.getKeystoreFile());
                m_keystorePw.setText(props.getKeystorePassword());
                m_truststore.setText(props.getTruststoreFile());
                m_truststorePw.setText(props.getTruststorePassword());
                m_autoAccept.setSelected(props.getCertificatesAutoAccept());
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e, "Exception while re-getting properties from WSListenerProperties.");
        }
    }

    /**
     * Turns editing of all five controls on or off together; the values already shown are kept.
     */
    protected void updateState(boolean enabled)
    {
        m_keystore.setEditable(enabled);
        m_keystorePw.setEditable(enabled);
        m_truststore.setEditable(enabled);
        m_truststorePw.setEditable(enabled);
        m_autoAccept.setEnabled(enabled);
    }
}
