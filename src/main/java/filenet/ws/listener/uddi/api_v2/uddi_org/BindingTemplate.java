/*
 * Describes one binding template and writes it as a bindingTemplate DOM element. The full
 * constructor derives the URL type from the access point and wraps the given tModel key in a
 * single tModel instance entry, which saveToXML then nests inside the element.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 bindingTemplate: where a service is called (its access point) and the
 * tModels it follows.
 */
public class BindingTemplate implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private BindingKey bindingKey;
    private ServiceKey serviceKey;
    private String accessPoint;
    /**
     * Defaults to http; only the full constructor changes it.
     */
    private URLType urlType = URLType.http;
    private TModelInstanceDetails tModelInstanceDetails;

    public BindingTemplate()
    {
    }

    public BindingTemplate(BindingKey bindingKey, ServiceKey serviceKey, String accessPoint, TModelKey tModelKey)
    {
        this.bindingKey = bindingKey;
        this.serviceKey = serviceKey;
        this.accessPoint = accessPoint;
        if (accessPoint != null && accessPoint.startsWith("https"))
            urlType = URLType.https;
        tModelInstanceDetails = new TModelInstanceDetails();
        tModelInstanceDetails.setTModelInstanceInfo(new TModelInstanceInfo[] { new TModelInstanceInfo(tModelKey) });
    }

    public BindingKey getBindingKey() { return bindingKey; }
    public ServiceKey getServiceKey() { return serviceKey; }
    public String getAccessPoint() { return accessPoint; }
    public TModelInstanceDetails getTModelInstanceDetails() { return tModelInstanceDetails; }

    /**
     * Writes this bindingTemplate element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Document doc = parent.getOwnerDocument();
        org.w3c.dom.Element e = doc.createElement("bindingTemplate");
        // bindingKey must be set first; a null one throws NullPointerException here.
        e.setAttribute("bindingKey", bindingKey.getValue());
        if (serviceKey != null)
            e.setAttribute("serviceKey", serviceKey.getValue());
        org.w3c.dom.Element ap = doc.createElement("accessPoint");
        ap.setAttribute("URLType", urlType.toString());
        // A null access point is written as an empty text node, so the accessPoint element is
        // always present.
        ap.appendChild(doc.createTextNode(accessPoint == null ? "" : accessPoint));
        e.appendChild(ap);
        if (tModelInstanceDetails != null)
            tModelInstanceDetails.saveToXML(e);
        parent.appendChild(e);
    }
}
