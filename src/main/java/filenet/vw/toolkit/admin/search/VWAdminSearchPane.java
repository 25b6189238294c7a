/*
 * Builds the administrator's search criteria and hands them to registered listeners as
 * VWAdminPerformSearchEvent objects. The scope combo's index maps through SCOPE_TYPES to a scope
 * code. Choosing a scope refetches the names of that kind from the session and rebuilds the result
 * kinds; choosing a name fetches that place's table definition for the query builder. Names appear
 * only after setSession, and init supplies the frame for the bad-row-count message. Find Now and
 * Count share createEvent, so neither sends anything when the session, name or result kind is
 * missing.
 */
package filenet.vw.toolkit.admin.search;

import filenet.vw.api.IVWTableDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.query.VWFilterConditionsPanel;
import filenet.vw.toolkit.utils.query.VWScopeChangeEvent;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * The search pane of the administrator: where to search (a roster, a work, user, component or
 * system queue, or an event log, chosen by name), what to show (workflows, work objects, log
 * elements or statistics, each work object or by element), a filter built with the query builder
 * (VWFilterConditionsPanel, on the definition of the place chosen) and the number of rows fetched a
 * time. Find Now hands the search to the listeners (the result pane); New Search clears
 * the results; Count asks the listeners for the number of items found.
 */
public class VWAdminSearchPane extends JPanel implements ActionListener
{
	// the kinds of place searched, in the order of the scope combo box
	private static final int[] SCOPE_TYPES = { 1, 4, 3, 5, 6, 7 };
	// result types
	private static final int RESULT_WORKFLOWS = 1;
	private static final int RESULT_WORK_OBJECTS = 2;
	private static final int RESULT_LOG_ELEMENTS = 3;
	private static final int RESULT_STATISTICS = 4;
	// scope types
	private static final int SCOPE_ROSTER = 1;
	/**
	 * Statistics on a non-roster queue are sent under this code instead of the queue's own (see
	 * createEvent); the codes 3, 4, 5 and 6 appear below as bare literals for user, work,
	 * component and system queues.
	 */
	private static final int SCOPE_QUEUE_STATISTICS = 2;
	private static final int SCOPE_EVENT_LOG = 7;

	private Frame m_parentFrame = null;
	private VWSession m_session = null;
	private EventListenerList m_listenerList = new EventListenerList();
	private JComboBox<String> m_scopeComboBox = null;
	private JComboBox<String> m_nameComboBox = new JComboBox<String>();
	private JComboBox<String> m_resultComboBox = new JComboBox<String>();
	private JCheckBox m_detailedCheckBox = null;
	/**
	 * The query builder starts with no definition; updateDefinition hands it one each time a
	 * chosen name yields a definition.
	 */
	private VWFilterConditionsPanel m_filterPanel = new VWFilterConditionsPanel(null);
	/**
	 * True when the last updateDefinition call obtained a definition; createEvent asks the query
	 * builder for index parameters only then.
	 */
	private boolean m_bHasDefinition = false;
	/**
	 * The text is parsed only when a search is built, so a non-number is reported there and that
	 * search is dropped.
	 */
	private JTextField m_bufferField = new JTextField("50", 5);
	private JButton m_findButton = null;
	private JButton m_newButton = null;
	private JButton m_countButton = null;

	/**
	 * The name list stays empty until setSession; updateResultTypes at the end fills the result
	 * kinds for the first scope, the roster.
	 */
	public VWAdminSearchPane()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		m_scopeComboBox = new JComboBox<String>(new String[] { VWResource.Roster, VWResource.WorkQueue, VWResource.UserQueue,
			VWResource.ComponentQueue, VWResource.SystemQueue, VWResource.EventLog });
		m_scopeComboBox.addActionListener(this);
		m_nameComboBox.addActionListener(this);
		m_detailedCheckBox = new JCheckBox(VWResource.SearchDetailed, true);
		m_findButton = new JButton(VWResource.FindNow);
		m_findButton.addActionListener(this);
		m_newButton = new JButton(VWResource.NewSearch);
		m_newButton.addActionListener(this);
		m_countButton = new JButton(VWResource.SearchCount);
		m_countButton.addActionListener(this);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		addRow(c, 0, VWResource.SearchIn, m_scopeComboBox, m_nameComboBox);
		addRow(c, 1, VWResource.SearchFor, m_resultComboBox, m_detailedCheckBox);
		addRow(c, 2, VWResource.SearchFilter, m_filterPanel, null);
		// The filter row was added with addRow's one-cell, non-stretching constraints; they are
		// replaced so the query builder spans two columns and takes the spare space, then fill and
		// weights are reset so later rows don't stretch.
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = c.weighty = 1;
		((GridBagLayout) getLayout()).setConstraints(m_filterPanel, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = c.weighty = 0;
		addRow(c, 3, VWResource.SearchMaxRows, m_bufferField, null);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(m_findButton);
		buttons.add(m_newButton);
		buttons.add(m_countButton);
		// The buttons start under the input column, with no label cell.
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 2;
		add(buttons, c);
		VWAccessibilityHelper.setAccessibility(m_filterPanel, this, VWResource.SearchFilter, VWResource.SearchFilter);
		updateResultTypes();
	}

