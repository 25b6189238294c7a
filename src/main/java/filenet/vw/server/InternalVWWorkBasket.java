package filenet.vw.server;

import filenet.vw.api.VWWorkBasketDefinition;

import java.io.Serializable;

/**
 * A work basket as the server returns it: its definition, from which the API builds the
 * VWWorkBasket of a queue.
 */
public class InternalVWWorkBasket implements Serializable
{
    /**
     * Both sides must share this value, or instances written by one side fail to read on the
     * other.
     */
    private static final long serialVersionUID = 466L;

    public VWWorkBasketDefinition wbDef;

    public InternalVWWorkBasket(VWWorkBasketDefinition theDefinition)
    {
        wbDef = theDefinition;
    }
}
