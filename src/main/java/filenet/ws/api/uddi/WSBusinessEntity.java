package filenet.ws.api.uddi;

import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;

import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.GetBusinessDetail;
import org.apache.juddi.datatype.response.BusinessDetail;

/**
* A business entity of a UDDI registry together with the registry it was read from, so that
* its services can be read again from the registry after a publish.
*/
public class WSBusinessEntity extends VWUDDIBusinessItem
{
    private WSUDDIRegistry m_registry = null;

    public WSBusinessEntity( WSUDDIRegistry registry, BusinessEntity businessEntity )
    {
        super( businessEntity );
        m_registry = registry;
    }

    public String getBusinessKey()
    {
        return getBusinessEntity().getBusinessKey();
    }

    public boolean hasBusinessKey()
    {
        String key = getBusinessKey();
        // A new entity's key is "" until save_business assigns one, so an empty key means it has
        // not been saved yet.
        return (key != null) && (key.length() > 0);
    }

    /**
    * Reads the business again from the registry (get_businessDetail) and sets its services,
    * as the registry now holds them, on this entity.
    */
    public void refreshBusinessServices()
        throws Exception
    {
        GetBusinessDetail request = new GetBusinessDetail();
        request.setGeneric( "2.0" );
        request.addBusinessKey( getBusinessKey() );
        // The reply is expected to be a BusinessDetail; any other reply fails on the cast.
        Vector entities = ((BusinessDetail)m_registry.inquire( "get_businessDetail", request )).getBusinessEntityVector();
        // An empty reply leaves the current services unchanged. Only the first entity returned is
        // used.
        if ( (entities != null) && (entities.size() > 0) )
        {
            getBusinessEntity().setBusinessServices( ((BusinessEntity)entities.elementAt( 0 )).getBusinessServices() );
        }
    }
}
