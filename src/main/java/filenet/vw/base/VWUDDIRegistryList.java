package filenet.vw.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSession;

import java.util.UUID;
import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The UDDI settings of an isolated region, kept as XML in the region's configuration field
 * F_UDDIRegistries:
 * <pre>
 * &lt;UDDIRegistries allowuserenterwsdl="0|1" enableregionbusinessentity="0|1"&gt;
 *   &lt;RegionBusinessEntity businesskey="..." name="..." description="..."/&gt;
 *   &lt;UDDIRegistry name="..." businesskey="..." businessname="..." businessdescription="..." publish="0|1"/&gt;
 *   ...
 * &lt;/UDDIRegistries&gt;
 * </pre>
 * The region business entity is the business under which the region's web services are
 * listed; the registries are the UDDI registries the region knows.
 */
public class VWUDDIRegistryList
{
    public static final String  FIELD_NAME                  = "F_UDDIRegistries";
    private static final String XML_TAG_ROOT                = "UDDIRegistries";
    private static final String XML_TAG_REGION_ENTITY       = "RegionBusinessEntity";
    private static final String XML_ATTRIBUTE_ALLOW_WSDL    = "allowuserenterwsdl";
    private static final String XML_ATTRIBUTE_ENABLE_ENTITY = "enableregionbusinessentity";

    private VWSession       m_session;
    private VWXMLWrapper    m_xml;
    private BusinessEntity  m_regionEntity = null;

