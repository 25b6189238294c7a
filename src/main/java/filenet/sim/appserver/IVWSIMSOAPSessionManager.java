package filenet.sim.appserver;

/**
 * A SOAP provider of the simulation servlet that is handed the caller's session information.
 */
public interface IVWSIMSOAPSessionManager
{
	/**
	 * Must be called before locate, which hands this session to the servlet.
	 */
	public void setSession(VWSIMSOAPSessionInfo session);
}
