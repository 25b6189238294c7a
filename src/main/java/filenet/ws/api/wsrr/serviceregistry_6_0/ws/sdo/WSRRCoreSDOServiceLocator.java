/*
 * Hands out SOAP stubs for the registry's core service and has every stub call its operations the
 * same way. getWSRRCoreSDOPort binds a new stub to a port address and to this locator. Each stub
 * operation passes its operation name, parameter names, XML types and return type to invoke.
 * invoke builds a fresh Axis Call, copies the endpoint and any credentials from the stub,
 * registers all bean and array mappings through registerTypes, and sends the call. Faults coded
 * HTTP leave as Axis faults, other faults leave as ServiceRegistryWebServiceException, and a
 * failure to create the call leaves as RemoteException.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;

/**
 * Service locator of the service registry's core web service: hands out a SOAP stub (rpc/encoded, the registry
 * objects as beans) for the port at a given address.
 */
@SuppressWarnings("serial")
public class WSRRCoreSDOServiceLocator extends Service {
    /** Namespace of the registry objects */
    public static final String SDO_NS = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo";

    /** Namespace of the data graph */
    public static final String COMMONJ_NS = "commonj.sdo";

    /** Namespace of the operations */
    public static final String WS_NS = "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo";

    /** The registry object classes sent as beans */
    public static final String[] SDO_TYPES = { "BaseObject", "Document", "WSDLDocument", "XSDDocument", "LogicalObject",
        "QueryObject", "GraphQuery", "UserDefinedProperty", "UserDefinedRelationship", "WSRR", "WSDLMessage", "WSDLPart", "XSDType" };

    public WSRRCoreSDOServiceLocator() {
    }

    public WSRRCoreSDOPortType getWSRRCoreSDOPort(URL portAddress) throws ServiceException {
        // This returns a new stub on every call, all sharing this locator; credentials set on one
        // stub live only in that stub's fields, which invoke reads on every operation.
        return new WSRRCoreSDOStub(portAddress, this);
    }

