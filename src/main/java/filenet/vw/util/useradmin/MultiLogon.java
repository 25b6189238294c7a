package filenet.vw.util.useradmin;

import filenet.vw.api.VWSession;

/**
 * The logon of the user administration tool: the session that its user lists read from.
 */
public class MultiLogon {
	/**
	 * Package access: only classes of filenet.vw.util.useradmin can reach this field.
	 */
	VWSession session;
}
