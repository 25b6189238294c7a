package filenet.vw.idm.panagon;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.api.BasicIDMAuthItem;
import filenet.vw.idm.panagon.api.BasicIDMNBH;
import filenet.vw.idm.panagon.api.IVWIDM;
import filenet.vw.idm.panagon.idmws.IDMWSAttachment;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.io.Serializable;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.UnmarshalException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Class that represents the base class for entire Neighborhood.
 */
public abstract class IDMItem implements Serializable, Comparable,
		IVWIDMItem
{
	/**
	 * Set when IDM is not wanted (the NOIDM system property is present).
	 */
	private static boolean NOIDM = false;

	/**
	 * Remote IDM factory obtained through an RMI lookup. It is shared by every item and reset by
	 * clearRemoteObjects().
	 */
	protected static IVWIDM gVWIDM = null;

	/**
	 * Remote neighborhood object. When it is non-null after initNBH(), g_init is set.
	 */
	protected static BasicIDMNBH gNBH = null;

	/**
	 * Single root item that getRoot() creates lazily.
	 */
	protected static IDMItem gNBHItem = null;

	/**
	 * Cache that stores the ImageIcons used by all IDM Items.
	 */
	protected static ImageIcon[] g_iconCache = null;

	/**
	 * Filenames for the different icons used by IDM Items.
	 */
	protected static String[] g_iconNames =
	{ "fnnhood.gif", "sdslib.gif", "closedfolder.gif", "docicon.gif",
			"checkedout.gif", "sstoredsrch.gif", "sstoredsrchtempl.gif",
			"blank.gif", "sislib.gif" };

	/**
	 * Becomes true only when initNBH() obtains a non-null neighborhood; clearRemoteObjects() sets
	 * it back to false.
	 */
	protected static boolean g_init = false;

	/**
	 * The number of icons held by <code>g_iconCache</code>.
	 */
	protected static int g_nIcons = 9;

	protected static Logger logger = Logger.getLogger("filenet.vw.idm");

	static
	{
		// check if the NOIDM system property is set
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				NOIDM = System.getProperty("NOIDM") != null;
				return null;
			}
		});
	}
	private static String m_className = "IDMItem";

	/**
	 * Attempts to get the remote NBH.
	 */
	protected static synchronized void initNBH() throws VWException
	{
		final String m_method = "initNBH";
		String lookupHost = null;

		// IDM is disabled by the NOIDM system property
		if (NOIDM)
		{
			VWException ve = 
				new VWException("idm.panagon.IDMItem.noIDM", "No IDM wanted.");

			logger.throwing(m_className, m_method, ve);
			throw ve;
		}

		try
		{
			// This check is inside the try block, so once initialized, later calls return without
			// a lookup. The NOIDM check above still runs on every call.
			if (g_init) return;

			IVWIDMFactory factory = VWIDMBaseFactory.instance();
			if ( factory == null )
			{
				logger.warning(m_className, m_method, "initNBH no factory initialization!");
				throw new VWException(
						"idm.panagon.IDMItem.initNBH.nofactory",
						"Incomplete initialization.  Cannot get the factory.");
			}

			VWPanagonFactoryProperties props = (VWPanagonFactoryProperties)factory.getProperties();
			if ( props == null )
			{
				logger.warning(m_className, m_method, "initNBH no factory initialization!");
				throw new VWException(
						"idm.panagon.IDMItem.initNBH.nofactory",
						"Incomplete initialization.  Cannot get the properties");
			}
			
			String hostName = props.getIDMHost();
			int portNo = props.getIDMPortNo();
			lookupHost = "rmi://" + hostName + ":"
					+ Integer.toString(portNo) + "/" + "IDMNeighborhood";
			logger.info(m_className, m_method, "Host is :" + lookupHost);
			gVWIDM = (IVWIDM) Naming.lookup(lookupHost);

			if (gVWIDM != null)
			{
				try
				{
					gNBH = gVWIDM.getNBH();
					if (logger.isFinest())
					{
						logger.finest(m_className, m_method,
								"NBH retrieved OK..");
					}
				}
				catch (UnmarshalException e)
				{
					logger.info(m_className, m_method,
							"Can't get NBH, try again!");
					gNBH = gVWIDM.getNBH();
				}

				// check if neighborhood object is obtained
				if (gNBH != null)
				{
					g_init = true;
				}
			}
			else
			{
				logger.warning(m_className, m_method, "Unable to look up "
						+ lookupHost);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			VWException ve = new VWException("idm.panagon.IDMItem.initNBH",
					"Failed to connect to {0}. {1}. Check server connection.",
					lookupHost, e.getMessage());

			logger.throwing(m_className, m_method, ve);
			throw ve;
		}
	}

	protected static synchronized IVWIDM getIVWIDM()
		throws VWException
	{
		final String m_method = "getIVWIDM";
		String lookupHost = null;

		// IDM is disabled by the NOIDM system property
		if (NOIDM)
		{
			VWException ve = 
				new VWException("idm.panagon.IDMItem.noIDM", "No IDM wanted.");

			logger.throwing(m_className, m_method, ve);
			throw ve;
		}

		try
		{
			// Unlike initNBH(), this only looks up the factory and never fetches the neighborhood
			// or sets g_init.
			if (gVWIDM == null)
			{
				IVWIDMFactory factory = VWIDMBaseFactory.instance();
				if ( factory == null )
				{
					logger.warning(m_className, m_method, "getIVWIDM no factory initialization!");
					throw new VWException(
							"idm.panagon.IDMItem.getIVWIDM.nofactory",
							"Incomplete initialization.  Cannot get the factory.");
				}

				VWPanagonFactoryProperties props = (VWPanagonFactoryProperties)factory.getProperties();
				if ( props == null )
				{
					logger.warning(m_className, m_method, "getIVWIDM no factory initialization!");
					throw new VWException(
							"idm.panagon.IDMItem.getIVWIDM.nofactory",
							"Incomplete initialization.  Cannot get the properties");
				}
				
				String hostName = props.getIDMHost();
				int portNo = props.getIDMPortNo();
				lookupHost = "rmi://" + hostName + ":"
						+ Integer.toString(portNo) + "/" + "IDMNeighborhood";
				logger.info(m_className, m_method, "Host is :" + lookupHost);
				gVWIDM = (IVWIDM) Naming.lookup(lookupHost);
			}

			return gVWIDM;
		}
		catch (Exception e)
		{
			VWException ve = new VWException("idm.panagon.IDMItem.getIVWIDM",
					"Failed to connect to {0}. {1}. Check server connection.",
					lookupHost, e.getMessage());

			logger.throwing(m_className, m_method, ve);
			throw ve;
		}
	}

	public static synchronized IDMItem getRoot() throws VWException
	{
		try
		{
			if (gNBHItem == null)
			{
				gNBHItem = new IDMNBH();
			}

			return gNBHItem;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new VWException("idm.panagon.IDMItem.getRoot", "{0}", e
					.getMessage());
		}
	}

	/**
	 * Clears the whole cached tree first, then releases the remote objects, so the next getRoot()
	 * and initNBH() start again from scratch.
	 */
	public static synchronized void ReleaseResources()
	{
		// release all NBH objects
		if (gNBHItem != null) gNBHItem.clearContents();

		gNBHItem = null;
		clearRemoteObjects();
	}

	public static synchronized void clearRemoteObjects()
	{
		// release all remote objects
		if (gNBH != null)
		{
			gNBH.release();
		}

		gNBH = null; // remote NBH
		gVWIDM = null; // remote factory
		g_init = false;
	}

	public abstract boolean isRoot();

	public abstract IDMItem getParent();

	public abstract boolean isDirectory();

	/** The item's contents in batches of the given size (the chooser's directory views). */
	public abstract filenet.vw.idm.toolkit.IVWIDMContents listContents(int bufferSize) throws VWException;

	public String getCanonicalName()
	{
		return null;
	}

	public int getType()
	{
		return -1;
	}

	/**
	 * Method to initialize contents array.
	 */
	protected abstract void initContents()
		throws VWException;

	/**
	 * Method to return an ImageIcon to associate with this item.
	 */
	protected abstract ImageIcon itemIcon();

	/**
	 * The IDMItem which is this IDMItem's parent.
	 */
	protected transient IDMItem m_parent = null;

	/**
	 * The ID of this item.
	 */
	protected String m_id = null;

	/**
	 * The label of this item.
	 */
	protected String m_label = null;

	/**
	 * The last modified date of this item.
	 */
	protected GregorianCalendar m_lastModified = null;

	/**
	 * The author of this item.
	 */
	protected String m_author = null;

	/**
	 * The icon displayed for this item.
	 */
	protected Icon m_icon = null;

	/**
	 * The contents array associated with this IDMItem.
	 */
	protected IDMItem[] m_contents = null;

	protected VWIDMContents m_contentsObj = null;

	/**
	 * The derived class sets this boolean field to true to indicate that the
	 * m_conents data structure must be flushed and re-built from IDM before use
	 * in some operation.
	 */
	protected boolean m_dirty = false;

	/**
	 * Hold the modified properties before saving to the server.
	 */
	protected Hashtable m_props = new Hashtable(5);
	
	/**
	 * Reference to the library associated with this IDMItem.
	 */
	protected IDMLibrary m_lib = null;

	/**
	 * Base class only cleanup. Put code that is specific to derived subtype
	 * instances in 'cleanup'.
	 */
	protected void cleanup()
	{
	}

	protected void clearContents()
	{
		// free up any IDMItem contents we have in a hierarchy
		try
		{
			if (m_contents != null)
			{
				for (int i = 0; i < m_contents.length; i++)
				{
					// Recurses depth-first before dropping each child. An exception, such as a
					// null slot, is swallowed and leaves the remaining entries in place.
					m_contents[i].clearContents();
					m_contents[i].cleanup();
					m_contents[i] = null;
				}
			}

			m_contents = null;

			if (m_contentsObj != null) m_contentsObj.release();

			m_contentsObj = null;
		}
		catch (Exception e)
		{
			// for now do nothing
		}
	}

	/**
	 * Static method for creation of VWIDMItems based on VWAttachment object
	 * passed in.
	 * 
	 * @param vwAtt
	 *            The attachment object to create IDMItem from.
	 * @return A new IDMItem with type and location specified by attachment
	 *         object.
	 */
	public static IDMItem getItemFromVWAttachment(VWAttachment vwAtt)
			throws VWException
	{
		if (vwAtt == null) throw new VWException(
				"idm.panagon.IDMItem.getItemFromVWAttachment",
				"Invalid parameter");

		String library = vwAtt.getLibraryName();
		String id = vwAtt.getId();

		// Types 1 to 4 are library, folder, document and stored search. For type 1, the attachment
		// id is the library id.
		switch (vwAtt.getType())
		{
		case 1:
			return getLibrary(id);

		case 2:
			return (IDMItem) (getLibrary(library)).getFolder(id);

		case 3:
			return (IDMItem) (getLibrary(library))
					.getDocument(id);

		case 4:
			return (IDMItem) (getLibrary(library))
					.getStoredSearch(id);

		default:
			throw new VWException(
					"idm.panagon.IDMItem.getItemFromVWAttachment2",
					"Unsupported type");
		}
	}

	public static IDMItem getItem(String path)
			throws VWException
	{
		if (path.compareTo("FileNET Neighborhood") == 0)
		{
			return getRoot();
		}
		else
		{
			// Expected form "type:libType:library:id[:objType]". For example, "2:x:L:7" looks up
			// folder 7 in library L, and a fifth token is appended to the id as "7:objType".
			StringTokenizer stmp = new StringTokenizer(path, ":");

			if (stmp.hasMoreTokens())
			{
				String token = stmp.nextToken();
				int type = 0;

				try
				{
					type = Integer.parseInt(token);
				}
				catch (Exception e)
				{
					throw new VWException("idm.panagon.IDMItem.getItem2a",
							"{0}: Invalid type.", path);
				}

				// Type 0 means the root, and any remaining tokens are ignored.
				if (type == 0)
					return getRoot();

				if (stmp.hasMoreTokens())
				{
					String token1 = stmp.nextToken();

					if (stmp.hasMoreTokens())
					{
						String library = stmp.nextToken();

						if (type == 1)
							return getLibrary(library);

						if (stmp.hasMoreTokens())
						{
							String id = stmp.nextToken();

							if (stmp.hasMoreTokens())
							{
								token1 = stmp.nextToken(); // must be object
															// type
								id += (":" + token1); // append to id
							}

							return getItem(type, library, id);
						}
						else
						{
							throw new VWException(
									"idm.panagon.IDMItem.getItem2",
									"{0}: Missing id.", path);
						}

					}
					else
					{
						throw new VWException("idm.panagon.IDMItem.getItem2",
								"{0}: Missing library name.", path);
					}

				}
				else
				{
					throw new VWException("idm.panagon.IDMItem.getItem2d",
							"{0}: Missing library type.", path);
				}

			}
			else
			{
				throw new VWException("idm.panagon.IDMItem.getItem2c",
						"{0}: Invalid IDM Item name.", path);
			}

		}

	}

	public static IDMItem getItem(int type, String library, String id)
			throws VWException
	{
		switch (type)
		{
		case 0:
			return getRoot();

		case 1:
			return getLibrary(library);

		case 2:
			return (IDMItem) (getLibrary(library)).getFolder(id);

		case 3:
			return (IDMItem) (getLibrary(library))
					.getDocument(id);

		case 4:
			return (IDMItem) (getLibrary(library))
					.getStoredSearch(id);

		// Unknown types return null here, whereas getItemFromVWAttachment throws.
		default:
			return null;
		}
	}

	public String getLibraryId()
	{
		return null;
	}

	public int getLibraryType()
	{
		return 0;
	}

	public String getLibraryLabel()
	{
		return null;
	}

	public String getLabel()
	{
		return m_label;
	}

	public String getId()
	{
		return m_id;
	}

	public String getDocType()
	{
		return null;
	}

	public String getFileName()
	{
		return null;
	}

	public GregorianCalendar getLastModified()
	{
		return m_lastModified;
	}

	public String getAuthor()
	{
		return m_author;
	}

	public Icon getIcon()
	{
		if (m_icon == null) m_icon = itemIcon();

		return m_icon;
	}

	/**
	 * Returns a blank icon.
	 * 
	 * @return The blank icon.
	 */
	public Icon getBlankIcon()
	{
		if (g_iconCache == null)
		{
			loadGlobalIcons();
		}

		return g_iconCache[7];
	}

	public IVWIDMItem[] list(boolean dirOnly)
		throws VWException
	{
		// Requires list() to have filled m_contents, because the filter below reads m_contents
		// rather than res.
		final String m_method = "list(" + new Boolean(dirOnly).toString() + ")";

		logger.entering(m_className, m_method);

		try
		{
			IVWIDMItem[] res = null;

			// just return both file and folder
			res = list();

			// An empty folder returns null rather than an empty array.
			if (res == null || res.length == 0)
			{
				return null;
			}

			if (dirOnly)
			{
				Vector v = new Vector();
				int size = m_contents.length;
				for (int i = 0; i < size; i++)
				{
					if (m_contents[i] instanceof IVWIDMFolder
							|| m_contents[i] instanceof IVWIDMLibrary)
					{
						v.add(m_contents[i]);
					}
				}

				size = v.size();

				// If no folder or library matches, null is returned, as for an empty folder.
				if (size > 0)
					res = (IVWIDMItem[]) v.toArray(new IVWIDMItem[0]);
				else
					res = null;

				// cleanup
				v.clear();
			}

			return res;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	public IVWIDMItem[] list()
		throws VWException
	{
		try 
		{
			if (m_dirty)
			{
				clearContents();
			}

			if (m_contents == null)
			{
				initContents();
			}

			m_dirty = false;
			return m_contents;
		}
		catch (Exception e)
		{
			// Any failure, not only a connection failure, clears the whole cached tree and the
			// remote connections.
			ReleaseResources();
			throw new VWException("idm.panagon.IDMItem.list", "{0}", e
					.getMessage());
		}
	}

	/**
	 * Compares this item with another. Only compares by id.
	 * 
	 * @param item
	 *            The IDMItem to be compared to.
	 * 
	 * @return An integer value representing the lexicographical difference
	 *         between the id of this item and the given item.
	 */
	public int compareTo(IDMItem item)
	{
		String otherId = item.getId();
		// Ordering and equality use only the id, so items in different libraries with the same id
		// compare equal. Throws on a null m_id.
		return m_id.compareTo(otherId);
	}

	/**
	 * Overriden to allow actual Comparable interface to work correctly.
	 */
	@Override
	public int compareTo(Object o)
	{
		return compareTo((IDMItem) o);
	}

	/**
	 * Overriden to allow actual Comparable interface to work correctly.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (obj instanceof IDMItem)
		{
			return compareTo((IDMItem) obj) == 0;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		int x = m_id.hashCode();
		// Consistent with equals(), because both depend only on m_id.
		return (x ^ 0x12D591);
	}

	/**
	 * Uses getCanonicalName to return a value for this item.
	 * 
	 * @return The string value for this IDMItem.
	 */
	public String toString()
	{
		return getCanonicalName();
	}

	/**
	 * Loads the ImageIcon of the given path.
	 */
	protected ImageIcon loadIcon(String filePath)
		throws Exception
	{
		URL imageUrl = null;
		ImageIcon imageIcon = null;

		try
		{
			// Resolved relative to the runtime subclass's package. A missing resource returns null
			// rather than throwing.
			imageUrl = getClass().getResource("images/" + filePath);

			if (imageUrl != null)
			{
				imageIcon = new ImageIcon(imageUrl);
			}

			return imageIcon;
		}
		catch (Exception ex)
		{
			System.err.println("Cannot load icon: " + imageUrl);
			throw ex;
		}
	}

	/**
	 * Returns an IDMLibrary which matches the given id.
	 * 
	 * @param libId
	 *            The id of the library we want.
	 * 
	 * @return The IDMLibrary which matches the given id.
	 */
	protected static IDMLibrary getLibrary(String libId)
			throws VWException
	{
		// check things again, just in case..
		getRoot();

		// getRoot() does not set gNBH, so this path needs initNBH() to have succeeded earlier.
		if (gNBH != null && gNBHItem != null)
		{
			IVWIDMItem[] libs = gNBHItem.list(true);
			IDMItem lib = null;

			if (libs != null)
			{
				for (int i = 0; i < libs.length; i++)
				{
					lib = (IDMItem) libs[i];

					// Library ids are matched case-insensitively.
					if (libId.equalsIgnoreCase(lib.getId()))
					{
						return (IDMLibrary) lib;
					}
				}
			}

			throw new VWException("idm.panagon.IDMItem.getLibrary2",
					"Failed to get Library {0}.  Check server configuration.",
					libId);
		}
		else
		{
			throw new VWException("idm.panagon.IDMItem.getLibrary1",
					"Failed to get Neighborhood Object for {0}", libId);
		}
	}

	/**
	 * Get object properties from the IDM server or local cache if not saved.
	 * 
	 * @param propName
	 *            The property name.
	 * @return The property value
	 */
	public Object getProp(String propName)
		throws VWException
	{
		throw new VWException("idm.panagon.IDMItem.getProp",
				"{0} NOT AVAILABLE", propName);
	}

	public void setProp(String propName, Object propVal)
		throws VWException
	{
		m_props.put(propName, propVal);
	}

	public void save()
			throws VWException
	{
		throw new VWException("idm.panagon.IDMItem.save", "NOT IMPLEMENTED!");
	}

	/**
	 * Crates an attachment from this item.
	 * 
	 * @return The attachment form this item.
	 */
	public IVWIDMAttachment getAttachment() throws VWException
	{
		return IDMWSAttachment.fromIVWIDMItem(this);
	}

	public VWAttachment getVWAttachment()
		throws VWException
	{
		VWAttachment ret = new VWAttachment();

		ret.setType(getType());
		ret.setLibraryType(getLibraryType());
		ret.setLibraryName(getLibraryId());
		ret.setId(getId());
		ret.setAttachmentName(getLabel());

		return ret;
	}

	public void refresh()
		throws VWException
	{
	}

	protected void setDirty()
	{
		m_dirty = true;
	}

	protected void clearDirty()
	{
		m_dirty = false;
	}

	/**
	 * The lock is taken on the instance, not the class, so two different items can still fill the
	 * shared cache at the same time.
	 */
	protected synchronized void loadGlobalIcons()
	{
		if (g_iconCache == null)
		{
			URL imageUrl = null;

			g_iconCache = new ImageIcon[g_nIcons];

			for (int i = 0; i < g_nIcons; i++)
			{
				imageUrl = getClass().getResource(
						"images/" + IDMItem.g_iconNames[i]);

				// If an image resource is missing, getResource returns null and ImageIcon(URL)
				// throws, leaving the cache partly filled.
				IDMItem.g_iconCache[i] = new ImageIcon(imageUrl);
				imageUrl = null;
			}
		}
	}

	public static BasicIDMAuthItem getAuthItem(String token)
	{
		try
		{
			// Every failure, including NOIDM, is reported as a null result.
			initNBH();
			return gVWIDM.getAuthItem(token);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public boolean userCanChangePermissions(String userName)
		throws VWException
	{
		boolean canChangePermissions = false;
		
		if (m_lib != null)
		{
			canChangePermissions = (m_lib).userCanChangePermissions(userName, 
					m_id, this.getType());
		}
				
		return canChangePermissions;
	}

	// Only for getting class description
	public IVWIDMDocClass getClassDescription()
		throws VWException
	{
		// The key names getPropertyDescriptions even though the method is getClassDescription.
		throw new VWException("idm.panagon.IDMItem.getPropertyDescriptions",
		"Need to be implemented by subclasses.");
	}

	// Only for getting property descriptions
	public IVWIDMPropertyDescription[] getPropertyDescriptions()
		throws VWException
	{
		throw new VWException("idm.panagon.IDMItem.getPropertyDescriptions",
				"Need to be implemented by subclasses.");
	}

	public String getName()
	{
		return getLabel();
	}
}