    /**
     * Registers the bean mappings of the registry objects and the data graph on a call (client) or on a type mapping
     * (the registry stand-in uses the same list).
     */
    public static void registerTypes(Call call) {
        try {
            for (int i = 0; i < SDO_TYPES.length; i++) {
                // The class name is the fixed package plus the list entry, e.g. XSDType becomes
                // filenet.ws.api.wsrr.serviceregistry_6_0.sdo.XSDType, with the XML name XSDType
                // in SDO_NS; every entry needs such a class.
                Class cls = Class.forName("filenet.ws.api.wsrr.serviceregistry_6_0.sdo." + SDO_TYPES[i]);
                QName q = new QName(SDO_NS, SDO_TYPES[i]);
                call.registerTypeMapping(cls, q, new BeanSerializerFactory(cls, q), new BeanDeserializerFactory(cls, q));
            }
            QName dg = new QName(COMMONJ_NS, "DataGraphType");
            call.registerTypeMapping(DataGraphType.class, dg, new BeanSerializerFactory(DataGraphType.class, dg),
                new BeanDeserializerFactory(DataGraphType.class, dg));
            QName dgs = new QName(WS_NS, "ArrayOfDataGraphType");
            // The array type is written element by element with the DataGraphType mapping
            // registered just above, which lets the three query operations return DataGraphType
            // arrays.
            call.registerTypeMapping(DataGraphType[].class, dgs, new ArraySerializerFactory(DataGraphType.class, dg),
                new ArrayDeserializerFactory(dg));
        } catch (ClassNotFoundException ex) {
            // A missing class becomes an Error rather than a checked exception, so it passes the
            // AxisFault and ServiceException handlers in invoke unchanged.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * The SOAP stub of the port.
     */
    static class WSRRCoreSDOStub extends Stub implements WSRRCoreSDOPortType {
        WSRRCoreSDOStub(URL endpoint, Service service) {
            // The endpoint is kept in the Stub field that invoke reads, and the service field is
            // where invoke gets each new Call.
            super.cachedEndpoint = endpoint;
            super.service = service;
        }

        /**
         * These are the same names registerTypes maps, so every parameter and return type declared
         * below has a serializer registered on the call.
         */
        private static final QName DG = new QName(COMMONJ_NS, "DataGraphType");
        private static final QName DGS = new QName(WS_NS, "ArrayOfDataGraphType");

        /**
         * Calls an operation; names and types give each argument's element name and XML type.
         */
        private Object invoke(String operation, QName returnType, Class returnClass, String[] names, QName[] types,
            Object[] args) throws java.rmi.RemoteException {
            try {
                // Each operation gets a fresh Call: addParameter appends to a call's parameter
                // list, so a reused Call would still carry the previous operation's parameters.
                Call call = (Call) service.createCall();
                call.setTargetEndpointAddress(cachedEndpoint);
                // The username and password are set only when the stub holds them; otherwise the
                // call goes out without them.
                if (super.cachedUsername != null)
                    call.setUsername(super.cachedUsername);
                if (super.cachedPassword != null)
                    call.setPassword(super.cachedPassword);
                registerTypes(call);
                call.setOperationName(new QName(WS_NS, operation));
                // names and types are parallel arrays, and args follows the same order; types must
                // be at least as long as names.
                for (int i = 0; i < names.length; i++)
                    call.addParameter(names[i], types[i], ParameterMode.IN);
                // A null return class marks an operation with no result, which is what delete
                // passes.
                if (returnClass != null)
                    call.setReturnType(returnType, returnClass);
                else
                    call.setReturnType(XMLType.AXIS_VOID);
                return call.invoke(args);
            } catch (AxisFault fault) {
                // an HTTP failure (e.g. 401) stays a transport fault; the registry's own refusals are its exception
                if (fault.getFaultCode() != null && "HTTP".equals(fault.getFaultCode().getLocalPart()))
                    throw fault;
                // For example, a fault whose code has the local part HTTP is rethrown as that
                // AxisFault; a fault with any other code reaches the caller as this exception,
                // carrying only the fault string.
                throw new ServiceRegistryWebServiceException(fault.getFaultString());
            } catch (ServiceException ex) {
                // Inside this try, only createCall throws ServiceException, and the cause is kept.
                throw new java.rmi.RemoteException(ex.getMessage(), ex);
            }
        }

        public String create(DataGraphType dataGraph) throws java.rmi.RemoteException {
            return (String) invoke("create", XMLType.XSD_STRING, String.class, new String[] { "dataGraph" }, new QName[] { DG },
                new Object[] { dataGraph });
        }

        public DataGraphType retrieve(String bsrURI) throws java.rmi.RemoteException {
            return (DataGraphType) invoke("retrieve", DG, DataGraphType.class, new String[] { "bsrURI" },
                new QName[] { XMLType.XSD_STRING }, new Object[] { bsrURI });
        }

        public void delete(String bsrURI) throws java.rmi.RemoteException {
            invoke("delete", null, null, new String[] { "bsrURI" }, new QName[] { XMLType.XSD_STRING }, new Object[] { bsrURI });
        }

        public DataGraphType[] executeQuery(DataGraphType dataGraph) throws java.rmi.RemoteException {
            return (DataGraphType[]) invoke("executeQuery", DGS, DataGraphType[].class, new String[] { "dataGraph" },
                new QName[] { DG }, new Object[] { dataGraph });
        }

        public DataGraphType[] executeNamedQuery(String name) throws java.rmi.RemoteException {
            return (DataGraphType[]) invoke("executeNamedQuery", DGS, DataGraphType[].class, new String[] { "name" },
                new QName[] { XMLType.XSD_STRING }, new Object[] { name });
        }

        public DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters)
            throws java.rmi.RemoteException {
            // parameters goes out typed as a SOAP array, next to the name string.
            return (DataGraphType[]) invoke("executeNamedQueryWithParameters", DGS, DataGraphType[].class,
                new String[] { "name", "parameters" }, new QName[] { XMLType.XSD_STRING, XMLType.SOAP_ARRAY },
                new Object[] { name, parameters });
        }
    }
}
