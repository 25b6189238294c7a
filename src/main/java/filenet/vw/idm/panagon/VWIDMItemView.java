package filenet.vw.idm.panagon;

/**
 * How the chooser's views treat an item: which items open in place as directories.
 */
final class VWIDMItemView
{
	/** The neighborhood, a library and a folder open in place; documents and searches don't. */
	static boolean isTraversable(IDMItem item)
	{
		// These are instanceof checks, so subclasses of these types open in place too.
		return item instanceof IDMNBH || item instanceof IDMLibrary || item instanceof IDMFolder;
	}
}
