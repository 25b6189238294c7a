package filenet.vw.idm.panagon;

import filenet.vw.idm.toolkit.IVWIDMItem;

import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The results of a search in the chooser's search view: the documents that the library's query
 * finds for the criteria, in the columns of the browse view's details table.
 */
class VWIDMQueryResultsTableModel extends VWIDMDirectoryModel
{
	private static final long serialVersionUID = 7440L;

	public VWIDMQueryResultsTableModel(VWIDMSelectionPanel selectionPanel)
	{
		super(selectionPanel);
	}

	/**
	 * Runs the query in the library of the scope; a folder scope looks in that folder.
	 */
	public void getContents(IDMItem itemScope, Hashtable queryParams) throws Exception
	{
		// Cleared before the scope is checked, so a null or neighborhood scope leaves an empty
		// table.
		invalidateCache();
		m_currentItem = itemScope;
		m_idmContents = null;
		try
		{
			// The neighborhood is not queried; only a library or folder scope runs the search.
			if (itemScope == null || itemScope instanceof IDMNBH)
				return;
			m_itemChooserDlg.setWaitCursor();
			IDMLibrary lib = IDMItem.getLibrary(itemScope.getLibraryId());
			if (itemScope instanceof IDMFolder)
				queryParams.put("Lookin", itemScope.getId());
			IVWIDMItem[] items = lib.performQuery(queryParams);
			m_itemCache = items;
			// A null result counts as no documents.
			m_nItemCount = items == null ? 0 : items.length;
			m_nTotalCount = m_nItemCount;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(m_itemChooserDlg, ex.getLocalizedMessage(), m_itemChooserDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// Runs on every path, including the early return. Then restoreCursor falls back to the
			// default cursor, since no wait cursor was saved.
			updateUI();
			m_itemChooserDlg.restoreCursor();
		}
	}
}
