/*
 * Lists the roster elements that the current user originated and that are at milestone level 1,
 * one row each with an icon, a formatted launch date and a subject. refresh clears the cached rows
 * and calls performQuery, which builds one filtered query per roster that has an originator field
 * and adds up their counts. It then calls retrieveRowData to load one chunk of rows from those
 * saved queries. performNext replaces the rows with the next chunk from the same queries, resuming
 * at m_nCurrentRosterIndex rather than querying again. openItem loads the workflow behind a row
 * and shows its milestones in a modal dialog.
 */
package filenet.vw.apps.manager;

import filenet.vw.api.VWInstructionElement;
import filenet.vw.api.VWMilestoneElement;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterElement;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkObject;
import filenet.vw.apps.manager.images.VWImageLoader;
import filenet.vw.apps.manager.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.runtime.step.IVWStepProcessorComponent;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.table.IVWTableOperation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Beans;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Serves rows to a table and also supports chunked paging through IVWChunkableQuery, using one
 * shared row cache and query cursor.
 */
public class VWMilestonesTableModel extends AbstractTableModel implements IVWTableOperation, IVWChunkableQuery
{
	// constants
	private static final int NUM_COLUMNS = 3;

	// column numbers
	private static final int COLUMN_ICON = 0;
	private static final int COLUMN_LAUNCH_DATE = 1;
	private static final int COLUMN_SUBJECT = 2;

	/**
	 * A launch date whose millisecond value equals any of these three constants is shown as an
	 * empty cell.
	 */
	private static final Long NO_DATE = new Long("-2000000000000");
	private static final Long NO_TIMER = new Long("2147483647000");
	private static final Long NO_TIME = new Long("0");

	// private data
	private VWSession m_vwSession = null;
	private Container m_parentContainer = null;
	private JApplet m_parentApplet = null;
	private Frame m_parentFrame = null;
	private DateFormat m_dateTimeFormatter = null;
	private Icon m_workflowIcon = null;
	/**
	 * Holds the current chunk of VWRosterElement rows, kept in ascending launch-date order with no
	 * two rows sharing a workflow number.
	 */
	private Vector m_rowCache = new Vector();
	private Font m_plainFont = null;
	private Font m_titleFont = null;
	/**
	 * The chunk size; retrieveRowData stops once this many rows have been inserted.
	 */
	private int m_nMaxRowsToDisplay = 50;
	/**
	 * The sum of fetchCount over all roster queries, not the number of cached rows, since rows are
	 * later filtered and de-duplicated.
	 */
	private int m_numResults = 0;
	/**
	 * When true, the milestone filter is applied inside every query; once performQuery clears it,
	 * it stays false on later refreshes.
	 */
	private boolean m_bAllRostersHaveMinMilestoneExposed = true;
    private boolean m_bCanPerformNext = false;
    /**
     * The VWRosterQuery objects saved by performQuery; m_nCurrentRosterIndex marks the first one
     * that may still return elements.
     */
    private Object[] m_rosterQueries = null;
    private int m_nCurrentRosterIndex = 0;

