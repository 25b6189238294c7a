package filenet.ws.api;

import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

/**
 * Wraps a web service definition (WSDL) read from a URL. Partner link validation uses it to tell a
 * runtime WSDL, whose services bind a port type to an endpoint, from a design-time one that only
 * declares the port type.
 */
public class WSDefinition
{
	// our logger
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	// Our class name
	private static String m_className = WSDefinition.class.getSimpleName();

	// the WSDL definition we are wrapping
	private Definition m_definition = null;

	/**
	 * Reads the WSDL at the given location.
	 * @param session the session of the caller
	 * @param wsdlURL location of the WSDL
	 * @return WSDefinition wrapping the definition read
	 * @throws Exception when the WSDL can't be read
	 */
	public static WSDefinition getWSDefinition(VWSession session, String wsdlURL) throws Exception
	{
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		WSDefinition wsdef = new WSDefinition();
		wsdef.m_definition = reader.readWSDL(wsdlURL);
		return wsdef;
	}

	/**
	 * Tests whether a service port of this definition binds the named port type, which is what
	 * makes the WSDL usable at run time.
	 * @param portTypeName the port type name, local or qualified ("{ns}name" or "prefix:name")
	 * @return true when a port's binding is for that port type
	 */
	public boolean hasRuntimeSupport(String portTypeName)
	{
		if (m_definition == null || portTypeName == null)
			return false;
		String localName = portTypeName.substring(Math.max(portTypeName.lastIndexOf('}'), portTypeName.lastIndexOf(':')) + 1);
		for (Iterator services = m_definition.getServices().values().iterator(); services.hasNext(); )
		{
			Map ports = ((Service)services.next()).getPorts();
			for (Iterator it = ports.values().iterator(); it.hasNext(); )
			{
				Binding binding = ((Port)it.next()).getBinding();
				if (binding != null && binding.getPortType() != null && binding.getPortType().getQName() != null
						&& localName.equals(binding.getPortType().getQName().getLocalPart()))
					return true;
			}
		}
		if (logger.isFinest())
			logger.finest(m_className, "hasRuntimeSupport", "no service port binds " + portTypeName);
		return false;
	}

	/**
	 * Releases the wrapped definition.
	 */
	public void releaseReferences()
	{
		m_definition = null;
	}
}
