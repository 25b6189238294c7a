package filenet.vw.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSession;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The service registry servers of an isolated region, kept as XML in
 * the region's configuration field F_WSRRRegistries: a "WSRRRegistries" element holding one
 * "WSRRRegistry" element a server (see VWWSRRRegistry).
 */
public class VWWSRRRegistryList
{
    public static final String  FIELD_NAME      = "F_WSRRRegistries";
    private static final String XML_TAG_ROOT    = "WSRRRegistries";

    /**
     * Holds wrappers only; toXML writes a new document from them, so servers dropped from the
     * vector vanish from the XML.
     */
    private Vector m_registries = new Vector();

    /**
     * The list of the session's region, read from its configuration.
     */
    public VWWSRRRegistryList(VWSession session) throws Exception
    {
        // Unlike the UDDI list, a failure to fetch or parse the configuration is thrown to the
        // caller.
        this(null, (String) session.fetchSystemConfiguration().getAttributeInfo().getFieldValue(FIELD_NAME), session);
    }

    /**
     * The list held by the XML text (an empty list when it is null or empty); the attribute
     * info and session may be null.
     */
    public VWWSRRRegistryList(VWAttributeInfo attributeInfo, String xml, VWSession session) throws Exception
    {
        if (xml != null && xml.length() > 0)
        {
            VWXMLWrapper w = new VWXMLWrapper(xml);
            Node[] nodes = VWXMLWrapper.getNodesNamed(w.getRootNode(), VWWSRRRegistry.XML_TAG_WSRR_REGISTRY);
            for (int i = 0; i < nodes.length; i++)
                m_registries.addElement(new VWWSRRRegistry((Element) nodes[i]));
        }
    }

    /**
     * The servers of the list, in their order there.
     */
    public VWWSRRRegistry[] getWSRRRegistries()
    {
        VWWSRRRegistry[] registries = new VWWSRRRegistry[m_registries.size()];
        m_registries.copyInto(registries);
        return registries;
    }

    /**
     * Adds the imported list's servers that this list does not have (same name and port).
     */
    public void mergeRegistryList(VWWSRRRegistryList imported)
    {
        for (int i = 0; i < imported.m_registries.size(); i++)
        {
            VWWSRRRegistry r = (VWWSRRRegistry) imported.m_registries.elementAt(i);
            boolean found = false;
            for (int j = 0; j < m_registries.size() && !found; j++)
            {
                VWWSRRRegistry mine = (VWWSRRRegistry) m_registries.elementAt(j);
                // String.valueOf turns null into "null", so two servers with no name match each
                // other; ports are compared as text.
                found = String.valueOf(mine.getServerName()).equals(String.valueOf(r.getServerName()))
                        && String.valueOf(mine.getPort()).equals(String.valueOf(r.getPort()));
            }
            if (!found)
                m_registries.addElement(r);
        }
    }

    /**
     * The list then holds these servers, in this order.
     */
    public void setWSRRRegistries(VWWSRRRegistry[] registries)
    {
        // The array's entries are copied into a new vector, so later changes to the array itself
        // do not reach the list.
        m_registries = new Vector(java.util.Arrays.asList(registries));
    }

    public String toXML() throws Exception
    {
        VWXMLWrapper w = new VWXMLWrapper("<" + XML_TAG_ROOT + "/>");
        Element root = (Element) w.getRootNode();
        for (int i = 0; i < m_registries.size(); i++)
            ((VWWSRRRegistry) m_registries.elementAt(i)).saveToXML(root);
        return w.toXML(root);
    }
}
