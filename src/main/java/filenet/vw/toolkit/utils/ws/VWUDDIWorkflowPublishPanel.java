package filenet.vw.toolkit.utils.ws;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWQuickSort;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This is the entry panel for web service publishing.
 * From this panel, you can
 *   1) query VW workflows using a name pattern;
 *   2) select one or more workflows to publish to UDDI registries.
 */
public final class VWUDDIWorkflowPublishPanel extends JPanel
	implements 
			   ActionListener, 
			   TableModelListener,
			   IVWToolbarBorderActionListener,
			   ListSelectionListener
{
	private Frame m_parentFrame = null;
	private VWSession m_session = null;
	private VWUDDIRegistryManager m_uddiRegistryManager = null;

	// workflow query result
	private VWWSWorkflow[] m_wsWorkflows = null;

	// UI elements
	private JSplitPane m_mainPanel = null;
	
	private JPanel m_queryPanel = null;
	private JPanel m_selectedServicesPanel = null;
	
	private JTextField m_workflowQueryNameUI = null;
	private JButton m_serchButton = null;
	
	private WorkflowQuery m_workflowQueryObject = null;
	
	private VWTable m_queryServicesTable = null;
	private VWUDDIBusinessServiceTableModel m_queryServicesTableModel = null;
	private VWToolbarBorder m_queryServicesToolbarBorder = null;
	private ListSelectionModel m_queryServicesTableListSelectionModel = null;

	private VWTable m_selectedServicesTable = null;
	private VWUDDIBusinessServiceTableModel m_selectedServicesTableModel = null;
	private VWToolbarBorder m_selectedServicesToolbarBorder = null;
	private ListSelectionModel m_selectedServicesListSelectionModel = null;

	private boolean m_bFirstTime = false;

	private JComboBox m_uddiRegistryCombo = null;
	private JButton m_publishButton = null;

	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Oct 2008 14:25:32  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.32  $";
	}

	/**
	 * Constructor
	 */
	public VWUDDIWorkflowPublishPanel(Frame parent, VWSession sess, VWUDDIRegistryManager uddiRegManager)
	{
		super(new BorderLayout(5, 5));

		m_parentFrame = parent;
		m_session = sess;
		m_uddiRegistryManager = uddiRegManager;

		// initialize UDDI combo model here
		m_uddiRegistryCombo = new JComboBox();
		// Until initData fills the list, the combo shows one plain string item. Because it is not
		// a VWUDDIRegistryItem, publish and onRegistrySelection treat it as no registry selected.
		DefaultComboBoxModel model = (DefaultComboBoxModel)m_uddiRegistryCombo.getModel();
		if (model != null)
		{
			model.removeAllElements();
			model.addElement(VWResource.s_ellipse.toString(VWResource.s_validatingServerCertificate));
			m_uddiRegistryCombo.setSelectedIndex(0);
		}
		
		// initialize UI
		this.m_workflowQueryObject = new WorkflowQuery();

		createQueryPanel();
		createSelectedServicesPanel();

		m_mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
							m_queryPanel, m_selectedServicesPanel);			
		m_mainPanel.setToolTipText(VWResource.s_slideToAdjustView);
		m_mainPanel.setOneTouchExpandable(true);
		m_mainPanel.setDividerSize(6);
		m_mainPanel.setDividerLocation(200);
		
		this.setLayout(new BorderLayout(3,3));
		this.add(m_mainPanel, BorderLayout.CENTER);
	
		JPanel bottomPanel = createBottomPanel();
		this.add(bottomPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Overrides "paint".
	 * 
	 * @param g Graphics to paint to
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		// The divider is set to 200 again on the first paint, when m_bFirstTime is true, because
		// the location set in the constructor may be lost before the split pane has a size.
		if (m_bFirstTime)
		{
			m_bFirstTime = false;
			if (m_mainPanel != null)
			{
				m_mainPanel.setDividerLocation(200);
			}
		}
	}

	/**
	 * Override of ActionPerformed
	 * 
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if (source == m_workflowQueryNameUI)
		{
			executeWorkflowQuery();
		}
		else if (source == m_serchButton)
		{
			executeWorkflowQuery();
		}
		else if (source == m_publishButton)
		{
			publish();
		}
		else if (source == m_uddiRegistryCombo)
		{
			onRegistrySelection();
		}
	}

	/**
	 * For IVWToolbarBorderActionListener
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		try {
			switch (event.getID())
			{
			// These case values are the action codes given to the two toolbar borders when they
			// were built, 16 for remove and 67108864 for add. They must stay in step with those
			// constructor arguments.
			case VWToolbarBorder.DELETE  : // remove action
				{					
					// get rid of selected rows in the selected services table
					int[] rows = m_selectedServicesTable.getSelectedRows();
					// Rows are removed from the highest selected index down, so each removal
					// leaves the indices still to be removed unchanged. Going upward would shift
					// later rows and remove the wrong ones.
					for (int nIndex = rows.length -1; nIndex >=0; --nIndex)
					{
						m_selectedServicesTableModel.removeRow(rows[nIndex]);
					}
					break;
				}
				
			case VWToolbarBorder.SELECT: // add action
				{
					int[] rows = m_queryServicesTable.getSelectedRows();

					// Create a vector to hold the workflows to add
					Vector WFVector = new Vector();

					for (int nIndex = 0; nIndex < rows.length; ++nIndex)
					{
						// Get the highlighted row's workflow.
						VWWSWorkflow selectedWF = m_queryServicesTableModel.getWorkflowAt(rows[nIndex]);

						// Now search through the Selected Services list and make
						// sure that the workflow we want to add is not already
						// there, if it is, remove it.
						int idx = m_selectedServicesTableModel.find(selectedWF);
						// A workflow already in the selected list is removed before being added
						// again, so adding the same query row twice leaves one entry rather than a
						// duplicate.
						if (idx >= 0)
						{
							m_selectedServicesTableModel.removeRow(idx);
						}
						WFVector.add(selectedWF);
					}

					// addData is called only when something was selected, so an add action with no
					// rows selected changes nothing and fires no insert event.
					if (WFVector.size() > 0)
					{
						// Add the Vector of workflows to the table
						m_selectedServicesTableModel.addData(WFVector);
					}

					// get rid of selected rows in the query services table
					for (int nIndex = rows.length -1; nIndex >=0; --nIndex)
					{
						m_queryServicesTableModel.removeRow(rows[nIndex]);
					}
					break;
				}
				
			default : 
				{
					break;
				}
			}

		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * For valueChanged event; enables or disables the toolbar action
	 * depending on whether a row is selected.
	 * @param event
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		Object source = event.getSource();
		if (source == m_selectedServicesListSelectionModel)
		{
	        if (!event.getValueIsAdjusting()) 
	        {
	        	JPanel clientPanel = m_selectedServicesToolbarBorder.getClientPanel();
	   			int nRowIndex = m_selectedServicesTable.getSelectedRow();
	   			int selectedTblRowCount = m_selectedServicesTable.getRowCount();	   		
	   			// The remove action is enabled only while a row is selected and disabled
	   			// otherwise. The events are handled only after the selection has stopped
	   			// adjusting, so a drag does not toggle it repeatedly.
	   			if (m_selectedServicesTableModel != null && nRowIndex != -1)
	   			{
	   				m_selectedServicesToolbarBorder.clientActionPerformed(
	   						new VWToolbarBorderClientActionEvent(clientPanel, 
	   								1,
	   								16));
	   			}
	   			else
	   			{
	   				m_selectedServicesToolbarBorder.clientActionPerformed(
	   						new VWToolbarBorderClientActionEvent(clientPanel, 
	   								2,
	   								16));
	      		}
	        }
		}
		else if (source == m_queryServicesTableListSelectionModel)
		{
	        if (!event.getValueIsAdjusting()) 
	        {
	        	JPanel clientPanel = m_queryServicesToolbarBorder.getClientPanel();
	   			int nRowIndex = m_queryServicesTable.getSelectedRow();
	   			int selectedTblRowCount = m_queryServicesTable.getRowCount();	   		
	   			// The same rule as above applies to the add action on the query results toolbar,
	   			// which uses the action code passed when that border was created.
	   			if (m_queryServicesTableModel != null && nRowIndex != -1)
	   			{
	   				m_queryServicesToolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 1, 67108864));
	   			}
	   			else
	   			{
	   				m_queryServicesToolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 2, 67108864));
	      		}
	        }
		}
	}

	/**
	 * When rows are inserted into the selected services table,
	 * select the affected rows and scroll to them.
	 * 
	 * @param event
	 */
	public void tableChanged(TableModelEvent event)
	{
		switch (event.getType())
		{
		case TableModelEvent.INSERT : 
			{
				if (m_selectedServicesTable.getRowCount() > 0)
				{
					// The event's last row is used as the end of the selection. A negative value
					// is clamped to 0, which keeps setRowSelectionInterval from being given a
					// negative bound.
					int lastRow = event.getLastRow();
					int firstRow = event.getFirstRow();
					if (lastRow < 0)
					{
						lastRow = 0;
					}
					// If the end row is already the selected row, the selection is cleared first,
					// because setting the same interval again would otherwise leave the selection
					// listeners unnotified.
					if (lastRow == m_selectedServicesTable.getSelectedRow())
					{
						m_selectedServicesTable.clearSelection();	//^^ Must clear selection first, will have no effect otherwise.
					}
					// The inserted range is selected, which fires valueChanged and enables the
					// remove action on the selected services toolbar.
					m_selectedServicesTable.setRowSelectionInterval(firstRow, lastRow);
					m_selectedServicesTable.ensureRowIsVisible(lastRow);
				}
				break;
			}
			
		default : 
			break;
		}		
	}

	/**
	 * initialize the UDDI registry combo box from the registry manager
	 * 
	 * @param uddiRegistryManager
	 */
	protected void initData(VWUDDIRegistryManager uddiRegistryManager)
	{
		// get ready the available UDDI registry items
		VWUDDIRegistryItem[] uddiRegistryItemArray = null;
		if (uddiRegistryManager != null)
		{
			uddiRegistryItemArray = uddiRegistryManager.getUDDIRegistryItemList();
		}
		// initialize the UDDI registry combo box
		if (uddiRegistryItemArray != null)
		{
			initUDDIReigstryComboBox(uddiRegistryItemArray);
		}
		else
		{
    		DefaultComboBoxModel model = (DefaultComboBoxModel)m_uddiRegistryCombo.getModel();
    		if (model != null)
    		{
    			model.removeAllElements();
    			m_uddiRegistryCombo.setSelectedIndex(-1);
    		}
		}
	}
	
	/**
	 * Create the panel for querying VW workflows
	 */
	private void createQueryPanel()
	{
	    // UI (query panel and results panel)
	    m_queryPanel = new JPanel();
	    m_queryPanel.setLayout(new BorderLayout(4, 4));
	    
		// this panel holds input name for workflow query
	    VWToolbarBorder searchToolbarBorder = new VWToolbarBorder(VWResource.s_searchWebServicesWorkflows, 0);
	    JPanel panel = searchToolbarBorder.getClientPanel();
	    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		panel.setLayout(new GridBagLayout());
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(searchToolbarBorder, this, VWResource.s_searchWebServicesWorkflows, VWResource.s_searchWebServicesWorkflows);

	    m_workflowQueryNameUI = new JTextField();

	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		panel.add(m_workflowQueryNameUI, c);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_workflowQueryNameUI, this, VWResource.s_searchWebServicesWorkflows, VWResource.s_searchWebServicesWorkflows);
		
		// search button
		m_serchButton = new JButton(VWImageLoader.createImageIcon("search.gif"));
		m_serchButton.setName("m_serchButton");
		m_serchButton.addActionListener(this);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_serchButton, this, VWResource.s_search, VWResource.s_search);
		
		c.gridx = 1;
		c.weightx = 0;
		panel.add(m_serchButton, c);
				
		// this panel holds the query result table
    	m_queryServicesToolbarBorder = new VWToolbarBorder(VWResource.s_webServicesWorkflowsSearchResult, VWToolbarBorder.SELECT);
    	m_queryServicesToolbarBorder.addToolbarBorderActionNotifier(this);

		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_queryServicesToolbarBorder, this, VWResource.s_webServicesWorkflowsSearchResult, VWResource.s_webServicesWorkflowsSearchResult);
		
		panel = m_queryServicesToolbarBorder.getClientPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		panel.setLayout(new BorderLayout(4, 4));
		
		// create result table
		this.initWebServicesWorkflowTable();

		panel.add(new JScrollPane(m_queryServicesTable), BorderLayout.CENTER);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_queryServicesTable, this, VWResource.s_webServicesWorkflowsSearchResultTable, VWResource.s_webServicesWorkflowsSearchResultTable);
		
		m_queryPanel.add(searchToolbarBorder, BorderLayout.NORTH);
		m_queryPanel.add(m_queryServicesToolbarBorder, BorderLayout.CENTER);
	}
	
	/**
	 * Create the panel for displaying selected workflows
	 */
	private void createSelectedServicesPanel()
	{
	    // Lower panel
	    m_selectedServicesPanel = new JPanel();
	    m_selectedServicesPanel.setLayout(new BorderLayout(4, 4));
	    
		// This panel holds the Selected Services Table.
    	m_selectedServicesToolbarBorder = new VWToolbarBorder(VWResource.s_webServicesWorkflowsToPublish, VWToolbarBorder.DELETE);
    	m_selectedServicesToolbarBorder.addToolbarBorderActionNotifier(this);

		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_selectedServicesToolbarBorder, this, VWResource.s_webServicesWorkflowsToPublish, VWResource.s_webServicesWorkflowsToPublish);
		
		JPanel panel = m_selectedServicesToolbarBorder.getClientPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		panel.setLayout(new BorderLayout(4, 4));
		
		// create selectd workflows table
		this.initSelectedServicesTable();

		panel.add(new JScrollPane(m_selectedServicesTable), BorderLayout.CENTER);
		
		m_selectedServicesPanel.add(m_selectedServicesToolbarBorder, BorderLayout.CENTER);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_selectedServicesTable, this, VWResource.s_webServicesWorkflowsToPublish, VWResource.s_webServicesWorkflowsToPublish);
	}
	
	/**
	 * create bottom panel which contains a combo box for UDDI registry selection and a button for publishing
	 */
	private JPanel createBottomPanel()
	{
		// Bottom panel, contains UDDI Registry Selection and Publish button.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout(4, 4));
		VWToolbarBorder uddiRegistryToolbarBorder = new VWToolbarBorder(VWResource.s_selectUDDIRegistry, 0);
		JPanel panel = uddiRegistryToolbarBorder.getClientPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_uddiRegistryCombo, c);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_uddiRegistryCombo, this, VWResource.s_selectUDDIRegistry, VWResource.s_selectUDDIRegistry);
		
		// Publish button
		m_publishButton = new JButton(VWResource.s_publish);
		m_publishButton.setEnabled(false);			
		m_publishButton.addActionListener(this);
		
		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(m_publishButton, this, VWResource.s_publish, VWResource.s_publish);
		
		c.gridx = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		panel.add(m_publishButton, c);			
		
		bottomPanel.add(uddiRegistryToolbarBorder, BorderLayout.CENTER);

		// set accessibility properties
		VWAccessibilityHelper.setAccessibility(uddiRegistryToolbarBorder, this, VWResource.s_selectUDDIRegistry, VWResource.s_selectUDDIRegistry);
		
		return bottomPanel;
	}
	
	/**
	 * method for creating selected services table
	 */
	public void initSelectedServicesTable()
	{
		m_selectedServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_selectedServicesTable = new VWTable(m_selectedServicesTableModel);
		m_selectedServicesTableModel.addTableModelListener(this);
		
		m_selectedServicesTable.setRowSelectionAllowed(true);
		m_selectedServicesListSelectionModel = m_selectedServicesTable.getSelectionModel();
		// The listener is registered on the same selection model twice, so valueChanged runs twice
		// for each change to the selected services table. The handler only sets enabled state, so
		// running it twice gives the same result.
		m_selectedServicesListSelectionModel.addListSelectionListener(this);
		m_selectedServicesTable.getSelectionModel().addListSelectionListener(this);
		m_selectedServicesTable.setEnabled(true);

		if(m_selectedServicesTable.getRowCount() > 0)
		{
			m_selectedServicesTable.setRowSelectionInterval(0, 0);
		}
		else 
		{
			// disable the remove action
			m_selectedServicesToolbarBorder.clientActionPerformed(
					new VWToolbarBorderClientActionEvent(m_selectedServicesToolbarBorder.getClientPanel(),
							2,
							16));
		}
	}
	
	/**
	 * method for creating web services workflows table
	 */
	public void initWebServicesWorkflowTable()
	{
		m_queryServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_queryServicesTable = new VWTable(m_queryServicesTableModel);
		// The table, not this panel, listens to the query model, so tableChanged here reacts only
		// to inserts into the selected services table.
		m_queryServicesTableModel.addTableModelListener(m_queryServicesTable);
		
		m_queryServicesTable.setRowSelectionAllowed(true);
		m_queryServicesTableListSelectionModel = m_queryServicesTable.getSelectionModel();
		m_queryServicesTable.getSelectionModel().addListSelectionListener(this);
		m_queryServicesTable.setEnabled(true);

		if(m_queryServicesTable.getRowCount() > 0)
		{
			m_queryServicesTable.setRowSelectionInterval(0, 0);
		}
		else 
		{
			// disable the add action
			m_queryServicesToolbarBorder.clientActionPerformed(
					new VWToolbarBorderClientActionEvent(m_queryServicesToolbarBorder.getClientPanel(),
							2,
							67108864));
		}
	}
	
	/**
	 * fill the UDDI registry combo box, sorted by registry name
	 * 
	 * @param uddiRegistryItemArray
	 */
	private void initUDDIReigstryComboBox(VWUDDIRegistryItem[] uddiRegistryItemArray)
	{
		if (uddiRegistryItemArray != null)
		{
			m_uddiRegistryCombo.removeAllItems();
			
			Object obj = null;
			String registryName = null;
			for (int i=0; i<uddiRegistryItemArray.length; i++)
			{
				if (uddiRegistryItemArray[i] != null)
				{
					registryName = uddiRegistryItemArray[i].getName();

					String name = null;
					boolean bInserted = false;
					int listSz = m_uddiRegistryCombo.getItemCount();
					int j;
					// This is an insertion sort. Each registry is placed before the first existing
					// entry whose name sorts after it, ignoring case, and is appended if none
					// does. Equal names keep their input order.
					for (j=0; j<listSz; j++)
					{
						obj = m_uddiRegistryCombo.getItemAt(j);
						if (obj != null && obj instanceof VWUDDIRegistryItem)
						{
							name = ((VWUDDIRegistryItem)obj).getName();
							if (VWStringUtils.compareIgnoreCase(registryName, name) < 0)
							{
								m_uddiRegistryCombo.insertItemAt(uddiRegistryItemArray[i], j);
								bInserted = true;
								break;
							}
						}
					}
					
					if (!bInserted)
					{
						m_uddiRegistryCombo.addItem(uddiRegistryItemArray[i]);
					}
				}
			}
		}
		
		// Nothing is preselected after filling, so the publish button stays disabled until the
		// user picks a registry.
		m_uddiRegistryCombo.setSelectedIndex(-1);
        	m_uddiRegistryCombo.setRenderer(new VWUDDIRegistryComboBoxRenderer());
		
        // The action listener is added on every call, so calling initData more than once would
        // deliver each combo event to this panel more than once.
        m_uddiRegistryCombo.addActionListener(this);
	}	

	/**
	 * Execute the query for VW workflows
	 */
    private void executeWorkflowQuery() 
	{
		if (m_workflowQueryObject != null)
		{
	        Cursor currentCursor = null;
			try
			{
				// set to wait cursor
		        currentCursor = getCursor();
		        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		        if (m_workflowQueryNameUI != null)
		        {
					// Nothing is found for an empty search field, so findWorkflowByName returns
					// null and the results table is set to null data.
					m_wsWorkflows = m_workflowQueryObject.findWorkflowByName(m_workflowQueryNameUI.getText());
					
					VWQuickSort sort = null;
			        if (m_wsWorkflows != null && m_wsWorkflows.length > 0)
			        {
				        sort = new VWQuickSort(m_wsWorkflows, 0);
				        sort.sort(0, m_wsWorkflows.length - 1);
			        }
			        if (m_queryServicesTableModel == null)
			        {
			        	// create a new table model
			        	m_queryServicesTableModel = new VWUDDIBusinessServiceTableModel(m_wsWorkflows);
			        	
			        	// bind the model to the table
			        	if (m_queryServicesTable == null)
			        	{
			        		m_queryServicesTable = new VWTable(m_queryServicesTableModel);
			        	}
			        	else
			        	{
				        	m_queryServicesTable.setModel(m_queryServicesTableModel);
			        	}
			        }
			        else
			        {
			        	// new workflow array
				        m_queryServicesTableModel.setData(m_wsWorkflows);
			        }
			        // A full data-changed event is fired after setData, so the table redraws even
			        // if setData fires nothing itself.
			        m_queryServicesTableModel.fireTableDataChanged();
		        }
			}
			catch (Exception ex) 
			{
		    	showMessage(VWResource.s_failedToQueryForTModels, VWResource.s_error, 1, ex);
		        VWDebug.logException(ex, "VWUDDIWorkflowPublishPanel::executeWorkflowQuery");
			}
			finally
			{
				// recover the cursor from wait cursor
				if (currentCursor != null)
				{
					setCursor(currentCursor);
				}
			}
		}
	}
	
	/**
	 * Publish selected web service workflows to the selected UDDI registry
	 */
	private void publish()
	{
		Cursor currentCursor = null;
		try 
		{
			VWWSWorkflow[] selectedWorkflows = null;
			VWUDDIRegistryItem selectedUDDIRegistry = null;
			if (m_selectedServicesTableModel != null)
			{
				selectedWorkflows = m_selectedServicesTableModel.getData();
			}
			if (m_uddiRegistryCombo != null)
			{
				Object obj = m_uddiRegistryCombo.getSelectedItem();
				if (obj instanceof VWUDDIRegistryItem)
				{
					selectedUDDIRegistry = (VWUDDIRegistryItem)obj;
				}
				else
				{
					selectedUDDIRegistry = null;
				}
			}
			// Calling getRowCount here with no null check assumes the selected services model
			// exists. It is created in the constructor and never cleared.
			if (m_selectedServicesTableModel.getRowCount() == 0)
			{
				this.showMessage(VWResource.s_pleaseSearchAndSelectWorkflowsToPublish, VWResource.s_publishing, 2);				
				return;
			}
			else if (selectedWorkflows == null || selectedWorkflows.length == 0)
			{
				this.showMessage(VWResource.s_pleaseSelectOneOrMoreWorkflowsToPublish, VWResource.s_publishing, 2);				
				return;
			}
			else if (selectedUDDIRegistry == null)
			{
				this.showMessage(VWResource.s_pleaseSelectAUddiRegistryForPublishing, VWResource.s_publishing, 2);
				return;
			}
			// Publishing stops quietly on any result other than success. The registry manager is
			// expected to have already told the user why.
			if (m_uddiRegistryManager.authenticate(m_parentFrame, selectedUDDIRegistry) != VWUDDIRegistryManager.UDDI_AUTHENTICATE_SUCCESS)
			{
				return;
			}
			
			// publish the business first if the registry has no business key yet
			String businessKey = selectedUDDIRegistry.getVWUDDIRegistry().getBusinessKey();
			// Publishing a business has to happen before the workflows can be published when the
			// registry has no business key. If it fails (returns null), publishing stops, and the
			// finally block restores the cursor.
			if (null == businessKey || 0 >= businessKey.length())
			{
				currentCursor = this.getCursor();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (m_uddiRegistryManager.publishBusiness(m_parentFrame, selectedUDDIRegistry) == null)
				{
					return;
				}
				m_uddiRegistryCombo.updateUI();
				if (currentCursor != null)
				{
					this.setCursor(currentCursor);
				}
			}
			
			// task type 2: publish workflow
			VWUDDIProcessMonitorDialog publishMonitor = new VWUDDIProcessMonitorDialog(m_parentFrame, m_uddiRegistryManager
										, selectedUDDIRegistry, selectedWorkflows, 2
										, VWResource.s_publishWorkflow);					
			publishMonitor.setVisible(true);
			publishMonitor.releaseResources();
		}
		catch(Exception ex)
		{
            VWDebug.logException(ex);
		}
		finally
		{
			if (currentCursor != null)
			{
				this.setCursor(currentCursor);
			}
		}
	}

	/*
	 * Inner class representing a web service workflow query object
	 */
	class WorkflowQuery
	{
		public WorkflowQuery() {}

		public String toString()
		{
			return VWResource.s_webServicesWorkflows;
		}

		/**
		 * find VW workflows that matches the name provided
		 * 
		 * @param name Search pattern of VW workflow
		 */
		public VWWSWorkflow[] findWorkflowByName(String name) throws Exception
		{
			Vector wsWorkflows = new Vector();

			if (name != null && m_session != null)
			{
				// A length of zero or less means no prefix filter, so every work class name is
				// checked. Names shorter than the query are also checked without the prefix test.
				int queryNameLen = -1;
				if (name != null)
				{
					// capture the length of query name
					queryNameLen = name.length();
				}

				String[] wcNames = m_session.fetchWorkClassNames(true);
				
				VWWorkflowSignature sig = null;
				if( wcNames != null && wcNames.length > 0 )
				{
					for(int i = 0; i < wcNames.length; i++)
					{
						String wcName = wcNames[i];
						if (wcName != null)
						{
							// search and compare prefixes of workflow and query
							if (queryNameLen > 0 && wcName.length() >= queryNameLen)
							{
								String s = null;
								s = wcName.substring(0, queryNameLen);
								int result = VWStringUtils.compareIgnoreCase(s, name);
								if (result != 0)
								{
									// skip if no match, move on to the next work class name
									continue;
								}
							}
							
							sig = m_session.fetchWorkflowSignature( wcNames[i] );
							// Only workflows that have at least one partner link and their own
							// port type are listed as web service workflows.
							if (sig != null && sig.getPartnerlinkNames() != null && sig.getPartnerlinkNames().length > 0 && sig.getHasMyPortType())
							{
								wsWorkflows.add(new VWWSWorkflow(sig));
							}
						}
					}
				}
			}

			// make sure we have at least 1 workflow
			if( wsWorkflows != null && wsWorkflows.size() > 0 )
			{
				VWWSWorkflow[] array = new VWWSWorkflow[wsWorkflows.size()];
				wsWorkflows.toArray(array);
				return array;
			}

			// When nothing matches, null is returned rather than an empty array, so callers must
			// handle null.
			return null;
        }
	}
	
	/**
	 * Process registry selection
	 */
	private void onRegistrySelection()
	{
		Object item = m_uddiRegistryCombo.getSelectedItem();
		if (item instanceof VWUDDIRegistryItem)
		{
			VWUDDIRegistryItem registryItem = (VWUDDIRegistryItem)item;
			if (registryItem.isConnected())
			{
				m_publishButton.setEnabled(true);
			}
			else
			{
				m_publishButton.setEnabled(false);
			}
		}
		else
		{
			m_publishButton.setEnabled(false);
		}
	}
	
	/**
	 * Generic Message
	 * 
	 * @param msg
	 * @param title
	 * @param msgType
	 */
	private String showMessage(String msg, String title, int msgType)
	{
		return showMessage(msg, title, msgType, null);
	}

	private String showMessage(String msg, String title, int msgType, Exception ex)
	{
		if (ex != null)
		{
			if (msg == null)
			{
				// When there is no message, the exception text stands in for it. Otherwise the
				// exception text is added on a new line.
				msg = new String(ex.toString());
			}
			else
			{
				msg = msg + "\n" + ex.toString();
			}
		}
		VWMessageDialog.showOptionDialog(
				m_parentFrame,
				msg, title, msgType);

		return msg;
	}

}
