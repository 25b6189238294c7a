package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

/**
 * The UDDI v2 inquiry service: its address and port.
 */
public interface InquireService extends javax.xml.rpc.Service
{
	public String getInquireAddress();

	public Inquire getInquire() throws javax.xml.rpc.ServiceException;

	/**
	 * Lets the caller choose the port address. Both forms can fail with ServiceException.
	 */
	public Inquire getInquire(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
