/*
 * Builds a hidden modal dialog whose seven tabs show and edit one component queue: general
 * details, system and data fields, indexes, security, adaptor configuration and operations. The
 * constructor wraps the queue definition in a VWAdaptorInfo and hands that shared object to the
 * adaptor and operations tabs, while the other tabs get the queue definition itself. Pressing OK
 * commits open table edits, validates the access list, writes security and description back,
 * checks the adaptor configuration and saves through the adaptor info. The caller then reads
 * getStatus, and calls releaseResources once it no longer needs the dialog or its panels.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.base.VWConfigExposedFieldPanel;
import filenet.vw.toolkit.admin.property.base.VWConfigFilteredSecurityPanel;
import filenet.vw.toolkit.admin.property.base.VWConfigGeneralPane;
import filenet.vw.toolkit.admin.property.base.VWConfigIndexPane;
import filenet.vw.toolkit.admin.property.base.VWConfigSecurityPane;
import filenet.vw.toolkit.admin.property.base.VWConfigSystemFieldPanel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Property dialog for a component queue; all tabs edit the one queue definition held by
 * m_adaptorInfo.
 */
public class VWComponentPropertyDialog extends VWModalDialog implements ActionListener, ChangeListener
{

    /**
     * Holds the tabs in a fixed order with General at index 0; stateChanged finds the selected tab
     * by comparing it by identity against the panel fields.
     */
    private JTabbedPane                m_tabbedPanel = new JTabbedPane();
    private VWConfigGeneralPane            m_generalPanel = null;
    private VWConfigSystemFieldPanel        m_sysExposedFieldsPanel = null;
    private VWConfigExposedFieldPanel        m_userExposedFieldsPanel = null;
    private VWConfigIndexPane            m_indexTablePanel = null;
    private VWConfigSecurityPane            m_securityPanel = null;
    private VWConfigurationPanel        m_configurationPanel = null;
    private VWImportOperationPanel        m_importOperationPanel = null;
    private JButton                        m_OKButton = new JButton(VWResource.OK);
    private JButton                        m_cancelButton = new JButton(VWResource.Cancel);
    private JButton                        m_helpButton = new JButton(VWResource.Help);
    /**
     * Owner window for the field, index and operations panels and for the error message box;
     * releaseResources clears it.
     */
    private Frame                        m_parentFrame = null;

	/**
	 * Built from the queue definition in the constructor; the OK handler gets the definition back
	 * through getQueueDefinition instead of keeping the constructor argument.
	 */
	private VWAdaptorInfo				  m_adaptorInfo = null;
	
	
    /**
     * Stays at STATUS_CANCEL unless OK succeeds, so closing the window any other way reports
     * cancel.
     */
    private int                            m_nRetStatus = STATUS_CANCEL;
    /**
     * getStatus returns one of these two values.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_CANCEL = 1;
    
    /**
     * Copied from the queue definition at construction only to seed the security panel; OK reads
     * the access lists back from the panel, not from these fields.
     */
    private VWParticipant[]             m_readSecurity = null;
    private VWParticipant[]             m_writeSecurity = null;
    

