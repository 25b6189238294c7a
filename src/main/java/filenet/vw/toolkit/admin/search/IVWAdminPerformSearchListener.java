package filenet.vw.toolkit.admin.search;

import java.util.EventListener;

/**
 * Told by the administrator's search pane what the user asked for: a new search (the results
 * may refuse to be cleared), a search with new criteria, or the count of the items found.
 */
public interface IVWAdminPerformSearchListener extends EventListener
{
	/**
	 * The event carries only the session, with zero scope and result types; setting its canceled
	 * flag keeps the results and the criteria.
	 */
	public void newSearchClicked(VWAdminPerformSearchEvent event);

	public void searchCriteriaChanged(VWAdminPerformSearchEvent event);

	public void searchCountClicked(VWAdminPerformSearchEvent event);
}
