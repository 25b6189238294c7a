/*
 * Requests are answered one at a time under one lock, all state lives only in memory, and any
 * token the server has issued may save or delete any business or tModel, whereas a UDDI version 2
 * registry refuses publish calls on entities that another publisher owns.
 */
package standin.uddi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.datatype.BusinessKey;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.TModelKey;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.DeleteTModel;
import org.apache.juddi.datatype.request.FindBusiness;
import org.apache.juddi.datatype.request.GetAuthToken;
import org.apache.juddi.datatype.request.GetBusinessDetail;
import org.apache.juddi.datatype.request.SaveBusiness;
import org.apache.juddi.datatype.request.SaveService;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.datatype.response.AuthToken;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.response.BusinessList;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.ErrInfo;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.datatype.response.ServiceDetail;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.handler.HandlerMaker;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a UDDI version 2 registry (a server that can't be had): one HTTP port on
 * 127.0.0.1 for inquiry and publish, businesses (with their services) and tModels kept in
 * memory, keys made from random UUIDs. Answers the calls the product's code sends:
 * get_authToken (any user), find_business (leading name match, case-insensitive),
 * get_businessDetail, save_business, save_service, save_tModel and delete_tModel; an unknown key
 * or publish call without a token gets a SOAP fault with the disposition report.
 * Messages are read and written with jUDDI's handlers. Start: standin.uddi.UDDIServer PORT.
 */
public class UDDIServer
{
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer m_server;
    private final Map<String, BusinessEntity> m_businesses = new LinkedHashMap<String, BusinessEntity>();
    private final Map<String, TModel> m_tModels = new LinkedHashMap<String, TModel>();
    private final Vector<String> m_tokens = new Vector<String>();

    public UDDIServer(int port) throws Exception
    {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_server.createContext("/", this::handle);
        m_server.start();
    }

    public int getPort()
    {
        return m_server.getAddress().getPort();
    }

    /** The inquiry and publish URL. */
    public String getURL()
    {
        return "http://127.0.0.1:" + getPort() + "/uddi";
    }

    public void stop()
    {
        m_server.stop(0);
    }

    public static void main(String[] args) throws Exception
    {
        UDDIServer server = new UDDIServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("UDDI registry stand-in at " + server.getURL());
    }

    /** A UDDI error, answered as a SOAP fault with a disposition report. */
    static class UDDIError extends Exception
    {
        final int m_errno;

        UDDIError(int errno, String text)
        {
            super(text);
            m_errno = errno;
        }
    }

    private synchronized void handle(HttpExchange exchange)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document out = factory.newDocumentBuilder().newDocument();
            Element envelope = out.createElementNS(SOAP_NS, "soapenv:Envelope");
            Element body = out.createElementNS(SOAP_NS, "soapenv:Body");
            out.appendChild(envelope);
            envelope.appendChild(body);
            int status = 200;
            try
            {
                Element request = firstElement(firstElement(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body"));
                if (request == null)
                    throw new UDDIError(Result.E_UNSUPPORTED, "no request");
                String tag = request.getLocalName();
                RegistryObject answer = answer(tag, HandlerMaker.getInstance().lookup(tag).unmarshal(request));
                HandlerMaker.getInstance().lookup(tagOf(answer)).marshal(answer, body);
            }
            catch (UDDIError e)
            {
                status = 500;
                Element fault = out.createElementNS(SOAP_NS, "soapenv:Fault");
                body.appendChild(fault);
                Element code = out.createElement("faultcode");
                code.setTextContent("soapenv:Client");
                fault.appendChild(code);
                Element text = out.createElement("faultstring");
                text.setTextContent("Client Error");
                fault.appendChild(text);
                Element detail = out.createElement("detail");
                fault.appendChild(detail);
                DispositionReport report = new DispositionReport();
                report.setGeneric("2.0");
                report.addResult(new Result(e.m_errno, new ErrInfo(Result.lookupErrCode(e.m_errno), e.getMessage())));
                HandlerMaker.getInstance().lookup("dispositionReport").marshal(report, detail);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(bytes));
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.size());
            OutputStream os = exchange.getResponseBody();
            os.write(bytes.toByteArray());
            os.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static String tagOf(RegistryObject answer)
    {
        if (answer instanceof AuthToken) return "authToken";
        if (answer instanceof BusinessList) return "businessList";
        if (answer instanceof BusinessDetail) return "businessDetail";
        if (answer instanceof ServiceDetail) return "serviceDetail";
        if (answer instanceof TModelDetail) return "tModelDetail";
        return "dispositionReport";
    }

    private RegistryObject answer(String tag, RegistryObject request) throws UDDIError
    {
        if ("get_authToken".equals(tag))
        {
            // Any user ID and credential get a token here, and tokens never expire; a UDDI version
            // 2 registry checks them and answers an unknown user with E_unknownUser, and
            // discard_authToken is not handled here at all.
            String token = "authToken:" + UUID.randomUUID();
            m_tokens.addElement(token);
            AuthToken answer = new AuthToken(new AuthInfo(token));
            answer.setGeneric("2.0");
            return answer;
        }
        if ("find_business".equals(tag))
        {
            BusinessList answer = new BusinessList();
            answer.setGeneric("2.0");
            Vector names = ((FindBusiness) request).getNameVector();
            // Only the first name of the request is used and findQualifiers are ignored, so
            // exactNameMatch and caseSensitiveMatch change nothing; a UDDI version 2 registry
            // matches any of several names. Each stored business is also compared by its first
            // name only.
            String prefix = (names != null && names.size() > 0) ? ((Name) names.elementAt(0)).getValue().toLowerCase() : "";
            for (BusinessEntity entity : m_businesses.values())
            {
                String name = ((Name) entity.getNameVector().elementAt(0)).getValue();
                if (name.toLowerCase().startsWith(prefix))
                {
                    BusinessInfo info = new BusinessInfo(entity.getBusinessKey());
                    info.addName(new Name(name));
                    answer.addBusinessInfo(info);
                }
            }
            return answer;
        }
        if ("get_businessDetail".equals(tag))
        {
            BusinessDetail answer = new BusinessDetail();
            answer.setGeneric("2.0");
            for (Object key : ((GetBusinessDetail) request).getBusinessKeyVector())
                answer.addBusinessEntity(business(key instanceof BusinessKey ? ((BusinessKey) key).getValue() : String.valueOf(key)));
            return answer;
        }
        if ("save_business".equals(tag))
        {
            checkToken(((SaveBusiness) request).getAuthInfo());
            BusinessDetail answer = new BusinessDetail();
            answer.setGeneric("2.0");
            for (Object o : ((SaveBusiness) request).getBusinessEntityVector())
            {
                BusinessEntity entity = (BusinessEntity) o;
                if (entity.getNameVector() == null || entity.getNameVector().isEmpty() || ((Name) entity.getNameVector().elementAt(0)).getValue() == null)
                    throw new UDDIError(Result.E_FATAL_ERROR, "a business entity needs a name");
                String key = entity.getBusinessKey();
                if (key == null || key.length() == 0)
                    entity.setBusinessKey(key = newKey());
                else
                    business(key);
                if (entity.getBusinessServices() != null)
                    for (Object s : entity.getBusinessServices().getBusinessServiceVector())
                        keyService((BusinessService) s, key);
                m_businesses.put(key, entity);
                answer.addBusinessEntity(entity);
            }
            return answer;
        }
        if ("save_service".equals(tag))
        {
            checkToken(((SaveService) request).getAuthInfo());
            ServiceDetail answer = new ServiceDetail();
            answer.setGeneric("2.0");
            for (Object o : ((SaveService) request).getBusinessServiceVector())
            {
                BusinessService service = (BusinessService) o;
                BusinessEntity entity = business(service.getBusinessKey());
                keyService(service, entity.getBusinessKey());
                BusinessServices services = new BusinessServices();
                if (entity.getBusinessServices() != null)
                    for (Object s : entity.getBusinessServices().getBusinessServiceVector())
                        if (!service.getServiceKey().equals(((BusinessService) s).getServiceKey()))
                            services.addBusinessService((BusinessService) s);
                services.addBusinessService(service);
                entity.setBusinessServices(services);
                answer.addBusinessService(service);
            }
            return answer;
        }
        if ("save_tModel".equals(tag))
        {
            checkToken(((SaveTModel) request).getAuthInfo());
            TModelDetail answer = new TModelDetail();
            answer.setGeneric("2.0");
            for (Object o : ((SaveTModel) request).getTModelVector())
            {
                TModel tModel = (TModel) o;
                if (tModel.getTModelKey() == null || tModel.getTModelKey().length() == 0)
                    tModel.setTModelKey(newKey());
                m_tModels.put(tModel.getTModelKey(), tModel);
                answer.addTModel(tModel);
            }
            return answer;
        }
        if ("delete_tModel".equals(tag))
        {
            checkToken(((DeleteTModel) request).getAuthInfo());
            for (Object key : ((DeleteTModel) request).getTModelKeyVector())
            {
                String k = key instanceof TModelKey ? ((TModelKey) key).getValue() : String.valueOf(key);
                // A UDDI version 2 registry only hides a deleted tModel, which get_tModelDetail
                // still returns, and applies the call all or nothing; here it is removed, and keys
                // before a bad one stay deleted.
                if (m_tModels.remove(k) == null)
                    throw new UDDIError(Result.E_INVALID_KEY_PASSED, "no tModel " + k);
            }
            DispositionReport answer = new DispositionReport();
            answer.setGeneric("2.0");
            answer.addResult(new Result(Result.E_SUCCESS));
            return answer;
        }
        // Every other call, such as find_service, get_tModelDetail or delete_business, gets an
        // E_unsupported fault here, though a UDDI registry serves them.
        throw new UDDIError(Result.E_UNSUPPORTED, tag);
    }

    /** Gives the service and its binding templates keys where they have none. */
    private static void keyService(BusinessService service, String businessKey)
    {
        service.setBusinessKey(businessKey);
        if (service.getServiceKey() == null || service.getServiceKey().length() == 0)
            service.setServiceKey(newKey());
        if (service.getBindingTemplates() != null)
            for (Object t : service.getBindingTemplates().getBindingTemplateVector())
            {
                BindingTemplate template = (BindingTemplate) t;
                template.setServiceKey(service.getServiceKey());
                if (template.getBindingKey() == null || template.getBindingKey().length() == 0)
                    template.setBindingKey(newKey());
            }
    }

    private BusinessEntity business(String key) throws UDDIError
    {
        BusinessEntity entity = m_businesses.get(key);
        if (entity == null)
            throw new UDDIError(Result.E_INVALID_KEY_PASSED, "no business " + key);
        return entity;
    }

    private void checkToken(AuthInfo authInfo) throws UDDIError
    {
        if (authInfo == null || !m_tokens.contains(authInfo.getValue()))
            throw new UDDIError(Result.E_AUTH_TOKEN_REQUIRED, "no valid authInfo");
    }

    private static String newKey()
    {
        return UUID.randomUUID().toString().toUpperCase();
    }

    private static Element firstElement(Element parent)
    {
        return firstElement(parent, null);
    }

    private static Element firstElement(Element parent, String localName)
    {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }
}