	/**
	 * @param parent the frame of the pane's messages
	 */
	public void init(Frame parent)
	{
		m_parentFrame = parent;
	}

	/**
	 * sets the session searched (null when the program ends)
	 */
	public void setSession(VWSession session)
	{
		// Refetching names also refreshes the query builder for the first name, since updateNames
		// ends in updateDefinition; a null session just empties the name list.
		m_session = session;
		updateNames();
	}

	public void addPerformSearchListener(IVWAdminPerformSearchListener listener)
	{
		m_listenerList.add(IVWAdminPerformSearchListener.class, listener);
	}

	/**
	 * hands the search to the listeners
	 */
	public void performFindNow()
	{
		VWAdminPerformSearchEvent event = createEvent();
		if (event == null)
			return;
		// Every listener gets the same event object; nothing is sent when createEvent returned
		// null.
		for (IVWAdminPerformSearchListener l : m_listenerList.getListeners(IVWAdminPerformSearchListener.class))
			l.searchCriteriaChanged(event);
	}

	/**
	 * clears the results (unless a listener refuses) and the criteria
	 */
	public void performNewSearch()
	{
		// Only the session is meaningful here; scope and result types are 0 and the rest null, so
		// listeners use it just to decide whether to cancel.
		VWAdminPerformSearchEvent event = new VWAdminPerformSearchEvent(this, m_session, 0, null, 0, false, null, 0);
		for (IVWAdminPerformSearchListener l : m_listenerList.getListeners(IVWAdminPerformSearchListener.class))
			l.newSearchClicked(event);
		// A listener that set the canceled flag stops the reset; otherwise the current place's
		// definition is re-sent to the query builder.
		if (!event.getCanceledFlag())
			updateDefinition();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_scopeComboBox)
		{
			// Names first, so the updateDefinition call that ends updateNames reads the new scope
			// and its first name; result kinds are then rebuilt for that scope.
			updateNames();
			updateResultTypes();
		}
		else if (e.getSource() == m_nameComboBox)
			updateDefinition();
		else if (e.getSource() == m_findButton)
			performFindNow();
		else if (e.getSource() == m_newButton)
			performNewSearch();
		else if (e.getSource() == m_countButton)
		{
			// Count builds the same event as Find Now but calls searchCountClicked instead.
			VWAdminPerformSearchEvent event = createEvent();
			if (event == null)
				return;
			for (IVWAdminPerformSearchListener l : m_listenerList.getListeners(IVWAdminPerformSearchListener.class))
				l.searchCountClicked(event);
		}
	}

	//=================================================
	// private methods
	//=================================================
	private void addRow(GridBagConstraints c, int row, String label, java.awt.Component first, java.awt.Component second)
	{
		// The constraints object is shared and changed here, so callers must set any overrides
		// after each call.
		c.gridy = row;
		c.gridx = 0;
		c.gridwidth = 1;
		add(new JLabel(label), c);
		c.gridx = 1;
		add(first, c);
		if (second != null)
		{
			c.gridx = 2;
			add(second, c);
		}
	}

	private int selectedScope()
	{
		// With nothing selected getSelectedIndex returns -1, which is clamped to 0, so the scope
		// falls back to the roster.
		return SCOPE_TYPES[Math.max(0, m_scopeComboBox.getSelectedIndex())];
	}

	// the names of the places of the kind chosen
	private void updateNames()
	{
		// Detached while the list is rebuilt so that removing and adding items doesn't fire
		// updateDefinition once per item; the finally block reattaches it even after a failed
		// fetch or the early return.
		m_nameComboBox.removeActionListener(this);
		m_nameComboBox.removeAllItems();
		try
		{
			if (m_session == null)
				return;
			String[] names = null;
			// User queues list user-centric queues, system queues system ones, event logs their
			// own names; work and component queues both fall to the default and list process
			// queues.
			switch (selectedScope())
			{
				case SCOPE_ROSTER:
					names = m_session.fetchRosterNames(false);
					break;
				case 3:
					names = m_session.fetchQueueNames(VWSession.QUEUE_USER_CENTRIC);
					break;
				case 6:
					names = m_session.fetchQueueNames(VWSession.QUEUE_SYSTEM);
					break;
				case SCOPE_EVENT_LOG:
					names = m_session.fetchEventLogNames();
					break;
				default:
					names = m_session.fetchQueueNames(VWSession.QUEUE_PROCESS);
					break;
			}
			if (names != null)
			{
				// Sorted in case-sensitive String order; the first item added to the empty combo
				// becomes its selection, so updateDefinition below works on the alphabetically
				// first name.
				Arrays.sort(names);
				for (String name : names)
					m_nameComboBox.addItem(name);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			m_nameComboBox.addActionListener(this);
		}
		// Runs once, after the list is complete; on a null session the early return skips it and
		// the query builder keeps its definition.
		updateDefinition();
	}

	// hands the definition of the place chosen (its fields and indexes) to the query builder
	private void updateDefinition()
	{
		IVWTableDefinition definition = null;
		String name = (String) m_nameComboBox.getSelectedItem();
		try
		{
			if (m_session != null && name != null)
			{
				int scope = selectedScope();
				// Rosters give a roster definition, event logs the log definition from the system
				// configuration, and every other scope the named queue's definition.
				if (scope == SCOPE_ROSTER)
					definition = m_session.getRoster(name).fetchRosterDefinition();
				else if (scope == SCOPE_EVENT_LOG)
					definition = m_session.fetchSystemConfiguration().getLogDefinition(name);
				else
					definition = m_session.getQueue(name).fetchQueueDefinition();
			}
		}
		catch (Exception ex)
		{
			// A failed fetch is only logged; the definition stays null and is treated as having
			// none.
			VWDebug.logException(ex);
		}
		// Without a definition the query builder keeps its earlier one, but createEvent won't ask
		// it for index parameters.
		m_bHasDefinition = definition != null;
		if (definition == null)
			return;
		VWScopeChangeEvent event = new VWScopeChangeEvent(this);
		// The combo's own scope code is sent, before createEvent's statistics substitution.
		event.setType(selectedScope());
		event.setDefinitionObject(definition);
		m_filterPanel.scopeChanged(event);
	}

	// what can be shown for the kind of place chosen
	private void updateResultTypes()
	{
		// Event logs offer only log elements; rosters offer workflows, work objects and
		// statistics; work and user queues offer work objects and statistics; component and system
		// queues offer work objects only.
		m_resultComboBox.removeAllItems();
		int scope = selectedScope();
		if (scope == SCOPE_EVENT_LOG)
			m_resultComboBox.addItem(VWResource.LogElements);
		else
		{
			if (scope == SCOPE_ROSTER)
				m_resultComboBox.addItem(VWResource.Workflows);
			m_resultComboBox.addItem(VWResource.WorkObjects);
			if (scope == SCOPE_ROSTER || scope == 4 || scope == 3)
				m_resultComboBox.addItem(VWResource.Statistics);
		}
	}

	private VWAdminPerformSearchEvent createEvent()
	{
		String name = (String) m_nameComboBox.getSelectedItem();
		String result = (String) m_resultComboBox.getSelectedItem();
		// Returns null with no message when there is no session, no name (an empty list) or no
		// result kind.
		if (m_session == null || name == null || result == null)
			return null;
		int nBuffer;
		try
		{
			// Surrounding spaces are trimmed, so " 50 " gives 50; any int, including 0 or a
			// negative, is passed on unchecked.
			nBuffer = Integer.parseInt(m_bufferField.getText().trim());
		}
		catch (NumberFormatException ex)
		{
			// For text such as "abc" the user sees the label and the text entered, and no event is
			// built.
			JOptionPane.showMessageDialog(m_parentFrame, VWResource.SearchMaxRows + ": " + m_bufferField.getText(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return null;
		}
		int scope = selectedScope();
		// The kind is found by comparing the shown label with the resource strings; work objects
		// is the default when none matches.
		int resultType = RESULT_WORK_OBJECTS;
		if (result.equals(VWResource.Workflows))
			resultType = RESULT_WORKFLOWS;
		else if (result.equals(VWResource.LogElements))
			resultType = RESULT_LOG_ELEMENTS;
		else if (result.equals(VWResource.Statistics))
		{
			resultType = RESULT_STATISTICS;
			// For example Statistics on a user queue (3) is sent as scope 2 with result type 4,
			// while Statistics on a roster keeps scope 1.
			if (scope != SCOPE_ROSTER)
				scope = SCOPE_QUEUE_STATISTICS;
		}
		String filter = m_filterPanel.getFilterString();
		// A blank or whitespace-only filter is sent as null, not as an empty string.
		filter = filter == null ? "" : filter.trim();
		VWAdminPerformSearchEvent event = new VWAdminPerformSearchEvent(this, m_session, scope, name, resultType,
			m_detailedCheckBox.isSelected(), filter.length() == 0 ? null : filter, nBuffer);
		try
		{
			// the query builder's index dialog is there once the pane is in a window
			if (m_bHasDefinition)
				m_filterPanel.getIndexParameters(event);
		}
		catch (Exception ex)
		{
			// A failure reading index parameters is logged and the event is still returned without
			// them.
			VWDebug.logException(ex);
		}
		return event;
	}
}
