package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.api.BasicIDMDocument;
import filenet.vw.idm.panagon.api.BasicIDMFolder;
import filenet.vw.idm.panagon.api.BasicIDMFolderContents;
import filenet.vw.idm.panagon.api.BasicIDMItem;
import filenet.vw.idm.panagon.api.BasicIDMStoredSearch;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMLibrary;

import javax.swing.ImageIcon;

/**
 * Provides filesystem-like representation of an IDM folder.
 */
final class IDMFolder extends IDMItem implements IVWIDMFolder {
	/**
	 * Returns the ImageIcon for this IDMFolder.
	 */
	@Override
	protected ImageIcon itemIcon() {
		if (IDMItem.g_iconCache == null) {
			loadGlobalIcons();
		}

		// Index 2 is the folder icon in g_iconNames and matches getType() for folders. The shared
		// cache is filled lazily on first use by any item.
		return IDMItem.g_iconCache[2];
	}

	/**
	 * Make a copy of essential properties for caching purpose.
	 */
	private void getEssentialProps(BasicIDMFolder folderItem) {
		// Only these four fields are copied; the server object itself is not kept, so a later
		// refresh() has to replace them by calling this again.
		m_label = folderItem.label;
		m_id = folderItem.id;
		m_author = folderItem.user;
		m_lastModified = folderItem.lastModified;
	}

	@Override
	protected void cleanup() {
		// Drops links to the library and parent so that a cleared subtree does not hold on to the
		// rest of the hierarchy.
		m_lib = null;
		m_parent = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param item
	 *            The folder item from the server.
	 * @param parent
	 *            The parent of this folder.
	 * @param lib
	 *            The library this folder belongs to.
	 */
	public IDMFolder(final BasicIDMItem item, final IDMItem parent,
			final IDMLibrary lib) {
		// If the item is not a BasicIDMFolder, the object is still built but with no library,
		// parent or id, and later calls that use m_lib will fail.
		if (item instanceof BasicIDMFolder) {
			m_lib = lib;
			m_parent = parent;
			getEssentialProps((BasicIDMFolder) item);
		}
	}

	public boolean isRoot() {
		return false;
	}

	public IDMItem getParent() {
		return m_parent;
	}

	public boolean isDirectory() {
		return true;
	}

	protected void initContents() throws VWException {
		// Loads the full folder listing in one call. listContents(int) uses a separate paged path
		// and a separate cache.
		BasicIDMItem[] res = m_lib.getFolderContents(m_id);

		// On an empty or null result, m_contents stays null, so the next list() asks the server
		// again.
		if (res == null || res.length == 0) {
			return;
		} else {
			m_contents = new IDMItem[res.length];

			for (int i = 0; i < res.length; i++) {
				// Any other item kind leaves a null slot in m_contents, and clearContents() and
				// list(true) do not skip such slots.
				if (res[i] instanceof BasicIDMFolder) {
					m_contents[i] = new IDMFolder(res[i], this, m_lib);
				} else if (res[i] instanceof BasicIDMDocument) {
					m_contents[i] = new IDMDocument(res[i], this, m_lib);
				} else if (res[i] instanceof BasicIDMStoredSearch) {
					m_contents[i] = new IDMStoredSearch(res[i], this, m_lib);
				}
			}
		}
	}

	@Override
	public IVWIDMContents listContents(final int bufferSize) throws VWException {
		// A dirty flag set by refresh() drops both content caches before the paged object is
		// rebuilt.
		if (m_dirty) {
			clearContents();
		}

		// The paged object is cached, so a later bufferSize has no effect until the folder is
		// marked dirty.
		if (m_contentsObj == null) {
			BasicIDMFolderContents contentsObj = m_lib
					.getFolderContentsWithPaging(m_id, bufferSize);
			m_contentsObj = new VWIDMContents(contentsObj, this, m_lib);
		}

		m_dirty = false;
		return m_contentsObj;
	}

	public String getCanonicalName() {
		// The format is "type:library:id", with 2 as the folder type. For example, a library whose
		// toString() gives "L" and id "7" yields "2:L:7". IDMItem.getItem(String) splits on ':'.
		return Integer.toString(2)
				+ ":" + m_lib.toString() + ":" + m_id;
	}

	public int getType() {
		return 2;
	}

	public String getLibraryId() {
		return m_lib.getId();
	}

	public int getLibraryType() {
		return m_lib.getLibraryType();
	}

	public String getLibraryLabel() {
		return m_lib.getLabel();
	}

	public IVWIDMLibrary getLibrary() throws VWException {
		return m_lib;
	}

	public IVWIDMContents listContents(final String docClass,
			final int initBufferSize, final String[] propertyNames)
			throws VWException {
		return null;
	}

	public IVWIDMContents listContents(final String[] docClasses,
			final int initBufferSize, final String[] propertyNames)
			throws VWException {
		return null;
	}

	public IVWIDMContents listContents(final String[] docClasses,
			final int initBufferSize, final String[] propertyNames,
			final String filterString) throws VWException {
		return null;
	}

	/**
	 * Get folder properties from the IDM server, or the local cache if this
	 * property has been modified by setProp() but NOT saved.
	 * 
	 * @param propName
	 *            The name of the property.
	 * 
	 * @return The value of the property.
	 */
	@Override
	public Object getProp(final String propName) throws VWException {
		// Unsaved edits from setProp() take precedence. Because Hashtable does not allow null
		// values, a cached entry is never null, so a null here always means the value is fetched
		// from the server.
		Object v = m_props.get(propName);

		if (v == null) {
			v = m_lib.getFolderProp(m_id, propName);
		}

		return v;
	}

	/**
	 * Saves the locally modified folder properties to the IDM server.
	 */
	@Override
	public void save() throws VWException {
		final int nProps = m_props.size();

		if (nProps > 0) {
			// keys and values are built from the same snapshot, so index i in each array refers to
			// the same property when sent to the server.
			String[] keys = (String[]) m_props.keySet().toArray(new String[] {});
			Object[] values = new Object[nProps];

			for (int i = 0; i < nProps; i++) {
				values[i] = m_props.get(keys[i]);
			}

			// The local edits are discarded only after this call returns. If it throws, the edits
			// stay and a later save() retries them.
			m_lib.setFolderProps(m_id, keys, values);

			// cleanup our stuff
			for (int i = 0; i < keys.length; i++) {
				m_props.remove(keys[i]);
				keys[i] = null;
				values[i] = null;
			}

			keys = null;
			values = null;
			m_props.clear();
		}
	}

	@Override
	public void refresh() throws VWException {
		try {
			// Any failure, including a null result, is wrapped in a single VWException carrying
			// the cause's message.
			BasicIDMFolder folderItem = m_lib.refreshFolder(m_id);
			getEssentialProps(folderItem);
			// Marks the cached listings as stale; they are rebuilt on the next list() or
			// listContents().
			setDirty();
		} catch (Exception e) {
			throw new VWException("idm.panagon.IDMFolder.refresh",
					"Failed to refresh object. {0}.", e.getMessage());
		}
	}
}
