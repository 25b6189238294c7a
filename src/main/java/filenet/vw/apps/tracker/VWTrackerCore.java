package filenet.vw.apps.tracker;

import filenet.vw.api.VWException;
import filenet.vw.api.VWLogElement;
import filenet.vw.api.VWLogQuery;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWMilestoneElement;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterElement;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.tracker.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWBaseCore;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplashWindow;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The tracker's core: shows the workflow of the work item the tracker was opened on (its work
 * object number, from the command line or the program that opened it): the workflow's map with
 * the step the work is at selected, the milestones of the workflow and when they were reached,
 * and the workflow's history from the event log. Refresh reads the work item again, so that the
 * view follows it from step to step.
 */
public class VWTrackerCore extends VWBaseCore
{
	/** Roster element fetches of a roster query. */
	private static final int FETCH_TYPE_ROSTER_ELEMENT = 4;
	/** Event types of the event log that the history names. */
	private static final int EVENT_LAUNCHED = 140;
	private static final int EVENT_STEP_BEGUN = 352;
	private static final int EVENT_STEP_COMPLETED = 360;

	private VWSession m_session = null;
	private String m_wobNumber = null;
	private VWSplashWindow m_splashWindow = null;
	private Container m_contentPane = null;
	private VWBaseWorkflowPane m_workflowPane = null;
	private VWWorkflowDefinition m_workflowDef = null;
	private JLabel m_statusLabel = new JLabel();
	/**
	 * Both models are cleared and refilled on every refresh.
	 */
	private DefaultTableModel m_milestonesModel = new DefaultTableModel(
		new Object[] { VWResource.s_name, VWResource.s_level, VWResource.s_reached }, 0);
	private DefaultTableModel m_historyModel = new DefaultTableModel(
		new Object[] { VWResource.s_time, VWResource.s_event, VWResource.s_step, VWResource.s_queue, VWResource.s_user }, 0);
	/**
	 * Medium date and time in the JVM default locale.
	 */
	private DateFormat m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	/**
	 * The splash window that shows the progress of init, or null.
	 */
	public void setSplashWindow(VWSplashWindow splashWindow)
	{
		m_splashWindow = splashWindow;
	}

	/**
	 * Lays out the tracker in the program's window and shows the work item's workflow.
	 */
	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			initializeLookAndFeel(sessionInfo);
			m_session = sessionInfo.getSession();
			// May be null; fetchWorkObject then returns null and refresh shows the no-workflow
			// message.
			m_wobNumber = sessionInfo.getProperty(IVWParameterConstants.WOB_NUMBER);
			if (m_splashWindow != null)
				m_splashWindow.setStatus(VWResource.s_loading);

