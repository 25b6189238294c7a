package filenet.vw.idm.panagon.api;

/**
 * A document as the integration service sends it: its state flags, class, file name, version and
 * page count.
 */
public class BasicIDMDocument extends BasicIDMItem
{
	/**
	 * Changing this value makes documents serialized by the other side of a remote call fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7440L;

	public boolean isArchived = false;
	public boolean isCheckedOut = false;
	public boolean canView = false;
	public boolean canCheckout = false;
	public boolean canCancelCheckout = false;
	/** Set when a version can be checked in without a reservation. */
	public boolean canCheckin = false;
	/** Set when the document allows relationships (links). */
	public boolean allowRel = false;
	/** Set when the document allows workflow relationships as head. */
	public boolean allowWflRelAsHead = false;
	public String docType = null;
	public String verFileName = null;
	public String verNum = null;
	/**
	 * Stays 0 unless the service fills it in.
	 */
	public int nPages = 0;
}
