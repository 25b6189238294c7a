/*
 * Builds a modal dialog with two tabs, one for publishing workflows and one for browsing a
 * registry. Both tabs share a single VWWSRRRegistryManager built from the session. The constructor
 * calls init, which fills the panels through initializePanelData, lays out the tabs and the Close
 * and Help buttons, and then starts a background thread whose run method loads the workflow
 * panel's data under m_syncObject. Closing, by button or window, first asks the browse panel
 * through onClosePanel and hides the dialog only if it agrees. The Close button also sets the
 * manager's abort flag, which initializePanelData clears when the dialog is filled again.
 */
package filenet.vw.toolkit.utils.ws.wsrr;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class VWWSRRPublishDialog extends VWModalDialog implements ActionListener, Runnable, ChangeListener
{
	// Private data members
	private Frame m_parentFrame;
	private VWSession m_session;
	private JTabbedPane m_tabbedPanel;
	/**
	 * One instance is passed to both panels' constructors and initData calls, so the two tabs work
	 * from the same manager.
	 */
	private VWWSRRRegistryManager m_wsrrRegistryManager;
	private VWWSRRBrowsePanel m_browsePanel;
	private VWWSRRWorkflowPublishPanel m_workflowPublishPanel;
	private JPanel m_buttonPanel;
	private JButton m_closeButton;
	private JButton m_helpButton;
	/**
	 * Thread started by init; it executes this dialog's run method.
	 */
	private Thread m_initThread;
    /**
     * Lock held by run while it loads the workflow panel's data.
     */
    private Object m_syncObject;

    /**
     * gets the FILE_DATE attribute of the VWWSRRPublishDialog class
     *
     * @return   The FILE_DATE value
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   16 Sep 2008 10:10:00  $";
    }
    
    /**
     * gets the FILE_AUTHOR attribute of the VWWSRRPublishDialog class
     *
     * @return   The FILE_AUTHOR value
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }
    
    /**
     * gets the FILE_REVISION attribute of the VWWSRRPublishDialog class
     *
     * @return   The FILE_REVISION value
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.10  $";
    }

    public VWWSRRPublishDialog(Frame parent, VWSession session) 
    {
        super(parent);
        
        // initializes private data mambers.
        m_parentFrame = null;
        m_session = null;
        m_tabbedPanel = null;
        m_wsrrRegistryManager = null;
        m_browsePanel = null;
        m_workflowPublishPanel = null;
        m_buttonPanel = null;
        m_closeButton = null;
        m_helpButton = null;
        m_initThread = null;
        // The lock must exist before init runs, because init starts the thread that synchronizes
        // on it.
        m_syncObject = new Object();

        m_parentFrame = parent;
        init(session);
        // Called after init because the title is only set inside setupLayout; doing this earlier
        // would pass the title as it was before setTitle.
        VWAccessibilityHelper.setAccessibility(this,parent,getTitle(),getTitle());
    }
    
    
    public VWSession getSession()
    {
    	return m_session;
    }
    

    private void init(VWSession session)
	{
    	try
    	{
    		m_session = session;
    		// Panels are created here, before setupLayout, so the layout can add them; if this
    		// step threw part way, setupLayout creates any panel still null.
    		initializePanelData();
    		
    		// Layout the dialog
    		setupLayout();    			    		
        	// The workflow panel's data load runs on this thread, so the constructor returns
        	// without waiting for initData.
        	m_initThread = new Thread(this);
    		m_initThread.start();
       	}
    	catch(Exception ex)
    	{
    		// Failures are only logged; the constructor still completes, possibly without a layout
    		// or a started thread.
    		VWDebug.logException(ex);
    	}
	}



	
    /**
     * Initialize all panels with data.
     */
    public void initializePanelData()
    {
    	// On the first call each object is created; on later calls the same objects are kept and
    	// reloaded, so panels already added to the tabs stay valid.
    	try
    	{
    		// Initialize the registry manager.
    		if(m_wsrrRegistryManager == null)
    			m_wsrrRegistryManager = new VWWSRRRegistryManager(m_session);
    		else
    		{
    			// A reused manager may still carry the abort flag set by the Close button;
    			// clearing it before initData undoes that request.
    			m_wsrrRegistryManager.setAbortInit(false);
    			m_wsrrRegistryManager.initData();
    		}
    		
    		if(m_workflowPublishPanel == null)
    			m_workflowPublishPanel = new VWWSRRWorkflowPublishPanel(m_parentFrame, m_session,m_wsrrRegistryManager);
    		else
    		{
    			// Both table models are emptied before initData, so the panel reloads from empty
    			// rather than on top of earlier rows.
    			m_workflowPublishPanel.resetSelectedServicesTableModel();
    			m_workflowPublishPanel.resetWebServicesWorkflowTableModel();
    			m_workflowPublishPanel.initData(m_wsrrRegistryManager);
    		}
    		
    		if(m_browsePanel == null)
    			m_browsePanel = new VWWSRRBrowsePanel(m_parentFrame, m_session,m_wsrrRegistryManager);
    		else
    			m_browsePanel.initData(m_wsrrRegistryManager);    		
    	}
    	catch(Exception ex)
    	{
    		// An exception skips the remaining steps; on the first call any panel not yet created
    		// stays null until setupLayout creates it.
    		VWDebug.logException(ex);
    	}
    	
    }
    
    
	public void run()
	{
		try
    	{	
			// Entering and leaving an empty block on m_syncObject makes this thread wait until no
			// other thread holds that lock.
			synchronized(m_syncObject)
	    	{
			}
    	}    			
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
                
		try
    	{		
	    	// Initialize data in the workflow panel
	    	synchronized(m_syncObject)
	    	{
	    		// Runs on the background thread, not the event dispatch thread, and loads the
	    		// workflow panel from the shared manager.
	    		m_workflowPublishPanel.initData(m_wsrrRegistryManager);
	    	}
    	}    			
		catch(Exception e)
		{
			VWDebug.logException(e);
		}

		
		// Inside this thread m_initThread is the current thread and is still alive. The join is
		// therefore skipped when it would wait on the current thread.
		if(m_initThread != null)
        {
        	if(m_initThread.isAlive() && m_initThread != Thread.currentThread())
        	{
        		try
        		{
        			m_initThread.join();
        		}
        		catch(InterruptedException ex)
        		{
        		}
        		finally
        		{
        			m_initThread = null;
        		}
        	}
        }			
	}
	

    private void setupLayout()
    {
        Container contentPane = getContentPane();
		Dimension dim;
        
        // Set dialog attributes
        setResizable(true);
        // The resource string is parsed as a dimension; when parsing yields null, the dialog falls
        // back to 750 by 600.
        dim = VWStringUtils.stringToDimension(VWResource.s_wsrrPublishDialogDim);
        if(dim == null)
            dim = new Dimension(750, 600);
        setSize(dim.width, dim.height);
        // The dialog stays hidden while it is being built.
        setVisible(false);
        setTitle(VWResource.s_wsrrPublishDialogTitle);
        VWAccessibilityHelper.setAccessibility(this, null, getTitle(), getTitle());
        
		m_tabbedPanel = new JTabbedPane();
		// Tab switches reach this dialog through stateChanged.
		m_tabbedPanel.addChangeListener(this);
		
        // Initialize panels.
        if(m_workflowPublishPanel == null)
			m_workflowPublishPanel = new VWWSRRWorkflowPublishPanel(m_parentFrame, m_session,m_wsrrRegistryManager);
        
        if(m_browsePanel == null)
			m_browsePanel = new VWWSRRBrowsePanel(m_parentFrame, m_session,m_wsrrRegistryManager);
		
        // The workflow publishing panel becomes the first tab, at index 0, and the browse panel
        // the second.
        m_tabbedPanel.add(VWResource.s_publishWorkflow, m_workflowPublishPanel);
        m_tabbedPanel.add(VWResource.s_browseWSRR, m_browsePanel);
        
        VWAccessibilityHelper.setAccessibility(m_workflowPublishPanel, m_tabbedPanel, null, null);
        VWAccessibilityHelper.setAccessibility(m_browsePanel, m_tabbedPanel, null, null);
        
        // Initialize button panel
        m_buttonPanel = new JPanel();
        m_closeButton = new JButton(VWResource.s_close);
        m_helpButton = new JButton(VWResource.s_help);
        m_buttonPanel.setLayout(new FlowLayout());
        m_buttonPanel.add(m_closeButton);
        m_buttonPanel.add(m_helpButton);
        
        VWAccessibilityHelper.setAccessibility(m_closeButton, m_buttonPanel, m_closeButton.getText(), m_closeButton.getText());
        VWAccessibilityHelper.setAccessibility(m_helpButton, m_buttonPanel, m_helpButton.getText(), m_helpButton.getText());
        
        // Add the tabbed panel and the button panel to the content panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(m_tabbedPanel, BorderLayout.CENTER);
        panel.add(m_buttonPanel, BorderLayout.SOUTH);
        
        VWAccessibilityHelper.setAccessibility(m_tabbedPanel, panel, null, null);
        VWAccessibilityHelper.setAccessibility(m_buttonPanel, panel, null, null);

        contentPane.setLayout(new BorderLayout());
        contentPane.add(panel, BorderLayout.CENTER);
        
        VWAccessibilityHelper.setAccessibility(panel, this, null, null);
        
        // Add action listeners.
        m_closeButton.addActionListener(this);
        // Both buttons route to actionPerformed, which tells them apart by comparing the event
        // source by reference.
        m_helpButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        
        if(source == m_closeButton)
        {        	
        	// The browse panel may refuse the close.
        	if(m_browsePanel != null)
        	{
        		if(!m_browsePanel.onClosePanel())
        			return;
        	}
                		        	
        	// The abort flag is set before hiding; initializePanelData clears it again on the next
        	// fill.
        	if(m_wsrrRegistryManager != null)
        		m_wsrrRegistryManager.setAbortInit(true);
        	setVisible(false);
        }
        else if(source == m_helpButton)
        {
            // Opens the help page at this relative path.
            VWHelp.displayPage("config/vwwsrrpublishdialog.htm");
        }
    }

    public void windowClosing(WindowEvent event)
    {
    	// The browse panel may refuse the close, as with the Close button; the window then stays
    	// open.
    	if(m_browsePanel != null && !m_browsePanel.onClosePanel())
    	{
    		// DO_NOTHING_ON_CLOSE keeps the default close handling from hiding the window when the
    		// browse panel refuses.
    		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    		return;
    	}
    	// Hiding is restored because an earlier refusal may have left DO_NOTHING_ON_CLOSE in
    	// place.
    	setDefaultCloseOperation(HIDE_ON_CLOSE);
    	super.windowClosing(event);
    }

	public void stateChanged(ChangeEvent event) 
	{
		Object source = event.getSource();
		
		if(source instanceof JTabbedPane)
    	{
    		JTabbedPane tabPane = (JTabbedPane)source;    		
    		Component component = tabPane.getSelectedComponent();    		
    		if(component instanceof VWWSRRBrowsePanel)
    		{
    			VWWSRRBrowsePanel panel = (VWWSRRBrowsePanel)component;
    		}    		
    	}		
	}
}
