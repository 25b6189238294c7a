/*
 * A Swing panel that searches the session's work classes for web-service workflows, builds a list
 * of workflows to publish, and publishes that list to a chosen WSRR registry. Search text goes
 * through WorkflowQuery.findWorkflowByName, and the sorted result fills the upper table. The
 * SELECT toolbar action moves rows into the lower table, and DELETE removes them. publish() reads
 * the lower table's data and the selected combo item, authenticates through the registry manager,
 * then opens a process monitor dialog. The combo holds only a placeholder until initData fills it,
 * and the publish button stays disabled until a connected registry is selected.
 */
package filenet.vw.toolkit.utils.ws.wsrr;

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
import filenet.vw.toolkit.utils.ws.VWUDDIBusinessServiceTableModel;
import filenet.vw.toolkit.utils.ws.VWWSWorkflow;
import filenet.vw.toolkit.utils.ws.base.wsrr.VWWSRRRegistryItem;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class VWWSRRWorkflowPublishPanel extends JPanel implements ActionListener, TableModelListener, IVWToolbarBorderActionListener, ListSelectionListener
{

	public static String _get_FILE_DATE() { return "$Date:   16 Sep 2008 10:10:00  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $";}
	public static String _get_FILE_REVISION() { return "$Revision:   1.6  $";}

	// Member veraibles
	private Frame m_parentFrame = null;
	/**
	 * Session used by WorkflowQuery to fetch work class names and workflow signatures; when it is
	 * null, searches return no workflows.
	 */
	private VWSession m_session = null;
	/**
	 * Registry manager used by initData to list registries and by publish() to authenticate and
	 * drive the monitor dialog.
	 */
	private VWWSRRRegistryManager m_wsrrRegistryManager = null;
	/**
	 * Result of the latest search, sorted before it is handed to the query table model; null when
	 * nothing matched.
	 */
	private VWWSWorkflow[] m_wsWorkflows = null;
	
	// UI veraibles
	private JSplitPane m_mainPanel = null;
	private JPanel m_queryPanel = null;
	private JPanel m_selectedServicesPanel = null;
	private JTextField m_workflowQueryNameUI = null;
	private JButton m_serchButton = null;
	/**
	 * Search helper created in the constructor; executeWorkflowQuery does nothing while it is
	 * null.
	 */
	private WorkflowQuery m_workflowQueryObject = null;
	
	// Query Services Table
	private VWTable m_queryServicesTable = null;
	/**
	 * Model of the upper search-result table; resetWebServicesWorkflowTableModel swaps it for a
	 * new empty one.
	 */
	private VWUDDIBusinessServiceTableModel m_queryServicesTableModel = null;
	private VWToolbarBorder m_queryServicesToolbarBorder = null;
	private ListSelectionModel m_queryServicesTableListSelectionModel = null;
	
	//	Selected Services Table
	private VWTable m_selectedServicesTable = null;
	/**
	 * Model of the lower to-publish table; publish() takes its data as the workflows to send.
	 */
	private VWUDDIBusinessServiceTableModel m_selectedServicesTableModel = null;
	private VWToolbarBorder m_selectedServicesToolbarBorder = null;
	private ListSelectionModel m_selectedServicesListSelectionModel = null;
	
	private boolean m_bFirstTime = false;
	
	//	Button panel elements
	private JComboBox m_wsrrRegistryCombo = null;
	private JButton m_publishButton = null;
	
	/**
	 * The combo must exist before createBottomPanel adds it, and both sub-panels must exist before
	 * the split pane is built from them, so these steps must keep their order.
	 */
	public VWWSRRWorkflowPublishPanel(Frame parent, VWSession session, VWWSRRRegistryManager wsrrRegistryManager)
	{
		super(new BorderLayout(5,5));
		m_parentFrame = parent;
		m_session = session;
		m_wsrrRegistryManager = wsrrRegistryManager;
		
		m_wsrrRegistryCombo = new JComboBox();
		DefaultComboBoxModel model = (DefaultComboBoxModel)m_wsrrRegistryCombo.getModel();
		if (model != null) 
		{
			model.removeAllElements();
			// The placeholder entry is a String, not a VWWSRRRegistryItem, so publish() treats it
			// as "no registry selected". No action listener is on the combo yet, so selecting it
			// here does not reach onRegistrySelection.
			model.addElement(VWResource.s_ellipse.toString(VWResource.s_validatingServerCertificate));
			m_wsrrRegistryCombo.setSelectedIndex(0);
		}
		
		m_workflowQueryObject = new WorkflowQuery();
		// An empty table is displayed as default
		createQueryPanel();
		createSelectedServicesPanel();
		
		// Create split pane
		m_mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_queryPanel, m_selectedServicesPanel);
		//top
		VWAccessibilityHelper.setAccessibility(m_queryPanel, m_mainPanel, null, null);
		//	bottom
		VWAccessibilityHelper.setAccessibility(m_selectedServicesPanel, m_mainPanel, null, null);
		
		m_mainPanel.setToolTipText(VWResource.s_slideToAdjustView);
		m_mainPanel.setOneTouchExpandable(true);
		m_mainPanel.setDividerSize(6);
		// Upper pane starts 200 pixels tall; paint can re-apply the same value once.
		m_mainPanel.setDividerLocation(200);
		
		setLayout(new BorderLayout(3,3));
		add(m_mainPanel, BorderLayout.CENTER);
		VWAccessibilityHelper.setAccessibility(m_mainPanel, this, null, null);
		
		JPanel bottomPanel = createBottomPanel();
		add(bottomPanel, BorderLayout.SOUTH);
		VWAccessibilityHelper.setAccessibility(bottomPanel, this, null, null);
	}
	
	/**
	 * Re-applies the 200-pixel divider location on the first paint after m_bFirstTime is set, then
	 * clears the flag so later paints keep the user's divider position.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		
		if(m_bFirstTime)
		{
			m_bFirstTime = false;
			if(m_mainPanel != null)
			{
				m_mainPanel.setDividerLocation(200);
			}
		}
	}

	/**
	 * The event source is matched by identity against the panel's own controls; the search button
	 * runs the query, and a combo selection updates the publish button.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		Object source = event.getSource();
		
		if(source == m_workflowQueryNameUI)
		{
			executeWorkflowQuery();
		}
		
		else if(source == m_serchButton)
		{
			executeWorkflowQuery();
		}
		
		else if(source == m_publishButton)
		{
			publish();
		}
		
		else if(source == this.m_wsrrRegistryCombo)
		{
			onRegistrySelection();
		}

		// Every handled action can change row counts, so table focusability is refreshed
		// afterwards.
		setTableFocusableState();
	}

	/**
	 * Handles the toolbar actions registered in createQueryPanel and createSelectedServicesPanel;
	 * any exception is only logged, and focusability is refreshed in finally either way.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		Vector WFVector = null;
		int nID;
		int selRows[] = null;
		try
		{
			nID = event.getID();
			switch(nID)
			{
			//Selected Service Table toolbar: remove the selected workflows
			case VWToolbarBorder.DELETE:
				selRows = m_selectedServicesTable.getSelectedRows();
				// Rows are removed from the highest index down so each removal does not shift the
				// rows still waiting; with rows 1 and 3 selected, row 3 goes first, then row 1.
				for (int nIndex = selRows.length - 1; nIndex >= 0 ; nIndex--)
				{
					m_selectedServicesTableModel.removeRow(selRows[nIndex]);
				}
				break;
			// Query Service Table toolbar: move the selected workflows to the selected services table
			case VWToolbarBorder.SELECT:
				selRows = m_queryServicesTable.getSelectedRows();
				WFVector = new Vector();
				int idx = 0;
				VWWSWorkflow selectedWF = null;
				for (int nIndex = 0; nIndex < selRows.length ; nIndex++)
				{
					// Workflows are read from the query model before any of its rows are removed,
					// so the selected indices are still valid here.
					selectedWF = (m_queryServicesTableModel.getWorkflowAt(selRows[nIndex]));
					// A non-negative index means the workflow is already in the to-publish list;
					// the old row is dropped so the re-added workflow appears only once.
					idx = m_selectedServicesTableModel.find(selectedWF);
					
					//	remove it if already exists
					if(idx >= 0)
						m_selectedServicesTableModel.removeRow(idx);
					
					WFVector.add(selectedWF);
				}
				// The moved workflows are added in one batch, and only when at least one row was
				// selected.
				if (WFVector.size() > 0)
					m_selectedServicesTableModel.addData(WFVector);
				
				// The moved rows leave the search results, again in descending index order to keep
				// the remaining indices valid.
				for (int nIndex = selRows.length - 1; nIndex >= 0 ; nIndex--)
				{
					m_queryServicesTableModel.removeRow(selRows[nIndex]);
				}
				break;
			default:
				break;
			}
			
			
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			setTableFocusableState();
		}
	}

	public void addNotify()
	{
		super.addNotify();
		setTableFocusableState();
	}
	
	/**
     * A method which gets invoked when the selection of the source table changes.
     * Look at the selection mode (single, multiple or none) and enable/disable the move tools. 
     */
    public void valueChanged(ListSelectionEvent event) 
    {
 		VWToolbarBorder toolbarBorder = null;
 		JPanel clientPanel = null;
 		
		Object source = event.getSource();
		if(source == m_selectedServicesListSelectionModel)
		{
	        // Events that are still adjusting are skipped, so the toolbar is updated once per
	        // settled selection.
	        if (!event.getValueIsAdjusting()) 
	        {
				toolbarBorder = m_selectedServicesToolbarBorder;
				clientPanel = m_selectedServicesToolbarBorder.getClientPanel();
	            int nRowIndex = m_selectedServicesTable.getSelectedRow();
	            int nRowCount = m_selectedServicesTable.getRowCount();

	            // set the toggle button state
	            // disable the button if no row is selected

	            if (m_selectedServicesTableModel != null &&
	                    nRowIndex != -1) {
	            	(toolbarBorder).clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 1, 16));
	            } else {
	            	(toolbarBorder).clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 2, 16));
	            }
	        }
		}
		else if(source == m_queryServicesTableListSelectionModel)
		{
			if (!event.getValueIsAdjusting()) 
			{
				toolbarBorder = m_queryServicesToolbarBorder;
				clientPanel = m_queryServicesToolbarBorder.getClientPanel();
				int nRowIndex = m_queryServicesTable.getSelectedRow();
				int nRowCount = m_queryServicesTable.getRowCount();
				
				// Same rule for the search-result table, with that toolbar's own action value; the
				// no-selection branch matches what initWebServicesWorkflowTable sends when the
				// table is empty.
				if(m_queryServicesTableModel != null && nRowIndex != -1)
					(toolbarBorder).clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 1, 67108864));
				else
					(toolbarBorder).clientActionPerformed(new VWToolbarBorderClientActionEvent(clientPanel, 2, 67108864));
			}
		}
    }
	
	/**
	 * Called when table data is inserted to a table
	 */
	public void tableChanged(TableModelEvent e) 
	{
		// Only the to-publish model registers this panel as a listener, so these events come from
		// that table; the search-result model notifies its table directly.
		switch (e.getType()) {
		case TableModelEvent.INSERT:
				if (m_selectedServicesTable.getRowCount() > 0) 
				{
					// The event's last row is used as an inclusive index, clamped at zero. For
					// example, an event with first row 3 and last row 5 selects rows 3 to 5.
					int lastRow = e.getLastRow();
					int firstRow = e.getFirstRow();
					// A negative last row is raised to 0 before it is used as an index.
					if (lastRow < 0) {lastRow = 0;}
					
					// clear an existing selection on the last row before selecting the inserted range
					if (lastRow == m_selectedServicesTable.getSelectedRow())
						m_selectedServicesTable.clearSelection();
					
					m_selectedServicesTable.setRowSelectionInterval(firstRow, lastRow);
					m_selectedServicesTable.ensureRowIsVisible(lastRow);
				}
				break;
		default:
				break;
		}
		
		// Inserts change the row count, so focusability is recomputed for both tables.
		setTableFocusableState();
	}
	
	/**
	 * Initializes the data in the Publish panel.
	 * 
	 */
	protected void initData(VWWSRRRegistryManager wsrrRegistryManager)
	{
		VWWSRRRegistryItem[] wsrrRegistryItemArray = null;		
		// A null manager or a null registry list leaves the combo empty with nothing selected, and
		// publish() then shows its "select a registry" prompt.
		if (wsrrRegistryManager != null) {
			wsrrRegistryItemArray = wsrrRegistryManager.getWSRRRegistryItemList();
		}
		if (wsrrRegistryItemArray != null) {
			initWSRRReigstryComboBox(wsrrRegistryItemArray);
		}
		else {
			DefaultComboBoxModel model = (DefaultComboBoxModel)m_wsrrRegistryCombo.getModel();
			if (model != null) {
				model.removeAllElements();
				m_wsrrRegistryCombo.setSelectedIndex(-1);
			}
		}
	}
	
	/**
	 * A table takes keyboard focus only while it has at least one row. Both tables are created in
	 * the constructor, so this must not run earlier.
	 */
	private void setTableFocusableState()
	{
		m_queryServicesTable.setFocusable(m_queryServicesTable.getRowCount() > 0);
		m_selectedServicesTable.setFocusable(m_selectedServicesTable.getRowCount() > 0);	
	}
	
	/**
	 * Builds the upper half: a search row in which the text field takes all extra width beside the
	 * fixed-size search button, and below it the results table under a toolbar offering SELECT.
	 */
	private void createQueryPanel()
	{
		m_queryPanel = new JPanel();
		m_queryPanel.setLayout(new BorderLayout(4,4));
		
		// Add search panel
		VWToolbarBorder searchToolbarBorder = new VWToolbarBorder(VWResource.s_searchWebServicesWorkflows, 0);
		JPanel panel = searchToolbarBorder.getClientPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
		panel.setLayout(new GridBagLayout());
		
		VWAccessibilityHelper.setAccessibility(panel, searchToolbarBorder, null, null);
		
		m_workflowQueryNameUI = new JTextField();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		panel.add(m_workflowQueryNameUI, c);
		
		JLabel label = searchToolbarBorder.getTitleLabel();
		VWAccessibilityHelper.setLabelFor(label, m_workflowQueryNameUI);
		VWAccessibilityHelper.setAccessibility(m_workflowQueryNameUI,panel,VWResource.s_searchWebServicesWorkflows,VWResource.s_searchWebServicesWorkflows);
        m_serchButton = new JButton(VWImageLoader.createImageIcon("search.gif"));
        m_serchButton.setName("m_searchButton");
		m_serchButton.addActionListener(this);
		c.gridx = 1;
		c.weightx = 0.0;
		panel.add(m_serchButton, c);		
		VWAccessibilityHelper.setAccessibility(m_serchButton,panel,VWResource.s_searchWebServicesWorkflows+VWResource.s_search,VWResource.s_searchWebServicesWorkflows+VWResource.s_search);
		
		// The toolbar is created before initWebServicesWorkflowTable because that method sends it
		// an event when the table starts empty.
		m_queryServicesToolbarBorder = new VWToolbarBorder(VWResource.s_webServicesWorkflowsSearchResult, VWToolbarBorder.SELECT);
		m_queryServicesToolbarBorder.addToolbarBorderActionNotifier(this);
		panel = m_queryServicesToolbarBorder.getClientPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
		panel.setLayout(new BorderLayout(4,4));
		initWebServicesWorkflowTable();
		panel.add(new JScrollPane(this.m_queryServicesTable), BorderLayout.CENTER);
		
		VWAccessibilityHelper.setAccessibility(panel, m_queryServicesToolbarBorder, null, null);
		VWAccessibilityHelper.setAccessibility(m_queryServicesTable,panel,VWResource.s_webServicesWorkflowsSearchResultTable,VWResource.s_webServicesWorkflowsSearchResultTable);
		
		label = m_queryServicesToolbarBorder.getTitleLabel();
		m_queryPanel.add(searchToolbarBorder, BorderLayout.NORTH);
		m_queryPanel.add(m_queryServicesToolbarBorder, BorderLayout.CENTER);
		
		VWAccessibilityHelper.setAccessibility(searchToolbarBorder, m_queryPanel, null, null);
		VWAccessibilityHelper.setAccessibility(m_queryServicesToolbarBorder, m_queryPanel, null, null);
	}
	
	private void createSelectedServicesPanel()
	{
		m_selectedServicesPanel = new JPanel();
		m_selectedServicesPanel.setLayout(new BorderLayout(4,4));
		
		// Created before initSelectedServicesTable, which sends this toolbar an event when the
		// table starts empty.
		m_selectedServicesToolbarBorder = new VWToolbarBorder(VWResource.s_webServicesWorkflowsToPublish, VWToolbarBorder.DELETE);
		m_selectedServicesToolbarBorder.addToolbarBorderActionNotifier(this);
		JPanel panel = m_selectedServicesToolbarBorder.getClientPanel();
		VWAccessibilityHelper.setAccessibility(panel, m_selectedServicesToolbarBorder, null, null);
		panel.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
		panel.setLayout(new BorderLayout(4,4));
		initSelectedServicesTable();
		panel.add(new JScrollPane(m_selectedServicesTable), BorderLayout.CENTER);
		
		m_selectedServicesPanel.add(m_selectedServicesToolbarBorder, BorderLayout.CENTER);
		
		VWAccessibilityHelper.setAccessibility(m_selectedServicesTable,panel,VWResource.s_webServicesWorkflowsToPublish,VWResource.s_webServicesWorkflowsToPublish);
		
		JLabel label = m_selectedServicesToolbarBorder.getTitleLabel();
	}
	
	/**
	 * Builds the bottom row with the registry combo and the publish button. The button starts
	 * disabled, and only onRegistrySelection enables it.
	 */
	private JPanel createBottomPanel()
	{
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout(4,4));
		
		VWToolbarBorder wsrrRegistryToolbarBorder = new VWToolbarBorder(VWResource.s_selectWSRRRegistry, 0);
		JPanel panel = wsrrRegistryToolbarBorder.getClientPanel();
		VWAccessibilityHelper.setAccessibility(panel, wsrrRegistryToolbarBorder, null, null);
		panel.setBorder(BorderFactory.createEmptyBorder(0,0,6,0));
		
		//	use GridBagLayout so the combo box takes the remaining horizontal space beside the publish button
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_wsrrRegistryCombo, c);
		VWAccessibilityHelper.setAccessibility(m_wsrrRegistryCombo,panel,VWResource.s_selectWSRRRegistry,VWResource.s_selectWSRRRegistry);
		
		JLabel label = wsrrRegistryToolbarBorder.getTitleLabel();
		VWAccessibilityHelper.setLabelFor(label, m_wsrrRegistryCombo);
		
		m_publishButton = new JButton(VWResource.s_publish);
		m_publishButton.setEnabled(false);
		m_publishButton.addActionListener(this);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridx+=1;
		c.fill = GridBagConstraints.NONE;
		// With zero weight and no fill, the button keeps its natural size at the right edge.
		c.anchor = GridBagConstraints.EAST;

		panel.add(m_publishButton, c);
		VWAccessibilityHelper.setAccessibility(m_publishButton,panel,VWResource.s_publish,VWResource.s_publish);
		
		bottomPanel.add(wsrrRegistryToolbarBorder, BorderLayout.CENTER);
		VWAccessibilityHelper.setAccessibility(wsrrRegistryToolbarBorder, bottomPanel, null, null);
		
		return bottomPanel;
	}
	
	/**
	 * Registers this panel as the model listener, so inserts reach tableChanged, and as the
	 * selection listener, so selection changes reach valueChanged.
	 */
	private void initSelectedServicesTable()
	{
		//	initialize the Target table
		m_selectedServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_selectedServicesTable = new VWTable(m_selectedServicesTableModel);
		m_selectedServicesTableModel.addTableModelListener(this);
		m_selectedServicesTable.setRowSelectionAllowed(true);
		m_selectedServicesListSelectionModel = m_selectedServicesTable.getSelectionModel();
		m_selectedServicesListSelectionModel.addListSelectionListener(this);
		m_selectedServicesTable.getSelectionModel().addListSelectionListener(this);
		m_selectedServicesTable.setEnabled(true);

		//	Select fist row
		if(m_selectedServicesTable.getRowCount() > 0)
		{
			m_selectedServicesTable.setRowSelectionInterval(0,0);
		}
		else
			m_selectedServicesToolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_selectedServicesToolbarBorder.getClientPanel(), 2, 16));

	}
	
	//	reset the Table Model
	public void resetSelectedServicesTableModel()
	{
		m_selectedServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_selectedServicesTable.setModel(m_selectedServicesTableModel);
	}
	
	/**
	 * Unlike the to-publish table, the table itself listens to this model, so this panel's
	 * tableChanged is not called for search-result changes.
	 */
	private void initWebServicesWorkflowTable()
	{
		//	initialize the Source table
		m_queryServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_queryServicesTable = new VWTable(m_queryServicesTableModel);
		m_queryServicesTableModel.addTableModelListener(m_queryServicesTable);
		m_queryServicesTable.setRowSelectionAllowed(true);
		m_queryServicesTableListSelectionModel = m_queryServicesTable.getSelectionModel();
		m_queryServicesTable.getSelectionModel().addListSelectionListener(this);
		m_queryServicesTable.setEnabled(true);

		//	Select fist row
		if(m_queryServicesTable.getRowCount() > 0)
			m_queryServicesTable.setRowSelectionInterval(0,0);
		else
			m_queryServicesToolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_queryServicesToolbarBorder.getClientPanel(), 2, 67108864));
	}
	
	//	reset the Table Model
	public void resetWebServicesWorkflowTableModel()
	{
		m_queryServicesTableModel = new VWUDDIBusinessServiceTableModel();
		m_queryServicesTable.setModel(m_queryServicesTableModel);
	}
	
	/**
	 * Fills the registry combo box, sorted by host name
	 * 
	 * @param wsrrRegistryItem
	 *            the available WSRR registries
	 * 
	 */
	private void initWSRRReigstryComboBox(VWWSRRRegistryItem[] wsrrRegistryItem) 
	{
		// Does an insertion sort on host name, ignoring case. A new item goes before the first
		// existing item whose getPublish() is true and whose host name sorts after it; items whose
		// getPublish() is false are never used as anchors. For example, with "beta" (publish true)
		// present, "alpha" is inserted at index 0, while "gamma" is appended. Null entries are
		// skipped.
		if (wsrrRegistryItem != null) {
			m_wsrrRegistryCombo.removeAllItems();
			
			Object obj = null;
			String registryName = null;
			for (int i = 0; i < wsrrRegistryItem.length; i++) {
				if (wsrrRegistryItem[i] != null) {
					registryName = wsrrRegistryItem[i].getHostName();
					String name = null;
					boolean bInserted = false;
					int listSz = m_wsrrRegistryCombo.getItemCount();
					for (int j = 0; j < listSz; j++) {
						obj = m_wsrrRegistryCombo.getItemAt(j);
						if (obj != null && (obj instanceof VWWSRRRegistryItem) && ((VWWSRRRegistryItem)obj).getPublish()) {
							name = ((VWWSRRRegistryItem)obj).getHostName();
							if (VWStringUtils.compareIgnoreCase(registryName, name) < 0) {
								m_wsrrRegistryCombo.insertItemAt(wsrrRegistryItem[i], j);
								bInserted = true;
								break;
							}
						}
					}
					
					if (!bInserted) {
						m_wsrrRegistryCombo.addItem(wsrrRegistryItem[i]);
					}
				}
			} 
		}
		// Nothing is preselected, so the user must pick a registry, which triggers
		// onRegistrySelection through the listener added below.
		m_wsrrRegistryCombo.setSelectedIndex(-1);
        VWWSRRRegistryComboBoxRenderer renderer = new VWWSRRRegistryComboBoxRenderer();
		m_wsrrRegistryCombo.setRenderer(renderer);
		// Combo selections reach actionPerformed only after this registration; the constructor's
		// placeholder never had a listener.
		m_wsrrRegistryCombo.addActionListener(this);
	}
	
	/**
	 * Shows a wait cursor, runs the name search, sorts any matches over the whole array, and loads
	 * them into the search-result model. A null result, meaning no matches, is passed on as is.
	 * Failures show an error dialog and are logged, and the previous cursor is restored in
	 * finally.
	 */
	private void executeWorkflowQuery()
	{
		if(m_workflowQueryObject != null)
		{
			Cursor currentCursor = null;
			try
			{
				currentCursor = getCursor();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				if(m_workflowQueryNameUI != null)
				{
					// An empty search field gives a query length of 0 in findWorkflowByName, so no
					// prefix filter applies and every qualifying work class is returned.
					m_wsWorkflows = m_workflowQueryObject.findWorkflowByName(m_workflowQueryNameUI.getText());
					if (m_wsWorkflows != null && m_wsWorkflows.length > 0)
					{
						VWQuickSort sort = new VWQuickSort(m_wsWorkflows, 0); 
						sort.sort(0, m_wsWorkflows.length - 1);
					}
					if(m_queryServicesTableModel == null)
					{						
						m_queryServicesTableModel = new VWUDDIBusinessServiceTableModel(m_wsWorkflows);
						if(m_queryServicesTable == null)
							m_queryServicesTable = new VWTable(m_queryServicesTableModel);
						else
							m_queryServicesTable.setModel(m_queryServicesTableModel);
					}
					else
					{
						m_queryServicesTableModel.setData(m_wsWorkflows);
					}
					// Notifies the table of the full data change after setData, or after a new
					// model is built.
					m_queryServicesTableModel.fireTableDataChanged();
				}
			}
			catch(Exception ex)
			{
				showMessage(VWResource.s_failedToQueryForProcesses,
						VWResource.s_error, 1, ex);
				VWDebug.logException(ex);
			}
			finally
			{
				if(currentCursor != null)
				{
					setCursor(currentCursor);
				}
			}
		}
	}
	
	/**
	 * Checks run in order: empty to-publish table, then no workflow data, then no registry
	 * selected; each shows its own prompt and returns. Publishing continues only when
	 * authentication returns WSRR_AUTHENTICATE_SUCCESS. Exceptions are only logged.
	 */
	private void publish()
	{
		Cursor currentCursor = null;
		try
		{
			VWWSWorkflow[] selectedWorkflows = null;
			VWWSRRRegistryItem selectedWSRRRegistry = null;
			
			//	get all the user-selected services
			if(m_selectedServicesTableModel != null)
			{
				selectedWorkflows = m_selectedServicesTableModel.getData();
			}
			
			if(m_wsrrRegistryCombo != null)
			{
				Object obj = m_wsrrRegistryCombo.getSelectedItem();
				// The placeholder String or a null selection falls to the else branch and counts
				// as no registry.
				if (obj instanceof VWWSRRRegistryItem)
				{
					selectedWSRRRegistry = (VWWSRRRegistryItem)obj;
				}
				else {
					selectedWSRRRegistry = null;
				}
			}

			//	If no target WFs selected, display error dialog
			if (m_selectedServicesTableModel.getRowCount() == 0)
			{
				showMessage(VWResource.s_pleaseSearchAndSelectWorkflowsToPublish, VWResource.s_publishing, 2);
				return;
			}
			
			//	If no nodes/WFs selected, display error dialog
			if(selectedWorkflows == null || selectedWorkflows.length == 0)
			{
				showMessage(VWResource.s_pleaseSelectOneOrMoreWorkflowsToPublish, VWResource.s_publishing, 2);
				return;
			}

			//If no wsrr registry selected, display msg
			if(selectedWSRRRegistry == null)
			{
				showMessage(VWResource.s_pleaseSelectAWsrrRegistryForPublishing, VWResource.s_publishing, 2);
				return;
			}
			
			// Any result other than success ends publishing without a further message from this
			// panel.
			if (m_wsrrRegistryManager.authenticateForPublish(m_parentFrame, selectedWSRRRegistry) != VWWSRRRegistryManager.WSRR_AUTHENTICATE_SUCCESS) {
				return;
			}
			VWWSRRProcessMonitorDialog publishMonitor = new VWWSRRProcessMonitorDialog(m_parentFrame, m_wsrrRegistryManager, selectedWSRRRegistry, selectedWorkflows, 1, VWResource.s_publishWorkflow);
			publishMonitor.setVisible(true);
			// Resources are released as soon as setVisible returns.
			publishMonitor.releaseResources();
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			if(currentCursor != null)
				setCursor(currentCursor);
		}
	}

	/**
	 * Queries the connected workflow session for web service workflow(s)
	 **/
	class WorkflowQuery
	{
		public WorkflowQuery()
		{
		}
		
		public String toString()
		{
			return VWResource.s_webServicesWorkflows;
		}
		
		/**
		 * Returns null rather than an empty array when the name or the session is null, or when
		 * nothing qualifies.
		 */
		public VWWSWorkflow[] findWorkflowByName(String name) throws Exception
		{
			Vector wsWorkflows = new Vector();
			if(name != null)
			{
				if(m_session != null)
				{
					int queryNameLen = (name != null) ? name.length() : -1;
					String[] wcNames = m_session.fetchWorkClassNames(true);
					VWWorkflowSignature sig = null;
					if(wcNames != null && wcNames.length > 0)
					{
						for(int i = 0; i < wcNames.length; i++)
						{
							String wcName = wcNames[i];
							if(wcName != null)
							{
								// The prefix test, which ignores case, applies only when the work
								// class name is at least as long as the query. For example, query
								// "ord" keeps "Order1", because its prefix "Ord" compares equal,
								// and skips "Invoice".
								if(queryNameLen > 0 && wcName.length() >= queryNameLen)
								{
									String s = null;
									s = wcName.substring(0, queryNameLen);
									if(VWStringUtils.compareIgnoreCase(s, name) != 0)
										continue;
								}	
								sig = m_session.fetchWorkflowSignature(wcNames[i]);
								if(sig != null)
								{
									// Only signatures with at least one partner link name and
									// their own port type count as web-service workflows.
									if ((sig.getPartnerlinkNames() != null) &&
										(sig.getPartnerlinkNames().length > 0) &&
										sig.getHasMyPortType()) {
										wsWorkflows.add(new VWWSWorkflow(sig));
									}
								}
							}
						}
					}
				}
			}
			if(wsWorkflows != null && wsWorkflows.size() > 0)
			{
				VWWSWorkflow[] array = new VWWSWorkflow[wsWorkflows.size()];
				wsWorkflows.toArray(array);
				return array;
			}
			return null;
		}
		
	}
	
	/**
	 * Enables publishing only when the selected item is a registry item and isConnected() returns
	 * true; a non-registry selection, a false result or any exception disables it.
	 */
	private void onRegistrySelection()
	{
		Object item = m_wsrrRegistryCombo.getSelectedItem();
		if(item instanceof VWWSRRRegistryItem)
		{
			VWWSRRRegistryItem registryItem = (VWWSRRRegistryItem)item;
			boolean isConnected = false;
			try
			{
				isConnected = registryItem.isConnected();
				if(isConnected)
					m_publishButton.setEnabled(true);
				else
					m_publishButton.setEnabled(false);
			}
			catch(Exception ex)
			{
				m_publishButton.setEnabled(false);
			}
		}
		else
			m_publishButton.setEnabled(false);
	}
	

	/**
	 * Convenience form that shows the message with no exception text.
	 */
	private String showMessage(String msg, String title, int msgType)
	{
		return showMessage(msg, title, msgType, null);
	}
	
	/**
	 * When an exception is given, its text is appended on a new line after the message, or used
	 * alone if the message is null. For example, "Failed" with an exception becomes "Failed\n"
	 * followed by the exception's text. The dialog is parented to the panel's frame, and the final
	 * text is returned.
	 */
	private String showMessage(String msg, String title, int msgType, Exception ex)
	{
		if(ex != null)
		{
			if(msg == null)
				msg = new String(ex.toString());
			else
			{
				msg = new StringBuffer().append(msg).append("\n")
				.append(ex.toString()).toString();
			}
		}
			
		VWMessageDialog.showOptionDialog(m_parentFrame, msg, title, msgType);
		return msg;
	}

		
}
