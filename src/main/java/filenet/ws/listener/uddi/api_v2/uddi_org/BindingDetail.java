/*
 * Carries a bindingDetail as a plain serializable bean: each setter stores its argument as given
 * and each getter returns it unchanged, so all fields stay null until set.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 bindingDetail: the binding templates asked for.
 */
public class BindingDetail implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String generic;
    private String operator;
    private Truncated truncated;
    /**
     * Null until setBindingTemplate is called; the array is shared with the caller, so later
     * changes to it show here.
     */
    private BindingTemplate[] bindingTemplate;

    public BindingDetail()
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

    public BindingTemplate[] getBindingTemplate()
    {
        return bindingTemplate;
    }

    public void setBindingTemplate(BindingTemplate[] bindingTemplate)
    {
        this.bindingTemplate = bindingTemplate;
    }
}
