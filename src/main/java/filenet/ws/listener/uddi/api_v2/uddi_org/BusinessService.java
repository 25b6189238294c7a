/*
 * Builds the business service for one workflow from its WSWorkflowServiceInfo and writes it as a
 * businessService DOM element. The constructor takes the service and binding keys from the info's
 * "service" and "binding" keys. It nests one binding template that points at the info's access
 * point and carries the given tModel's key.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

import filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSWorkflowServiceInfo;

/**
 * A UDDI v2 businessService: a workflow offered as a web service, with one binding
 * template at the listener following the workflow's tModel.
 */
public class BusinessService implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private ServiceKey serviceKey;
    private BusinessKey businessKey;
    private Name[] name;
    private Description[] description;
    private BindingTemplates bindingTemplates;

    public BusinessService()
    {
    }

    /**
     * The service of a workflow of the given business.
     */
    public BusinessService(WSWorkflowServiceInfo info, TModel tModel, BusinessKey businessKey)
    {
        this.serviceKey = new ServiceKey(genServiceKeyString(info));
        this.businessKey = businessKey;
        this.name = new Name[] { new Name(info.getName()) };
        // A null workflow description leaves description null, so saveToXML writes no description
        // element and getDescription(i) returns null.
        if (info.getDescription() != null)
            this.description = new Description[] { new Description(info.getDescription()) };
        bindingTemplates = new BindingTemplates();
        bindingTemplates.setBindingTemplate(new BindingTemplate[] {
            new BindingTemplate(new BindingKey(info.getKey("binding")), serviceKey, info.getAccessPoint(), tModel.getTModelKey()) });
    }

    /**
     * Returns the service key of a workflow.
     */
    public static String genServiceKeyString(WSWorkflowServiceInfo info)
    {
        // This is the same key the constructor uses, so callers can find a workflow's service key
        // without building the service.
        return info.getKey("service");
    }

    public ServiceKey getServiceKey() { return serviceKey; }
    public BusinessKey getBusinessKey() { return businessKey; }
    public Name[] getName() { return name; }
    /**
     * Unlike getDescription(int), this throws NullPointerException when no names are set, as after
     * the no-arg constructor.
     */
    public Name getName(int i) { return name[i]; }
    public Description[] getDescription() { return description; }
    public Description getDescription(int i) { return description == null ? null : description[i]; }
    public BindingTemplates getBindingTemplates() { return bindingTemplates; }

    /**
     * Writes this businessService element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Element e = parent.getOwnerDocument().createElement("businessService");
        // serviceKey must be set; the no-arg constructor leaves it null, which makes this line
        // throw.
        e.setAttribute("serviceKey", serviceKey.getValue());
        if (businessKey != null)
            e.setAttribute("businessKey", businessKey.getValue());
        for (int i = 0; name != null && i < name.length; i++)
            name[i].saveToXML(e);
        for (int i = 0; description != null && i < description.length; i++)
            description[i].saveToXML(e);
        if (bindingTemplates != null)
            bindingTemplates.saveToXML(e);
        parent.appendChild(e);
    }
}
