/*
 * Creates Axis client stubs for the UDDI v2 inquiry port. getInquire() turns the fixed default
 * address into a URL and hands it to getInquire(URL), which builds an InquireSoapStub tied to this
 * service and names its port with the current WSDD service name. Both getPort variants resolve a
 * request by interface or port name and end in the same stub construction. The WSDD name is read
 * each time a stub is made, so a new name applies only to stubs created after it is set.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import java.net.URL;

public class InquireServiceLocator extends org.apache.axis.client.Service
	implements filenet.ws.listener.uddi.inquiry_v2.uddi_org.InquireService
 {

  //  file revision info
  public static String _get_FILE_DATE()      { return "$Date:   24 Feb 2005 12:38:04  $"; }
  public static String _get_FILE_AUTHOR()    { return "$Author:   author2  $"; }
  public static String _get_FILE_REVISION()	 { return "$Revision:   1.22  $"; }

  /**
   * The default endpoint, used by getInquire(), by getPort(Class) and by getPort(QName, Class)
   * when the port name is "Inquire".
   */
  private final String Inquire_address = "http://localhost:8080/axis/services/InquireService";

  /**
   * return Inquire URI setting
   * @return Inquire URI 
   */
  public String getInquireAddress()
   {
    return Inquire_address;
   }

  // The WSDD service name defaults to the port name.
  private String InquireWSDDServiceName = "Inquire";

  /**
   * return Inquire final name setting
   * @return Inquire final name 
   */
  public String getInquireWSDDServiceName() {
      return InquireWSDDServiceName;
  }

  public void setInquireWSDDServiceName(String name) {
      InquireWSDDServiceName = name;
  }
  
  public Inquire getInquire() throws javax.xml.rpc.ServiceException
   {
     URL endpoint;
      try {
          endpoint = new URL(Inquire_address);
      }
      catch (java.net.MalformedURLException e) {
          throw new javax.xml.rpc.ServiceException(e);
      }
      return getInquire(endpoint);
   }

  public Inquire getInquire(URL portAddress) throws javax.xml.rpc.ServiceException
   {
    try
     {
      InquireSoapStub _stub = new InquireSoapStub(portAddress, this);
      _stub.setPortName(getInquireWSDDServiceName());
      return _stub;
     }
    catch (org.apache.axis.AxisFault e)
     {
      // An AxisFault while building the stub becomes a null return instead of an exception, so
      // callers must check for null.
      return null;
     }
   }

  /**
   * For the given interface, get the stub implementation.
   * If this service has no port for the given interface,
   * then ServiceException is thrown.
   */
  public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException
   {
    try
     {
      // The Inquire interface is loaded on first use and kept in the static field.
      // isAssignableFrom also accepts subinterfaces of Inquire.
      if(inquireClass == null)
       {inquireClass = loadClass("filenet.ws.listener.uddi.inquiry_v2.uddi_org.Inquire");}
      if (inquireClass.isAssignableFrom(serviceEndpointInterface))
       {
        InquireSoapStub _stub = new InquireSoapStub(new java.net.URL(Inquire_address), this);
        _stub.setPortName(getInquireWSDDServiceName());
        return _stub;
       }
     }
    catch (java.lang.Throwable t)
     {
      // Any Throwable, such as a NoClassDefFoundError from loadClass or a malformed address, is
      // wrapped in a ServiceException.
      throw new javax.xml.rpc.ServiceException(t);
     }
    // Reached only when the requested interface is not assignable to Inquire.
    throw new javax.xml.rpc.ServiceException(
      "There is no stub implementation for the interface:  " +
      (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
  }
  
  /**
   * For the given interface, get the stub implementation.
   * If this service has no port for the given interface,
   * then ServiceException is thrown.
   */
  public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface)
       throws javax.xml.rpc.ServiceException
   {
    // Without a port name, the lookup falls back to matching by interface alone.
    if(portName == null) {return getPort(serviceEndpointInterface);}
    String inputPortName = portName.getLocalPart();
    if ("Inquire".equals(inputPortName)) {return getInquire();}
    else
     {
      // For any other port name the stub is found by interface and then renamed to the requested
      // QName.
      java.rmi.Remote _stub = getPort(serviceEndpointInterface);
      ((org.apache.axis.client.Stub) _stub).setPortName(portName);
      return _stub;
     }
   }

  public javax.xml.namespace.QName getServiceName()
   {return new javax.xml.namespace.QName("urn:uddi-org:inquiry_v2", "InquireService");}

  private java.util.HashSet ports = null;

  public java.util.Iterator getPorts()
   {
    // The set is built once and then reused; its only entry is the local name "Inquire", with no
    // namespace.
    if (ports == null)
     {
      ports = new java.util.HashSet();
      ports.add(new javax.xml.namespace.QName("Inquire"));
     }
    return ports.iterator();
   }
   static Class inquireClass;     
   static Class loadClass(String className)
   {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException x)
      {
          // initCause returns Throwable, hence the cast; the ClassNotFoundException stays attached
          // as the cause.
          throw (NoClassDefFoundError)
              new NoClassDefFoundError().initCause(x);
      }
   }
}
