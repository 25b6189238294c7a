/*
 * Holds a business entity, either filled from a jUDDI entity or left empty, and writes it as a
 * businessEntity DOM element. discoveryURL and discoveryURLUseType are parallel arrays: both
 * writers give them the same length, and saveToXML reads the use type at each URL index.
 * businessServices is never filled by the constructors; it is attached through setBusinessServices
 * and written last, after the discovery URLs, names and descriptions.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

import java.util.Vector;

/**
 * A UDDI v2 businessEntity: the business the region's workflows are published under,
 * copied from the region's registry settings, with its discovery URLs and services.
 */
public class BusinessEntity implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private BusinessKey businessKey;
    private String operator;
    private String authorizedName;
    private String[] discoveryURL;
    private String[] discoveryURLUseType;
    private Name[] name;
    private Description[] description;
    private BusinessServices businessServices;

    public BusinessEntity()
    {
    }

    /**
     * Copies a jUDDI business entity (key, operator, names, descriptions, discovery URLs).
     */
    public BusinessEntity(org.apache.juddi.datatype.business.BusinessEntity be)
    {
        // A null jUDDI key leaves businessKey null. saveToXML then writes an empty businessKey
        // attribute, and the discovery URL ends with an empty key.
        if (be.getBusinessKey() != null)
            businessKey = new BusinessKey(be.getBusinessKey());
        operator = be.getOperator();
        authorizedName = be.getAuthorizedName();
        Vector v = be.getNameVector();
        // An empty or missing name vector leaves name null rather than a zero-length array;
        // descriptions below follow the same rule.
        if (v != null && v.size() > 0)
        {
            name = new Name[v.size()];
            for (int i = 0; i < name.length; i++)
            {
                org.apache.juddi.datatype.Name n = (org.apache.juddi.datatype.Name) v.get(i);
                name[i] = new Name(n.getValue(), n.getLanguageCode());
            }
        }
        v = be.getDescriptionVector();
        if (v != null && v.size() > 0)
        {
            description = new Description[v.size()];
            for (int i = 0; i < description.length; i++)
            {
                org.apache.juddi.datatype.Description d = (org.apache.juddi.datatype.Description) v.get(i);
                description[i] = new Description(d.getValue(), d.getLanguageCode());
            }
        }
        // Unlike names, an empty discovery URL vector still gives two zero-length arrays, so
        // saveToXML writes an empty discoveryURLs element.
        if (be.getDiscoveryURLs() != null && be.getDiscoveryURLs().getDiscoveryURLVector() != null)
        {
            v = be.getDiscoveryURLs().getDiscoveryURLVector();
            discoveryURL = new String[v.size()];
            discoveryURLUseType = new String[v.size()];
            for (int i = 0; i < v.size(); i++)
            {
                org.apache.juddi.datatype.DiscoveryURL u = (org.apache.juddi.datatype.DiscoveryURL) v.get(i);
                discoveryURL[i] = u.getValue();
                discoveryURLUseType[i] = u.getUseType();
            }
        }
    }

    /**
     * Sets the one discovery URL of the business: the listener's UDDI discovery page for its key.
     * @param baseURL the listener base URL
     * @param cpName the connection point, or null
     */
    public void setDiscoveryURLWithBaseURL(String baseURL, String cpName)
    {
        StringBuffer sb = new StringBuffer(baseURL == null ? "" : baseURL);
        if (cpName != null && cpName.length() > 0)
            sb.append("/wscp").append(filenet.ws.utils.WSConstants.UTF8Encode(cpName));
        sb.append("/uddiv2/discovery?businessKey=").append(businessKey == null ? "" : businessKey.getValue());
        // Replaces any URLs copied from jUDDI with this single one, keeping both arrays at length
        // one.
        discoveryURL = new String[] { sb.toString() };
        discoveryURLUseType = new String[] { "businessEntity" };
    }

    public BusinessKey getBusinessKey() { return businessKey; }
    public String getOperator() { return operator; }
    public String getAuthorizedName() { return authorizedName; }
    public String[] getDiscoveryURL() { return discoveryURL; }
    public Name[] getName() { return name; }
    public Description[] getDescription() { return description; }
    public BusinessServices getBusinessServices() { return businessServices; }
    public void setBusinessServices(BusinessServices businessServices) { this.businessServices = businessServices; }

    /**
     * Writes this businessEntity element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Document doc = parent.getOwnerDocument();
        org.w3c.dom.Element e = doc.createElement("businessEntity");
        // The businessKey attribute is always written, as an empty string when the key is null;
        // operator and authorizedName are omitted when null.
        e.setAttribute("businessKey", businessKey == null ? "" : businessKey.getValue());
        if (operator != null)
            e.setAttribute("operator", operator);
        if (authorizedName != null)
            e.setAttribute("authorizedName", authorizedName);
        if (discoveryURL != null)
        {
            org.w3c.dom.Element urls = doc.createElement("discoveryURLs");
            for (int i = 0; i < discoveryURL.length; i++)
            {
                org.w3c.dom.Element u = doc.createElement("discoveryURL");
                // Null entries are written as an empty attribute or empty text rather than
                // skipped, so every URL index yields one discoveryURL element.
                u.setAttribute("useType", discoveryURLUseType[i] == null ? "" : discoveryURLUseType[i]);
                u.appendChild(doc.createTextNode(discoveryURL[i] == null ? "" : discoveryURL[i]));
                urls.appendChild(u);
            }
            e.appendChild(urls);
        }
        // Names and descriptions follow the discovery URLs; a null array writes nothing.
        for (int i = 0; name != null && i < name.length; i++)
            name[i].saveToXML(e);
        for (int i = 0; description != null && i < description.length; i++)
            description[i].saveToXML(e);
        if (businessServices != null)
            businessServices.saveToXML(e);
        parent.appendChild(e);
    }
}
