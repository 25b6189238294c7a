package filenet.vw.toolkit.utils.ws.base;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWUDDIRegistry;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.FindBusiness;
import org.apache.juddi.datatype.request.GetAuthToken;
import org.apache.juddi.datatype.request.GetBusinessDetail;
import org.apache.juddi.datatype.request.SaveBusiness;
import org.apache.juddi.datatype.request.SaveService;
import org.apache.juddi.datatype.response.AuthToken;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.response.BusinessInfos;
import org.apache.juddi.datatype.response.BusinessList;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.ServiceDetail;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.handler.HandlerMaker;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One UDDI registry of the region's list, as the publish dialog shows and uses it: its state
 * (0 unknown, 1 connected, 2 unreachable), the region's business read from it, and the UDDI
 * version 2 inquiry and publish calls (SOAP over HTTP to the registry's inquiry and publish
 * URLs, the messages written and read by jUDDI's handlers).
 */
public class VWUDDIRegistryItem
{
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_UNREACHABLE = 2;

    /**
     * Sent as the generic attribute of every request, for UDDI version 2.
     */
    protected static final String UDDI_GENERIC = "2.0";
    /**
     * The SOAP 1.1 envelope namespace. The answer is read by local names, so the prefix the
     * registry uses does not matter.
     */
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private VWUDDIRegistry m_registry = null;
    private int m_nState = STATE_UNKNOWN;
    private VWUDDIBusinessItem m_businessItem = null;
    /**
     * Null until authenticate succeeds; saveBusiness and saveService send it as it is.
     */
    protected AuthInfo m_authInfo = null;

    public VWUDDIRegistryItem(VWUDDIRegistry registry)
    {
        m_registry = registry;
    }

    public VWUDDIRegistry getVWUDDIRegistry()
    {
        return m_registry;
    }

    public String getName()
    {
        return m_registry.getName();
    }

    public String getBusinessName()
    {
        return m_registry.getBusinessName();
    }

    public int getState()
    {
        return m_nState;
    }

    public boolean isConnected()
    {
        return m_nState == STATE_CONNECTED;
    }

    /**
     * The region's business as the registry holds it, read by connect; null when the registry
     * has none (yet).
     */
    public VWUDDIBusinessItem getBusinessItem()
    {
        return m_businessItem;
    }

    public boolean isAuthenticated()
    {
        return m_authInfo != null;
    }

    /**
     * Asks the registry's inquiry URL for the region's business (by its key, or by its name
     * while it has no key); any answer of the registry, a UDDI error too, makes the registry
     * connected, no answer makes it unreachable.
     */
    public void connect()
    {
        // Cleared first, so a failed connect leaves no business from an earlier one.
        m_businessItem = null;
        try
        {
            String businessKey = m_registry.getBusinessKey();
            if (businessKey != null)
            {
                GetBusinessDetail request = new GetBusinessDetail();
                request.setGeneric(UDDI_GENERIC);
                request.addBusinessKey(businessKey);
                Vector entities = ((BusinessDetail) send(m_registry.getInquiryURL(), "get_businessDetail", request)).getBusinessEntityVector();
                if (entities != null && entities.size() > 0)
                    m_businessItem = new VWUDDIBusinessItem((BusinessEntity) entities.elementAt(0));
            }
            else
            {
                FindBusiness request = new FindBusiness();
                request.setGeneric(UDDI_GENERIC);
                // Falls back to the registry's name when no business name is set.
                String name = getBusinessName() != null ? getBusinessName() : getName();
                request.addName(new Name(name));
                // Only the first match is read.
                request.setMaxRows(1);
                BusinessInfos infos = ((BusinessList) send(m_registry.getInquiryURL(), "find_business", request)).getBusinessInfos();
                Vector found = (infos != null) ? infos.getBusinessInfoVector() : null;
                // the registry matches names by their start, so only a business of the very name is the region's
                Vector names = (found != null && found.size() > 0) ? ((BusinessInfo) found.elementAt(0)).getNameVector() : null;
                // The case of the names is ignored.
                if (names != null && names.size() > 0 && name.equalsIgnoreCase(((Name) names.elementAt(0)).getValue()))
                {
                    GetBusinessDetail detail = new GetBusinessDetail();
                    detail.setGeneric(UDDI_GENERIC);
                    detail.addBusinessKey(((BusinessInfo) found.elementAt(0)).getBusinessKey());
                    Vector entities = ((BusinessDetail) send(m_registry.getInquiryURL(), "get_businessDetail", detail)).getBusinessEntityVector();
                    if (entities != null && entities.size() > 0)
                    {
                        m_businessItem = new VWUDDIBusinessItem((BusinessEntity) entities.elementAt(0));
                        // publishing then uses this business instead of making a second one
                        m_registry.setBusinessKey(m_businessItem.getBusinessEntity().getBusinessKey());
                    }
                }
            }
            // Connected even when no business was found.
            m_nState = STATE_CONNECTED;
        }
        catch (VWException e)
        {
            // the registry answered with a UDDI error
            VWDebug.logException(e, getName());
            // send throws a VWException only for a SOAP fault, so the registry did answer.
            m_nState = STATE_CONNECTED;
        }
        catch (Exception e)
        {
            VWDebug.logException(e, getName());
            // A missing URL, a network error or an unreadable answer.
            m_nState = STATE_UNREACHABLE;
        }
    }

    /**
     * Logs on to the registry's publish URL; the token is kept for the publish calls.
     */
    public void authenticate(String userID, String password) throws Exception
    {
        // Cleared first, so a failed logon leaves the item not authenticated.
        m_authInfo = null;
        GetAuthToken request = new GetAuthToken(userID, password);
        request.setGeneric(UDDI_GENERIC);
        m_authInfo = ((AuthToken) send(m_registry.getPublishURL(), "get_authToken", request)).getAuthInfo();
    }

    /**
     * Saves the business in the registry (a new one when its key is empty); returns the
     * business as the registry saved it.
     */
    public BusinessEntity saveBusiness(BusinessEntity businessEntity) throws Exception
    {
        SaveBusiness request = new SaveBusiness(m_authInfo, businessEntity);
        request.setGeneric(UDDI_GENERIC);
        // Only the first entity of the answer is used. It replaces the business item, and the new
        // item starts unmodified.
        BusinessEntity saved = (BusinessEntity) ((BusinessDetail) send(m_registry.getPublishURL(), "save_business", request)).getBusinessEntityVector().elementAt(0);
        m_businessItem = new VWUDDIBusinessItem(saved);
        return saved;
    }

    /**
     * Saves the service in the registry; returns the service as the registry saved it.
     */
    public BusinessService saveService(BusinessService businessService) throws Exception
    {
        SaveService request = new SaveService(m_authInfo, businessService);
        request.setGeneric(UDDI_GENERIC);
        // Only the first service of the answer is returned.
        return (BusinessService) ((ServiceDetail) send(m_registry.getPublishURL(), "save_service", request)).getBusinessServiceVector().elementAt(0);
    }

    /**
     * Posts the request in a SOAP envelope and returns the answer; a SOAP fault is thrown as a
     * VWException holding the registry's disposition report.
     */
    protected RegistryObject send(String url, String tagName, RegistryObject request) throws Exception
    {
        if (url == null)
            throw new java.net.MalformedURLException(getName());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace aware, so getLocalName gives names without prefixes in the envelope and in the
        // parsed answer.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Element envelope = doc.createElementNS(SOAP_NS, "soapenv:Envelope");
        Element body = doc.createElementNS(SOAP_NS, "soapenv:Body");
        doc.appendChild(envelope);
        envelope.appendChild(body);
        // The jUDDI handler for tagName writes the request element into the body.
        HandlerMaker.getInstance().lookup(tagName).marshal(request, body);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            // A 10 s connect and 30 s read timeout, so an unreachable registry cannot hold up a
            // connect or publish forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 over HTTP needs a SOAPAction header, here an empty quoted value.
            connection.setRequestProperty("SOAPAction", "\"\"");
            OutputStream out = connection.getOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            // The request must be fully written and closed before the response code is read.
            out.close();

            // For a status of 400 or more the body comes from the error stream, so a SOAP fault
            // sent with an error status can still be parsed.
            InputStream in = (connection.getResponseCode() >= 400) ? connection.getErrorStream() : connection.getInputStream();
            if (in == null)
                throw new java.io.IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
            // The first element in Body is the answer, and its local name picks the handler that
            // reads it.
            Element answer = firstElement(firstElement(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body"), null);
            if (answer == null)
                throw new java.io.IOException(url);
            if ("Fault".equals(answer.getLocalName()))
            {
                // Looked up in any namespace, wherever it sits inside the fault.
                NodeList reports = answer.getElementsByTagNameNS("*", "dispositionReport");
                String text = answer.getTextContent();
                if (reports.getLength() > 0)
                {
                    Vector results = ((DispositionReport) HandlerMaker.getInstance().lookup("dispositionReport").unmarshal((Element) reports.item(0))).getResultVector();
                    // The first result of the report replaces the fault's whole text.
                    text = String.valueOf(results.elementAt(0)).trim();
                }
                throw new VWException("filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem.fault", "{0}", text);
            }
            return HandlerMaker.getInstance().lookup(answer.getLocalName()).unmarshal(answer);
        }
        finally
        {
            // Always disconnects, also when writing, reading or parsing threw.
            connection.disconnect();
        }
    }

    private static Element firstElement(Element parent, String localName)
    {
        // Accepts null so that nested calls give null when Body is missing.
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }
}
