package filenet.vw.server;

import java.io.Serializable;

/**
 * A reference from a role to a work basket: the queue and the authored work basket name.
 */
public class WorkBasketRef implements Serializable
{
    private static final long serialVersionUID = 466L;

    public String queueName;
    /**
     * Both fields are public and can be changed after construction.
     */
    public String workBasketName;

    public WorkBasketRef(String theQueueName, String theWorkBasketName)
    {
        queueName = theQueueName;
        workBasketName = theWorkBasketName;
    }
}
