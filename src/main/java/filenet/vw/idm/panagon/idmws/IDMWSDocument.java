package filenet.vw.idm.panagon.idmws;

import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMDocAttachment;
import filenet.vw.idm.toolkit.IVWIDMItem;

/**
 * A document attachment of a work item; the hosting page's scripts act on it (see invoke).
 */
public class IDMWSDocument extends IDMWSAttachment implements IVWIDMDocAttachment
{
	private static final long serialVersionUID = 7440L;

	/**
	 * The document with the id in the library of the given type.
	 */
	public IDMWSDocument(String id, String lib, int libType)
	{
		// This constructor does not set m_item; only the item constructor keeps the item.
		m_id = id;
		m_lib = lib;
		m_libType = libType;
	}

	/**
	 * The attachment for the document item.
	 */
	public IDMWSDocument(IVWIDMItem item) throws VWException
	{
		// The item's getVWAttachment must not be null, because the library type comes from it. The
		// id and library come from the item itself. this(...) has to come first, so m_item is set
		// afterwards.
		this(item.getId(), item.getLibraryId(), item.getVWAttachment().getLibraryType());
		m_item = item;
	}
}
