package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 tModelInstanceInfo: the tModel a binding template follows.
 */
public class TModelInstanceInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private TModelKey tModelKey;

    public TModelInstanceInfo()
    {
    }

    public TModelKey getTModelKey()
    {
        return tModelKey;
    }

    public void setTModelKey(TModelKey tModelKey)
    {
        this.tModelKey = tModelKey;
    }

    public TModelInstanceInfo(TModelKey tModelKey)
    {
        this.tModelKey = tModelKey;
    }

    /**
     * Writes this tModelInstanceInfo element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        // With no key set, the element is written without a tModelKey attribute.
        org.w3c.dom.Element e = parent.getOwnerDocument().createElement("tModelInstanceInfo");
        if (tModelKey != null)
            e.setAttribute("tModelKey", tModelKey.getValue());
        parent.appendChild(e);
    }
}
