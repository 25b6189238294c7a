package filenet.vw.api;

/**
 * An error the process engine server reported, with the server's error tuple.
 */
public class VWServerException extends VWException
{
    private static final long serialVersionUID = 7572L;

    /** The server's error number. */
    protected Long m_tuple;

    public VWServerException(String aKey, String aMessage, Long aTuple)
    {
        super(aKey, aMessage);
        m_tuple = aTuple;
    }

    public VWServerException(String aKey, String aFormat, Long aTuple, Object arg0)
    {
        super(aKey, aFormat, arg0);
        m_tuple = aTuple;
    }

    public Long getTuple()
    {
        return m_tuple;
    }
}
