package filenet.ws.api.uddi;

import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;

import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.request.AuthInfo;

/**
* A UDDI registry of the region's list as the web-service tools use it: the toolkit's registry
* item (state, log-on, inquiry and publish calls over SOAP) handed to the publishing registry.
*/
public class WSUDDIRegistry extends VWUDDIRegistryItem
{
    public WSUDDIRegistry( VWUDDIRegistry registry )
    {
        // The toolkit item holds all state and the log-on token. This class only gives the package
        // access to its SOAP calls.
        super( registry );
    }

    /** Sends a UDDI version 2 inquiry call to the registry's inquiry URL. */
    RegistryObject inquire( String tagName, RegistryObject request )
        throws Exception
    {
        // Inquiry and publish both go through send and differ only in the target URL, so an
        // inquiry never reaches the publish URL.
        return send( getVWUDDIRegistry().getInquiryURL(), tagName, request );
    }

    /** Sends a UDDI version 2 publish call to the registry's publish URL. */
    RegistryObject publish( String tagName, RegistryObject request )
        throws Exception
    {
        return send( getVWUDDIRegistry().getPublishURL(), tagName, request );
    }

    /** The token of the last log-on (authenticate), null before it. */
    AuthInfo getAuthInfo()
    {
        return m_authInfo;
    }
}
