package filenet.vw.base;

import org.w3c.dom.Element;

/**
 * One UDDI registry a region publishes to or browses: its name, its inquiry and publish URLs, the
 * business (key, name, description) the region's services are published under there, and whether
 * to publish. Kept
 * as a "UDDIRegistry" element of the region's registry list (see VWUDDIRegistryList).
 */
public class VWUDDIRegistry
{
    public static final String XML_TAG_UDDI_REGISTRY            = "UDDIRegistry";
    public static final String XML_ATTRIBUTE_NAME               = "name";
    public static final String XML_ATTRIBUTE_BUSINESS_KEY       = "businesskey";
    public static final String XML_ATTRIBUTE_BUSINESS_NAME      = "businessname";
    public static final String XML_ATTRIBUTE_BUSINESS_DESC      = "businessdescription";
    public static final String XML_ATTRIBUTE_PUBLISH            = "publish";
    public static final String XML_ATTRIBUTE_INQUIRY_URL        = "inquiryurl";
    public static final String XML_ATTRIBUTE_PUBLISH_URL        = "publishurl";

    /**
     * The element lives in the list's document, so every setter changes that document directly,
     * and the change shows in the list's next toXML.
     */
    private Element m_element;

    /**
     * The registry kept in the element.
     */
    VWUDDIRegistry(Element element)
    {
        m_element = element;
    }

    Element getElement()
    {
        return m_element;
    }

    private String get(String attribute)
    {
        String s = m_element.getAttribute(attribute);
        // DOM returns an empty string for a missing attribute, so absent and empty values both
        // read as null.
        return (s == null || s.length() == 0) ? null : s;
    }

    public String getName()
    {
        return get(XML_ATTRIBUTE_NAME);
    }

    public String getBusinessKey()
    {
        return get(XML_ATTRIBUTE_BUSINESS_KEY);
    }

    public String getBusinessName()
    {
        return get(XML_ATTRIBUTE_BUSINESS_NAME);
    }

    public String getBusinessDescription()
    {
        return get(XML_ATTRIBUTE_BUSINESS_DESC);
    }

    public boolean getPublish()
    {
        // Only the exact text "1" means publish; a missing attribute, "0" or "true" all read as
        // false.
        return "1".equals(m_element.getAttribute(XML_ATTRIBUTE_PUBLISH));
    }

    public String getInquiryURL()
    {
        return get(XML_ATTRIBUTE_INQUIRY_URL);
    }

    public String getPublishURL()
    {
        return get(XML_ATTRIBUTE_PUBLISH_URL);
    }

    /**
     * The setters store null as an empty attribute, which the getters read back as null, so null
     * round-trips.
     */
    public void setName(String name)
    {
        m_element.setAttribute(XML_ATTRIBUTE_NAME, name == null ? "" : name);
    }

    public void setInquiryURL(String url)
    {
        m_element.setAttribute(XML_ATTRIBUTE_INQUIRY_URL, url == null ? "" : url);
    }

    public void setPublishURL(String url)
    {
        m_element.setAttribute(XML_ATTRIBUTE_PUBLISH_URL, url == null ? "" : url);
    }

    /**
     * The name of the business the region's services are published under in this registry.
     */
    public void setBusinessName(String businessName)
    {
        m_element.setAttribute(XML_ATTRIBUTE_BUSINESS_NAME, businessName == null ? "" : businessName);
    }

    /**
     * Keeps the key of the business published for the region in this registry.
     */
    public void setBusinessKey(String businessKey)
    {
        m_element.setAttribute(XML_ATTRIBUTE_BUSINESS_KEY, businessKey == null ? "" : businessKey);
    }
}
