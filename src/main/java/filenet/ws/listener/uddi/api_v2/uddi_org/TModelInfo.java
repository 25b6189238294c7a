/*
 * A short tModel summary of a key and a name. The constructor takes both from a full tModel, so
 * they are the same objects that tModel holds.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 tModelInfo: a tModel's key and name.
 */
public class TModelInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private TModelKey tModelKey;
    private Name name;

    public TModelInfo()
    {
    }

    public TModelInfo(TModel tModel)
    {
        tModelKey = tModel.getTModelKey();
        name = tModel.getName();
    }

    public TModelKey getTModelKey() { return tModelKey; }
    public Name getName() { return name; }
}
