package filenet.vw.idm.panagon.api;

/**
 * A stored search (or search template) as the integration service sends it.
 */
public class BasicIDMStoredSearch extends BasicIDMItem
{
	/**
	 * Changing it breaks deserialization against the other side's class.
	 */
	private static final long serialVersionUID = 7440L;

	/** Set when the stored search is a search template. */
	public boolean isTemplate = false;
}
