package filenet.vw.idm.panagon.api;

/**
 * Thrown by a library when its logon is no longer valid, so that the client logs on again and
 * retries.
 */
public class VWIDMStaleLogonException extends Exception
{
	/**
	 * Must stay unchanged so the exception still deserializes on the client.
	 */
	private static final long serialVersionUID = 7440L;

	public VWIDMStaleLogonException()
	{
		super("The library logon is no longer valid.");
	}
}
