package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.ServiceRegistryWebServiceException;

/**
 * A WSDL document kept in a service registry.
 */
public class WSWSRRWsdlDocument
{
    /** The registry that holds the document */
    protected WSWSRRRegistry m_registry = null;

    /** The document */
    protected WSDLDocument m_wsdlDocument = null;

    /**
     * Retrieves the document with this URI from the registry.
     *
     * @param registry the registry
     * @param bsrURI the document's URI in the registry
     * @throws VWException if the registry holds no WSDL document under this URI
     */
    public WSWSRRWsdlDocument( WSWSRRRegistry registry, String bsrURI ) throws VWException
    {
        m_registry = registry;
        // A graph with no root object gives null here and leads to the VWException below.
        m_wsdlDocument = (WSDLDocument) WSWSRRUtilities.getRootObject( registry.retrieveWSDLDocument( bsrURI ) );
        if( m_wsdlDocument == null )
            throw new VWException( "filenet.ws.api.wsrr.noWSDLDocument", "No WSDL document {0}", bsrURI );
    }

    /**
     * Wraps the WSDL document at the root of a data graph the registry answered.
     *
     * @param registry the registry
     * @param dg the data graph
     * @throws ServiceRegistryWebServiceException if the root of the graph is no WSDL document
     */
    public WSWSRRWsdlDocument( WSWSRRRegistry registry, DataGraphType dg ) throws ServiceRegistryWebServiceException
    {
        m_registry = registry;
        Object root = WSWSRRUtilities.getRootObject( dg );
        // instanceof is false for null as well, so a missing root and a root of another type both
        // raise the fault.
        if( !(root instanceof WSDLDocument) )
            throw new ServiceRegistryWebServiceException( "No WSDL document at the root of the data graph" );
        m_wsdlDocument = (WSDLDocument) root;
    }

    /**
     * Returns the target namespace of the document.
     *
     * @return the namespace
     */
    public String getNamespace()
    {
        // Never null here: both constructors throw rather than leave the document unset.
        return m_wsdlDocument.getNamespace();
    }
}
