package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWDebug;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * A panel for showing properties of a VWManagerNode.
 */
public class VWManagerPropertyPanel extends VWTaskPropertyPanel {
	
	private static final boolean REQUIRED = true; 
	private static final boolean NOT_REQUIRED = false; 
	
	VWManagerNode m_node = null;
    VWTaskTabbedPane m_tabbedPane = null;
    VWManagerUtil m_util = new VWManagerUtil(0);	
    
    VWRequiredLibraryPanel m_libraryPanel = null;
    VWWSJSSEPanel m_WSJSSEPanel = null;
    VWWSRMPanel m_WSRMPanel = null;
    VWWSPanel m_WSPanel = null;
    VWJavaSecurityPanel m_javaSecurityPanel = null;
    
    JLabel m_iconLabel = null;
    VWTaskNumericProperty m_registryPort = null;
    VWTaskNumericProperty m_eventPort = null;
    JTextField m_ceURI = null;
    JTextField m_connectionPoint = null;
    JTextField m_userName = null;
    JPasswordField m_password = null;
    JTextField m_JNDIContext = null;
    JTextField m_prefJREBinPath = null;
    JTextArea m_JREParameters = null;
    JTextField m_Queues = null;

    JButton m_showQueueNames = new JButton(VWResource.ShowQueueNames);
    JButton m_browseJREPath = new JButton(VWResource.Browse);
    private JFileChooser m_chooser = null;
    
    protected static boolean AdvancedMode = false;
    
