package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.api.BasicIDMDocument;
import filenet.vw.idm.panagon.api.BasicIDMFolder;
import filenet.vw.idm.panagon.api.BasicIDMFolderContents;
import filenet.vw.idm.panagon.api.BasicIDMItem;
import filenet.vw.idm.panagon.api.BasicIDMStoredSearch;
import filenet.vw.idm.panagon.api.IFnIDMFolderContents;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMItem;

import java.util.Vector;

/**
 * The contents of a neighborhood, library, folder or document, handed out in batches. Made either
 * from items that are all known already, or from a folder's first batch and the integration
 * service's cursor over the rest. list() returns every item fetched so far.
 */
class VWIDMContents implements IVWIDMContents
{
	//==========================================================================
	// Members
	//==========================================================================
	private static final Logger logger = Logger.getLogger("filenet.vw.idm");
	private static final String m_className = "VWIDMContents";

	/** The items fetched so far. */
	private Vector m_items = new Vector();
	/** The first batch, not yet handed out by getNextBatch. */
	private IDMItem[] m_pending = null;
	/** The remote cursor over the items not yet fetched; null when all are known. */
	private IFnIDMFolderContents m_cursor = null;
	private IDMItem m_parent = null;
	private IDMLibrary m_lib = null;
	private int m_totalSize = 0;
	private int m_batchSize = 0;
	private int m_subFolderCount = 0;

	//==========================================================================
	// Constructors
	//==========================================================================
	/**
	 * Contents whose items are all known.
	 */
	public VWIDMContents(IDMItem[] items)
	{
		// Null items count as none; the whole array is handed out as one batch.
		m_pending = (items == null) ? new IDMItem[0] : items;
		m_totalSize = m_pending.length;
		m_batchSize = m_totalSize;
		// Null entries are kept but are not counted as folders.
		for (int i = 0; i < m_pending.length; i++)
		{
			if (m_pending[i] != null && m_pending[i].isDirectory())
				m_subFolderCount++;
		}
	}

	/**
	 * Contents of a folder (or a library's top folders) fetched in batches from the service.
	 */
	public VWIDMContents(BasicIDMFolderContents contents, IDMItem parent, IDMLibrary lib)
	{
		m_parent = parent;
		m_lib = lib;
		// Null contents leaves an empty set with no cursor, so hasNext is false.
		if (contents != null)
		{
			m_cursor = contents.contents;
			m_totalSize = contents.totalSize;
			m_batchSize = contents.batchSize;
			m_subFolderCount = contents.subFolderCount;
			// The first batch waits as pending, so getNextBatch hands it out before asking the
			// cursor.
			m_pending = toItems(contents.items);
		}
	}

	//==========================================================================
	// IVWIDMContents
	//==========================================================================
	public boolean hasNext()
	{
		// True while a pending batch exists, even an empty one, or while fewer items have been
		// fetched than the total reported.
		return m_pending != null || m_items.size() < m_totalSize;
	}

	/**
	 * Fetches the next batch and returns it; null when every item has been fetched.
	 */
	public IVWIDMItem[] getNextBatch() throws VWException
	{
		IDMItem[] batch = m_pending;
		// Pending is cleared before any fetch, so a batch is never handed out twice.
		m_pending = null;
		if (batch == null && m_cursor != null && m_items.size() < m_totalSize)
		{
			try
			{
				// A batch size of zero or less asks for the whole total at once, e.g. 250 items
				// when the total is 250.
				batch = toItems(m_cursor.getNext(m_batchSize > 0 ? m_batchSize : m_totalSize));
			}
			catch (Exception e)
			{
				logger.throwing(m_className, "getNextBatch", e);
				// Any failure of the service comes back as a VWException carrying its message.
				throw new VWException("idm.panagon.VWIDMContents.getNextBatch", "{0}", e.getMessage());
			}
		}
		// An empty batch returns null and leaves the fetched items unchanged.
		if (batch == null || batch.length == 0)
			return null;
		// Items are added in fetch order, so list() keeps the order the service gave.
		for (int i = 0; i < batch.length; i++)
			m_items.addElement(batch[i]);
		return batch;
	}

	public IVWIDMItem[] list() throws VWException
	{
		// Only what has been fetched so far; size() reports the service's total instead.
		return (IVWIDMItem[]) m_items.toArray(new IVWIDMItem[m_items.size()]);
	}

	public int size() throws VWException
	{
		return m_totalSize;
	}

	public int getSubFolderCount() throws VWException
	{
		return m_subFolderCount;
	}

	//==========================================================================
	// Package methods
	//==========================================================================
	/**
	 * Lets the service drop its cursor and forgets the items.
	 */
	void release()
	{
		try
		{
			if (m_cursor != null)
				m_cursor.release();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "release", e);
		}
		m_cursor = null;
		m_pending = null;
		m_items.clear();
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	/** Items for the service's folders, documents and stored searches. */
	private IDMItem[] toItems(BasicIDMItem[] items)
	{
		if (items == null)
			return null;
		Vector res = new Vector(items.length);
		for (int i = 0; i < items.length; i++)
		{
			// Items of any other kind are dropped, so a batch can be shorter than the one the
			// service sent.
			if (items[i] instanceof BasicIDMFolder)
				res.addElement(new IDMFolder(items[i], m_parent, m_lib));
			else if (items[i] instanceof BasicIDMDocument)
				res.addElement(new IDMDocument(items[i], m_parent, m_lib));
			else if (items[i] instanceof BasicIDMStoredSearch)
				res.addElement(new IDMStoredSearch(items[i], m_parent, m_lib));
		}
		return (IDMItem[]) res.toArray(new IDMItem[res.size()]);
	}
}