    /**
     * itemsInQueue is used only by the data fields tab, and vwSystemConfiguration only by the
     * adaptor and operations tabs.
     */
    public VWComponentPropertyDialog(Frame parentFrame, VWSessionInfo sessionInfo, VWQueueDefinition queueDef, VWSystemConfiguration vwSystemConfiguration, int itemsInQueue)
    {
        super(parentFrame);
        // An exception here is only logged, so the dialog can be left with some tabs built and
        // others still null, and later calls that use them would then fail.
        try
        {
            m_parentFrame = parentFrame;
            m_adaptorInfo = new VWAdaptorInfo(queueDef);

            setTitle(VWResource.ComponentProperties);
            VWAccessibilityHelper.setAccessibility(this, null, VWResource.ComponentProperties, VWResource.ComponentProperties);
            getContentPane().setLayout(new BorderLayout());
            // When the resource string yields no dimension, the dialog falls back to 650 by 450
            // pixels.
            Dimension dim = VWStringUtils.stringToDimension(VWResource.ComponentPropertyDialogDim);
            if (dim == null)
                dim = new Dimension(650, 450);
            setSize(dim.width, dim.height);
            // The dialog is built hidden, and showing it is left to the caller.
            setVisible(false);

            Font aFont = this.getFont();
            // The tab titles use a bold copy of the dialog's own font, keeping its name and size.
            Font boldFont =  new Font(aFont.getName(), Font.BOLD, aFont.getSize());
            m_tabbedPanel.setFont(boldFont);
			
            String queueType = null;
			// Queue type 1 is shown as a component or work queue by its connector flag, and type 2
			// as user-centric; any other type leaves the label null.
			switch (queueDef.getQueueType()) 
			{
				case VWQueue.QUEUE_TYPE_PROCESS:
					if (queueDef.getIsConnectorQueue() )
					{
						queueType = VWResource.Component;	
					}
					else
					{
						queueType = VWResource.Work;
					}
					break;
				case VWQueue.QUEUE_TYPE_USER_CENTRIC:
					queueType = VWResource.UserCentric;
					break;
			}
					

            // queueType can still be null here, and it is passed to the general tab unchanged.
            m_generalPanel = new VWConfigGeneralPane(queueDef.getName(), VWResource.Queue, queueType, queueDef.getServerId(), queueDef.getDescription());
            m_tabbedPanel.add(VWResource.General, m_generalPanel);
            VWAccessibilityHelper.setAccessibility(m_generalPanel, this, VWResource.General, VWResource.General);

            m_sysExposedFieldsPanel = new VWConfigSystemFieldPanel(m_parentFrame, sessionInfo.getSession(), queueDef);
            m_tabbedPanel.add(VWResource.SystemFields, m_sysExposedFieldsPanel);
            VWAccessibilityHelper.setAccessibility(m_sysExposedFieldsPanel, this, VWResource.SystemFields, VWResource.SystemFields);
            
			m_userExposedFieldsPanel = new VWConfigExposedFieldPanel(m_parentFrame, sessionInfo.getSession(), queueDef, itemsInQueue);
            m_tabbedPanel.add(VWResource.DataFields, m_userExposedFieldsPanel);
            VWAccessibilityHelper.setAccessibility(m_userExposedFieldsPanel,
                    this,
                    VWResource.DataFields,
                    VWResource.DataFields);

            m_indexTablePanel = new VWConfigIndexPane(m_parentFrame, queueDef);
            m_tabbedPanel.add(VWResource.Indexes, m_indexTablePanel);
            VWAccessibilityHelper.setAccessibility(m_indexTablePanel, this, VWResource.Indexes, VWResource.Indexes);

            // Read before the security panel is built, because both arrays are passed straight
            // into its constructor.
            m_readSecurity = queueDef.getReadSecurityPx();
            m_writeSecurity = queueDef.getWriteSecurityPx();
            // A security database type of 1 gets the filtered security panel; any other type gets
            // the standard one.
            if (sessionInfo.getSession().getSecurityDatabaseType() == 1)
            {
                m_securityPanel = new VWConfigFilteredSecurityPanel(this, sessionInfo, m_readSecurity, m_writeSecurity, 1);
            }
            else
            {
                m_securityPanel = new VWConfigSecurityPane(this, sessionInfo, m_readSecurity, m_writeSecurity, 1);
            }
            m_tabbedPanel.add(VWResource.Security, m_securityPanel);
            VWAccessibilityHelper.setAccessibility(m_securityPanel, this, VWResource.Security, VWResource.Security);
            
            
        	// The adaptor and operations tabs share m_adaptorInfo, so a descriptor change made on
        	// one tab reaches the other through its listeners.
        	m_configurationPanel = new VWConfigurationPanel(this, m_adaptorInfo, sessionInfo, vwSystemConfiguration);
            m_tabbedPanel.add(VWResource.Adaptor, m_configurationPanel );
            VWAccessibilityHelper.setAccessibility(m_configurationPanel, this, VWResource.Adaptor, VWResource.Adaptor );


            m_importOperationPanel = new VWImportOperationPanel(m_parentFrame, m_adaptorInfo, vwSystemConfiguration);
            m_tabbedPanel.add(VWResource.Operations, m_importOperationPanel );
            VWAccessibilityHelper.setAccessibility(m_importOperationPanel, this, VWResource.Operations, VWResource.Operations);

            
            // The change listener is added only after General is selected, so building the tabs
            // triggers no stopEditing call.
            m_tabbedPanel.setSelectedIndex(0);
            m_tabbedPanel.addChangeListener(this);
            // "Center" and "South" are the string values of BorderLayout.CENTER and
            // BorderLayout.SOUTH.
            getContentPane().add(m_tabbedPanel, "Center");
            getContentPane().add(this.createButtonPanel(), "South");

            VWAccessibilityHelper.setAccessibility(m_tabbedPanel,
                    this,
                    VWResource.s_componentProperties,
                    VWResource.s_componentProperties);
            m_OKButton.addActionListener(this);
            m_cancelButton.addActionListener(this);
            m_helpButton.addActionListener(this);
            VWAccessibilityHelper.setAccessibility(m_OKButton, this, VWResource.OK, VWResource.OK);
            VWAccessibilityHelper.setAccessibility(m_cancelButton,
                    this,
                    VWResource.Cancel,
                    VWResource.Cancel);
            VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);

            // Placed after setSize because centring on the parent uses the dialog's current size.
            setLocationRelativeTo(parentFrame);

        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Runs when the dialog becomes displayable; focus is requested after super.addNotify because
     * the tab pane cannot take focus before then.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        m_tabbedPanel.requestFocus();
    }

