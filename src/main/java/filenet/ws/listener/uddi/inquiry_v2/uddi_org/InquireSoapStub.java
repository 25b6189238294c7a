package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

/**
 * The SOAP client of the UDDI v2 inquiry port at an address.
 */
public class InquireSoapStub extends org.apache.axis.client.Stub implements Inquire
{
	public InquireSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault
	{
		// Calls go to this address. Without a service a new Axis client Service is made, so the
		// stub needs none.
		super.cachedEndpoint = endpointURL;
		super.service = service == null ? new org.apache.axis.client.Service() : service;
	}
}
