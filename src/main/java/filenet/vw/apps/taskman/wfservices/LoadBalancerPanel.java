package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel for editing the list of load balancers.
 * 
 */
public class LoadBalancerPanel extends VWTaskTabPanel implements TableModelListener, ListSelectionListener, IVWToolbarBorderActionListener
{
	/** Table toolbar */
	private VWToolbarBorder m_toolBarBorder = null;
	/** Table panel */
	private VWTable m_table = null;
	/** Table model */
	private LoadBalancerTableModel m_tableModel = null;
	/** server folder */
	private VWServerFolderNode m_serverFolder = null;
	/** true if panel is enabled */
	private boolean m_bEnabled = true;

	/**
	 * Failures while building the layout are logged, not thrown, so the panel may be left partly
	 * built.
	 */
	public LoadBalancerPanel(VWServerFolderNode serverFolder)
	{
		try
		{
			m_serverFolder = serverFolder;
			initLayout();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Refreshes the enabled state of the controls on this panel. If the local
	 * server is up, then an editable table panel is placed on the
	 * panel (otherwise a message panel is displayed instead). The panel is then
	 * refreshed and repainted.
	 */
	public void refresh()
	{
		// The server state and configuration are read here, once, and the UI work then runs on
		// what was captured.
		final LoadBalancerPanel thisPanel = this;
		final boolean localServerStarted = m_serverFolder.getServiceNode().isLocalServerStarted();
		final boolean enabled = m_serverFolder.getServiceNode().getPEConfigUtil().hasValidConfiguration();

		Runnable operation = new Runnable()
		{
			public void run()
			{
				try
				{
					// handle enabling/disabling of the panel
					LoadBalancerPanel.this.setEnabled(enabled);
					// show the table or the stopped message depending on the local server state

					if((localServerStarted == true) && (m_table == null)) 
						addTablePanel();
					else if((localServerStarted == false) && (m_table != null)) 
					{
						addStoppedMessagedPanel();
						m_table = null;
					}

					LoadBalancerPanel.this.refreshControlState();

					thisPanel.invalidate();
					thisPanel.repaint();
				}
				catch(Exception e) 
				{
					m_serverFolder.displayError(e);
				}
			}
		};

		VWTaskUtil.performUIOperation(operation, true);
	}

	/**
	 * Calls the super class, and enables/disables the panel.
	 * Also updates table's enabled and this object's local enabled variables.
	 */
	public void setEnabled(boolean bEnabled)
	{
		super.setEnabled(bEnabled);
		if(m_table != null)
			m_table.setEnabled(bEnabled);
		m_bEnabled = bEnabled;
		refreshControlState();
	}

	/**
	 * Sets the passed string array into the table model.
	 * Called to set a configuration of load balancer names into
	 * the table.
	 * 
	 * @param list a string array containing load balancer names
	 */
	public void setLoadBalancers(String[] list) throws VWException
	{
		m_tableModel.setLoadBalancers(list);
	}

	/**
	 * Returns a string array containing all of the load balancer names 
	 * currently contained in the table model.
	 * @return a string array containing all load balancer names
	 */
	public String[] getLoadBalancers()
	{
		// Commits any cell still being edited, so its text is included in the result.
		stopTableEditing();
		return m_tableModel.getLoadBalancers();
	}

	/**
	 * Returns true if the table's content is dirty
	 * @return true (if the table's content is dirty) or false
	 */
	public boolean isDirty()
	{
		stopTableEditing();
		return m_tableModel.isDirty();
	}

	/**
	 * Clears the dirty state of the table model.
	 */
	public void clearDirty()
	{
		m_tableModel.clearDirty();
	}

	/**
	 * Stops editing the table by updating its model with the edited string.
	 */
	public void stopTableEditing()
	{
		if (m_table != null)
			m_table.stopEditing();
	}

	/**
	 * Stops table editing and validates the table contents.
	 * @throws VWException
	 */
	public void validateTextFields() throws VWException
	{
		stopTableEditing();
		m_tableModel.validate();
	}

	// ========== TableModelListener Interface ==========	 

	/**
	 * Table TableModelListener callback
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent event)
	{
		// After an insert or delete, the row before the last changed row is selected, clamped to
		// 0. For example, deleting rows 3..4 selects row 3. Any change also marks the task
		// property as changed.
		int nRow = 0;
		
		switch(event.getType())
		{										
			case TableModelEvent.INSERT :
			case TableModelEvent.DELETE :
				if(m_table.getRowCount() == 0) return;

				nRow = event.getLastRow() - 1;
				if(nRow < 0) nRow = 0;
									
				// Clears first so re-selecting the same row still fires a selection event.
				if(nRow == m_table.getSelectedRow())
					m_table.clearSelection();

				m_table.setRowSelectionInterval(nRow, nRow);
				m_table.ensureRowIsVisible(nRow);
				break;					
					
			default :
				break;
		}
		taskPropertyChanged((String)null);
	}
		
	// ========== ListSelectionListener Interface  ==========	
	
	/**
	 * Table ListSelectionListener callback
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Waits until the selection stops adjusting before updating the buttons.
		if(!event.getValueIsAdjusting())
			refreshControlState();
	}

	// ========== IVWToolbarBorderActionListener Interface ==========	
	
	/**
	 * Toolbar action listener callback.
	 * This method handles only push button-style actions (i.e. add and delete
	 * rows) via a switch on the event id.
	 * @see IVWToolbarBorderActionListener#toolbarBorderActionPerformed(filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent)
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{	
		try 
		{
			switch(event.getID())
			{
				case VWToolbarBorder.ADD : // add row
					stopTableEditing();
					// The row count taken before the add is the new row's index. With 3 rows, the
					// new row is 3.
					int nRow = m_tableModel.getRowCount();
					m_tableModel.addRow();
					m_table.setRowSelectionInterval(nRow, nRow);
					m_table.setColumnSelectionInterval(0, 0);
					m_table.ensureRowIsVisible(nRow);
					break;
				case VWToolbarBorder.DELETE : // delete rows
					onDeleteRows();
					break;
				default :
					break;	
			}
			taskPropertyChanged((String)null);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Adjusts the addition and deletion of various edit controls based on editor
	 * enable state and based on table selection state. If the server is stopped,
	 * the add and delete buttons are disabled; otherwise the delete button
	 * follows the table row selection.
	 */
	private void refreshControlState()
	{
		// client action 1 enables and 2 disables; component 2048 is add, 16 is delete
		if ((!m_serverFolder.isLocalServerStarted()) || (!m_bEnabled) || (m_table == null))
		{
			m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
																											 2,
																											 2048));

			m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
																											 2,
																											 16));
			return;
		}

		m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
																										 1,
																										 2048));

		int nFirstIndex = m_table.getSelectionModel().getMinSelectionIndex();
		int nLastIndex  = m_table.getSelectionModel().getMaxSelectionIndex();
		
		if ((nFirstIndex < 0) || (nLastIndex > m_tableModel.getRowCount()))
		{
			m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
																											 2,
																											 16));
		}
		else
		{
			m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
																											 1,
							 																				 16));
		}
	}
	
	/**
	 * Initializes the panel
	 */
	private void initLayout()
	{
		setLayout(new BorderLayout());

		// toolbar with add (2048) and delete (16) buttons
		m_toolBarBorder = new VWToolbarBorder(VWResource.LoadBalancers, VWToolbarBorder.ADD | VWToolbarBorder.DELETE);
		m_toolBarBorder.addToolbarBorderActionNotifier(this);

		add(m_toolBarBorder, BorderLayout.CENTER);

		addTablePanel();
	}

	/**
	 * Used to create a new table & table model and place it onto the client panel.
	 * This method is called whenever the local server is started and no
	 * table is currently shown.
	 */
	private void addTablePanel()
	{		
		// A new model replaces any earlier one, so rows from a previous table are not kept.
		m_tableModel = new LoadBalancerTableModel();
		m_tableModel.addTableModelListener(this);		
		m_table = new VWTable(m_tableModel);			
		m_table.setRowSelectionAllowed(true);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.setTableHeader(null);

		JPanel panel = m_toolBarBorder.getClientPanel();
		// Clears whatever the client panel held before, such as the stopped message.
		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		// gridy starts as RELATIVE (-1), so this puts the component in row 0.
		++c.gridy;
		panel.add(new JScrollPane(m_table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), c);
	}

	/**
	 * Places a message onto the client panel indicating that the
	 * properties are not available while the local server is stopped.
	 */
	private void addStoppedMessagedPanel()
	{
		JPanel panel = m_toolBarBorder.getClientPanel();
		panel.removeAll();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;	
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		++c.gridy;
		c.weightx = 1.0;
		// A zero vertical weight keeps the message at the top instead of stretching it.
		c.weighty = 0.0;
		c.insets = new Insets(0,10,0,10);
		panel.add(VWWFServicesPropertyPanel.getMessagedPanel(VWResource.PEFarmPropertiesNotAvailableMsg), c);
	}

	/**
	 * Deletes the selected rows - this method is called by
	 * the toolbarBorderActionPerformed method.
	 */
	private void onDeleteRows()
	{
		try
		{
			stopTableEditing();

			int [] nArray = null;
			int nRowCnt = 0;

			if ((nArray = m_table.getSelectedRows()) != null)
			{
				nRowCnt = nArray.length;

				// Rows are removed from the highest selected index down, so earlier indices stay
				// valid. With rows 1 and 3 selected, 3 goes first, then 1.
				for (int i = nRowCnt-1; i >= 0; --i)
					m_tableModel.removeRow(nArray[i]);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Returns the file date.
	 */
	public static String _get_FILE_DATE()
	{
		return ("$Date:   22 May 2008 13:27:30  $");
	}

	/**
	 * Returns the file author.
	 */
	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   jdoe  $");
	}

	/**
	 * Returns the file version.
	 */
	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.4  $");
	}
}
