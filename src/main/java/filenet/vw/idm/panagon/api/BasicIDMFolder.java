package filenet.vw.idm.panagon.api;

/**
 * A folder as the integration service sends it.
 */
public class BasicIDMFolder extends BasicIDMItem
{
	/**
	 * FnIDMFolder fills only the inherited label and id.
	 */
	private static final long serialVersionUID = 7440L;
}