    static {
        // Read once at class load from a JVM system property. It is false unless the property is
        // set to "true" when the JVM starts.
        AdvancedMode = Boolean.getBoolean("filenet.ae.taskman.cm.advanced");  
    }

    
	/**
	 * Creates a new component manager property panel.
	 * 
	 * @param managerNode
	 */
	public VWManagerPropertyPanel(VWManagerNode managerNode)
	{
		// Set double buffering to true, so the components scroll smoothly.
		setDoubleBuffered(true);
		
		setLayout(new BorderLayout());
		m_node = managerNode;		
		addTabbedPane();
		// Must run after addTabbedPane, because refresh dereferences the fields and sub-panels
		// created there. Passing true copies the node's stored values into those fields.
		refresh(true);
        // Runs after the fields are loaded from the node, so the listener properties get the
        // node's values rather than the empty initial text.
        updateWSListenerProperties();
        // Registered only after the fields have been populated, so the change events fired by the
        // initial reset are not delivered through the tabbed pane.
        m_tabbedPane.addVWTaskPropertyChangedListener(this);
	}

	
	/* (non-Javadoc)
	 * @see filenet.vw.apps.taskman.VWTaskPropertyPanel#refresh(boolean)
	 */
	public void refresh(boolean fullRefresh)
	{
        if (fullRefresh) {
            resetProperties();
        }
		
        // Connection, credential, port and JRE fields are editable only while the node is stopped.
        // Changes to a running manager are blocked in the UI.
        boolean stopped = m_node.isStarted() == false;
		m_iconLabel.setIcon(m_node.getIcon32());				
		m_ceURI.setEditable(stopped);
		m_connectionPoint.setEditable(stopped);
		m_userName.setEditable(stopped);
		m_password.setEditable(stopped);
		
		m_libraryPanel.updateState();
    	// The web services sub-panels exist only if the node had WSListenerProperties when the
    	// panel was built, so every use of them is null-guarded.
    	if (m_WSPanel != null)
   			m_WSPanel.updateState(stopped);
    	if (m_WSJSSEPanel != null)
    		m_WSJSSEPanel.updateState(stopped);
    	if (m_WSRMPanel != null)
    		m_WSRMPanel.updateState(stopped);
		
		m_JNDIContext.setEditable(stopped);
		m_registryPort.setEditable(stopped);	
		m_eventPort.setEditable(stopped);	
		m_prefJREBinPath.setEditable(stopped);	
		m_JREParameters.setEditable(stopped);
		m_browseJREPath.setEnabled(stopped);
		
		m_Queues.setEditable(stopped);
		m_javaSecurityPanel.updateState(stopped);
	}

	
	/**
	 * Apply the property changes to the node being viewed.
	 * 
	 * @throws Exception
	 */
	public void applyProperties() throws Exception
	{
		// Just update the Manager's properties.				
		m_node.setCEURI(m_ceURI.getText().trim());
		// The field is refilled from the node so that it shows the value in the form the node
		// stored it, not the raw text typed.
		m_ceURI.setText(m_node.getCEURI());
		
		m_node.setConnectionPoint(m_connectionPoint.getText().trim());
		try {
			// User name and password are stored together as one options string. If building it
			// fails, the error is only logged and the remaining properties are still applied.
			m_node.setOptions(m_util.getEString(m_userName.getText().trim(), new String(m_password.getPassword())));
		}
		catch (Exception ex) {
			VWDebug.logException(ex, "Error applying user name password.");
		}
		m_node.setLibraries(m_libraryPanel.getLibraries());
        
        // Apply WSListenerProperties only if it was defined.
        if (m_node.getWSListenerProperties() != null) {
        	// These sub-panels are dereferenced without null checks. This relies on them having
        	// been created whenever the node has WSListenerProperties.
        	m_WSPanel.applyProperties();
        	m_WSJSSEPanel.applyProperties();
        	m_WSRMPanel.applyProperties();
        	// Pushes the CE URI, connection point and credentials just applied into the listener
        	// properties and saves them.
        	updateWSListenerProperties();
        }
        
        m_node.setJNDIContext(m_JNDIContext.getText().trim());
		// parseInt throws NumberFormatException on empty or non-numeric text. The caller displays
		// it, but the properties set above this line stay applied on the node.
		m_node.setRegistryPort(Integer.parseInt(m_registryPort.getText().trim()));		
		m_node.setEventPort(Integer.parseInt(m_eventPort.getText().trim()));		
		m_node.setPreferredJREBinPath(m_prefJREBinPath.getText().trim());
		m_node.setJREParameters(m_JREParameters.getText().trim());
        // Refilled from the node so the text area shows the stored form of the parameters.
        m_JREParameters.setText(m_node.getJREParameters());

		m_node.setQueues(m_Queues.getText().trim());
		m_javaSecurityPanel.applyProperties();
		// Event code 1 is raised after an apply; resetProperties raises code 2.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
	}
	
	
	/**
	 * Reset the properties displayed to their original state.
	 */
	public void resetProperties()
	{
		m_ceURI.setText(m_node.getCEURI());
		m_connectionPoint.setText(m_node.getConnectionPoint());
	
        String userName = null;
        String password = null;
        
        try {
            //Decrypt the username password.
			VWAuthItem item = m_util.getDString(m_node.getOptions());			
			if (item != null) {
				userName = item.getName();
				password = item.getPassword();
			}
			
        }
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		
	    if (userName == null) {
	        userName = "";
	    }
	    else if (userName.compareTo("\"\"") == 0) {
	        userName = "";
	    }
	    
	    if (password == null) {
	        password = "";
	    }
	    else if (password.compareTo("\"\"") == 0) {
	        password = "";
	    }
	   
		m_userName.setText(userName);
		m_password.setText(password);
		m_libraryPanel.setLibraries(m_node.getLibraries());
		
    	if (m_WSPanel != null)
   			m_WSPanel.resetProperties();
    	if (m_WSJSSEPanel != null)
    		m_WSJSSEPanel.resetProperties();
    	if (m_WSRMPanel != null)
    		m_WSRMPanel.resetProperties();
    	
        m_JNDIContext.setText(m_node.getJNDIContext());
		m_registryPort.setText(Integer.toString(m_node.getRegistryPort()));		
		m_eventPort.setText(Integer.toString(m_node.getEventPort()));
		m_prefJREBinPath.setText(m_node.getPreferredJREBinPath());
		m_JREParameters.setText(m_node.getJREParameters());
		m_Queues.setText(m_node.getQueues());
		m_javaSecurityPanel.resetProperties();
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//
	// Action Listener methods
	//
	/////////////////////////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent ae)
	{
		// The two buttons are matched by source. Every other event is dispatched by its action
		// command.
		if (ae.getSource() == m_showQueueNames) {
			m_node.getTaskCore().displayInformation(getQueueNames());
		}
		else if (ae.getSource() == m_browseJREPath) {
			getJREPathFromDialog();
		}
		else {
			String actionCMD = ae.getActionCommand();
					
			try {
				if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0 ||
					VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
				{
		            // Properties are applied only if validation passes. validateProperties has
		            // already displayed the reason when it returns false.
		            if (validateProperties())
						applyProperties();
				}
				else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0 ||
				    	 VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
				{
					// Cancel is handled the same way as Reset: the fields revert to the node's
					// current values.
					resetProperties();
				}
				else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
					m_node.displayHelp();
			}			
			catch (Exception ex) {
				m_node.displayError(ex);
			}
		}
	}

	
	/**
	 * Return the WSRequest queue name followed by the names of the queues
	 * that have a component descriptor.
	 * 
	 * @return The queue names, or a description of the error.
	 */
	private String getQueueNames() {
		try {
			StringBuffer buf = new StringBuffer();
            // WSRequest is always the first entry. Queues that have a component descriptor are
            // appended after it, each preceded by " ,".
            buf.append("WSRequest");
            
			VWSession session = new VWSession();
			// Uses the text currently in the fields, not the applied node values, so the list
			// reflects unsaved edits.
			session.setBootstrapCEURI(m_ceURI.getText());
			session.logon(m_userName.getText(), new String(m_password.getPassword()), m_connectionPoint.getText());
			
			String[] qnames = session.fetchQueueNames(1);
			VWQueue queue = null;
			VWQueueDefinition qdef = null;			
			VWAttributeInfo attributes = null;
			for (int i=0; i < qnames.length; i++) {
	            queue = session.getQueue(qnames[i]);				
				if (queue != null)
					qdef = queue.fetchQueueDefinition();				
				if (qdef != null)
					attributes = qdef.getAttributeInfo();
				if ( attributes != null )
				{
					String component_descriptor = (String)attributes.getFieldValue("F_ComponentDescriptor");
					if( component_descriptor != null )
						buf.append(" ,").append(qnames[i]);
				}
				// Cleared on every pass so that a null queue or definition cannot reuse the
				// previous queue's definition or attributes.
				queue = null;
				qdef = null;
				attributes = null;
			}
			
			session.logoff();
			session = null;
			return buf.toString();
		}
        catch (Throwable e) {
        	return VWException.DescribeThrowableAndItsCause(e);
        }
	}	
	
	
	/**
	 * Opens a dialog for choosing the path to the preferred JRE bin directory.
	 * The dialog does not allow files to be chosen, just directories.
	 * If a directory is selected, it is checked for an embedded 'java.exe' or
	 * 'java' file.
	 */
	private void getJREPathFromDialog() {
	    // The chooser is created once and reused, so later openings keep its filter and settings.
	    if (m_chooser == null) {
	        m_chooser = new JFileChooser();
	        m_chooser.setFileFilter(new FileFilter() {
	                public boolean accept(File file) {
	                    return file.isDirectory();
	                }
	                public String getDescription() {
	                    return VWResource.DirectoryForJavaExe;
	                }
	            });
	        m_chooser.setDialogTitle(VWResource.SelectJREBinDir);
	        m_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        m_chooser.setAcceptAllFileFilterUsed(false);
	    }
	    String startingPoint = m_prefJREBinPath.getText();
	    // An empty field falls back to the node's current JRE bin path as the starting directory.
	    if (startingPoint == null || startingPoint.length() == 0) {
	        startingPoint = m_node.getJREBinPath();
	    }
	    m_chooser.setSelectedFile(new File(startingPoint));
	    int returnVal = m_chooser.showOpenDialog(m_node.getTaskCore().getMainFrame());
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	        File file = m_chooser.getSelectedFile();
	        // A directory without the platform's java executable is rejected with an error, and
	        // the field keeps its previous text.
	        if (file.exists() && file.isDirectory()) {
	            String javaFileName = "java";
	            if (OperatingSystem.isWindows()) javaFileName = "java.exe";
	            File javaFile = new File(file, javaFileName);
	            if (javaFile.exists()) {
	                m_prefJREBinPath.setText(file.getPath());
	                // Marks the panel as changed without an event code, so the new path is saved
	                // only on Apply or OK.
	                taskPropertyChanged(new VWTaskPropertyChangedEvent(this, null));
	            } else {
	                m_node.getTaskCore().displayError(VWResource.SelectingBinHasJavaOnly);
	            }
	        }
	    }
	}
		

