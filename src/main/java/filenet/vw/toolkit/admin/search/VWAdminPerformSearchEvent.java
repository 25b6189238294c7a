package filenet.vw.toolkit.admin.search;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.query.VWPerformSearchEvent;

/**
 * A search of the administrator: what is searched (the scope: a roster, a user, work, component
 * or system queue, or an event log, and its name), what is shown (workflows, work objects, log
 * elements or statistics, in detail or by element), the filter and the number of items fetched a
 * time, and the index the query builder chose with its range of values (VWPerformSearchEvent). A
 * listener may cancel the search.
 */
public class VWAdminPerformSearchEvent extends VWPerformSearchEvent
{
	/**
	 * Null when the pane has no session; in that case createEvent never builds an event, so a Find
	 * Now or Count event always has a session.
	 */
	private VWSession m_session = null;
	/**
	 * The constant 2 is used only when statistics are asked of a queue; the pane itself offers
	 * just 1 and 3 to 7.
	 */
	private int m_nScopeType = 0;
	private String m_scopeName = null;
	private int m_nResultType = 0;
	private boolean m_bDetailed = false;
	/**
	 * Null rather than empty when no filter was given.
	 */
	private String m_filter = null;
	private int m_nBufferSize = 0;
	/**
	 * False until a listener sets it; performNewSearch reads it only after every listener has been
	 * called.
	 */
	private boolean m_bCanceled = false;

	/**
	 * @param source the search pane
	 * @param session the session searched
	 * @param nScopeType 1 roster, 2 queue (statistics), 3 user queue, 4 work queue, 5 component
	 *            queue, 6 system queue, 7 event log
	 * @param scopeName the name of the roster, queue or event log
	 * @param nResultType 1 workflows, 2 work objects, 3 log elements, 4 statistics
	 * @param bDetailed true to show each work object, false to show elements
	 * @param filter the filter expression, or null
	 * @param nBufferSize the number of items fetched a time
	 */
	public VWAdminPerformSearchEvent(Object source, VWSession session, int nScopeType, String scopeName, int nResultType,
		boolean bDetailed, String filter, int nBufferSize)
	{
		super(source);
		m_session = session;
		m_nScopeType = nScopeType;
		m_scopeName = scopeName;
		m_nResultType = nResultType;
		m_bDetailed = bDetailed;
		m_filter = filter;
		m_nBufferSize = nBufferSize;
	}

	public VWSession getSession()
	{
		return m_session;
	}

	public int getScopeType()
	{
		return m_nScopeType;
	}

	public String getScopeName()
	{
		return m_scopeName;
	}

	public int getResultType()
	{
		return m_nResultType;
	}

	public boolean getDetailedFlag()
	{
		return m_bDetailed;
	}

	public String getFilter()
	{
		return m_filter;
	}

	public int getBufferSize()
	{
		return m_nBufferSize;
	}

	public boolean getCanceledFlag()
	{
		return m_bCanceled;
	}

	public void setCanceledFlag(boolean bCanceled)
	{
		m_bCanceled = bCanceled;
	}
}
