/*
 * A plain bean for a tModelList answer: its generic and operator attributes, its truncation marker
 * and the wrapper that holds the matched tModel summaries. The fields start null and pass through
 * the setters and getters unchanged.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 tModelList: the tModels a find_tModel matched.
 */
public class TModelList implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String generic;
    private String operator;
    private Truncated truncated;
    /**
     * Holds the TModelInfos wrapper rather than an array, so a caller reaches the summaries
     * through getTModelInfos().getTModelInfo() and must check both results for null.
     */
    private TModelInfos tModelInfos;

    public TModelList()
    {
    }

    public String getGeneric()
    {
        return generic;
    }

    public void setGeneric(String generic)
    {
        this.generic = generic;
    }

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public Truncated getTruncated()
    {
        return truncated;
    }

    public void setTruncated(Truncated truncated)
    {
        this.truncated = truncated;
    }

    public TModelInfos getTModelInfos()
    {
        return tModelInfos;
    }

    public void setTModelInfos(TModelInfos tModelInfos)
    {
        this.tModelInfos = tModelInfos;
    }
}