    /**
     * Returns STATUS_OK only after an OK press got through validation and save; it is meant to be
     * read once the dialog is hidden.
     */
    public int getStatus()
    {
        return m_nRetStatus;
    }

    /**
     * Reads every panel, so this must not be called after releaseResources or after a failed
     * constructor left a panel null.
     */
    public boolean isModified()
    {
        if (m_generalPanel.isModified() || m_sysExposedFieldsPanel.isModified() 
        		|| m_userExposedFieldsPanel.isModified() 
        		|| m_indexTablePanel.isModified()
                || m_securityPanel.isModified() 
                || m_configurationPanel.isModified()
                || m_importOperationPanel.isModified()
        		)
            return true;
        return false;
    }

    /**
     * Method to release all the resources used by this class.
     * 
     */
    public void releaseResources()
    {
        // Emptying the tab pane first takes every panel out of the component tree before each one
        // releases its own resources.
        if (m_tabbedPanel != null)
        {
            m_tabbedPanel.removeAll();
            m_tabbedPanel = null;
        }
        if (m_generalPanel != null)
        {
            m_generalPanel.releaseResources();
            m_generalPanel = null;
        }

        if (m_sysExposedFieldsPanel != null)
        {
            m_sysExposedFieldsPanel.releaseResources();
            m_sysExposedFieldsPanel = null;
        }

        if (m_userExposedFieldsPanel != null)
        {
            m_userExposedFieldsPanel.releaseResources();
            m_userExposedFieldsPanel = null;
        }

        if (m_indexTablePanel != null)
        {
            m_indexTablePanel.releaseResources();
            m_indexTablePanel = null;
        }

        if (m_securityPanel != null)
        {
            m_securityPanel.releaseResources();
            m_securityPanel = null;
        }

        if (m_configurationPanel != null)
        {
        	m_configurationPanel.releaseResources();
        	m_configurationPanel = null;
        }
        
        if (m_importOperationPanel != null)
        {
        	m_importOperationPanel.releaseResources();
        	m_importOperationPanel = null;
        }
        
        // Removing this dialog as a listener stops a later click from reaching actionPerformed,
        // which the fields nulled here would otherwise serve.
        if (m_OKButton != null)
        {
            m_OKButton.removeActionListener(this);
            m_OKButton.removeAll();
            m_OKButton = null;
        }
        if (m_cancelButton != null)
        {
            m_cancelButton.removeActionListener(this);
            m_cancelButton.removeAll();
            m_cancelButton = null;
        }

        if (m_helpButton != null)
        {
            m_helpButton.removeActionListener(this);
            m_helpButton.removeAll();
            m_helpButton = null;
        }

        m_parentFrame = null;
        
        // The adaptor info is released last because its release also drops the listeners the
        // panels registered on it.
        if (m_adaptorInfo != null)
        {
        	m_adaptorInfo.releaseResources();
        	m_adaptorInfo = null;
        }
        
        if ( m_readSecurity != null )
            m_readSecurity = null;
        
        if ( m_writeSecurity != null )
            m_writeSecurity = null;

        // Finally removes the dialog's own child components.
        removeAll();
    }
   