			Container container = sessionInfo.getParentContainer();
			// In a JFrame the components go into its content pane; any other container takes them
			// itself.
			m_contentPane = (container instanceof JFrame) ? ((JFrame) container).getContentPane() : container;
			m_workflowPane = new VWBaseWorkflowPane();
			m_workflowPane.init(null);

			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab(VWResource.s_milestones, new JScrollPane(new JTable(m_milestonesModel)));
			tabs.addTab(VWResource.s_history, new JScrollPane(new JTable(m_historyModel)));
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_workflowPane, tabs);
			// The map gets 60% of any extra height, the tabs 40%.
			splitPane.setResizeWeight(0.6);

			JButton refreshButton = new JButton(VWResource.s_refresh);
			// A JButton's action command defaults to its text, which actionPerformed compares with
			// s_refresh.
			refreshButton.addActionListener(this);
			JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			topPanel.add(refreshButton);
			topPanel.add(m_statusLabel);

			m_contentPane.setLayout(new BorderLayout());
			m_contentPane.add(topPanel, BorderLayout.NORTH);
			m_contentPane.add(splitPane, BorderLayout.CENTER);
			// Comes after the layout because refresh uses m_contentPane as the dialogs' parent and
			// fills m_workflowPane.
			refresh();
			m_contentPane.validate();
		}
		catch (Exception ex)
		{
			// A failure is only logged, and the window may stay partly built.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Reads the work item and its workflow again and shows them.
	 */
	public void refresh()
	{
		try
		{
			VWWorkObject workObject = fetchWorkObject();
			if (workObject == null)
			{
				// The map, status and tables keep what the last successful refresh showed.
				JOptionPane.showMessageDialog(m_contentPane, VWResource.s_noWorkflow.toString(m_wobNumber),
					VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// the workflow's definition stays as it was when the work item was launched
			if (m_workflowDef == null)
			{
				// Fetched on the first refresh that finds the work item and reused afterwards.
				// F_WorkSpaceId must hold an Integer; anything else ends in the error dialog
				// below.
				m_workflowDef = m_session.fetchWorkflowDefinition(((Integer) workObject.getFieldValue("F_WorkSpaceId")).intValue(),
					workObject.getWorkClassName());
				m_workflowPane.setWorkflowDefinition(m_workflowDef, null);
			}
			VWWorkflowDefinition workflowDef = m_workflowDef;
			String stepName = workObject.getStepName();
			VWMapNode[] steps = workflowDef.getMainMap().getSteps();
			boolean bAtStep = false;
			// A step name not found on the main map leaves bAtStep false, and the status shows the
			// workflow as done.
			for (int i = 0; steps != null && i < steps.length; i++)
			{
				if (steps[i].getName().equals(stepName))
				{
					m_workflowPane.setFocusStep(steps[i].getStepId());
					bAtStep = true;
				}
			}
			m_statusLabel.setText(bAtStep ? VWResource.s_workflowStatus.toString(workObject.getSubject(), stepName)
				: VWResource.s_workflowDone.toString(workObject.getSubject()));

			// The milestones are refilled before the history, so a failure in showMilestones
			// leaves the history from the previous refresh.
			showMilestones(workObject, workflowDef);
			showHistory(workObject.getWorkflowNumber());
			m_contentPane.repaint();
		}
		catch (Exception ex)
		{
			// Errors are shown and logged but never rethrown, so the Refresh button keeps working.
			JOptionPane.showMessageDialog(m_contentPane, ex.getLocalizedMessage(), VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
	}

	/**
	 * Releases what the core holds as the program ends.
	 */
	public void doExit()
	{
		// The panes are cleared before the references are dropped and the base core releases its
		// resources.
		if (m_workflowPane != null)
			m_workflowPane.removeAll();
		m_workflowPane = null;
		m_splashWindow = null;
		m_session = null;
		releaseResources();
	}

	public void actionPerformed(ActionEvent event)
	{
		// Other commands go to the base core.
		if (VWResource.s_refresh.equals(event.getActionCommand()))
			refresh();
		else
			super.actionPerformed(event);
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	/**
	 * The work item, found in the rosters by its work object number (it may have moved to
	 * another queue since the tracker was opened).
	 */
	private VWWorkObject fetchWorkObject() throws VWException
	{
		if (m_wobNumber == null)
			return null;
		// Rosters are searched in the order returned; the first roster holding the work object
		// number wins.
		String[] rosterNames = m_session.fetchRosterNames(false);
		for (int i = 0; rosterNames != null && i < rosterNames.length; i++)
		{
			VWRoster roster = m_session.getRoster(rosterNames[i]);
			// The work object number is bound to :a rather than put into the filter text.
			VWRosterQuery query = roster.createQuery(null, null, null, 0, "F_WobNum = :a", new Object[] { m_wobNumber },
				FETCH_TYPE_ROSTER_ELEMENT);
			if (query.hasNext())
				return ((VWRosterElement) query.next()).fetchWorkObject(false, false);
		}
		return null;
	}

	/**
	 * The workflow's milestones, with the time each was reached.
	 */
	private void showMilestones(VWWorkObject workObject, VWWorkflowDefinition workflowDef) throws VWException
	{
		m_milestonesModel.setRowCount(0);
		VWMilestoneDefinition[] milestones = workflowDef.getMilestones();
		// Integer.MAX_VALUE puts no cap on the number of milestones fetched.
		VWMilestoneElement[] reached = workObject.fetchProcess().fetchFilteredWorkflowMilestones(Integer.MAX_VALUE, true, false);
		Hashtable reachedTimes = new Hashtable();
		for (int i = 0; reached != null && i < reached.length; i++)
			reachedTimes.put(reached[i].getDefinition().getName(), reached[i].getReachedTime());
		for (int i = 0; milestones != null && i < milestones.length; i++)
		{
			// A milestone not yet reached gets an empty third cell.
			Date time = (Date) reachedTimes.get(milestones[i].getName());
			m_milestonesModel.addRow(new Object[] { milestones[i].getName(), Integer.valueOf(milestones[i].getLevel()),
				(time != null) ? m_dateFormat.format(time) : null });
		}
	}

	/**
	 * The workflow's events from the event logs, in their order.
	 */
	private void showHistory(String workflowNumber) throws VWException
	{
		m_historyModel.setRowCount(0);
		String[] logNames = m_session.fetchEventLogNames();
		// Rows are appended log by log, so events from several logs are grouped by log and not
		// merged by time.
		for (int i = 0; logNames != null && i < logNames.length; i++)
		{
			VWLogQuery query = m_session.fetchEventLog(logNames[i]).startQuery(null, null, null, 0,
				"F_WorkFlowNumber = :a", new Object[] { workflowNumber });
			VWLogElement element;
			// The loop ends when next returns null.
			while ((element = (VWLogElement) query.next()) != null)
			{
				m_historyModel.addRow(new Object[] { m_dateFormat.format(element.getTimeStamp()), eventName(element.getEventType()),
					element.getFieldValue("F_StepName"), element.getFieldValue("F_Queue"), element.getFieldValue("F_UserName") });
			}
		}
	}

	private static String eventName(int nEventType)
	{
		switch (nEventType)
		{
			case EVENT_LAUNCHED:
				return VWResource.s_launched;
			case EVENT_STEP_BEGUN:
				return VWResource.s_stepBegun;
			case EVENT_STEP_COMPLETED:
				return VWResource.s_stepCompleted;
			default:
				// Any other event type is shown as its number.
				return String.valueOf(nEventType);
		}
	}
}
