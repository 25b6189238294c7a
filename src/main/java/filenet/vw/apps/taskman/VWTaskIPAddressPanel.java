/*
 * Wraps a 15-column text field whose text is read back trimmed and which shows null as an empty
 * field.
 */
package filenet.vw.apps.taskman;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Field for a host's IP address.
 */
public class VWTaskIPAddressPanel extends JPanel
{
    private JTextField m_field = new JTextField(15);

    public VWTaskIPAddressPanel(String address)
    {
        super(new BorderLayout());
        add(m_field, BorderLayout.CENTER);
        setIPAddress(address);
    }

    public String getIPAddress()
    {
        return m_field.getText().trim();
    }

    public void setIPAddress(String address)
    {
        // Null is shown as an empty field, so getIPAddress returns "" rather than null for it.
        m_field.setText(address == null ? "" : address);
    }

}
