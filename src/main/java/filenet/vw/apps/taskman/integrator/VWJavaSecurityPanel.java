/*
 * Provides a tab panel that edits three Java security settings of a VWManagerNode: the login
 * configuration, the security policy and the security manager. resetProperties copies the node's
 * values into the text fields, and applyProperties writes them back. validateTextFields requires
 * the login-config and policy paths to name existing files. In advanced mode an extra button shows
 * the node's full command line.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class VWJavaSecurityPanel 
	extends VWTaskTabPanel
	implements ActionListener
{
	/**
	 * These system-property keys also serve as field names and label texts.
	 */
	protected static String JAVA_SECURITY_AUTH_LOGIN_CONFIG = "java.security.auth.login.config";
	protected static String JAVA_SECURITY_POLICY = "java.security.policy";
	protected static String JAVA_SECURITY_MANAGER = "java.security.manager";

	public VWJavaSecurityPanel( VWManagerNode node)
	{
		// m_node must be set before initLayout, because initLayout ends with resetProperties,
		// which reads from the node. The null initializer on m_node runs before this body, so it
		// does not undo this assignment.
		m_node = node;
	    initLayout();        	
	}
	
	VWManagerNode 	m_node = null;

	/**
	 * Only the login config and the policy are checked; the security manager text is not. An empty
	 * field becomes new File(""), which does not exist, so a blank path fails validation.
	 */
	public void validateTextFields() throws VWException
	{
		File f;
		String fileName = m_loginConfig.getText();
		f = new File(fileName);
		if(!f.exists())
			throw new VWException("filenet.vw.apps.taskman.cm.VWJavaSecurityPanel.FileNotFound", "{0} is not found", fileName);
		
		fileName = m_securityPolicy.getText();
		f = new File(fileName);
		if(!f.exists())
			throw new VWException("filenet.vw.apps.taskman.cm.VWJavaSecurityPanel.FileNotFound", "{0} is not found", fileName);
	}

	protected void applyProperties() throws VWException
	{
		m_node.setLoginConfig(m_loginConfig.getText());
		m_node.setSecurityManager(m_securityManager.getText());
		m_node.setSecurityPolicy(m_securityPolicy.getText());
	}
	protected void resetProperties()
	{
		m_loginConfig.setText(m_node.getLoginConfig());
		m_securityManager.setText(m_node.getSecurityManager());
		m_securityPolicy.setText(m_node.getSecurityPolicy());
	}

	protected void updateState(boolean enabled)
	{
		m_loginConfig.setEditable(enabled);
		m_securityPolicy.setEditable(enabled);
		m_securityManager.setEditable(enabled);
	}
	
	JTextField m_loginConfig = null;
	JTextField m_securityPolicy = null;
	JTextField m_securityManager = null;
	JButton m_showCommand = new JButton(VWResource.ShowCommand);

	/**
	 * Lays out a two-column grid. Column 0 holds labels in rows 0 to 2, anchored west. Column 1
	 * holds the matching text fields, which stretch horizontally and take the extra width.
	 */
	private void initLayout() 
	{		
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(5, 10, 5, 5);

		m_loginConfig = new JTextField("");
		m_loginConfig.setName(JAVA_SECURITY_AUTH_LOGIN_CONFIG);
		JLabel l_loginConfig = new JLabel(m_loginConfig.getName() + ":");
        add(l_loginConfig, c);

        c.gridy++;
		m_securityPolicy = new JTextField("");
		m_securityPolicy.setName(JAVA_SECURITY_POLICY);
        JLabel l_securityPolicy = new JLabel(m_securityPolicy.getName() + ":");
        add(l_securityPolicy, c);

        c.gridy++;
		m_securityManager = new JTextField("");
		m_securityManager.setName(JAVA_SECURITY_MANAGER);
        JLabel l_securityManager = new JLabel(m_securityManager.getName() + ":");
        add(l_securityManager, c);

        // Moves to column 1 and back to row 0 so each field lines up beside its label.
        c.gridx++;
        c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(m_loginConfig, c, false);

		c.gridy++;		
        add(m_securityPolicy, c, false);
        
        c.gridy++;
        add(m_securityManager, c, false);
        
		if(VWManagerPropertyPanel.AdvancedMode)
		{			
			// The button takes row 3, below the last field.
			c.gridy++;
			// ShowCommand button.
			m_showCommand.addActionListener(this);
			add(m_showCommand, c);
		}
        
		// Must run after all three fields exist, because it fills them from the node.
		resetProperties();
		
		setValidationEnabled(true);
	}
	
	/**
	 * Handles only the ShowCommand button, which is registered only in advanced mode.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		if(event.getSource() == m_showCommand)
		{
   			m_node.getTaskCore().displayInformation(m_node.getFullCommandLine());
   			return;
		}
	}
}
