package filenet.ws.utils;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.api.uddi.WSBusinessEntity;
import filenet.ws.api.uddi.WSUDDIPublishingRegistry;
import filenet.ws.api.uddi.WSUDDIRegistry;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.juddi.datatype.business.BusinessEntity;

/**
* This class finds or creates a Business Entity in a UDDI registry and 
* publishes the specified workflow in it.
*/
public class WSPublishToUDDI
{
    /** Logging object */
    protected static Logger logger = Logger.getLogger("filenet.ws.utils");
    /** Debugging support */
    protected static final String m_className = "WSPublishToUDDI";

    /** Specified Workflow Signature */
    private VWWorkflowSignature    m_workflowSignature     = null;
    /** VWWorkflowDefinition related to the Specified Workflow Signature */
    private VWWorkflowDefinition   m_workflowDefinition    = null;
    /** List of Business Entities existing in the UDDI registry */
    private BusinessEntity[]         m_businessEntities  = null;
    /** VWSession being used for the Workflow */
    private VWSession              m_session               = null;
    /** Work class name of the specified Workflow */
    private String                 m_workClassName         = null;
    /** Name of the Service for the specified Workflow */
    private String                 m_serviceName           = null;
    /** Description of the Service for the specified Workflow */
    private String                 m_serviceDescription    = null;
    /** True, if specified Workflow is version-agnostic. */
    private boolean                m_bVersionAgnostic      = false;
    /** String version of when the specified Workflow was transferred */
    private String                 m_timestamp             = null;
    /** Hashtable containing a PortType for each of the Workflow's partnerlinks */
    private Hashtable              m_portTypes             = new Hashtable();
    /** Formatter for the timestamp of when the workflow was transferred */
    private DateFormat             m_dateTimeFormatter     = DateFormat.getDateTimeInstance(); 
    
    /**
    * Constuctor for the WSPublishToUDDI object.
    * 
    * @param session VWSession
    * @throws Exception
    */
    public WSPublishToUDDI( VWSession session )
        throws Exception
    {
        final String method = "WSPublishToUDDI(VWSession, VWWorkflowSignature)";
        // logger.throwing only logs the exception and does not throw it, so a null session is
        // still stored; setWorkflow would then fail on it.
        if ( session == null )
        {
            VWException ve = new VWException( "filenet.ws.utils.workflowToUDDINullVWSession", "Null VWSession" );
            logger.throwing( m_className, method, ve );
        }
        m_session = session;
    }
    
    /**
    * Constuctor for the WSPublishToUDDI object.
    * 
    * @param session VWSession
    * @param workflowSignature VWWorkflowSignature
    * @throws Exception
    */
    public WSPublishToUDDI( 
        VWSession           session, 
        VWWorkflowSignature workflowSignature )
        throws Exception
    {
        final String method = "WSPublishToUDDI(VWSession, VWWorkflowSignature)";
        // As in the one-argument constructor, the null session is only logged, so setWorkflow
        // below calls through the null session.
        if ( session == null )
        {
            VWException ve = new VWException( "filenet.ws.utils.workflowToUDDINullVWSession", "Null VWSession" );
            logger.throwing( m_className, method, ve );
        }
        m_session = session;
        setWorkflow( workflowSignature );
    }
    
    /**
    * Sets workflow attributes related to a new workflow signature.
    * 
    * @param workflowSignature VWWorkflowSignature
    * @throws Exception
    */
    private void setWorkflow( 
        VWWorkflowSignature workflowSignature )
        throws Exception
    {
        // Every workflow field is overwritten here, so publishService can reuse one instance for a
        // series of signatures; m_portTypes is cleared before it is filled, so entries from an
        // earlier workflow do not remain.
        m_workflowSignature = workflowSignature;
        m_workClassName     = m_workflowSignature.getName();
        m_bVersionAgnostic  = m_workflowSignature.getVersionAgnostic();
        // The definition is fetched from the same workspace as the signature; getPortTypes reads
        // its partner links and maps, so this must run before getPortTypes.
        m_workflowDefinition = m_session.fetchWorkflowDefinition( 
            m_workflowSignature.getWorkspaceId(), m_workClassName, false );
        // For a work class named "Order" the service name becomes "OrderService"; publishService
        // also passes this name when deleting old tModels, so both must stay in step.
        m_serviceName = 
            (new StringBuffer())
                .append( m_workClassName )
                .append( "Service" )
                .toString();
        // Get timestamp string
        Date transferDateTime = m_workflowSignature.getTransferDateTime();
        if ( transferDateTime != null )
        {
            m_timestamp = m_dateTimeFormatter.format( transferDateTime );
        }
         
        // When the signature has no transfer time, m_timestamp stays null and StringBuffer appends
        // the text "null" after the newline.
        m_serviceDescription = 
            (new StringBuffer())
                .append( m_serviceName )
                .append( "\n" ).append( m_timestamp )
                .toString();
        // Create a collection of port types for the partner links
        m_portTypes.clear();
        getPortTypes();
    }
    