    /**
     * The clicked button is found by comparing the event source with each button field in turn;
     * any other source does nothing.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        if (obj.equals(m_cancelButton))
        {
            // Set again explicitly, even though the field starts as cancel, so cancel is reported
            // no matter what happened before.
            m_nRetStatus = STATUS_CANCEL;
            setVisible(false);
        }
        else if (obj.equals(m_OKButton))
        {
            try
            {
                // Pending table edits are committed first so their values are included in what is
                // saved.
                stopEditing();
                
                // The steps run in order: validate, copy security, check adaptor errors, set the
                // description, save. An exception at any step jumps to the catch, leaving the
                // status unchanged and the dialog open; earlier steps are not undone.
                VWQueueDefinition queueDef = m_adaptorInfo.getQueueDefinition();
                // If the access list fails validation, nothing is written and the dialog stays
                // open.
                if (m_securityPanel.ValidateAccessList())
                {
                    queueDef.setReadSecurityPx(m_securityPanel.getReadSecurityPx());
                    queueDef.setWriteSecurityPx(m_securityPanel.getWriteSecurityPx());

                    // check the adaptor configuration for errors
                    m_configurationPanel.checkForErrors();
                    
                    // The same description text goes both into the queue definition and, below,
                    // into the component descriptor.
                    queueDef.setDescription(m_generalPanel.getDescription());
                    
                    if (m_adaptorInfo != null)
                    {
                    	// save the description into the component descriptor
                    	m_adaptorInfo.setDescription(m_generalPanel.getDescription());
                    	m_adaptorInfo.save();
                    }
                    
                    // Reached only when every call above returned without throwing, so OK is
                    // reported only after a save.
                    m_nRetStatus = STATUS_OK;
                    setVisible(false);
                }
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                String msg = ex.getLocalizedMessage();
                // Falls back to a generic message when the exception carries no text.
                if (msg == null || msg.length() == 0)
                    msg = VWResource.ErrorSavingQueueProperties;
                // For example, an exception whose getLocalizedMessage is null or empty shows
                // ErrorSavingQueueProperties instead; in every case the error is also logged
                // first.
                JOptionPane.showMessageDialog(m_parentFrame, msg, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (obj.equals(m_helpButton))
        {
            // The page is given as a relative path and resolved by VWHelp.
            VWHelp.displayPage("config/vwcomponentpropertydialog.htm");
        }
    }

    /**
     * Only tab changes in this dialog's tab pane are handled; change events from any other source
     * are ignored.
     */
    public void stateChanged(ChangeEvent event)
    {
        Object sourceObject = event.getSource();
        if (sourceObject == m_tabbedPanel)
        {
            // Gives the tab being switched to, not the one being left.
            Component aComponent = m_tabbedPanel.getSelectedComponent();

            // Open edits are committed when the user switches to the index or security tab.
            if (aComponent == m_indexTablePanel || aComponent == m_securityPanel)
                stopEditing();
        }
    }

    /**
     * Each button uses the same constraints, so with the default relative grid position they sit
     * in one row, each spanning two cells with a 10-pixel gap on every side. The return value is
     * null only if creating the panel itself failed.
     */
    private JPanel createButtonPanel()
    {
        JPanel mainPanel = null;
        GridBagConstraints gbConst = new GridBagConstraints();
        try
        {
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            gbConst.fill = GridBagConstraints.HORIZONTAL;
            gbConst.gridwidth = 2;
            gbConst.gridheight = 1;
            gbConst.insets = new Insets(10, 10, 10, 10);
            mainPanel.add(m_OKButton, gbConst);
            mainPanel.add(m_cancelButton, gbConst);
            mainPanel.add(m_helpButton, gbConst);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        return mainPanel;

    }

    /**
     * Only these three panels have editable tables that need committing; the others are read
     * directly.
     */
    private void stopEditing()
    {
        // Each panel is told in turn to commit any cell still being edited, so its values are in
        // place before the OK handler or a tab switch reads them.
        m_sysExposedFieldsPanel.stopEditing();
        m_userExposedFieldsPanel.stopEditing();
        m_importOperationPanel.stopEditing();
    }

}
