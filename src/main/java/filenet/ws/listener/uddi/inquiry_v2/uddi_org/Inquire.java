package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

/**
 * The UDDI v2 inquiry port the locator hands out.
 */
public interface Inquire extends java.rmi.Remote
{
}