    /**
    * This method publishes the Business Entity and returns it.
    * 
    * If the given business entity does not match the registry's business key,
    * a new business entity is created from the registry's business name and
    * description. The entity is published only if the registry is set to publish.
    * 
    * @param uddiRegistry VWUDDIRegistry
    * @param originalUDDIRegistry WSUDDIRegistry
    * @param businessToPublish WSBusinessEntity
    */
    public org.apache.juddi.datatype.business.BusinessEntity 
        publishBusiness(
            VWUDDIRegistry   uddiRegistry,
            WSUDDIRegistry   originalUDDIRegistry,
            WSBusinessEntity businessToPublish )
        throws Exception
    {
        final String method = "publishBusiness";
        try
        {
            logger.entering( m_className, method );
                
            String                    businessKey         = uddiRegistry.getBusinessKey(); 
            WSUDDIPublishingRegistry  publishingregistry  = null;
            BusinessEntity            businessEntityToPublish = null;
            
            // The publishing registry exists only when the registry is set to publish; otherwise
            // the entity is built and returned without being published.
            if ( uddiRegistry.getPublish() )
            {
                publishingregistry = new WSUDDIPublishingRegistry( originalUDDIRegistry );
            }
            
            if ( businessToPublish != null )
            {
                businessEntityToPublish = businessToPublish.getBusinessEntity();
            }
               
            // A supplied entity whose key differs from the registry's configured key is dropped
            // and replaced by a new one; if the registry has no key, the supplied entity is kept.
            if ( (businessEntityToPublish != null) &&
                 (businessKey != null) &&
                 (VWStringUtils.compare( businessEntityToPublish.getBusinessKey(), businessKey ) != 0) )
            {
                businessEntityToPublish = null;
            }
            
            if ( businessEntityToPublish == null )
            {
                businessEntityToPublish = WSUDDIPublishingRegistry.newBussinessEntity(
                                uddiRegistry.getBusinessName(),
                                uddiRegistry.getBusinessDescription() );
            }
                
            if ( businessEntityToPublish != null )
            {
                if ( publishingregistry != null )
                {
                    // The existing services are copied onto the entity before publishing so that
                    // the publish call does not leave the business without its services.
                    if ( (businessToPublish != null) && businessToPublish.hasBusinessKey() )
                    {
                        // Refresh the BusinessServices for it
                        businessToPublish.refreshBusinessServices();
                        // Set Business Services to that entity
                        businessEntityToPublish.setBusinessServices(
                            businessToPublish.getBusinessEntity().getBusinessServices() );
                    }
                    // First we publish a new BusinessEntity and we get a new key
                    businessEntityToPublish = 
                        publishingregistry.publishBusinessEntity(
                            businessEntityToPublish );
                    
                    // After publishing, the result of publishBusinessEntity is discarded in favour
                    // of the refreshed WSBusinessEntity, so the caller gets the entity as the
                    // registry now stores it.
                    if ( (businessToPublish != null) && businessToPublish.hasBusinessKey() )
                    {
                        // Once we get the new key, re-load it to reset the BusinessServices 
                        // that already exists for that key
                        businessToPublish.refreshBusinessServices();
                        // Re-enter the new businessEntity
                        businessEntityToPublish = businessToPublish.getBusinessEntity();
                    }
                }        
            }
    
            return businessEntityToPublish;
            
        } // end try block
        finally
        {
            logger.exiting( m_className, method );
        }
        
    }
    
    
    /**
    * Publishes the workflow service in the UDDI Registry.
    * 
    * @param uddiRegistry VWUDDIRegistry
    * @param originalUDDIRegistry WSUDDIRegistry
    * @param businessToPublish WSBusinessEntity
    * @param workflowSignature VWWorkflowSignature
    */
    public void publishService(
        VWUDDIRegistry             uddiRegistry,
        WSUDDIRegistry             originalUDDIRegistry,
        WSBusinessEntity           businessToPublish,
        VWWorkflowSignature        workflowSignature )
        throws Exception
    {
        final String m = "publishService";
        
        String             targetBusinessKey = businessToPublish.getBusinessKey();    
        // Nothing is published for a business that has no key yet; publishBusiness must have given
        // it one first.
        if ( (targetBusinessKey == null) || (targetBusinessKey.length() <= 0) )
        {
            return;
        }
        
        if ( !uddiRegistry.getPublish() )
        {
            // return if we don't need to publish under this registry
            return;
        }
        
        // The workflow is set before the port type check, because that check reads the table this
        // call fills.
        setWorkflow( workflowSignature );
                
        WSUDDIPublishingRegistry  publishingregistry  = 
            new WSUDDIPublishingRegistry( originalUDDIRegistry );
            
        // The missing port types are only logged, and the method returns without publishing a
        // service.
        if ( (m_portTypes == null) || (m_portTypes.size() <= 0) )
        {
            VWException ve = new VWException( "filenet.ws.utils.missingPortType", "Missing port types" );
            logger.throwing( m_className, m, ve );
            return;
        }
        
        if ( targetBusinessKey != null )
        {    
            Object             oTemp = null;
            String[]           portTypes = null;
            String[]           bindings = null;
            String[]           servicePorts = null;
            String[]           tModels = null;
            String             location = null;
            String             tModelDescription = null;
            
            String soapAddress = getSoapAddress();
                
            // First make sure that if a tModel existed for the workflow,
            // we delete it to insert the new wsdl location.
            publishingregistry.deleteServiceRelatedTModels( businessToPublish, m_serviceName );
            // The old tModel is deleted before the new one is published, so the service keeps only
            // a tModel that points at the current WSDL location.
            oTemp = null;
            // The WSDL location is used for the tModel.
            location = soapAddress;
            tModelDescription = String.format( "WSDL tModel for %s", m_workClassName );
            if ( m_timestamp != null )
            {
                tModelDescription = tModelDescription + "\n" + m_timestamp;
            }
            // Example description: "WSDL tModel for Order", then the transfer time on its own line
            // when one is known, then "Published: " followed by the current local date and time.
            tModelDescription = String.format( "%s\nPublished: %s", tModelDescription, 
                DateFormat.getDateTimeInstance().format( new Date() ) );
            String tModelKey =
                publishingregistry.publishTModel( 
                    m_workClassName, 
                    tModelDescription,
                    location );
            
            // Now we must publish the tModelKey and the port types to the given
            // serviceKey.
            int count = 0;
            // The arrays are sized to the table, so any entry that is not a PortType leaves
            // trailing null slots, since count then stays below the length.
            portTypes = new String[ m_portTypes.size() ];
            bindings = new String[ portTypes.length ];
            servicePorts = new String[ portTypes.length ];
            tModels = new String[ portTypes.length ];
            for ( Iterator it = m_portTypes.values().iterator(); 
                  it.hasNext(); )
            {
                PortType portType = null;
                oTemp = it.next();    
                if ( (oTemp != null) && (oTemp instanceof PortType) )
                {
                    portType = (PortType)oTemp; 
                    portTypes[count] = portType.getPortTypeName();
                    bindings[count] = portType.getBindingName();
                    // Every port shares the one WSDL address and the one tModel key published
                    // above.
                    servicePorts[count] = soapAddress;
                    tModels[count] = tModelKey;
                    count++;
                }
            }
            
            // The work class name with a "Service" suffix is the service name for the UDDI registry
            publishingregistry.publishBusinessService(
                businessToPublish,
                m_serviceName,
                m_serviceDescription,
                portTypes,
                bindings,
                servicePorts,
                tModels );
        }
        
    }
    
