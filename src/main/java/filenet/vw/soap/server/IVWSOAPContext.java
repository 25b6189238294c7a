package filenet.vw.soap.server;

/**
 * A SOAP service object that the router servlet hands its context to (the caller's session
 * information, the content engine URI, the connection points' information) before each call.
 */
public interface IVWSOAPContext
{
    /**
     * Called by the router servlet before each service call, once for each entry.
     */
    public void setContext(String key, Object value);
}
