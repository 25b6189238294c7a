package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.utils.WSWorkflowWSDLGenerator;

import javax.wsdl.factory.WSDLFactory;

/**
 * Publishes the WSDL the web-service listener serves for a transferred workflow to a service registry, with the
 * isolated region, process engine server and connection point as the document's properties (the registry's
 * region query looks for these).
 */
public class WSPublishToWSRR
{
    /** Class logger */
    protected static Logger logger = Logger.getLogger( "filenet.ws.api.wsrr" );

    /** The session */
    protected VWSession m_session = null;

    /** The signature of the workflow */
    protected VWWorkflowSignature m_signature = null;

    /**
     * @param session the session
     * @param workClassName the work class of the transferred workflow
     * @throws VWException if the workflow can't be fetched
     */
    public WSPublishToWSRR( VWSession session, String workClassName ) throws VWException
    {
        // A work class that can't be fetched fails here with the session's VWException, before any
        // object exists.
        this( session, session.fetchWorkflowSignature( workClassName ) );
    }

    /**
     * @param session the session
     * @param signature the signature of the transferred workflow
     */
    public WSPublishToWSRR( VWSession session, VWWorkflowSignature signature )
    {
        m_session = session;
        m_signature = signature;
    }

    /**
     * Publishes the workflow's WSDL.
     *
     * @param registry the registry
     * @return number of documents published
     * @throws VWException
     */
    public int publish( WSWSRRRegistry registry ) throws VWException
    {
        final String m_method = "publish";
        try
        {
            String workClassName = m_signature.getName();
            VWWorkflowDefinition def = m_session.fetchWorkflowDefinition( m_signature.getWorkspaceId(), workClassName, false );
            String wsdlURL = WSWorkflowWSDLGenerator.getWSDLURL( m_session.getConnectionPointName(), workClassName,
                m_signature.getWorkspaceId(), m_signature.getVersionAgnostic() );
            // Drops the five characters of "?wsdl", so "…/Svc?wsdl" becomes the endpoint "…/Svc"
            // that the generated WSDL names as its SOAP address. The URL is taken to end with that
            // suffix.
            String soapAddress = wsdlURL.substring( 0, wsdlURL.length() - "?wsdl".length() );
            WSDefinition wsdef = new WSWorkflowWSDLGenerator( m_session, def, soapAddress ).getWSDefinition();
            org.w3c.dom.Document doc = WSDLFactory.newInstance().newWSDLWriter().getDocument( wsdef.getDefinition() );

            // Flat name/value pairs, each name directly followed by its value. The region goes as
            // a decimal string. The registry's region lookup reads these names, so keep them as
            // they are.
            String[] properties = { "IsolatedRegion", Integer.toString( m_session.getIsolatedRegion() ),
                "PEServer", m_session.getServerName(), "ConnectionPoint", m_session.getConnectionPointName(),
                "WorkClass", workClassName };
            // The WSDL is handed over as a DOM document and labelled UTF-8. The workspace id goes
            // as a decimal string.
            registry.createWSDLDocument( wsdlURL, workClassName, wsdef.getTargetNameSpace(), doc,
                Integer.toString( m_signature.getWorkspaceId() ), def.getDescription(), "UTF-8", properties );
            // Always 1: one WSDL document per transferred workflow.
            return 1;
        }
        catch( VWException ex )
        {
            // VWExceptions pass through unwrapped and unlogged. Only other failures are wrapped
            // and logged once.
            throw ex;
        }
        catch( Exception ex )
        {
            VWException vwex = new VWException( ex );
            logger.throwing( "WSPublishToWSRR", m_method, vwex );
            throw vwex;
        }
    }
}
