package filenet.vw.apps.manager;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.apps.manager.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWFrameInterface;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWWindowAdapter;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.query.VWFilterConditionsPanel;
import filenet.vw.toolkit.utils.query.VWPerformSearchEvent;
import filenet.vw.toolkit.utils.query.VWScopeChangeEvent;
import filenet.vw.toolkit.utils.query.VWSelectColumnsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The query definition dialog.
 */

public final class VWQueryDefinitionDialog extends VWModalDialog implements IVWFrameInterface, ActionListener
{
	/**
	 * Set once the first addNotify pass has grown the dialog by its insets, so a later addNotify
	 * does not grow it again.
	 */
	protected boolean m_bComponentsAdjusted = false;
	/**
	 * Stays -1 until OK or Cancel is pressed, so closing through the window frame leaves -1 for
	 * getValue.
	 */
	protected int m_returnValue = -1;
	protected JTabbedPane m_tabbedPane = null;
	protected JButton m_okButton = null;
	protected JButton m_cancelButton = null;
	protected JButton m_helpButton = null;
	
	protected VWFilterConditionsPanel m_filterConditionsPanel = null;
	protected VWSelectColumnsPanel m_selectColumnsPanel = null;

	public VWQueryDefinitionDialog(Frame parent, VWQueueDefinition vwQueueDef, VWNodeInformation vwNodeInfo)
	{
		super(parent);
		
		try
		{
			// get the content pane so that we can add objects to it

			this.getContentPane().setLayout(new BorderLayout());

			// set up the main window

			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_queryDefinitionDialogDimensions);
			// A missing or unparsable size resource falls back to a fixed 700 by 300.
			if (dim == null) {
				this.setSize(700, 300);
			}
			else {
				this.setSize(dim);
			}
			// Kept hidden while it is built; the caller shows the modal dialog.
			this.setVisible(false);
			this.setTitle(VWResource.s_queryDefinition);
			
			// create the subpanels (node type 2 gets a filter panel created with false)
			
			if (vwNodeInfo != null && vwNodeInfo.getType() == VWNodeInformation.NODE_TYPE_USER_QUEUE)
				m_filterConditionsPanel = new VWFilterConditionsPanel(VWResource.s_defaultIndex, false);
			else
				m_filterConditionsPanel = new VWFilterConditionsPanel(VWResource.s_defaultIndex, true);
			// Both panels must exist before initControls, which passes the same scope event to
			// each.
			m_selectColumnsPanel = new VWSelectColumnsPanel();
			
			// put the panels in a tabbed pane

			m_tabbedPane = new JTabbedPane();
			m_tabbedPane.add(m_filterConditionsPanel.getDisplayName(), m_filterConditionsPanel);
			m_tabbedPane.add(m_selectColumnsPanel.getDisplayName(), m_selectColumnsPanel);
			this.getContentPane().add("Center", m_tabbedPane);

			// create the buttons

			m_okButton = new JButton(VWResource.s_ok);
			m_cancelButton = new JButton(VWResource.s_cancel);
			m_helpButton = new JButton(VWResource.s_helpDots);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			buttonPanel.add(m_helpButton);
			this.getContentPane().add("South", buttonPanel);

			// add listeners to allow clicking the buttons to do stuff

			m_okButton.addActionListener(this);
			m_cancelButton.addActionListener(this);
			m_helpButton.addActionListener(this);		
			
			// initialize the appropriate state

			initControls(vwQueueDef, vwNodeInfo);

			// add a window listener to trap WindowClosing messages

			VWWindowAdapter aWindowListener = new VWWindowAdapter(this);
			this.addWindowListener(aWindowListener);
		}
		catch (Exception ex)
		{
			// Any failure while building is only logged, so the dialog can come up partly built
			// with some fields still null.
			VWDebug.logException(ex);
		}
	}
	
	public void addNotify()
	{
		// call super to ensure correct method of base class called.

		Dimension d = getSize();
		// The size is read before super.addNotify, since insets are only known once the peer
		// exists and are then added on top of it.
		super.addNotify();

		// If we've already done sizing, then don't do it again.

		if (m_bComponentsAdjusted)
			return;

		// call insets for the Dialog class. This contains the top-left
		// corner (i.e. insets.left, insets.top) and bottom-right corner
		// (i.e. insets.right, insets.bottom) of the available
		// display area of the Dialog. We have to use these to adjust
		// the size of our Dialog and the placement of its components.

		Insets ins = this.getInsets();

		// adjust the size to include the offsets

		this.setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);

		// move each component inwards by the insets.left
		// and insets.top values.

		Component[] components = this.getContentPane().getComponents();
		// Each content pane child is shifted by the top-left inset, for example 8 right and 30
		// down for insets of left 8 and top 30.
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}

		m_bComponentsAdjusted = true;

		return;
	}


	// Public methods

	/**
	 * Gets the value selected by the user and returned by the dialog.
	 * JOptionPane.OK_OPTION means OK was pressed, JOptionPane.CANCEL_OPTION
	 * means Cancel was pressed, and -1 means neither was pressed.
	 * 
	 * @return The value indicating how the dialog was closed.
	 */
	public int getValue()
	{
		return m_returnValue;
	}
	
	/**
	 * Gets the filter string entered by the user.
	 * 
	 * @return The filter string.
	 */
	public String getFilterString()
	{
		// Null when construction failed before the panel was made.
		if (m_filterConditionsPanel != null)
			return m_filterConditionsPanel.getFilterString();
		
		return null;
	}
	
    /**
     * Called to get index parameters from the filter condition panel
     * @param event The VWPerformSearchEvent to be completed.
     */
	public void getIndexParameters(VWPerformSearchEvent event)
	{
		if (m_filterConditionsPanel != null)
			m_filterConditionsPanel.getIndexParameters(event);
	}

	/**
	 * Gets the set of currently selected columns,
	 * @return Array of column names.
	 */
	public String[] getSelectedColumns()
	{
		// Null when construction failed before the panel was made.
		if (m_selectColumnsPanel != null)
			return m_selectColumnsPanel.getSelectedColumns();
		
		return null;
	}



	// Implementation of WindowListener
	
	public void windowClosing(WindowEvent event)
	{
		// dispose of the dialog

		this.dispose();
	}

	
	// Implementation of ActionListener
	
	public void actionPerformed(ActionEvent event)
	{
		// One listener serves all three buttons, told apart by source.
		Object object = event.getSource();

		// handle cancel button

		if (object == m_cancelButton)
		{
			// cancel button was pressed. return a value
			m_returnValue = JOptionPane.CANCEL_OPTION;
			this.setVisible(false);
		}
		else if (object == m_okButton)
		{
			m_returnValue = JOptionPane.OK_OPTION;
			// Only hides the dialog, so the caller can still read the filter and columns after the
			// modal wait ends.
			this.setVisible(false);
			
		}
		else if (object == m_helpButton)
		{
			VWHelp.displayPage("pwm/define_query.htm");
		}
	}

	
	/**
	 * Initializes any controls and UI that need to be initialized according to the given parameters.
	 * 
	 * @param vwQueueDef The queue definition object.
	 * @param vwNodeInfo The node information for the selected queue.
	 */
	protected void initControls(VWQueueDefinition vwQueueDef, VWNodeInformation vwNodeInfo)
	{
		// Exceptions here are logged and swallowed, so the panels may be left without a scope.
		try
		{
			VWScopeChangeEvent vwSCEvent = new VWScopeChangeEvent(this);
			// new never yields null, so this return is never taken.
			if (vwSCEvent == null)
				return;					
			vwSCEvent.setType(2);
			vwSCEvent.setDefinitionObject(vwQueueDef);
			// vwNodeInfo is dereferenced without a check, so a null node info throws and is only
			// logged.
			vwSCEvent.setDefaultColumns(vwNodeInfo.getSelectedColumns());
			
			// non-tracker queues also offer the step label column
			if (vwNodeInfo.isTrackerQueue() == false) 
			{
				// The available column list is grown by one so that F_StepLabel comes last, after
				// any columns already there.
				String[] availableColumns = vwSCEvent.getAvailableColumns();
				String [] extendedColumns = new String[availableColumns.length + 1];
				System.arraycopy(availableColumns, 0, extendedColumns, 0, availableColumns.length);
				extendedColumns[extendedColumns.length - 1] = "F_StepLabel";
				vwSCEvent.setAvailableColumns(extendedColumns);
			}
			// Both panels get the same event, which carries the extended column list when there is
			// one.
			m_filterConditionsPanel.scopeChanged(vwSCEvent);
			m_selectColumnsPanel.scopeChanged(vwSCEvent);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