    public org.apache.juddi.datatype.business.BusinessEntity[] getPublishedBusinessEntites()
    {
        // Nothing in this class assigns this field, so it returns null unless another class sets
        // it.
        return m_businessEntities;
    }
    
    /**
    * Collects a Hashtable containing a PortType for each partner link 
    * defined in the workflow that is used by a receive or reply instruction.
    */
    private void getPortTypes()
        throws VWException
    {
        VWPartnerLinkDefinition pLink = null;
        VWPartnerLinkDefinition[] pLinks = m_workflowDefinition.getPartnerLinks();
        // Fill up the portType table
        if ( (pLinks != null) && (pLinks.length > 0) )
        {
            // Get all the partnerlinks into the partnerlink table
            for ( int i = 0; i < pLinks.length; i++ )
            {
                pLink = pLinks[i];
                if ( (pLink != null) && (pLink.getMyPortType() != null) )
                {
                    // Keyed by partner link name, so the receive and reply instructions can look
                    // the entry up by the name they carry.
                    m_portTypes.put( pLink.getName(), new PortType( pLink.getMyPortType() ) );
                }
            }
            // Marking must run after the table is filled and before the removal loop, since it
            // only flags entries that already exist and the removal loop drops every entry still
            // unflagged.
            getReceiveReplyInstructions();
            // Define a temporary object
            Object oTemp = null;
            // Now remove the port types not used by a receive or reply
            for ( int i = 0; i < pLinks.length; i++ )
            {
                pLink = pLinks[i];
                if ( (pLink != null) && (pLink.getMyPortType() != null) )
                {
                    oTemp = pLink.getName();
                    // The cast assumes every partner link with a port type was put in the table by
                    // the first loop; links share a name only if they map to the same key, so a
                    // duplicate name keeps only the last port type and both checks hit that one
                    // entry.
                    if ( !((PortType)m_portTypes.get( oTemp)).isUsed() )
                    {
                        m_portTypes.remove( oTemp );
                    }
                }
            }
        } // end if portLinks exist
    } // end getPortTypes()
    
