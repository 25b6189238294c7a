/*
 * Wraps the array of tModel summaries for a tModelList. The array starts null, and the setter
 * stores the caller's array as given.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The tModel infos of a UDDI v2 tModelList.
 */
public class TModelInfos implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private TModelInfo[] tModelInfo;

    public TModelInfos()
    {
    }

    public TModelInfo[] getTModelInfo()
    {
        return tModelInfo;
    }

    public void setTModelInfo(TModelInfo[] tModelInfo)
    {
        this.tModelInfo = tModelInfo;
    }
}
