package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.workflow.VWWorkflowPropPanel;
import filenet.vw.toolkit.utils.IVWFrameInterface;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWWindowAdapter;
import filenet.vw.toolkit.utils.dialog.VWModelessDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A modeless dialog for showing the workflow definition properties.
 */
public class VWWorkflowPropertiesDialog 
    extends VWModelessDialog 
 	implements IVWFrameInterface, ActionListener {
 			 
    // Private constants
    private static final int WINDOW_WIDTH = 790;
	private static final int WINDOW_HEIGHT = 400;
	
	// Private data
    private VWAuthPropertyData m_authPropertyData = null;
    private VWWorkflowPropPanel m_workflowPanel = null;
	private JButton m_closeButton = null;
	private JButton m_helpButton = null;
 			
	/**
	 * Constructor
 	 * @param authPropertyData
	 */
 	public VWWorkflowPropertiesDialog(VWAuthPropertyData authPropertyData) {
		// authPropertyData is dereferenced before the try block, so passing null throws from the
		// constructor.
		super (authPropertyData.getMainContainer(), authPropertyData.getSessionInfo());
		try {
	 		// get the data values
	        m_authPropertyData = authPropertyData;

 			// if there was already something position specified for this dialog then use it,
 			// else use default values
			if (updateWindowPosition("workflow_properties_location", "workflow_properties_size") == false) { //$NON-NLS-1$ //$NON-NLS-2$
				// A saved position takes priority; otherwise the resource dimension string is
				// used, and the 790x400 constants apply only when that string does not parse.
				Dimension dim = VWStringUtils.stringToDimension(VWResource.s_workflowPropertiesDialogDim);
				if (dim == null)
					updateWindowPosition(WINDOW_WIDTH, WINDOW_HEIGHT, 0);
				else
					updateWindowPosition(dim.width, dim.height, 0);				
			}

			setTitle(VWResource.s_workflowPropertiesDlgTitle);			
			// Ensures the dialog starts hidden; no position is saved here because it was not
			// visible before.
			setVisible(false);
	
			// Create and display the tabs of the dialog.
			reinitialize();			

	        addWindowListener(new VWWindowAdapter(this));
 		}
 		catch (Exception ex) {
 			VWDebug.logException(ex);
 		}	
 	}

	//---------------
 	// public methods
 	//----------------

 	/**
 	 * Makes the dialog visible or invisible.
 	 */
 	public void setVisible(boolean bShow) {
	 	// Visibility is captured before the change so the position is saved only on a
	 	// visible-to-hidden transition, not on repeated hide calls.
	 	boolean bWasVisible = isVisible();
 		
	 	super.setVisible (bShow);
 				
	 	// if window is being hidden, then save its position.
	 	if (bWasVisible && (bShow == false)) {				
	 		saveWindowPosition("workflow_properties_location", "workflow_properties_size");
	 	}
 	}

 	/**
 	 * Build the user interface of the dialog (or re-initialize).
 	 */
 	public void reinitialize() {
 		try {
			// -1 means no previous panel exists, so no tab is restored after rebuilding.
			int nCurrentTabIndex = -1;
			
			if (m_workflowPanel != null) {
				// Determine if the same tab should be shown.
				nCurrentTabIndex = m_workflowPanel.getCurrentTabIndex();
			}
			
			// remove all the panels from container
			getContentPane().removeAll();
			
			// Make the dialog content pane.
			getContentPane().setLayout(new BorderLayout(6, 6));
			
			// workflow tabbed panel is in the center
			m_workflowPanel = new VWWorkflowPropPanel();
			// The panel is added before init runs, and the button panel is rebuilt too, so the
			// close and help button fields are replaced on each reinitialize.
			getContentPane().add(m_workflowPanel, BorderLayout.CENTER);
				
			// button panel is on the south end of the dialog
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
				
			// initialize it all
			m_workflowPanel.init (this, m_authPropertyData);
			
			if (nCurrentTabIndex != -1) {
				// show the identified tab.
				m_workflowPanel.showTab(nCurrentTabIndex, null);
			}
		
 		}
 		catch (Exception ex) {
 			VWDebug.logException(ex);
 		}
 	}
 	
 	/**
 	 * Show the workflow property panel tab identified.
 	 */
 	public void showTab (int tabIndex, String fieldName) {
 		
 		if (m_workflowPanel != null) {
 			m_workflowPanel.showTab (tabIndex, fieldName);
 		}
 	}
 	 
 	/**
 	 * Removes the workflow property panel components.
 	 */
 	public void releaseReferences () {
 		if (m_workflowPanel != null) {
 			// release object references to allow GC to remove them.
 			m_workflowPanel.releaseReferences();
 		}
 	}
 			
 	//---------------------
 	// WindowListener Interface
 	//---------------------- 
     /**
     * Window is closing.
     * 
     * @param evt the window event
     */
 	public void windowClosing (WindowEvent evt) {

 		// stop any active editing
 		if (m_workflowPanel != null) {
 			// Pending edits are committed before hiding so that in-progress cell values are not
 			// lost.
 			m_workflowPanel.stopEditing();
 		}
 		
 		// set visible = false on the dialog
 		setVisible (false);
 	}

	//--------------------------
	// ActionListener interface
	//--------------------------
	
 	/**
	 * Process user actions such as Close or Help.
	 * 
	 * @param	event the ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Get the event source for evaluation.
		if (event.getSource().equals (m_closeButton))
			// close the dialog
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		else if (event.getSource().equals (m_helpButton))
			// the user wanted help on this dialog
			performHelpAction();
	}

	//---------------------------
	// private methods
	//---------------------------
	
	// Creates the panel that contains the button bar.
	private JPanel createButtonPanel () {
		
		try {
			//The inner button panel has the two default buttons
			JPanel buttonPanel = new JPanel(new GridBagLayout()); 
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor=GridBagConstraints.CENTER;
			gbCons.fill=GridBagConstraints.NONE;
			gbCons.gridx=0;
			gbCons.gridy=0;
			gbCons.gridwidth=1;
			gbCons.gridheight=1;
			gbCons.weightx = 0f; 
			gbCons.weighty = 0f; 
			gbCons.insets=new Insets(6,6,6,6);
					  
			m_closeButton = new JButton(VWResource.s_closeStr); 
			m_closeButton.addActionListener (this);			
			buttonPanel.add(m_closeButton, gbCons);

			gbCons.gridx++; // next column
			m_helpButton = new JButton(VWResource.s_helpStr);
			m_helpButton.addActionListener (this);			
			buttonPanel.add(m_helpButton, gbCons);
			
			return buttonPanel;
			
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			// Returning null here means a null component is added to the south region of the
			// content pane.
			return null;
		}
	}
		
	/**
	 * Displays the help page
	 */
	private void performHelpAction() {
		// The help needs to relate to the tab that is active.
		StringBuffer helpString = new StringBuffer("designer/workflowpropertiesdialog_"); //$NON-NLS-1$
	
		// Tab indexes 0 to 7 map to top-level tabs and 21 to 24 to web services sub-tabs; any
		// other index shows no help. For example, index 22 gives
		// "designer/workflowpropertiesdialog_web_services_partner_links.htm".
		switch (m_workflowPanel.getCurrentTabIndex()) { 
	    	case 0: 
				// display the general help information.
	    		helpString.append("general"); //$NON-NLS-1$
		    	break;
	    		
	    	case 1: 
	    		helpString.append("advanced"); //$NON-NLS-1$
	    		// an advanced tab has been selected. Display help for the
	    		// advanced tab
		    	break;
	
	    	case 2: 
	    		helpString.append("data_fields"); //$NON-NLS-1$
		    	break;
		    	
	    	case 3: 
	    		helpString.append("attachments"); //$NON-NLS-1$
		    	break;
		    	
	    	case 4: 
	    		helpString.append("workflow_groups"); //$NON-NLS-1$
		    	break;
		    	
	    	case 5: 
	    		helpString.append("submaps"); //$NON-NLS-1$
		    	break;
	    	case 6: 
	    		helpString.append("milestones"); //$NON-NLS-1$
		    	break;
	    		
	    	case 7: 
	    		helpString.append("web_services"); //$NON-NLS-1$
		    	break;
		    	
	    	case 21: 
	    		helpString.append("web_services_general"); //$NON-NLS-1$
		    	break;
		    	
	    	case 22: 
	    		helpString.append("web_services_partner_links"); //$NON-NLS-1$
		    	break;
		    	
	    	case 23: 
	    		helpString.append("web_services_xml_schema"); //$NON-NLS-1$
		    	break;
		    	
	    	case 24: 
	    		helpString.append("web_services_xml_data_fields"); //$NON-NLS-1$
		    	break;
	    		
			default:
				return;
    	} 		
		helpString.append(".htm"); //$NON-NLS-1$

		// now display the page
		VWHelp.displayPage(helpString.toString());
	}
 	
}