	// constructor
	public VWMilestonesTableModel(VWSession vwSession, Container parentContainer, JApplet parentApplet)
	{
		try
		{
			m_vwSession = vwSession;
			m_parentContainer = parentContainer;
			m_parentApplet = parentApplet;
			// This frame owns every error and message dialog the model shows.
			m_parentFrame = VWModalDialog.getParentFrameUsingContainer(parentContainer);
			m_dateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			loadIcons();
		}
		catch (Exception ex)
		{
			// Constructor failures are shown and logged but not rethrown, so the model still
			// exists with whatever fields were set before the failure.
			JOptionPane.showMessageDialog(m_parentFrame, ex, VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
	}

	// public interface methods

	public Class getColumnClass(int index)
	{
		if (index == COLUMN_ICON)
		{
			// Class objects are looked up once and cached in static fields; reporting Icon for
			// column 0 lets the table render the icon instead of text.
			return (iconClass == null) ? (iconClass = classForName("javax.swing.Icon")) : iconClass;
		}
		else
		{
			return (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
		}

	}

	public int getColumnCount()
	{
		return NUM_COLUMNS;
	}

	public String getColumnName(int nColumnIndex)
	{
		switch (nColumnIndex)
		{
			case COLUMN_ICON:
				// The icon column gets a blank header.
				return new String(" ");
			case COLUMN_LAUNCH_DATE:
				return VWResource.s_launchedOn;
			case COLUMN_SUBJECT:
				return VWResource.s_subject;
			default:
				return null;
		}
	}

	public int getRowCount()
	{
		return m_rowCache.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Rows past the end of the cache give null instead of throwing.
		if (rowIndex > (getRowCount() - 1))
			return null;

		try
		{
			// get the row from the row cache first
			VWRosterElement rosterElement = (VWRosterElement) m_rowCache.elementAt(rowIndex);
			if (rosterElement == null)
				return null;

			String subject = null;
			Object fieldValue = null;

			switch (columnIndex)
			{
			case COLUMN_ICON: // workflow icon
				return m_workflowIcon;
			case COLUMN_LAUNCH_DATE:
				fieldValue = rosterElement.getLaunchDate();
				// A null value, a value that is not a Date, or any of the three sentinel times
				// gives an empty cell; anything else is formatted with the medium date and time
				// style.
				if ((fieldValue == null) || !(fieldValue instanceof Date) || 
				    (NO_TIME.longValue() == ((Date) fieldValue).getTime()) || 
				    (NO_TIMER.longValue() == ((Date) fieldValue).getTime()) || 
				    (NO_DATE.longValue() == ((Date) fieldValue).getTime()))
					return null;
				return m_dateTimeFormatter.format(((Date) fieldValue));
			case COLUMN_SUBJECT: // subject
				// Rosters that do not expose the subject field give an empty cell.
				if (rosterElement.hasFieldName("F_Subject") == false)
					return null;
				subject = rosterElement.getSubject();
				return subject;
			default:
				return null;
			}
		}
		catch (Exception ex)
		{
			// Any lookup failure is logged and the cell shows empty.
			VWDebug.logException(ex);
		}

		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public void openItem(int rowIndex)
	{
		try
		{
			// The wait cursor is reset in the finally block, so it is restored even when fetching
			// fails.
			m_parentContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			VWRosterElement selectedRosterElement = (VWRosterElement) m_rowCache.elementAt(rowIndex);
			VWProcess process = fetchProcess(selectedRosterElement);
			// fetchProcess returns null on any failure, and in that case nothing is shown.
			if (process != null)
			{
				VWMilestoneElement[] milestoneElements = process.fetchFilteredWorkflowMilestones(1, true, true);
				// The milestone dialog is built only when at least one milestone comes back;
				// otherwise a "no milestones" message is shown.
				if ((milestoneElements != null) && (milestoneElements.length > 0))
				{
					// The panel is created by class name through Beans.instantiate, using this
					// class's loader.
					JComponent milestonePanel = (JComponent) Beans.instantiate(
							getClass().getClassLoader(),"filenet.vw.toolkit.runtime.step.beans.VWMilestonePanel");
					if (milestonePanel != null)
					{
						// The panel is initialised with the step element only if it implements the
						// step processor interface and the work object can be fetched.
						if (milestonePanel instanceof IVWStepProcessorComponent)
						{
							VWWorkObject workObject = selectedRosterElement.fetchWorkObject(false, false);
							if (workObject != null)
								((IVWStepProcessorComponent) milestonePanel).init(workObject.fetchStepElement(), null, m_vwSession);
						}

						// calculate the dialog size
						Dimension dim = VWStringUtils.stringToDimension(VWResource.s_milestonesDialogDim);
						// The size comes from a resource string; if that string cannot be parsed,
						// a 500 by 300 size is used.
						if (dim != null)
							milestonePanel.setPreferredSize(dim);
						else
							milestonePanel.setPreferredSize(new Dimension(500, 300));

						JPanel milestoneSummaryPanel = new JPanel();
						// Both fonts are derived once from the panel's default font, with the
						// title bold and 5 points larger; this must run before
						// getMilestoneSummaryHeaderPanel, which reads them.
						if ((m_plainFont == null) || (m_titleFont == null))
						{
							Font font = milestoneSummaryPanel.getFont();
							if (font != null)
							{
								m_plainFont = new Font(font.getName(), Font.PLAIN, font.getSize());
								m_titleFont = new Font(font.getName(), Font.BOLD, font.getSize() + 5);
							}
						}

						milestoneSummaryPanel.setLayout(new BorderLayout(5, 5));
						// The subject and launch-date header goes above the milestone panel.
						milestoneSummaryPanel.add(getMilestoneSummaryHeaderPanel(rowIndex), BorderLayout.NORTH);
						milestoneSummaryPanel.add(milestonePanel, BorderLayout.SOUTH);
						JOptionPane.showMessageDialog(m_parentFrame, milestoneSummaryPanel, VWResource.s_milestones, JOptionPane.PLAIN_MESSAGE);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(m_parentFrame, VWResource.s_noMilestones, VWResource.s_milestones, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			m_parentContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void refresh()
	{
		// Clearing the cache first matters because retrieveRowData inserts into the existing rows
		// and skips workflow numbers already present.
		m_rowCache.removeAllElements();
		performQuery();
		// Fires a full-table change so the view reloads every row.
		this.fireTableChanged(new TableModelEvent(this));
	}

    public boolean getCanPerformNext() { return m_bCanPerformNext; }
    public void setMaxRowsDisplayed(int maxRows) {m_nMaxRowsToDisplay = maxRows;}
    public int getMaxRowsDisplayed() {return m_nMaxRowsToDisplay;}
    // always reports no elements for this model
    public boolean getHasElements () { return false; }

    /**
     * Shows the next chunk in place of the current one and continues with the saved queries from
     * m_nCurrentRosterIndex.
     */
    public void performNext() {
        m_rowCache.removeAllElements();
        retrieveRowData ();
        this.fireTableChanged(new TableModelEvent(this));
    }

    public int getQueryResultsCount() { return m_numResults; }

	// private functions

	private void performQuery()
	{
		// query roster for originator of tasks
		String currentUserName = null;
		int currentUserId = 0;
		String[] rosterNames = null;
        Vector rosterVector = null;
		VWRoster vwRoster = null;
		VWRosterQuery vwRosterQuery = null;
		VWRosterDefinition vwRosterDef = null;
		String queryFilter = null;

		try
		{
			// With no session nothing is queried, and the cache stays empty.
			if (m_vwSession == null)
				return;

			// get the current user's Id
			currentUserName = m_vwSession.fetchCurrentUserInfo().getName();
			// The numeric user id is what the F_Originator filter compares against.
			currentUserId = m_vwSession.convertUserNameToId(currentUserName);

            rosterVector = new Vector();
            // The count and roster cursor are reset for each new query run.
            m_numResults = 0;
            m_nCurrentRosterIndex = 0;
			rosterNames = m_vwSession.fetchRosterNames(false);
			for (int i = 0; i < rosterNames.length; i++)
			{
				vwRoster = m_vwSession.getRoster(rosterNames[i]);
				if (vwRoster != null)
				{
					vwRosterDef = vwRoster.fetchRosterDefinition();
					// A roster without F_Originator gets no query and triggers an error dialog
					// naming it.
					if ((vwRosterDef != null) && vwRosterDef.hasFieldName("F_Originator"))
					{
						// For a user id of 42 this builds "F_Originator=42 AND F_MinMilestone=1";
						// rosters without that field use only "F_Originator=42" and clear the
						// flag, so retrieveRowData checks each element itself.
						if (vwRosterDef.hasFieldName("F_MinMilestone"))
							queryFilter = "F_Originator" + "=" + Integer.toString(currentUserId) + " AND " + "F_MinMilestone" + "=1";
						else
						{
							queryFilter = "F_Originator" + "=" + Integer.toString(currentUserId);
							m_bAllRostersHaveMinMilestoneExposed = false;
						}

						vwRosterQuery = vwRoster.createQuery(null, null, null, 0, queryFilter, null, 4);
                        rosterVector.add(vwRosterQuery);
                        m_numResults += vwRosterQuery.fetchCount();
                    }
					else
					{
						// missing originator field
						JOptionPane.showMessageDialog(m_parentFrame, VWResource.s_missingOriginatorError.toString(rosterNames[i]), VWResource.s_errorRetrievingMilestoneInformation, JOptionPane.ERROR_MESSAGE);
					}
				}
			}

            // The queries are kept so that performNext can keep reading from them.
            m_rosterQueries = rosterVector.toArray();
            retrieveRowData();
		}
		catch (Exception ex)
		{
			// Any failure is shown to the user and logged; rows from queries created before the
			// failure are not loaded.
			JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
	}

    private void retrieveRowData () {

        VWRosterElement curElement = null;

        try {
            // With no queries, no rows are loaded and m_bCanPerformNext keeps its previous value.
            if ((m_rosterQueries == null) || (m_rosterQueries.length < 1)) {
                return;
            }

            // Skips queries that are already exhausted, advancing the cursor until one returns an
            // element or all are used.
            while (curElement == null && m_nCurrentRosterIndex < m_rosterQueries.length) {

                curElement = (VWRosterElement)((VWRosterQuery)m_rosterQueries[m_nCurrentRosterIndex]).next ();
                if (curElement == null) {
                    m_nCurrentRosterIndex++;
                }
            }


            Object fieldValue = null;
            int nRowCount = 0;

            // nRowCount counts only inserted rows, so elements that are filtered out or duplicated
            // do not take up a slot in the chunk.
            while (curElement != null && nRowCount < m_nMaxRowsToDisplay) {
                // When some roster lacks the milestone field, an element is kept only if it has
                // F_MinMilestone with Integer value 1.
                if (m_bAllRostersHaveMinMilestoneExposed || curElement.hasFieldName("F_MinMilestone")) {
                    fieldValue = null;

                    if (!m_bAllRostersHaveMinMilestoneExposed) {
                        fieldValue = curElement.getFieldValue("F_MinMilestone");
                    }

                    if (m_bAllRostersHaveMinMilestoneExposed || ( (fieldValue != null)&&(fieldValue instanceof Integer)&&(((Integer) fieldValue).intValue() == 1))) {

                        // make sure the same roster element isn't already in our list
                        // roster elements are assumed unique by workflow number
                        if (!alreadyInList(curElement)) {
                            nRowCount++;
                            // The insert position keeps the cache in launch-date order across all
                            // rosters.
                            int insertAt = findSortedPositionInList(curElement);
                            m_rowCache.insertElementAt(curElement, insertAt);
                        }
                    }
                }

                // Once the chunk is full, no further element is read, which leaves the rest of the
                // query for hasMoreRosterElements and performNext.
                if (nRowCount < m_nMaxRowsToDisplay) {
                    curElement = (VWRosterElement)((VWRosterQuery)m_rosterQueries[m_nCurrentRosterIndex]).next ();
                    // When the current query runs out, reading moves to the next one. For example,
                    // with two queries and a chunk size of 50, after the first query's last
                    // element the cursor moves to 1 and reading continues there.
                    while (curElement == null && m_nCurrentRosterIndex < m_rosterQueries.length) {

                        curElement = (VWRosterElement)((VWRosterQuery)m_rosterQueries[m_nCurrentRosterIndex]).next ();
                        if (curElement == null) {
                            m_nCurrentRosterIndex++;
                        }
                    }
                }
            }

            // a next chunk can be fetched if the current
            // or any later roster query has more elements
            if (hasMoreRosterElements()) {
                // Enables performNext whenever the current query or any later one reports more
                // elements.
                m_bCanPerformNext = true;

            } else {
                m_bCanPerformNext = false;
            }
        } catch (Exception  ex) {

			// Errors while reading are shown and logged, and the rows inserted so far remain in
			// the cache.
			JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_errorMessage, JOptionPane.ERROR_MESSAGE);
            VWDebug.logException (ex);
        }

    }

    /**
     * Only queries from the cursor onward are checked, because earlier ones have already returned
     * null from next.
     */
    private boolean hasMoreRosterElements() throws Exception {
        for (int i = m_nCurrentRosterIndex; i < m_rosterQueries.length; i++) {
            if (((VWRosterQuery)m_rosterQueries[i]).hasNext()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan comparing workflow numbers; an exception is treated as "not present", so that
     * element may still be added.
     */
    private boolean alreadyInList (VWRosterElement rosterElement) {

        try {
            for (int i = 0; i < m_rowCache.size();i++) {
                VWRosterElement cachedElement = (VWRosterElement)m_rowCache.elementAt(i);
                if (cachedElement != null) {
                        if (cachedElement.getWorkflowNumber().compareTo(rosterElement.getWorkflowNumber()) == 0) {
                            return true;
                        }
                }
            }
        } catch (Exception ex) {

            VWDebug.logException (ex);
            return false;
        }

        return false;
    }

    /**
     * Returns the index of the first cached row whose launch date is the same as or later than the
     * new one, so an equal date goes in front. With cached dates 10 and 30, a new date of 20
     * returns 1; if no row qualifies, the cache size is returned and the row is appended.
     */
    private int findSortedPositionInList (VWRosterElement rosterElement) {

        int nIndex = -1;
        try {
            Date newdate = rosterElement.getLaunchDate();
            for (nIndex = 0; nIndex < m_rowCache.size();nIndex++) {

                VWRosterElement cachedElement = (VWRosterElement)m_rowCache.elementAt(nIndex);
                if ((cachedElement != null) && (newdate.compareTo(cachedElement.getLaunchDate()) <= 0)) {
                        return nIndex;
                }
            }
        } catch (Exception ex) {
            VWDebug.logException (ex);
        }

        return nIndex;
    }

	private void loadIcons()
	{
		try
		{
			m_workflowIcon = VWImageLoader.createImageIcon("milestone.gif");
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private VWProcess fetchProcess(VWRosterElement rosterElement)
	{
		try
		{
			// Without an instruction element the process cannot be located, so null is returned.
			VWInstructionElement instructionElement = rosterElement.fetchInstructionElement(false, false);
			if (instructionElement == null)
				return null;

			// The workspace id is read from the instruction element under either field name and is
			// 1 if neither exists.
			int workSpaceId = 1;
			if (instructionElement.hasFieldName("F_WorkSpaceId"))
				workSpaceId = ((Integer) instructionElement.getFieldValue("F_WorkSpaceId")).intValue();
			else
				if (instructionElement.hasFieldName("*F_WorkSpaceId"))
					workSpaceId = ((Integer) instructionElement.getFieldValue("*F_WorkSpaceId")).intValue();

			// The work class id is read from the roster element under either field name and is 0
			// if neither exists.
			int workClassId = 0;
			if (rosterElement.hasFieldName("F_WorkClassId"))
				workClassId = ((Integer) rosterElement.getFieldValue("F_WorkClassId")).intValue();
			else
				if (rosterElement.hasFieldName("*F_WorkClassId"))
					workClassId = ((Integer) rosterElement.getFieldValue("*F_WorkClassId")).intValue();

			String workflowNumber = rosterElement.getWorkflowNumber();
			return m_vwSession.fetchProcess(workSpaceId, workClassId, workflowNumber);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Builds a bold title followed by two label and value rows; RELATIVE gridwidth places the
	 * label and REMAINDER ends the row, letting the value stretch horizontally.
	 */
	private JPanel getMilestoneSummaryHeaderPanel(int nRowIndex)
	{
		try
		{
			JPanel titlePanel = new JPanel(new BorderLayout(5, 5));

			// title
			JPanel title = new JPanel();
			JLabel newLabel = new JLabel(VWResource.s_milestoneSummary);
			if (m_titleFont != null)
				newLabel.setFont(m_titleFont);
			title.add(newLabel);
			titlePanel.add(title, BorderLayout.NORTH);

			// display subject and pertinent dates with grid bag layout
			JPanel infoPanel = new JPanel();
			infoPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = GridBagConstraints.RELATIVE;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.NORTHWEST;	// anchor towards north west
			gbConst.fill = GridBagConstraints.NONE;	// don't fill extra space
			gbConst.weightx = 0.0;
			gbConst.weighty = 0.0;
			gbConst.insets = new Insets(4, 4, 4, 4);

			// subject
			infoPanel.add(new JLabel(VWResource.s_subjectColon), gbConst);
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.weightx = 1.0;
			// The values are taken through getValueAt, so a missing subject or sentinel date shows
			// as an empty label.
			newLabel = new JLabel((String) getValueAt(nRowIndex, COLUMN_SUBJECT));
			if (m_plainFont != null)
				newLabel.setFont(m_plainFont);
			infoPanel.add(newLabel, gbConst);
			gbConst.gridwidth = GridBagConstraints.RELATIVE;
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.weightx = 0.0;

			// launch date
			infoPanel.add(new JLabel(VWResource.s_launchedOnColon), gbConst);
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.weightx = 1.0;
			newLabel = new JLabel((String) getValueAt(nRowIndex, COLUMN_LAUNCH_DATE));
			if (m_plainFont != null)
				newLabel.setFont(m_plainFont);
			infoPanel.add(newLabel, gbConst);

			titlePanel.add(infoPanel, BorderLayout.CENTER);
			return titlePanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	//
	// Static methods
	//

	static Class iconClass;
	/**
	 * Filled lazily by getColumnClass, as iconClass is.
	 */
	static Class stringClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrows as an unchecked NoClassDefFoundError that keeps the original cause, so
			// getColumnClass needs no checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
