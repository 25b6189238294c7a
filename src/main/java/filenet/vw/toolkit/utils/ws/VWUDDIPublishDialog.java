package filenet.vw.toolkit.utils.ws;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * Main dialog for publishing workflows to a UDDI registry.
 */
public final class VWUDDIPublishDialog extends VWModalDialog implements ActionListener, java.lang.Runnable, javax.swing.event.ChangeListener
{
    private java.awt.Frame              m_parentFrame = null;
    private VWSession                   m_session = null;

    // layout components
    private javax.swing.JTabbedPane     m_tabbedPanel = null;
    private VWUDDIRegistryManager       m_uddiRegistryManager = null;
    private VWUDDIBrowsePanel           m_browsePanel = null;
    private VWUDDIWorkflowPublishPanel  m_workflowPublishPanel = null;

    // button panel
    private javax.swing.JPanel          m_buttonPanel = null;
    private javax.swing.JButton         m_closeButton = null;
    private javax.swing.JButton         m_helpButton = null;

    // init data thread
    private java.lang.Thread m_initThread = null;
    private java.lang.Object m_syncObject = new java.lang.Object();
        

    public static String _get_FILE_DATE() { return "$Date:   10 Sep 2008 09:15:56  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.7  $"; }

    /**
     * Construct dialog
     */
    public VWUDDIPublishDialog(java.awt.Frame parent, VWSession session)
    {
        // The parent frame is kept separately because both panels and the close warning are
        // created or shown against it.
        super(parent);
        m_parentFrame = parent;
        init(session);
    }
    
    /**
     * Initialize vars and start a thread to configure the dialog contents
     */
    private void init(VWSession session)
    {
        // save session
        m_session = session;

        // create the uddi registries that participate in our config environment
        VWUDDIRegistryList regList = new VWUDDIRegistryList(m_session);

        // create the uddi manager that handles these registries
        m_uddiRegistryManager = new VWUDDIRegistryManager(session, regList);

        // create the panels here to handle initialization of data
        m_workflowPublishPanel = new VWUDDIWorkflowPublishPanel(m_parentFrame, session, m_uddiRegistryManager);
        // Both panels are built before setupLayout so its null checks find them already present;
        // they share one registry manager, so state loaded there is visible to both.
        m_browsePanel = new VWUDDIBrowsePanel(m_parentFrame, session, m_uddiRegistryManager);

        // setup dialog ui
        setupLayout();

        // setup init thread based upon data to be initialized
        m_initThread = new Thread(this);
        // Started from the constructor, so registry loading overlaps with the caller showing the
        // dialog; the thread may still be running when the dialog is closed.
        m_initThread.start();
    }

    /**
     * Interface implementation for operations to perform in this thread
     */
    public void run()
    {
        // kickoff initialization of necessary data
        try
        {
            // initialize registry data
            synchronized(m_syncObject)
            {
                // Receives this dialog, and runs under m_syncObject so it cannot interleave with
                // other work guarded by the same lock.
                m_uddiRegistryManager.initData(this);
            }

            // rebuild publish area in case we performed initialization of data
            synchronized(m_syncObject)
            {
                // Must follow the manager's initData: the publish panel is rebuilt from the data
                // loaded there.
                m_workflowPublishPanel.initData(m_uddiRegistryManager);
            }
        }
        catch(Exception e)
        {
            // Any failure in either step is only logged; the thread then ends and the dialog stays
            // open with whatever data was loaded.
            VWDebug.logException(e);
        }

        // This runs on m_initThread itself, so the join is skipped for the current thread and
        // the field is cleared as the thread ends.
        if(m_initThread != null && m_initThread.isAlive())
        {
            try
            {
                if(m_initThread != Thread.currentThread())
                    m_initThread.join();
            }
            catch(InterruptedException ignore)
            {
            }
            finally
            {
                m_initThread = null;
            }
        }
    }

