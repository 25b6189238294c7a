package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import java.rmi.RemoteException;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;

/**
 * The service registry's core web service: create, retrieve and delete registry objects and run queries.
 */
public interface WSRRCoreSDOPortType extends java.rmi.Remote {
    /** Stores the root object of the graph and answers its new URI. */
    String create(DataGraphType dataGraph) throws RemoteException, ServiceRegistryWebServiceException;

    /** Answers the graph of the object with this URI. */
    DataGraphType retrieve(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

    /** Removes the object with this URI. */
    void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

    /** Runs the GraphQuery that is the root of the graph; one graph per object found. */
    DataGraphType[] executeQuery(DataGraphType dataGraph) throws RemoteException, ServiceRegistryWebServiceException;

    /** Runs a query the registry keeps under this name. */
    DataGraphType[] executeNamedQuery(String name) throws RemoteException, ServiceRegistryWebServiceException;

    /** Runs a named query with its parameters (name/value pairs). */
    DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters)
        throws RemoteException, ServiceRegistryWebServiceException;
}
