/*
 * Edits three WS-RM listener settings (client listener port, inactivity timeout and base
 * retransmission interval) as a tab panel of text fields tied to the manager node's
 * WSListenerProperties. The constructor builds the label and field grid, then fills the fields
 * through resetProperties. applyProperties writes the field text back, and updateState switches
 * whether the fields can be edited. Reads and writes both lock the properties object, and both do
 * nothing when the node has no properties.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class VWWSRMPanel extends VWTaskTabPanel {
	/**
	 * Constructor
	 * @param managerNode manager node
	 */
	public VWWSRMPanel(VWManagerNode managerNode) {
		// Must be set before initLayout, because initLayout ends by calling resetProperties, which
		// reads m_node.
		m_node = managerNode;
		
		initLayout();
	}
	
	/**
	 * Reference to the manager node
	 */
	VWManagerNode  m_node = null;
	
	/**
	 * Applies properties updated on the panel to the component represented by 
	 * this panel.
	 */
	protected void applyProperties() throws VWException {
		// With no properties object nothing is written, and the edited text stays only in the
		// fields.
		WSListenerProperties wsListenerProps = m_node.getWSListenerProperties();
		if(wsListenerProps == null) {
			return;
		}
		
		// Locks the same object as resetProperties, so a write and a reload cannot interleave. The
		// field text is passed exactly as typed, without parsing.
		synchronized(wsListenerProps) {
			wsListenerProps.WSRMSetProperties(
				m_clientListenerPort.getText()
				, m_InactivityTimeout.getText()
				, m_BaseRetransmissionInterval.getText()
				, "200");
		}
	}

	/**
	 * Reloads the property values shown on the panel from the listener
	 * properties.
	 */
	protected void resetProperties() {
    	try {
			WSListenerProperties wsListenerProps = m_node.getWSListenerProperties();
			if(wsListenerProps == null) {
				return;
			}
			
			synchronized(wsListenerProps) {
		    	m_clientListenerPort.setText(wsListenerProps.getDynamicClientListenerPort());
		    	// 600000 and the 3000 on the next line are passed as the default arguments for the
		    	// timeout and interval keys.
		    	m_InactivityTimeout.setText(wsListenerProps.getProperty("filenet.wsrm.inactivity.timeout","600000"));
		    	m_BaseRetransmissionInterval.setText(wsListenerProps.getProperty("filenet.wsrm.base.retransmission.interval","3000"));
			}
    	}
        catch(Exception e) {
        	VWDebug.logException(e, "Exception while re-getting properties from WSListenerProperties.");
        } 
	}

	/**
	 * Enables or disables editing of the fields in the panel depending on the
	 * given state.
	 * @param enabled true to make the fields editable
	 */
	protected void updateState(boolean enabled) {
		// setEditable rather than setEnabled keeps the text readable and selectable while the
		// fields are locked.
		m_clientListenerPort.setEditable(enabled);
		m_InactivityTimeout.setEditable(enabled);
		m_BaseRetransmissionInterval.setEditable(enabled);
	}

    //variables for UI widgets
	JTextField m_clientListenerPort = null;
    JTextField m_InactivityTimeout = null;
    JTextField m_BaseRetransmissionInterval = null;

    private void initLayout() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.gridheight = 1;
        // Column 0 holds the three labels, one per row. Each label's text is its field's name plus
        // a colon, so every field's name is set before its label is built.
        c.insets = new Insets(5, 10, 5, 5);
        m_clientListenerPort = new JTextField("");
        m_clientListenerPort.setName(VWResource.WSRMClientListenerPort);
        add(new JLabel(m_clientListenerPort.getName() + ":"), c);
        c.gridy++;
        m_InactivityTimeout = new JTextField("");
        m_InactivityTimeout.setName(VWResource.WSRMInactivityTimeout);
        add(new JLabel(m_InactivityTimeout.getName() + ":"), c);
        c.gridy++;
        m_BaseRetransmissionInterval = new JTextField("");
        m_BaseRetransmissionInterval.setName(VWResource.WSRMBaseRetransmissionInterval);
        add(new JLabel(m_BaseRetransmissionInterval.getName() + ":"), c);
        c.gridy++;
        c.gridx++;
        // Returns to row 0 in column 1 so each field lines up with its label. gridwidth 0
        // (REMAINDER) makes the field the last cell of its row, and fill HORIZONTAL with weightx
        // 1.0 gives the fields all extra width while the labels keep their preferred size.
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0D;
        c.gridwidth = 0;
        add(m_clientListenerPort, c, false);
        c.gridy++;
        add(m_InactivityTimeout, c, false);
        c.gridy++;
        add(m_BaseRetransmissionInterval, c, false);
        
		// Re-get properties to get the newly created properties.
		resetProperties();
    }
}
