package filenet.vw.soap.server;

/**
 * A SOAP provider that takes the caller's session information from the router servlet before it
 * locates the service object.
 */
public interface IVWSOAPSessionManager
{
    /**
     * Must come before locate, since locate passes this session on to the servlet.
     */
    public void setSession(VWSOAPSessionInfo session);
}