	/**
	 * Add the tabbed pane with all of its tabs.
	 */
	private void addTabbedPane()
	{
		m_tabbedPane = new VWTaskTabbedPane();
		m_tabbedPane.addTab(filenet.vw.apps.taskman.resources.VWResource.General, getGeneralPanel());
		m_tabbedPane.addTab(VWResource.RequiredLibraries, getLibraryPanel(), false);
		// The web services tab is built only when the node has listener properties, which is why
		// the WS sub-panels can be null elsewhere.
		if (m_node.getWSListenerProperties() != null) 
			m_tabbedPane.addTab(VWResource.WebServices, getWebServicesPanel());
		
		m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel());
		m_tabbedPane.addTab(VWResource.JavaSecurity, getJavaSecurityPanel());
	    add(m_tabbedPane, "Center");
	}

	/**
	 * Layout a text field with a button next to it. Uses 3 columns. The button goes next to the text field on the right side.
	 * The text field's name is used for the label and must be set by the caller.
	 * @param panel The panel to add the pair to.
	 * @param text The text component to put on the left of the button.
	 * @param button The button to put on the right.
	 */
	private void layoutLabelTextButton(VWTaskTabPanel panel, JTextComponent text, JButton button)
	{
	    // Positions x,y starts upper left of the panel and x increases to the right, y increase in downward direction.
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.insets = new Insets(5, 10, 5, 5);
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.gridx = 0;  // Start in first column.
	    gbc.gridwidth = 1;  // 1 column width.
	    gbc.weightx = 0;  // Do not resize label for x.
	    
	    // The label text comes from the component's name, so setName must be called before this
	    // method.
	    panel.add(new JLabel(text.getName() + ":"), gbc);
	    gbc.gridx++;	// We are now in second column.
	    gbc.fill = GridBagConstraints.HORIZONTAL;  // Fill component to width of column.
	    gbc.weightx = 1;  // Resize field for horizontal size.
	    panel.add(text, gbc);
	    
	    gbc.gridx++;	// We are now in third column.
	    gbc.weightx = 0;  // Do not resize buttons
	    gbc.fill= GridBagConstraints.NONE;
	    panel.add(button, gbc);
	}

	/**
	 * Return the general panel.
	 * 
	 * @return The panel.
	 */
	private VWTaskTabPanel getGeneralPanel()
	{
		VWTaskTabPanel mainPanel = new VWTaskTabPanel();
		mainPanel.setLayout(new GridBagLayout());	
		GridBagConstraints gbConst = new GridBagConstraints();
		
		// Setup the constraints
		gbConst.fill = GridBagConstraints.NONE;
		gbConst.anchor = GridBagConstraints.NORTHWEST;
		gbConst.gridwidth=1;
		gbConst.gridheight=1;
		gbConst.weightx = 0;
		gbConst.weighty = 0;
		gbConst.insets = new Insets(4,10,0,0);
		
		// Add icon.
		gbConst.gridx = 0;
		gbConst.gridy = 0;
		m_iconLabel = new JLabel(m_node.getIcon32(), SwingConstants.LEFT);
		mainPanel.add(m_iconLabel, gbConst);
		
		// Add the label to the right of the icon.
		gbConst.fill = GridBagConstraints.HORIZONTAL;
		gbConst.weightx = 1;
		gbConst.gridy = 0;
		gbConst.gridx = 1;
		gbConst.insets = new Insets(15,10,0,0);
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		mainPanel.add(new JLabel(VWResource.ComponentManager), gbConst);

		// Add all of the properties
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());
		
		m_ceURI  = new JTextField("");
		m_ceURI.setName(VWResource.ContentEngineURI);
		panel.add(new JLabel(m_ceURI.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
		panel.add(m_ceURI, VWTaskPropertyPanel.FIELD_CONSTRAINTS, REQUIRED);
	
		m_connectionPoint = new JTextField("");
		m_connectionPoint.setName(VWResource.ConnectionPoint);
		panel.add(new JLabel(m_connectionPoint.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_connectionPoint, FIELD_CONSTRAINTS, REQUIRED);
		
		m_userName = new JTextField("");
		m_userName.setName(VWResource.ServiceUserName);
		panel.add(new JLabel(m_userName.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_userName, FIELD_CONSTRAINTS, REQUIRED);
		
		m_password = new JPasswordField("");
		m_password.setName(VWResource.ServicePassword);
		panel.add(new JLabel(m_password.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_password, FIELD_CONSTRAINTS, NOT_REQUIRED);
		
		// Add the queue; the show button only if the VW API is available.
		m_Queues = new JTextField("*");
		m_Queues.setName(VWResource.Queues);
		try {
			// Probes for the VW API class. If it cannot be loaded, the queue field is laid out
			// without the Show Queue Names button.
			Class.forName("filenet.vw.api.VWSession");
			m_showQueueNames.addActionListener(this);
			layoutLabelTextButton(panel, m_Queues, m_showQueueNames);
		} catch (Throwable t) {
			panel.add(new JLabel(m_Queues.getName() + ":"), LABEL_CONSTRAINTS);
			panel.add(m_Queues, FIELD_CONSTRAINTS, NOT_REQUIRED);		
		}
				
		// Setup the constraints
		gbConst.gridx = 0;
		gbConst.gridy = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth  = GridBagConstraints.REMAINDER;
		gbConst.weightx = 1;
		gbConst.weighty = 1;
		mainPanel.add(panel, gbConst);
		
		return mainPanel;
	}

	/**
	 * Return the library panel.
	 * 
	 * @return The library panel.
	 */
	private VWTaskTabPanel getLibraryPanel()
	{
		m_libraryPanel = new VWRequiredLibraryPanel(m_node.getLibraries(), m_node);
		return m_libraryPanel;
	}
	
    /**
     * Returns a webservice properties panel.
     */
    private VWTaskTabPanel getWSPanel()
    {
    	m_WSPanel = new VWWSPanel(m_node);
    	return m_WSPanel;
    }
    
    /**
     * Returns a webservice JSSE properties panel.
     */
    private VWTaskTabPanel getWSJSSEPanel()
    {
    	m_WSJSSEPanel = new VWWSJSSEPanel(m_node);
    	return m_WSJSSEPanel;
    }
    
    /**
     * Returns a webservice Reliable Messaging properties panel.
     */
    private VWTaskTabPanel getWSRMPanel()
    {
    	m_WSRMPanel = new VWWSRMPanel(m_node);
    	return m_WSRMPanel;
    }
    
	
    /**
     * The Webservice sub tab panel that holds the webservice, JSSE and
     * Reliable Messaging properties panels.
     * 
     * @return The panel.
     */
    private VWTaskTabPanel getWebServicesPanel()
    {
    	VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());    	
    	VWTaskTabbedPane pane = new VWTaskTabbedPane();

    	pane.addTab(VWResource.WSSettings, getWSPanel());
    	pane.addTab(VWResource.WSJSSESettings, getWSJSSEPanel());
    	pane.addTab(VWResource.WSRMSettings, getWSRMPanel());
    							
    	GridBagConstraints c = new GridBagConstraints();		
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;		
	    c.gridwidth = 1;
	    c.insets = new Insets(10, 0, 0, 0);
		c.weightx = 1;
		c.weighty = 1;
		panel.add(pane, c);
 
    	return panel;
    }
	
		
	/**
	 * Return a panel displaying advanced component properties.
	 * 
	 * @return The panel.
	 */
	private VWTaskTabPanel getAdvancedPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());	
		
		m_registryPort = new VWTaskNumericProperty("");
		m_registryPort.setName(VWResource.RegistryPort);
		panel.add(new JLabel(m_registryPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_registryPort,  FIELD_CONSTRAINTS, REQUIRED);
	
		m_eventPort = new VWTaskNumericProperty("");
		m_eventPort.setName(filenet.vw.apps.taskman.resources.VWResource.EventPort);
		panel.add(new JLabel(m_eventPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_eventPort,  FIELD_CONSTRAINTS, REQUIRED);
		
		m_JNDIContext  = new JTextField("");
		// With JMS disabled, the field is still created but never added to the panel.
		// applyProperties and resetProperties can then use it without null checks.
		if (!m_node.getBooleanProperty("TaskManager.ComponentManager.DisableJMS")){
			m_JNDIContext.setName(VWResource.JNDIInitialContextFactory);
			panel.add(new JLabel(m_JNDIContext.getName() + ":"), LABEL_CONSTRAINTS);
			panel.add(m_JNDIContext, FIELD_CONSTRAINTS, NOT_REQUIRED);
		}
		
		m_JREParameters  = new JTextArea();
		m_JREParameters.setRows(5);
		m_JREParameters.setLineWrap(true);
		m_JREParameters.setWrapStyleWord(true);
		m_JREParameters.setName(VWResource.JREParameters);

		panel.add(new JLabel(m_JREParameters.getName() + ":"), LABEL_CONSTRAINTS);
		// Wrapped in a scroll pane, so the five-row area scrolls instead of growing the panel.
		panel.add(new JScrollPane(m_JREParameters), FIELD_CONSTRAINTS);
		
		m_prefJREBinPath = new JTextField("");
		m_prefJREBinPath.setName(VWResource.PreferredJRE);
		m_browseJREPath.addActionListener(this);
		layoutLabelTextButton(panel, m_prefJREBinPath, m_browseJREPath);

		return panel;
	}
	

	/**
	 * Return the javasecurity panel.
	 * 
	 * @return The javasecurity panel.
	 */
	private VWTaskTabPanel getJavaSecurityPanel()
	{
		m_javaSecurityPanel = new VWJavaSecurityPanel(m_node);
		return m_javaSecurityPanel;
	}


    /**
     * Update the properties of the wsListenerProperties in permanent store.
     */
    private void updateWSListenerProperties() 
    {
        try {
        	WSListenerProperties m_listenerProps = m_node.getWSListenerProperties();
        	if (m_listenerProps == null) return;
        	
        	synchronized (m_listenerProps) {
	            // The values must stay in the same order as wslistenerPropertyNames: CE URI,
	            // router, name and uid. cm.name is always written as "-1".
	            m_listenerProps.setProperties(wslistenerPropertyNames, new String[] {
	                m_ceURI.getText().trim(),       // Set the cm.CEURI value.
	                    m_connectionPoint.getText().trim(),       // Set the cm.router value.
	                    "-1",                                     // Set the cm.name value.
	                    m_util.getEString(m_userName.getText().trim(), new String(m_password.getPassword()))},  // Set the cm.uid value.
	            		true);       // Save the properties to disk.
        	}
        }
        catch (Exception ex) {
            VWDebug.logException(ex, "Exception while updating WSListenerProperties.");
        }
    }

    /**
     * Property names for storing in permanent store.
     */
    private static String wslistenerPropertyNames[] = {
            
            "cm.CEURI",
            "cm.router",
            "cm.name",
            "cm.uid"};
    
    /**
     * Checks the validity of each text field for valid text
     * and checks that no other CM exists with the same name.
     * 
     * @return true if valid, else false.
     */
    private boolean validateProperties()
    {
        try {
        	m_tabbedPane.validateProperties();
        	
        	// Validate the update rate for the RM tab.
        	if (m_WSRMPanel != null)
        		m_WSRMPanel.validateTextFields();
        	if (m_WSPanel != null)
        		m_WSPanel.validateTextFields();

        	String connectionPoint = m_connectionPoint.getText().trim();
        	
            // The node name is formed from the connection point and the queue text. Another
            // manager under the same parent with that name is treated as a duplicate.
            String nodeName = VWManagerNode.FormNodeName(m_connectionPoint.getText().trim(), m_Queues.getText().trim() );
            // The cast requires the node's parent to be a VWCMAdminNode. Any other parent type
            // throws ClassCastException here.
            VWCMAdminNode parent = (VWCMAdminNode)m_node.getParent();
            VWManagerNode n = parent.getCM( nodeName );
            // Identity comparison lets a node being edited match its own name without being
            // reported as a duplicate.
            if( (n != null) && m_node != n )
            	throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.DuplicateNames", 
            		"{0}.{1} has been defined.  Please choose a different connection point or define a different queue.",
            		connectionPoint);
            		
        	return true;
        }
        catch (VWException ex) {
        	// Only VWException is caught and displayed here. Other exceptions propagate to
        	// actionPerformed, which displays them through the node.
        	this.m_node.displayError(ex);
        }
        return false;
    }

    private boolean noPO() {
    	// Not creating VWWSCMPropertyPage.
    	if (this.m_node.getWSListenerProperties() == null)
    		return true;
    	
    	// If the queue name(s) specified do not include WSRequest queue, then PO not required.
    	String queues = m_Queues.getText().trim();
    	if (!queues.equals("*") &&		// Specify all queues.
			queues.indexOf("WSRequest") < 0)		// Specified queue(s) do not include WSRequest queue.
    	{
    		return true;
    	}
    	
		return false;
	}


}  // (end public class VWManagerPropertyPanel)