    /**
    * Marks the port types whose partner links are used by receive or reply
    * instructions in the maps.
    */
    private void getReceiveReplyInstructions()
        throws VWException
    {
        VWMapDefinition[] maps = 
            m_workflowDefinition.getMaps();
        if ( (maps != null) && (maps.length > 0) )
        {
            VWMapDefinition map = null;
            VWMapNode[] steps = null;
            VWCompoundStepDefinition step = null;
            VWInstructionDefinition[] instructions = null;
            for ( int i = 0; i < maps.length; i++ )
            {
                map = maps[i];
                if ( map == null )
                {
                    continue;
                }
                steps = 
                    map.getSteps();
                if ( (steps != null) && (steps.length > 0) )
                {
                    Object oTemp = null;
                    String partnerLinkName = null;
                    for ( int j = 0; j < steps.length; j++ )
                    {
                        // Only compound steps carry instructions; any other map node is skipped.
                        if ( (steps[j] == null) || !(steps[j] instanceof VWCompoundStepDefinition) )
                        {
                            continue;
                        }
                        step = (VWCompoundStepDefinition)steps[j];
                        instructions = step.getInstructions();
                        if ( (instructions != null) && (instructions.length > 0) )
                        {
                            for ( int k = 0; k < instructions.length; k++ )
                            {
                                partnerLinkName = null;
                                if ( instructions[k] != null )
                                {
                                    // A receive or a reply instruction counts as a use; all other
                                    // instruction types leave partnerLinkName null.
                                    if ( instructions[k] instanceof VWReceiveInstruction )
                                    {
                                        partnerLinkName = 
                                            ((VWReceiveInstruction)instructions[k]).getPartnerLinkName(); 
                                    }
                                    else
                                    if ( instructions[k] instanceof VWReplyInstruction )
                                    {
                                        partnerLinkName = 
                                            ((VWReplyInstruction)instructions[k]).getPartnerLinkName(); 
                                    }
                                }
                                if ( (partnerLinkName != null) &&
                                     (m_portTypes != null)  )
                                {
                                    // Partner link names with no entry in the table, because their
                                    // link had no port type, are ignored here.
                                    oTemp = m_portTypes.get( partnerLinkName );
                                    if ( (oTemp != null) && 
                                         (oTemp instanceof PortType) )
                                    {
                                        ((PortType)oTemp).setUsed( true );
                                    }
                                }
                            }
                        }
                    }
                }
            } // end loop on the maps
        }
    }
        
    /**
    * Returns Soap Address for a Location Element.
    * 
    * @return A string representation of the WSDL URL of the workflow.
    */
    private String getSoapAddress()
        throws Exception
    {
        String connectionPoint = m_session.getConnectionPointName();
        
        // The URL depends on connection point, work class, workspace and version-agnostic flag, so
        // all of these must be set by setWorkflow before this call.
        return WSWorkflowWSDLGenerator.getWSDLURL( connectionPoint, m_workClassName, m_workflowSignature.getWorkspaceId(), m_bVersionAgnostic); 
    }
    
    /**
    * Class PortType
    */
    class PortType
    {
        boolean  m_bUsed   = false;
        String  m_name = null;
        
        PortType( String name )
        {
            m_name = name;
        }
        
        String getBindingName()
        {
            // For a port type named "Order" this gives "OrderSoapBinding"; getPortTypeName gives
            // "OrderPortType".
            return String.format( "%sSoapBinding", m_name );
        }
        
        String getPortTypeName()
        {
            return String.format( "%sPortType", m_name );
        }
        
        void setUsed( boolean bUsed )
        {
            m_bUsed = bUsed;
        }
        
        boolean isUsed()
        {
            return m_bUsed;
        }
    }
}
