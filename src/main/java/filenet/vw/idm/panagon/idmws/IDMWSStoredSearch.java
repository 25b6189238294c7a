package filenet.vw.idm.panagon.idmws;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMItem;

/**
 * A stored search attachment of a work item; the hosting page's scripts act on it (see invoke).
 */
public class IDMWSStoredSearch extends IDMWSAttachment implements IVWIDMAttachment
{
	private static final long serialVersionUID = 7440L;

	/**
	 * The stored search with the id in the library of the given type.
	 */
	public IDMWSStoredSearch(String id, String lib, int libType)
	{
		// This constructor does not set m_item; only the item constructor keeps the item.
		m_id = id;
		m_lib = lib;
		m_libType = libType;
	}

	/**
	 * The attachment for the stored search item.
	 */
	public IDMWSStoredSearch(IVWIDMItem item) throws VWException
	{
		// The item's getVWAttachment must not be null, because the library type comes from it.
		// this(...) has to come first, so m_item is set afterwards. A VWException from the item
		// passes to the caller.
		this(item.getId(), item.getLibraryId(), item.getVWAttachment().getLibraryType());
		m_item = item;
	}
}