    /**
     *  Build the dialog UI layout
     */
    private void setupLayout()
    {
        java.awt.Container mainPanel = getContentPane();

        //------------------
        // Setup dialog info
        //------------------
        setResizable(true);
        // Size comes from a resource string; if it cannot be parsed, 750 by 600 is used.
        java.awt.Dimension dim = VWStringUtils.stringToDimension(VWResource.s_uddiPublishDialogDim);
        if(dim == null)
            dim = new java.awt.Dimension(750, 600);
        setSize( dim.width, dim.height );
        setVisible(false);
        setTitle(VWResource.s_uddiPublishDialogTitle);
        VWAccessibilityHelper.setAccessibility(this, null, VWResource.s_uddiPublishDialogTitle, VWResource.s_uddiPublishDialogTitle);

        //------------------
        // Setup tabbedPanel
        //------------------
        m_tabbedPanel = new javax.swing.JTabbedPane();
        // Registered before the tabs are added, so adding the first tab already raises a change
        // event.
        m_tabbedPanel.addChangeListener(this);

        // create the panels if they have not been created yet
        if(m_workflowPublishPanel == null)
            m_workflowPublishPanel = new VWUDDIWorkflowPublishPanel(m_parentFrame, m_session, m_uddiRegistryManager);
        if(m_browsePanel == null)
            m_browsePanel = new VWUDDIBrowsePanel(m_parentFrame, m_session, m_uddiRegistryManager);

        // Tab order sets the default: the publish tab is added first and so starts selected.
        m_tabbedPanel.add(VWResource.s_publishWorkflow, m_workflowPublishPanel);
        m_tabbedPanel.add(VWResource.s_browseUDDI, m_browsePanel);

        VWAccessibilityHelper.setAccessibility(m_workflowPublishPanel, this, VWResource.s_publishWorkflow, VWResource.s_publishWorkflow);
        VWAccessibilityHelper.setAccessibility(m_browsePanel, this, VWResource.s_browseUDDI, VWResource.s_browseUDDI);

        //---------------------
        // Setup buttonPanel
        //---------------------
        m_buttonPanel = new javax.swing.JPanel();
        m_closeButton = new javax.swing.JButton( VWResource.s_close );
        m_helpButton = new javax.swing.JButton(VWResource.s_help);
        m_buttonPanel.setLayout( new java.awt.FlowLayout() );
        m_buttonPanel.add( m_closeButton );
        m_buttonPanel.add( m_helpButton );

        VWAccessibilityHelper.setAccessibility(m_closeButton, this, VWResource.s_close, VWResource.s_close);
        VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.s_help, VWResource.s_help);

        //-------------------
        // Set mainPanel
        //-------------------
        javax.swing.JPanel baseMainPanel = new javax.swing.JPanel();
        baseMainPanel.setLayout(new java.awt.BorderLayout());
        baseMainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,10));
        baseMainPanel.add(m_tabbedPanel, java.awt.BorderLayout.CENTER);
        baseMainPanel.add(m_buttonPanel, java.awt.BorderLayout.SOUTH);

        // now add it to our main panel 
        mainPanel.setLayout( new java.awt.BorderLayout() );
        mainPanel.add(baseMainPanel, java.awt.BorderLayout.CENTER);       

        //-----------------------
        // Add our button listeners
        //-----------------------
        m_closeButton.addActionListener(this);
        m_helpButton.addActionListener(this);
    }
    
    /**
     * Handle basic actions for the buttons
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        Object obj = e.getSource();

        // Events are told apart by source identity, so only these two buttons are handled and any
        // other source is ignored.
        if(obj == m_closeButton)
        {
            // give the panel the chance to make its final preparations to close
            if(m_browsePanel != null && !m_browsePanel.onClosePanel())
                return;

            // set the "abort init" flag just in case we're still doing initialization
            if(m_uddiRegistryManager != null)
                m_uddiRegistryManager.setAbortInit(true);

            // The dialog is hidden, not disposed, so it can be shown again with its loaded data.
            setVisible(false);
        }
        else if (obj == m_helpButton)
        {
            VWHelp.displayPage("config/vwuddipublishdialog.htm");
		}
    }

    /**
     * If we have any unpublished data in our browse 
     * panel warn user before closing.
     */
    public void windowClosing(java.awt.event.WindowEvent wevt)
    {
        // give the panel the chance to make its final preparations to close; with unpublished
        // data it asks the user, and the window stays open unless the user agrees to close
        if (m_browsePanel != null && !m_browsePanel.onClosePanel())
        {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            return;
        }
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        super.windowClosing(wevt);
	}

    /**
     * Called when the selected tab of our tabbed pane changes
     */
    public void stateChanged(javax.swing.event.ChangeEvent ce)
    {
        Object obj = ce.getSource();
        if(obj instanceof javax.swing.JTabbedPane)
        {
            javax.swing.JTabbedPane tabPane = (javax.swing.JTabbedPane)obj;

            // pick up our new tab component
            Component comp = tabPane.getSelectedComponent();
            // No action is taken yet when the browse tab is selected.
            if(comp instanceof VWUDDIBrowsePanel)
            {
                VWUDDIBrowsePanel browsePanel = (VWUDDIBrowsePanel)comp;
            }
        }
    }
}
