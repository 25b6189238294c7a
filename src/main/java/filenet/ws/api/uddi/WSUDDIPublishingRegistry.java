package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.binding.AccessPoint;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.TModelInstanceDetails;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.DeleteTModel;
import org.apache.juddi.datatype.request.SaveBusiness;
import org.apache.juddi.datatype.request.SaveService;
import org.apache.juddi.datatype.request.SaveTModel;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.tmodel.TModel;

/**
* The publish side of a UDDI registry (UDDI version 2): saves business entities, the WSDL
* tModels of workflows and their business services, and deletes the tModels of a service
* before it is published again. Calls go to the registry's publish URL with the token of
* the registry's log-on.
*/
public class WSUDDIPublishingRegistry
{
    /** Logging object */
    protected static Logger logger = Logger.getLogger( "filenet.ws.api.uddi" );
    /** Debugging support */
    protected static final String m_className = "WSUDDIPublishingRegistry";

    /**
     * Set on every request so the registry treats it as UDDI version 2.
     */
    private static final String UDDI_GENERIC = "2.0";

    private WSUDDIRegistry m_registry = null;

    public WSUDDIPublishingRegistry( WSUDDIRegistry registry )
    {
        m_registry = registry;
    }

    /** A new business entity (no key yet) with the given name and description. */
    public static BusinessEntity newBussinessEntity( String name, String description )
    {
        BusinessEntity entity = new BusinessEntity();
        // The empty key asks the registry to assign a new one on save_business.
        entity.setBusinessKey( "" );
        entity.addName( new Name( name ) );
        if ( description != null )
        {
            entity.addDescription( new Description( description ) );
        }
        return entity;
    }

    /** Saves the business (save_business); returns it as the registry saved it, with its key. */
    public BusinessEntity publishBusinessEntity( BusinessEntity entity )
        throws Exception
    {
        SaveBusiness request = new SaveBusiness( m_registry.getAuthInfo(), entity );
        request.setGeneric( UDDI_GENERIC );
        // The first entity in the reply carries the key the registry assigned.
        return (BusinessEntity)((BusinessDetail)m_registry.publish( "save_business", request ))
            .getBusinessEntityVector().elementAt( 0 );
    }

    /**
    * Deletes (delete_tModel) the tModels that the business's services of the given name
    * point at from their binding templates.
    */
    public void deleteServiceRelatedTModels( WSBusinessEntity business, String serviceName )
        throws Exception
    {
        Vector keys = new Vector();
        // With no service of that name, no keys are collected and no request is sent.
        BusinessService service = findService( business, serviceName );
        if ( (service != null) && (service.getBindingTemplates() != null) )
        {
            Vector templates = service.getBindingTemplates().getBindingTemplateVector();
            for ( int i = 0; (templates != null) && (i < templates.size()); i++ )
            {
                TModelInstanceDetails details = ((BindingTemplate)templates.elementAt( i )).getTModelInstanceDetails();
                Vector infos = (details != null) ? details.getTModelInstanceInfoVector() : null;
                for ( int j = 0; (infos != null) && (j < infos.size()); j++ )
                {
                    String key = ((TModelInstanceInfo)infos.elementAt( j )).getTModelKey();
                    // Keys shared by several binding templates are deleted only once.
                    if ( (key != null) && !keys.contains( key ) )
                    {
                        keys.addElement( key );
                    }
                }
            }
        }
        // The delete is sent only when there are keys, never as an empty request.
        if ( keys.size() > 0 )
        {
            logger.fine( m_className + ": deleting tModels " + keys );
            DeleteTModel request = new DeleteTModel( m_registry.getAuthInfo(), keys );
            request.setGeneric( UDDI_GENERIC );
            m_registry.publish( "delete_tModel", request );
        }
    }

    /**
    * Saves a tModel (save_tModel) with the name and description whose overview document is the
    * WSDL at the given location; returns the tModel's key.
    */
    public String publishTModel( String name, String description, String location )
        throws Exception
    {
        TModel tModel = new TModel( name, "" );
        tModel.addDescription( new Description( description ) );
        tModel.setOverviewDoc( new OverviewDoc( location ) );
        SaveTModel request = new SaveTModel( m_registry.getAuthInfo(), tModel );
        request.setGeneric( UDDI_GENERIC );
        // The key is read from the first tModel in the registry's reply.
        return ((TModel)((TModelDetail)m_registry.publish( "save_tModel", request ))
            .getTModelVector().elementAt( 0 )).getTModelKey();
    }

    /**
    * Saves (save_service) the business's service of the given name, replacing the one of that
    * name it already has: one binding template per port type, at the port's address, pointing
    * at the port's tModel.
    */
    public void publishBusinessService(
        WSBusinessEntity business,
        String           serviceName,
        String           serviceDescription,
        String[]         portTypes,
        String[]         bindings,
        String[]         servicePorts,
        String[]         tModels )
        throws Exception
    {
        BusinessService old = findService( business, serviceName );
        BusinessService service = new BusinessService();
        service.setBusinessKey( business.getBusinessKey() );
        // Reusing the existing service key makes save_service replace that service rather than add
        // a second one with the same name. An empty key gets a new one.
        service.setServiceKey( (old != null) ? old.getServiceKey() : "" );
        service.addName( new Name( serviceName ) );
        service.addDescription( new Description( serviceDescription ) );
        // The arrays run in parallel: bindings, servicePorts and tModels at index i belong to
        // portTypes[i], and each must be at least as long as portTypes. A null port type skips its
        // index.
        for ( int i = 0; i < portTypes.length; i++ )
        {
            if ( portTypes[i] == null )
            {
                continue;
            }
            BindingTemplate template = new BindingTemplate();
            // The empty key gives each binding template a new key on every save.
            template.setBindingKey( "" );
            // E.g. port type "QuotePort" with binding "QuoteBinding" gives "QuotePort
            // QuoteBinding".
            template.addDescription( new Description( portTypes[i] + " " + bindings[i] ) );
            template.setAccessPoint( new AccessPoint( AccessPoint.HTTP, servicePorts[i] ) );
            TModelInstanceDetails details = new TModelInstanceDetails();
            details.addTModelInstanceInfo( new TModelInstanceInfo( tModels[i] ) );
            template.setTModelInstanceDetails( details );
            service.addBindingTemplate( template );
        }
        SaveService request = new SaveService( m_registry.getAuthInfo(), service );
        request.setGeneric( UDDI_GENERIC );
        m_registry.publish( "save_service", request );
    }

    /** The business's service of the given name, null if it has none. */
    private static BusinessService findService( WSBusinessEntity business, String serviceName )
    {
        // A business without services has no service of any name.
        if ( business.getBusinessEntity().getBusinessServices() == null )
        {
            return null;
        }
        Vector services = business.getBusinessEntity().getBusinessServices().getBusinessServiceVector();
        for ( int i = 0; (services != null) && (i < services.size()); i++ )
        {
            BusinessService service = (BusinessService)services.elementAt( i );
            Vector names = service.getNameVector();
            // Only the first name of each service is compared, case sensitively, and the first
            // match wins. serviceName must not be null.
            if ( (names != null) && (names.size() > 0) && serviceName.equals( ((Name)names.elementAt( 0 )).getValue() ) )
            {
                return service;
            }
        }
        return null;
    }
}