    /**
     * The list of the session's region, read from its configuration; when that cannot be read,
     * the error is logged and the list is empty.
     */
    public VWUDDIRegistryList(VWSession session)
    {
        m_session = session;
        String xml = null;
        // A failure to fetch the configuration or parse its text is logged below, and the list
        // falls back to empty rather than throwing.
        try
        {
            xml = (String) session.fetchSystemConfiguration().getAttributeInfo().getFieldValue(FIELD_NAME);
            if (xml != null && xml.length() > 0)
            {
                read(xml);
                // Leaves without the fallback read, which would replace the parsed document.
                return;
            }
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        try
        {
            // An empty root element, so m_xml is set even when the field is empty or unreadable;
            // the region entity stays null.
            read("<" + XML_TAG_ROOT + "/>");
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * The list held by the XML text (an empty list when it is null or empty); the attribute
     * info and session may be null.
     */
    public VWUDDIRegistryList(VWAttributeInfo attributeInfo, String xml, VWSession session) throws Exception
    {
        m_session = session;
        // The empty case builds the root directly, leaving the region entity null.
        if (xml != null && xml.length() > 0)
            read(xml);
        else
            m_xml = new VWXMLWrapper("<" + XML_TAG_ROOT + "/>");
    }

    private void read(String xml) throws Exception
    {
        m_xml = new VWXMLWrapper(xml);
        // Reset first, so XML without a RegionBusinessEntity element leaves no entity from an
        // earlier read.
        m_regionEntity = null;
        Node n = VWXMLWrapper.getNodeNamed(m_xml.getRootNode(), XML_TAG_REGION_ENTITY);
        if (n != null)
        {
            m_regionEntity = new BusinessEntity();
            m_regionEntity.setBusinessKey(VWXMLWrapper.getNodeAttribute(n, VWUDDIRegistry.XML_ATTRIBUTE_BUSINESS_KEY));
            String name = VWXMLWrapper.getNodeAttribute(n, "name");
            // A name that is present but empty is still added; an empty description is skipped.
            if (name != null)
                m_regionEntity.addName(new Name(name));
            String desc = VWXMLWrapper.getNodeAttribute(n, "description");
            if (desc != null && desc.length() > 0)
                m_regionEntity.addDescription(new Description(desc));
        }
    }

    /**
     * The registries of the list, in their order there.
     */
    public VWUDDIRegistry[] getUDDIRegistries()
    {
        // Each call wraps the live elements anew: the array is a snapshot of the list, but its
        // entries write through to this document.
        Vector v = getRegistries();
        VWUDDIRegistry[] registries = new VWUDDIRegistry[v.size()];
        v.copyInto(registries);
        return registries;
    }

    private Vector getRegistries()
    {
        Node[] nodes = VWXMLWrapper.getNodesNamed(m_xml.getRootNode(), VWUDDIRegistry.XML_TAG_UDDI_REGISTRY);
        Vector v = new Vector();
        for (int i = 0; i < nodes.length; i++)
            v.addElement(new VWUDDIRegistry((Element) nodes[i]));
        return v;
    }

    /**
     * Adds an empty registry at the end of the list; the caller sets its name and URLs.
     */
    public VWUDDIRegistry addUDDIRegistry()
    {
        // The new element has no attributes, so every getter returns null and getPublish returns
        // false until they are set.
        Element e = m_xml.getDocument().createElement(VWUDDIRegistry.XML_TAG_UDDI_REGISTRY);
        m_xml.getRootNode().appendChild(e);
        return new VWUDDIRegistry(e);
    }

    public void removeUDDIRegistry(VWUDDIRegistry registry)
    {
        // The registry must be a child of this list's root, such as one this list returned;
        // removeChild throws a DOMException otherwise.
        m_xml.getRootNode().removeChild(registry.getElement());
    }

    //========================================================================
    // settings
    //========================================================================

    public boolean getAllowUserEnterWSDL()
    {
        return "1".equals(((Element) m_xml.getRootNode()).getAttribute(XML_ATTRIBUTE_ALLOW_WSDL));
    }

    public void setAllowUserEnterWSDL(boolean bAllow)
    {
        ((Element) m_xml.getRootNode()).setAttribute(XML_ATTRIBUTE_ALLOW_WSDL, bAllow ? "1" : "0");
    }

    public boolean getEnableRegionBusinessEntity()
    {
        return "1".equals(((Element) m_xml.getRootNode()).getAttribute(XML_ATTRIBUTE_ENABLE_ENTITY));
    }

    /**
     * Lets the listener answer UDDI inquiries for the region's business entity; the region gets
     * its default entity when it has none.
     */
    public void setEnableRegionBusinessEntity(boolean bEnable) throws Exception
    {
        ((Element) m_xml.getRootNode()).setAttribute(XML_ATTRIBUTE_ENABLE_ENTITY, bEnable ? "1" : "0");
        // Enabling keeps an existing entity; disabling leaves the entity in place, and toXML still
        // writes it.
        if (bEnable && m_regionEntity == null)
            setDefaultRegionBusinessEntity();
    }

    public BusinessEntity getRegionBusinessEntity()
    {
        return m_regionEntity;
    }

    /**
     * Gives the region its default business entity: a new key, named after the region and its
     * server.
     */
    public void setDefaultRegionBusinessEntity() throws Exception
    {
        String name = "Isolated region";
        // Without a session the name stays the fixed text.
        if (m_session != null)
            name = m_session.getServerName() + " region " + m_session.getIsolatedRegion();
        m_regionEntity = new BusinessEntity();
        // Each call makes a new upper-case random key, like
        // "3F2504E0-4F89-11D3-9A0C-0305E82C3301", so calling again replaces the entity and its
        // key.
        m_regionEntity.setBusinessKey(UUID.randomUUID().toString().toUpperCase());
        m_regionEntity.addName(new Name(name));
        m_regionEntity.addDescription(new Description("Web services of " + name));
    }

    //========================================================================
    // merging and writing
    //========================================================================

    /**
     * Adds the imported list's registries whose names this list does not have yet; the region
     * entity and settings of this list stay.
     */
    public void mergeRegistrList(VWUDDIRegistryList imported) throws Exception
    {
        // Taken once before appending, so two imported registries sharing a name are both added; a
        // registry without a name never matches and is always added.
        Vector mine = getRegistries();
        Vector theirs = imported.getRegistries();
        for (int i = 0; i < theirs.size(); i++)
        {
            VWUDDIRegistry r = (VWUDDIRegistry) theirs.elementAt(i);
            boolean found = false;
            for (int j = 0; j < mine.size() && !found; j++)
            {
                String name = ((VWUDDIRegistry) mine.elementAt(j)).getName();
                found = name != null && name.equals(r.getName());
            }
            if (!found)
                m_xml.getRootNode().appendChild(m_xml.getDocument().importNode(r.getElement(), true));
        }
    }

    public String toXML() throws Exception
    {
        Element root = (Element) m_xml.getRootNode();
        // The element is rebuilt from m_regionEntity on every write, so changes to that object
        // show; with no entity the element is dropped.
        Node old = VWXMLWrapper.getNodeNamed(root, XML_TAG_REGION_ENTITY);
        if (old != null)
            root.removeChild(old);
        if (m_regionEntity != null)
        {
            Element e = m_xml.getDocument().createElement(XML_TAG_REGION_ENTITY);
            if (m_regionEntity.getBusinessKey() != null)
                e.setAttribute(VWUDDIRegistry.XML_ATTRIBUTE_BUSINESS_KEY, m_regionEntity.getBusinessKey());
            Vector names = m_regionEntity.getNameVector();
            // Only the first name and the first description are written.
            if (names != null && names.size() > 0)
                e.setAttribute("name", ((Name) names.elementAt(0)).getValue());
            Vector descs = m_regionEntity.getDescriptionVector();
            if (descs != null && descs.size() > 0)
                e.setAttribute("description", ((Description) descs.elementAt(0)).getValue());
            // Kept as the first child, ahead of the registries.
            root.insertBefore(e, root.getFirstChild());
        }
        return m_xml.toXML(root);
    }
}
