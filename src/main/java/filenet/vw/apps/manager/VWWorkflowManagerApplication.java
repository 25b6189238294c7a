/*
 * Shows a list of nodes (the tracked workflows first, then each queue the session names) beside a
 * table of that node's items, with Define Query, Refresh and Next buttons above them. A list
 * selection or Refresh goes to queueSelected, which either shows the shared milestones model or
 * runs the node's queue query into a new table model. defineQuery stores a node's columns, filter
 * and index parameters and then calls queueSelected again. The selected node, the filter map and
 * the index map are kept between these calls.
 */
package filenet.vw.apps.manager;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.apps.manager.images.VWImageLoader;
import filenet.vw.apps.manager.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.query.VWPerformSearchEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The workflow manager: the user's tracked workflows (the milestones table), the region's work
 * queues and user queues in a list; a selected queue shows the work items its query
 * matches, a query defined with the query definition dialog (filter, index and columns).
 */
public class VWWorkflowManagerApplication extends VWBaseLaunchableApplication
	implements ActionListener, ListSelectionListener
{
	/** Queue element fetches of a queue query. */
	private static final int FETCH_TYPE_QUEUE_ELEMENT = 3;

	/**
	 * Set in init before the queue names are fetched, then used by every later queue lookup.
	 */
	private VWSession m_session = null;
	private JList m_nodeList = new JList();
	private JTable m_table = new JTable();
	private JButton m_defineQueryButton = new JButton(VWResource.s_defineQuery);
	private JButton m_refreshButton = new JButton(VWResource.s_refresh);
	private JButton m_nextButton = new JButton(VWResource.s_next);
	private VWMilestonesTableModel m_milestonesModel = null;
	/**
	 * The last selection that queueSelected handled; null until the first one, and actionPerformed
	 * ignores the buttons while it is null.
	 */
	private VWQueueSelectionEvent m_selection = null;
	/** The filter and index parameters each queue node's query was defined with. */
	private Hashtable m_filters = new Hashtable();
	/**
	 * Keyed by the node object; a node with no entry has never had a query defined and is queried
	 * without an index.
	 */
	private Hashtable m_indexParameters = new Hashtable();

	/**
	 * Exits with status 1 if the logon can't be verified or startup throws.
	 */
	public static void main(String[] argv)
	{
		try
		{
			VWDebug.init(VWLogger.ERROR);

			VWCommandLineArgs args = new VWCommandLineArgs(argv);
			VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
			if (!sessionInfo.verifyLogon(null))
				System.exit(1);

			VWWorkflowManagerApplication pApp = new VWWorkflowManagerApplication();
			pApp.init(sessionInfo);

			VWHelp.init(pApp);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			System.exit(1);
		}
	}

	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			super.init(sessionInfo);
			m_session = sessionInfo.getSession();

			setFormattedWindowTitle(VWResource.s_windowTitle);
			ImageIcon icon = VWImageLoader.createImageIcon("milestone.gif");
			if (icon != null && icon.getImage() != null)
				setIconImage(icon.getImage());

			// the nodes: the tracked workflows, the work queues, the user's in-basket
			Vector nodes = new Vector();
			nodes.addElement(new VWNodeInformation(VWResource.s_trackedWorkflows, VWNodeInformation.NODE_TYPE_MILESTONE_TRACKING));
			// the queues under the names the session lists them by (a user queue listed without
			// its server subscript is opened by that name, as a work queue is)
			String[] queueNames = m_session.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC);
			// The null check lets a session with no queues show only the tracked workflows node; a
			// name ending in ")" becomes a user queue node and any other becomes a work queue
			// node.
			for (int i = 0; queueNames != null && i < queueNames.length; i++)
				nodes.addElement(new VWNodeInformation(queueNames[i], queueNames[i].endsWith(")")
					? VWNodeInformation.NODE_TYPE_USER_QUEUE : VWNodeInformation.NODE_TYPE_WORK_QUEUE));
			m_nodeList.setListData(nodes);
			m_nodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_nodeList.addListSelectionListener(this);

			// Built once and reused each time the tracked workflows node is shown, so its chunk
			// state lasts between selections.
			m_milestonesModel = new VWMilestonesTableModel(m_session, this, null);

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttonPanel.add(m_defineQueryButton);
			buttonPanel.add(m_refreshButton);
			buttonPanel.add(m_nextButton);
			m_defineQueryButton.addActionListener(this);
			m_refreshButton.addActionListener(this);
			m_nextButton.addActionListener(this);

			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_nodeList), new JScrollPane(m_table));
			splitPane.setDividerLocation(200);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(buttonPanel, BorderLayout.NORTH);
			getContentPane().add(splitPane, BorderLayout.CENTER);

			// A resource string that gives no dimension falls back to 800 x 600.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mainWindowDim);
			if (dim == null)
				dim = new Dimension(800, 600);
			updatePosition(dim.width, dim.height);
			setVisible(true);

			// The listener is already attached, so this selection runs valueChanged and fills the
			// table with the tracked workflows.
			m_nodeList.setSelectedIndex(0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	//==========================================================================
	// Listeners
	//==========================================================================
	public void valueChanged(ListSelectionEvent event)
	{
		// Skips the intermediate events of a selection in progress, and events where the selection
		// was cleared.
		if (event.getValueIsAdjusting() || m_nodeList.getSelectedValue() == null)
			return;
		// true asks queueSelected to refresh the table as well as the buttons.
		queueSelected(new VWQueueSelectionEvent(m_nodeList, (VWNodeInformation) m_nodeList.getSelectedValue(), true));
	}

	public void actionPerformed(ActionEvent event)
	{
		if (m_selection == null)
			return;
		if (event.getSource() == m_defineQueryButton)
			defineQuery();
		else if (event.getSource() == m_refreshButton)
			queueSelected(m_selection);
		else if (event.getSource() == m_nextButton && m_selection.getNodeInformation().getType() == VWNodeInformation.NODE_TYPE_MILESTONE_TRACKING)
		{
			m_milestonesModel.performNext();
			m_nextButton.setEnabled(m_milestonesModel.getCanPerformNext());
		}
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	/**
	 * Shows the tracked workflows, or the work items of the selected queue that its query
	 * matches.
	 */
	private void queueSelected(VWQueueSelectionEvent event)
	{
		// Stored before any early return, so Refresh and Define Query act on this node even when
		// the table isn't updated.
		m_selection = event;
		VWNodeInformation nodeInfo = event.getNodeInformation();
		boolean bMilestones = nodeInfo.getType() == VWNodeInformation.NODE_TYPE_MILESTONE_TRACKING;
		m_defineQueryButton.setEnabled(!bMilestones);
		// Disabled here and re-enabled only by the milestones branch, so queue tables never offer
		// Next.
		m_nextButton.setEnabled(false);
		if (!event.getUpdateItemPane())
			return;
		try
		{
			if (bMilestones)
			{
				m_table.setModel(m_milestonesModel);
				m_milestonesModel.refresh();
				m_nextButton.setEnabled(m_milestonesModel.getCanPerformNext());
				return;
			}
			String[] columns = nodeInfo.getSelectedColumns();
			// A node with no chosen columns shows the work object number, subject and step name.
			if (columns.length == 0)
				columns = new String[] { "F_WobNum", "F_Subject", "F_StepName" };
			// With no stored index parameters, the query gets null index name and bounds and no
			// query options.
			VWPerformSearchEvent index = (VWPerformSearchEvent) m_indexParameters.get(nodeInfo);
			VWQueue queue = m_session.getQueue(event.getQueueName());
			VWQueueQuery query = queue.createQuery((index != null) ? index.getIndexName() : null,
				(index != null) ? index.getMinValues() : null, (index != null) ? index.getMaxValues() : null,
				(index != null) ? index.getIndexFlags() : VWQueue.QUERY_NO_OPTIONS, (String) m_filters.get(nodeInfo), null,
				FETCH_TYPE_QUEUE_ELEMENT);
			DefaultTableModel model = new DefaultTableModel(columns, 0);
			// Every matching element is read into the model in one pass; queue tables aren't
			// chunked.
			while (query.hasNext())
			{
				VWQueueElement element = (VWQueueElement) query.next();
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					row[i] = element.hasFieldName(columns[i]) ? element.getFieldValue(columns[i]) : null;
				model.addRow(row);
			}
			m_table.setModel(model);
		}
		catch (Exception ex)
		{
			// On failure the table keeps its previous model.
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
	}

	/**
	 * Defines the selected queue's query with the query definition dialog and shows its work
	 * items.
	 */
	private void defineQuery()
	{
		try
		{
			VWNodeInformation nodeInfo = m_selection.getNodeInformation();
			VWQueue queue = m_session.getQueue(m_selection.getQueueName());
			VWQueryDefinitionDialog dialog = new VWQueryDefinitionDialog(this, queue.fetchQueueDefinition(), nodeInfo);
			dialog.setVisible(true);
			// Cancelling leaves the node's columns, filter and index unchanged.
			if (dialog.getValue() != JOptionPane.OK_OPTION)
				return;
			nodeInfo.setSelectedColumns(dialog.getSelectedColumns());
			String filter = dialog.getFilterString();
			// A blank or whitespace-only filter removes the stored filter, so the next query runs
			// unfiltered.
			if (filter != null && filter.trim().length() > 0)
				m_filters.put(nodeInfo, filter);
			else
				m_filters.remove(nodeInfo);
			VWPerformSearchEvent index = new VWPerformSearchEvent(this);
			dialog.getIndexParameters(index);
			// Replaces any earlier index parameters for this node each time OK is chosen.
			m_indexParameters.put(nodeInfo, index);
			// Runs the new query at once with the stored selection, which still asks for the table
			// to be updated.
			queueSelected(m_selection);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
	}
}
