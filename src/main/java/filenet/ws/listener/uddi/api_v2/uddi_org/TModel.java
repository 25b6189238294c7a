/*
 * Builds a tModel, either empty or from a workflow's service info, and writes it into a DOM tree
 * as a tModel element. The element holds the name, the descriptions and an overviewDoc that points
 * at the workflow's WSDL address. The workflow constructor copies each value once, and saveToXML
 * reads only these fields afterwards.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

import filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSWorkflowServiceInfo;

/**
 * A UDDI v2 tModel: the interface of a workflow's web service, whose overview document
 * is the workflow's WSDL.
 */
public class TModel implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private TModelKey tModelKey;
    private String operator;
    private String authorizedName;
    private Name name;
    private Description[] description;
    private String overviewURL;

    public TModel()
    {
    }

    /**
     * The tModel of a workflow.
     */
    public TModel(WSWorkflowServiceInfo info)
    {
        // The key is the workflow's derived tModel UUID with a "uuid:" prefix. The same workflow
        // in the same region and connection point therefore gets the same key each time.
        tModelKey = new TModelKey("uuid:" + info.getKey("tModel"));
        operator = info.getOperator();
        authorizedName = info.getAuthorizedName();
        name = new Name(info.getName());
        // The description array stays null when the workflow has no description, and saveToXML
        // then writes no description element.
        if (info.getDescription() != null)
            description = new Description[] { new Description(info.getDescription()) };
        overviewURL = info.getWSDLURL();
    }

    public TModelKey getTModelKey() { return tModelKey; }
    public void setTModelKey(TModelKey tModelKey) { this.tModelKey = tModelKey; }
    public String getOperator() { return operator; }
    public String getAuthorizedName() { return authorizedName; }
    public Name getName() { return name; }
    public void setName(Name name) { this.name = name; }
    public Description[] getDescription() { return description; }
    public String getOverviewURL() { return overviewURL; }

    /**
     * Writes this tModel element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Document doc = parent.getOwnerDocument();
        org.w3c.dom.Element e = doc.createElement("tModel");
        // A key must be set before this method is called, because its value is read without a null
        // check. The operator attribute and the name element are written only when present.
        e.setAttribute("tModelKey", tModelKey.getValue());
        if (operator != null)
            e.setAttribute("operator", operator);
        if (name != null)
            name.saveToXML(e);
        // The null check sits in the loop condition, so a missing description array ends the loop
        // before any element is read.
        for (int i = 0; description != null && i < description.length; i++)
            description[i].saveToXML(e);
        org.w3c.dom.Element od = doc.createElement("overviewDoc");
        org.w3c.dom.Element url = doc.createElement("overviewURL");
        // The overviewDoc and overviewURL elements are always written. A null URL becomes empty
        // text; the element is not left out.
        url.appendChild(doc.createTextNode(overviewURL == null ? "" : overviewURL));
        od.appendChild(url);
        e.appendChild(od);
        parent.appendChild(e);
    }
}
