/*
 * Builds the Swing panel used to pick a component adaptor and edit its settings. It copies values
 * between the panel's controls and the XML component descriptor held by a VWAdaptorInfo. During
 * construction, initialize loads the configuration modules through a custom class loader into a
 * table keyed by each module's name. It then builds three titled sub-panels, selects the combo
 * entry that matches the descriptor's adaptor_class, and fills the controls through
 * adaptorInfoChanged. Later, the Configure button passes the descriptor to the selected module and
 * stores what it returns, and checkForErrors validates the fields and writes them back into the
 * descriptor. Both paths set the shared modified flag, and releaseResources detaches the listeners
 * and drops every reference.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.w3c.dom.Node;

public class VWConfigurationPanel extends JPanel implements IVWPanelInterface, ActionListener, IVWAdaptorInfoListener
{
    // *************************************************************************
    // *                             Member Data                               *
    // *************************************************************************
    private static final String			PASSWORD_MASK					= "*******";		//$NON-NLS-1$
    /**
     * Owner window, either a Frame or a JDialog; the instanceof checks on it choose which dialog
     * and registration-panel overloads are called.
     */
    private Container					m_parent						= null;
    private VWAdaptorInfo				m_adaptorInfo					= null;
    private VWSessionInfo				m_sessionInfo					= null;
    /**
     * Maps each loaded module's getName() to its IVWComponentConfiguration instance; its keys are
     * the items of the type combo box.
     */
    private Hashtable					m_classHashtable				= null;
    /**
     * Class loader taken from the module registration panel; it loads every module here and is
     * passed on to getComponentDescriptor.
     */
    private ClassLoader					m_customClassLoader				= null;
    /**
     * Set to true when checkForErrors writes a changed value or Configure returns a different
     * descriptor; nothing in this class sets it back to false.
     */
    private boolean						m_bIsModified					= false;
    /**
     * Lists module names; selecting one makes actionPerformed switch the adaptor's configuration
     * class.
     */
    private JComboBox					m_typeComboBox					= null;
    private JComponent					m_initialFocusComponent			= null;
    private JButton						m_configureButton				= null;
    /**
     * The text fields, combo box and password field below each mirror one child node of the
     * descriptor root, such as concurrent_threads, polling_rate, startup_mode, exception_submap,
     * jaas_username, jaas_password and jaas_configcontext.
     */
    private JTextField					m_concurrentThreadsTextField	= null;
    private JTextField					m_traceLevelTextField			= null;
    private JTextField					m_pollingRateTextField			= null;
    private JComboBox					m_startupModeComboBox			= null;
    private JTextField					m_userNameTextField				= null;
	private JPasswordField				m_passwordField					= null;
	private JTextField					m_configContextTextField		= null;
	private JTextField					m_submapTextField				= null;
    
    // *************************************************************************
    // *                            Constructors                               *
    // *************************************************************************
    public VWConfigurationPanel(Frame parent, VWAdaptorInfo vwAdaptorInfo, VWSessionInfo vwSessionInfo, VWSystemConfiguration vwSystemConfiguration)
    {
        // m_parent and m_sessionInfo must be set before initialize, because
        // findComponentConfigurationClasses reads both of them.
        m_parent = parent;
        m_adaptorInfo = vwAdaptorInfo;
        m_sessionInfo = vwSessionInfo;
        initialize(vwSystemConfiguration);
    	
    	// If the adaptor has no configuration class yet, the combo's current or first entry
    	// supplies one, so that Configure has a module to call.
    	IVWComponentConfiguration compConfigClass = vwAdaptorInfo.getComponentConfigurationClass();
    	if ((compConfigClass == null) && (m_typeComboBox.getModel().getSize() > 0))
    	{
    		// Select the first item in the list if nothing is selected.
    		if (m_typeComboBox.getSelectedIndex() == -1)
    			m_typeComboBox.setSelectedIndex(0);

    		if ((m_classHashtable != null) && (m_adaptorInfo != null))
    		{
    			// Looks up the module instance by its displayed name; a name with no table entry
    			// leaves the class unset.
    			compConfigClass = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
    			if (compConfigClass != null)
    				m_adaptorInfo.setComponentConfigurationClass(compConfigClass);
    		}
    	}

    	// Registration comes last, after the controls exist and the initial class has been chosen.
    	m_adaptorInfo.addPropertyChangeListener(this);
    }
    
    /**
     * Same steps as the Frame constructor, but for a dialog owner; the two bodies match, so a
     * change to one must be made to the other as well.
     */
    public VWConfigurationPanel(JDialog parent, VWAdaptorInfo vwAdaptorInfo, VWSessionInfo vwSessionInfo, VWSystemConfiguration vwSystemConfiguration)
    {
        m_parent = parent;
        m_adaptorInfo = vwAdaptorInfo;
        m_sessionInfo = vwSessionInfo;
        initialize(vwSystemConfiguration);
        
    	IVWComponentConfiguration compConfigClass = vwAdaptorInfo.getComponentConfigurationClass();
    	if ((compConfigClass == null) && (m_typeComboBox.getModel().getSize() > 0))
    	{
    		// Select the first item in the list if nothing is selected.
    		if (m_typeComboBox.getSelectedIndex() == -1)
    			m_typeComboBox.setSelectedIndex(0);

    		if ((m_classHashtable != null) && (m_adaptorInfo != null))
    		{
    			compConfigClass = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
    			if (compConfigClass != null)
    				m_adaptorInfo.setComponentConfigurationClass(compConfigClass);
    		}
    	}

    	m_adaptorInfo.addPropertyChangeListener(this);
    }
    
    // *************************************************************************
    // *                           Public Methods                              *
    // *************************************************************************
    public boolean isModified()
    {
        return m_bIsModified;
    }
    
    /**
     * Releases the adaptor info itself, so the caller must not use that object afterwards.
     * Listeners are removed before each control is dropped so that the controls no longer call
     * back into this panel.
     */
    public void releaseResources()
    {
        m_parent = null;
        m_sessionInfo = null;
        
        if (m_adaptorInfo != null)
        {
            m_adaptorInfo.releaseResources();
            m_adaptorInfo = null;
        }
        
        if (m_classHashtable != null)
        {
            // Clearing the table drops the loaded module instances along with their names.
            m_classHashtable.clear();
            m_classHashtable = null;
        }
        
        m_customClassLoader = null;
        
        if (m_typeComboBox != null)
        {
            m_typeComboBox.removeActionListener(this);
            m_typeComboBox.removeAll();
            m_typeComboBox = null;
        }
        
        m_initialFocusComponent = null;

        if (m_configureButton != null)
        {
            m_configureButton.removeActionListener(this);
            m_configureButton.removeAll();
            m_configureButton = null;
        }
        
        if (m_startupModeComboBox != null)
        {
            m_startupModeComboBox.removeActionListener(this);
            m_startupModeComboBox.removeAll();
            m_startupModeComboBox = null;
        }
        
        if (m_concurrentThreadsTextField != null)
        {
            m_concurrentThreadsTextField.removeAll();
            m_concurrentThreadsTextField = null;
        }
        
        if (m_traceLevelTextField != null)
        {
            m_traceLevelTextField.removeAll();
            m_traceLevelTextField = null;
        }
        
        if (m_pollingRateTextField != null)
        {
            m_pollingRateTextField.removeAll();
            m_pollingRateTextField = null;
        }
        
        if (m_userNameTextField != null)
        {
            m_userNameTextField.removeAll();
            m_userNameTextField = null;
        }
        
        if (m_passwordField != null)
        {
            m_passwordField.removeAll();
            m_passwordField = null;
        }
        
        if (m_configContextTextField != null)
        {
        	m_configContextTextField.removeAll();
            m_configContextTextField = null;
        }
        
        if (m_submapTextField != null)
        {
        	m_submapTextField.removeAll();
            m_submapTextField = null;
        }
        
        // Removes the three sub-panels from this panel.
        removeAll();
    }
    
    /**
     * Validates and writes fields in a fixed order and throws on the first failure, so fields
     * handled before a failing one may already be written into the descriptor, with m_bIsModified
     * already set.
     */
    public void checkForErrors() throws Exception
    {
        // Threads must be at least 1 and the polling rate at least 0.
        final int nMinConcurrentThreads = 1;
        final int nMinPollingRate = 0;

        VWXMLWrapper componentDescriptorWrapper = m_adaptorInfo.getComponentDescriptor();
        // A missing descriptor means Configure has not yet produced one, so there is nothing to
        // write into.
        if (componentDescriptorWrapper == null)
        {
			throw new VWException("vw.toolkit.admin.property.integrator.VWConfigurationPanel.missingComponentDescriptor", "You must configure the adaptor."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Node rootNode = componentDescriptorWrapper.getRootNode();

        // Validation runs before the write, so non-numeric text never reaches the descriptor; for
        // example "abc" fails parsing, and "0" for threads fails the minimum of 1.
        validateIntegerEntry(m_concurrentThreadsTextField, VWResource.ConcurrentThreads, nMinConcurrentThreads);
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_concurrentThreadsTextField, "concurrent_threads", VWResource.ConcurrentThreads); //$NON-NLS-1$

        validateIntegerEntry(m_pollingRateTextField, VWResource.PollingRate, nMinPollingRate);
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_pollingRateTextField, "polling_rate", VWResource.PollingRate); //$NON-NLS-1$

        // The startup combo's localized choice is stored as "automatic" or "manual".
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_startupModeComboBox, "startup_mode", VWResource.StartupMode); //$NON-NLS-1$
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_submapTextField, "exception_submap", VWResource.ExceptionSubmap); //$NON-NLS-1$
        
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_userNameTextField, "jaas_username", VWResource.UserName); //$NON-NLS-1$
        // A null label means an empty or unchanged password is accepted and leaves the
        // jaas_password node as it is.
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_passwordField, "jaas_password", null); //$NON-NLS-1$
        updateWrapperValue(componentDescriptorWrapper, rootNode, m_configContextTextField, "jaas_configcontext", VWResource.ConfigurationContext); //$NON-NLS-1$
    }
    
    public String getInstructions()
    {
        return VWResource.ConfigureAComponentAdaptor;
    }

    /**
     * This is the type combo set up in getTopPanel, or null if building that panel failed.
     */
    public JComponent getInitialFocusComponent()
    {
        return m_initialFocusComponent;
    }
    
    // *************************************************************************
    // *                             Listeners                                 *
    // *************************************************************************
    public void actionPerformed(ActionEvent event)
    {
        Object object = event.getSource();
        // Switches the adaptor to the module for the newly chosen name, only when it differs from
        // the current one. A name added by initialize's not-found branch has no table entry, so
        // the class stays unchanged.
        if (object.equals(m_typeComboBox))
        {
        	IVWComponentConfiguration compConfig = (IVWComponentConfiguration)m_classHashtable.get((String)m_typeComboBox.getSelectedItem());
        	if ((compConfig != null) && (compConfig != m_adaptorInfo.getComponentConfigurationClass()))
        		m_adaptorInfo.setComponentConfigurationClass(compConfig);
        }
        else if (object.equals(m_configureButton))
        {
            // Opens the selected module's configuration dialog and stores any new descriptor.
            doGetComponentDescriptor();
	        		
	        // Focus is requested on the button, then on the nearest JDialog ancestor, then on the
	        // button again. The loop stops at the first JDialog it finds and does nothing if there
	        // is none.
	        m_configureButton.requestFocus();
        	for (Component parent = getParent();
        		(parent != null);
        		parent = parent.getParent())
        	{
        		if (parent instanceof JDialog)
        		{
        			parent.requestFocus();
        			break;
        		}
        	}
	        m_configureButton.requestFocus();
        	
            return;
        }
    }

    /**
     * Copies descriptor node values into the controls; a node that is missing leaves its control
     * as it is. Errors are logged, not thrown. Both initialize and doGetComponentDescriptor call
     * this.
     */
    public void adaptorInfoChanged()
    {
        try
        {
            // After releaseResources the adaptor info is null, so nothing is refreshed.
            if (m_adaptorInfo == null)
                return;
            VWXMLWrapper componentDescriptorWrapper = m_adaptorInfo.getComponentDescriptor();
            if (componentDescriptorWrapper != null)
            {
                Node rootNode = componentDescriptorWrapper.getRootNode();
                updateControlValue(componentDescriptorWrapper, rootNode, m_concurrentThreadsTextField, "concurrent_threads"); //$NON-NLS-1$
                updateControlValue(componentDescriptorWrapper, rootNode, m_pollingRateTextField, "polling_rate"); //$NON-NLS-1$
                updateControlValue(componentDescriptorWrapper, rootNode, m_startupModeComboBox, "startup_mode"); //$NON-NLS-1$
				updateControlValue(componentDescriptorWrapper, rootNode, m_submapTextField, "exception_submap"); //$NON-NLS-1$
                updateControlValue(componentDescriptorWrapper, rootNode, m_userNameTextField, "jaas_username"); //$NON-NLS-1$
                // The password field receives only the mask, never the stored value.
                updateControlValue(componentDescriptorWrapper, rootNode, m_passwordField, "jaas_password"); //$NON-NLS-1$
                updateControlValue(componentDescriptorWrapper, rootNode, m_configContextTextField, "jaas_configcontext"); //$NON-NLS-1$
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
    
    // *************************************************************************
    // *                           Private Methods                             *
    // *************************************************************************

    private void initialize(VWSystemConfiguration vwSystemConfiguration)
    {
        // Order matters: modules are loaded, controls built, the combo matched to the descriptor,
        // and the values filled in; each step relies on the one before.
        try
        {
            Vector adaptorNames = findComponentConfigurationClasses(vwSystemConfiguration);
            createControls(adaptorNames);
                        
            VWXMLWrapper componentAdaptorWrapper = m_adaptorInfo.getComponentDescriptor();
            if ((componentAdaptorWrapper != null) && (m_classHashtable != null))
            {
                // The listener is removed so that the setSelectedItem calls below do not run
                // actionPerformed; the finally block adds it back.
                if (m_typeComboBox != null)
                	m_typeComboBox.removeActionListener(this);
                
            	Node rootNode = componentAdaptorWrapper.getRootNode();
            	
            	// The adaptor_class node identifies which module produced the stored descriptor.
            	String adaptorClass = VWXMLWrapper.getNodeValue(rootNode, "adaptor_class"); //$NON-NLS-1$
            	if ((adaptorClass != null) && (adaptorClass.length() > 0))
            	{
            		boolean bFound = false;
            		
            		Enumeration keys = m_classHashtable.keys();
            		if (keys != null)
            		{
            			while (keys.hasMoreElements())
            			{
            				IVWComponentConfiguration compConfig = (IVWComponentConfiguration)m_classHashtable.get((String)keys.nextElement());
            				// A module matches when its getAdaptorClass() equals the stored class
            				// under VWStringUtils.compare; the match sets both the adaptor's class
            				// and the combo selection.
            				if ((compConfig != null) && (VWStringUtils.compare(compConfig.getAdaptorClass(), adaptorClass) == 0))
            				{
            					m_adaptorInfo.setComponentConfigurationClass(compConfig);
    	        				m_typeComboBox.setSelectedItem(compConfig.getName());
    	        				
    	        				bFound = true;
            				}
            			}
            		}
            		
            		// If no loaded module matches, adaptor_name from the descriptor is added and
            		// selected, so the combo still shows the current adaptor, though that name has
            		// no table entry.
            		if (!bFound)
            		{
            			String adaptorName = VWXMLWrapper.getNodeValue(rootNode, "adaptor_name"); //$NON-NLS-1$
            			m_typeComboBox.addItem(adaptorName);
            			m_typeComboBox.setSelectedItem(adaptorName);
            		}
            	}
            }

            // Fills the controls from the descriptor once the combo selection is settled.
            adaptorInfoChanged();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        finally
        {
            // Runs even when an exception was logged, so the combo listens again whenever it was
            // created.
            if (m_typeComboBox != null)
            	m_typeComboBox.addActionListener(this);
        }
    }

    /**
     * Builds the module table from a built-in Java module, a JMS module only for a Workplace web
     * application session, and the registered modules. Hashtable.put overwrites an earlier module
     * that has the same name. Returns the names in the table's enumeration order, not the order
     * they were added, or null after a logged error.
     */
    private Vector findComponentConfigurationClasses(VWSystemConfiguration vwSystemConfiguration)
    {
        try
        {
            // Create a hashtable to map adaptor name to adapter class.
            m_classHashtable = new Hashtable();
            
            // The library panel is built only to pass to the registration panel; it stays null
            // when the owner is neither a Frame nor a JDialog.
            VWLibraryRegistrationPanel libPanel = null;
            if (m_parent instanceof Frame)
                libPanel = new VWLibraryRegistrationPanel((Frame)m_parent, vwSystemConfiguration);
            else if (m_parent instanceof JDialog)
                libPanel = new VWLibraryRegistrationPanel((JDialog)m_parent, vwSystemConfiguration);

            VWConfigurationModuleRegistrationPanel regPanel = new VWConfigurationModuleRegistrationPanel(m_parent, vwSystemConfiguration, libPanel);
            // All modules below load through this loader, so one loader is used consistently
            // throughout.
            m_customClassLoader = regPanel.getCustomClassLoader(); 

            // Add the java component manually.
            addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.java.VWJavaConfigurationModule", m_customClassLoader);

            // Add jms if we are connected to a workplace web application.
            if (m_sessionInfo.isWorkPlaceWebApp())
                addComponentConfigurationToHashtable("filenet.vw.integrator.adaptors.jms.VWJMSConfigurationModule", m_customClassLoader);

            // Each registered class name is loaded separately; a failing one is skipped inside
            // addComponentConfigurationToHashtable.
            Vector configurationModuleClasses = regPanel.getConfigurationModuleClasses();
            for (int i = 0; i < configurationModuleClasses.size(); i ++)
                addComponentConfigurationToHashtable((String)configurationModuleClasses.elementAt(i), m_customClassLoader);
            
            Enumeration keys = m_classHashtable.keys();
            if (keys == null)
                return null;
            
            Vector adaptorNames = new Vector();
            while (keys.hasMoreElements())
                adaptorNames.addElement((String)keys.nextElement());
            
            return adaptorNames;
        }        
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }
    
    /**
     * Loads the named class through the given loader and creates it with its no-argument
     * constructor. Only instances of IVWComponentConfiguration are kept, keyed by getName(). Any
     * failure is logged and skipped, so one bad module does not stop the rest. An empty name or a
     * null loader adds nothing.
     */
    private void addComponentConfigurationToHashtable(String className, ClassLoader classLoader)
    {
        try
        {
            if ((className == null) || (className.length() <= 0) || (classLoader == null))
                return;
            Object configClass = classLoader.loadClass(className).newInstance();
            if (configClass != null)
            {
                if (configClass instanceof IVWComponentConfiguration)
                    m_classHashtable.put(((IVWComponentConfiguration)configClass).getName(), configClass);
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
    
    private void createControls(Vector adaptorNames)
    {
        try
        {
            // Stacks the three sub-panels in column 0, rows 0 to 2. Each fills both ways with
            // weighty 0.3, so spare height is split evenly.
            setLayout(new GridBagLayout());
            GridBagConstraints gbCons = new GridBagConstraints();

            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridwidth = 1;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.BOTH;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.3;
            gbCons.insets = new Insets(6, 6, 6, 6);
            add(getTopPanel(adaptorNames), gbCons);
            
            ++gbCons.gridy;
            add(getMiddlePanel(), gbCons);

            ++gbCons.gridy;
            add(getBottomPanel(), gbCons);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * One row holding a label, the type combo and the Configure button; the combo takes all spare
     * width through weightx 1. Returns null after a logged error.
     */
    private JPanel getTopPanel(Vector adaptorNames)
    {
        try
        {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(new VWTitledBorder(VWResource.Adaptor));

            GridBagConstraints gbCons = new GridBagConstraints();
            String title = VWResource.Adaptor + " "; //$NON-NLS-1$

            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridwidth = 1;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            gbCons.weighty = 0;
            gbCons.insets = new Insets(6, 6, 6, 6);
            JLabel label = new JLabel(VWResource.Colon.toString(VWResource.Adaptor));
            VWAccessibilityHelper.setAccessibility(label, this,
                    title + VWResource.Adaptor,
                    title + VWResource.Adaptor);
            panel.add(label, gbCons);

            // RELATIVE makes the combo the next-to-last cell of the row, and REMAINDER below ends
            // the row with the button.
            gbCons.gridwidth = GridBagConstraints.RELATIVE;
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1;
            m_typeComboBox = new JComboBox(adaptorNames);
            // The type combo receives initial focus and is the source that actionPerformed checks.
            m_initialFocusComponent = m_typeComboBox;
            m_typeComboBox.addActionListener(this);
            VWAccessibilityHelper.setLabelFor(label, m_typeComboBox);
            m_typeComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
            panel.add(m_typeComboBox, gbCons);

            gbCons.gridwidth = GridBagConstraints.REMAINDER;
            gbCons.anchor = GridBagConstraints.NORTHEAST;
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            m_configureButton = new JButton(VWResource.Configure);
            m_configureButton.addActionListener(this);
            m_configureButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
            panel.add(m_configureButton, gbCons);
            VWAccessibilityHelper.setAccessibility(m_configureButton,
                    this,
                    title + VWResource.Configure,
                    title + VWResource.Configure);
            
            return panel;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /**
     * Two rows of label and field pairs: threads and polling rate, then exception submap and
     * startup mode. The defaults "1", "1000" and "Malfunction", and the Automatic choice, remain
     * until adaptorInfoChanged overwrites them from nodes that exist.
     */
    private JPanel getMiddlePanel()
    {
        try
        {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(new VWTitledBorder(VWResource.AdaptorProperties));

            GridBagConstraints gbCons = new GridBagConstraints();
            String title = VWResource.AdaptorProperties + " "; //$NON-NLS-1$

            gbCons.gridwidth = 1;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            gbCons.weighty = 0;
            gbCons.insets = new Insets(6, 6, 6, 6);
            JLabel label = new JLabel(VWResource.Colon.toString(VWResource.ConcurrentThreads));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.ConcurrentThreads,
                    title + VWResource.ConcurrentThreads);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            m_concurrentThreadsTextField = new JTextField("1"); //$NON-NLS-1$
            panel.add(m_concurrentThreadsTextField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_concurrentThreadsTextField);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            label = new JLabel(VWResource.Colon.toString(VWResource.PollingRate));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.PollingRate,
                    title + VWResource.PollingRate);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            m_pollingRateTextField = new JTextField("1000"); //$NON-NLS-1$
            panel.add(m_pollingRateTextField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_pollingRateTextField);
            
            gbCons.gridx = 0;
            ++gbCons.gridy;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            label = new JLabel(VWResource.Colon.toString(VWResource.ExceptionSubmap));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.ExceptionSubmap,
                    title + VWResource.ExceptionSubmap);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            m_submapTextField = new JTextField("Malfunction");
            panel.add(m_submapTextField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_submapTextField);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            label = new JLabel(VWResource.Colon.toString(VWResource.StartupMode));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.StartupMode,
                    title + VWResource.StartupMode);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            // Shows localized strings; updateControlValue and updateWrapperValue translate them to
            // and from the stored "automatic" and "manual".
            m_startupModeComboBox = new JComboBox(new String[] { VWResource.Automatic, VWResource.Manual });
            panel.add(m_startupModeComboBox, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_startupModeComboBox);
            
            return panel;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /**
     * User name and password share the first row, the configuration context spans three columns on
     * the second, and the note label spans all four on the third.
     */
    private JPanel getBottomPanel()
    {
        try
        {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(new VWTitledBorder(VWResource.JAASCredentials));

            GridBagConstraints gbCons = new GridBagConstraints();
            String title = VWResource.JAASCredentials;

            gbCons.gridwidth = 1;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            gbCons.weighty = 0;
            gbCons.insets = new Insets(6, 6, 6, 6);
            JLabel label = new JLabel(VWResource.Colon.toString(VWResource.UserName));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.UserName,
                    title + VWResource.UserName);

            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            m_userNameTextField = new JTextField();
            panel.add(m_userNameTextField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_userNameTextField);
            
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            label = new JLabel(VWResource.Password);
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.Password,
                    title + VWResource.Password);

            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 0.5;
            m_passwordField = new JPasswordField();
            panel.add(m_passwordField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_passwordField);
            
            gbCons.gridx = 0;
            ++gbCons.gridy;
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0;
            label = new JLabel(VWResource.Colon.toString(VWResource.ConfigurationContext));
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    title + VWResource.ConfigurationContext,
                    title + VWResource.ConfigurationContext);
            
            // Three columns make the context field reach the right edge under the password field.
            gbCons.gridwidth = 3;
            ++gbCons.gridx;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            m_configContextTextField = new JTextField();
            panel.add(m_configContextTextField, gbCons);
            VWAccessibilityHelper.setLabelFor(label, m_configContextTextField);
            
            gbCons.gridwidth = 4;
            gbCons.gridx = 0;
            ++gbCons.gridy;
            label = new JLabel(VWResource.NoteSetComponentInfo);
            panel.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label,
                    this,
                    VWResource.NoteSetComponentInfo,
                    VWResource.NoteSetComponentInfo);

            return panel;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }
    
    /**
     * Copies one node's value into a control; a null value leaves the control unchanged. The
     * JPasswordField check must come before JTextField, because a password field is also a text
     * field.
     */
    private void updateControlValue(VWXMLWrapper componentDescriptorWrapper, Node parentNode, JComponent control, String nodeName)
    {
        String nodeValue = VWXMLWrapper.getNodeValue(parentNode, nodeName);
        if (nodeValue != null)
        {
            if (control instanceof JComboBox)
            {
                if (control.equals(m_startupModeComboBox))
                {
                    // The comparison is case-sensitive, so any value other than exactly
                    // "automatic", for example "AUTOMATIC", selects Manual.
                    if (nodeValue.equals("automatic")) //$NON-NLS-1$
                        nodeValue = VWResource.Automatic;
                    else
                        nodeValue = VWResource.Manual;
                }
                ((JComboBox)control).setSelectedItem(nodeValue);
            }
            else if (control instanceof JPasswordField)
                ((JPasswordField)control).setText(PASSWORD_MASK);
            else if (control instanceof JTextField)
                ((JTextField)control).setText(nodeValue);
        }
    }
    
    /**
     * Reads the control, translates startup mode and password values, then rejects an empty value
     * when a label is given, or skips it when the label is null. The descriptor is written, and
     * m_bIsModified set, only when the value differs from the node's current value.
     */
    private void updateWrapperValue(VWXMLWrapper componentDescriptorWrapper, Node parentNode, JComponent control, String nodeName, String label) throws Exception
    {
        String newValue = null;
        if (control instanceof JComboBox)
        {
            newValue = (String)((JComboBox)control).getSelectedItem();
            if (control.equals(m_startupModeComboBox))
            {
                // Anything other than the Automatic choice is stored as "manual".
                if (VWStringUtils.compare(newValue, VWResource.Automatic) == 0)
                    newValue = "automatic"; //$NON-NLS-1$
                else
                    newValue = "manual"; //$NON-NLS-1$
            }
        }
        else if (control instanceof JPasswordField)
        {
			// If the entry equals the mask, it becomes null and is skipped. Otherwise it is
			// trimmed, and a non-empty result is passed through VWCapsule and its getStr() result
			// is stored; for example "  pw " becomes "pw" before wrapping. Entries made only of
			// blanks become empty and are skipped, because the label is null.
			newValue = new String(m_passwordField.getPassword());
			if ((newValue != null) && (VWStringUtils.compare(newValue, PASSWORD_MASK) != 0))
			{
				newValue = newValue.trim();
				if(newValue.length() > 0)
				{
					VWCapsule vwCapsule = new VWCapsule(newValue);
					newValue = vwCapsule.getStr();
				}
			}
			else
				newValue = null;
        }
        else if (control instanceof JTextField)
            newValue = ((JTextField)control).getText();
        
        // Empty values are an error only for labelled fields; the password, whose label is null,
        // falls through without a write.
        if ((newValue == null) || (newValue.length() <= 0))
        {
            if (label != null)
				throw new VWException("vw.toolkit.admin.property.integrator.VWConfigurationPanel.invalidConfigurationValue", "You must provide a valid value for the {0} property.", label); //$NON-NLS-1$
        }
        else
        {
            // An unchanged value causes no write and leaves the modified flag as it was.
            String oldValue = VWXMLWrapper.getNodeValue(parentNode, nodeName);
            if (VWStringUtils.compare(oldValue, newValue) != 0)
            {
                componentDescriptorWrapper.setNodeValue(parentNode, nodeName, newValue);
                m_bIsModified = true;
            }
        }    
    }
    
    /**
     * Hands the current descriptor string and the class loader to the selected module's own
     * dialog. A null result is treated as a cancel. A different result is stored, the controls are
     * refreshed, and the panel is marked modified. Errors are logged and shown to the user in a
     * message box.
     */
    private void doGetComponentDescriptor()
    {
        try
        {
            IVWComponentConfiguration configurationModule = m_adaptorInfo.getComponentConfigurationClass();
            // Without a selected module there is nothing to call, so an error message is shown
            // instead.
            if (configurationModule == null)
            {
				if (m_parent instanceof Frame)
					VWMessageDialog.showOptionDialog((Frame)m_parent, VWResource.CannotRetrieveAdaptorConfiguration, VWResource.ErrorMessage, 1);
				if (m_parent instanceof JDialog)
					VWMessageDialog.showOptionDialog((JDialog)m_parent, VWResource.CannotRetrieveAdaptorConfiguration, VWResource.ErrorMessage, 1);

                return;
            }

			String newComponentDescriptor = null;
            // The module has separate overloads for Frame and Dialog owners, chosen by the owner's
            // type.
            if (m_parent instanceof Frame)
                newComponentDescriptor = configurationModule.getComponentDescriptor((Frame)m_parent, m_adaptorInfo.getComponentDescriptorString(), m_customClassLoader);
            else if (m_parent instanceof Dialog)
                newComponentDescriptor = configurationModule.getComponentDescriptor((Dialog)m_parent, m_adaptorInfo.getComponentDescriptorString(), m_customClassLoader);
			if (newComponentDescriptor == null)
				return;
			
            String oldComponentDescriptor = m_adaptorInfo.getComponentDescriptorString();
            // A missing old descriptor always counts as a change.
            if ((oldComponentDescriptor == null) || (VWStringUtils.compare(oldComponentDescriptor, newComponentDescriptor) != 0))
            {
                m_adaptorInfo.setComponentDescriptor(newComponentDescriptor);
                adaptorInfoChanged();
                m_bIsModified = true;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
			if (m_parent instanceof Frame)
				VWMessageDialog.showOptionDialog((Frame)m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
			if (m_parent instanceof JDialog)
				VWMessageDialog.showOptionDialog((JDialog)m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, 1);
        }
    }
    
    /**
     * Integer.parseInt neither trims nor accepts values beyond int range, so " 5" or a very large
     * number is reported as not an integer. A parsed value below the minimum gets a second
     * message; for example "-1" for the polling rate is reported against the minimum of 0.
     */
    private void validateIntegerEntry(JTextField textField, String label, int nMinValue) throws Exception
    {
        int nValue = -1;
        try
        {
            nValue = Integer.parseInt(textField.getText());
        }
        catch (Exception ex)
        {
			throw new VWException("vw.toolkit.admin.property.integrator.VWConfigurationPanel.invalidIntegerValue", "You must provide a valid integer value for the {0} property.", label); //$NON-NLS-1$
        }
        
        if (nValue < nMinValue)
			throw new VWException("vw.toolkit.admin.property.integrator.VWConfigurationPanel.integerValueGreaterThanOrEqualTo", "You must provide an integer value greater than or equal to {0} for the {1} property.", Integer.toString(nMinValue), label); //$NON-NLS-1$
    }
}
