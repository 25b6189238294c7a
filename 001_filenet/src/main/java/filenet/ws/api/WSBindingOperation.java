package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.soap.SOAPOperation;

/**
 * Wraps an operation of a WSDL binding: its SOAP action and style and its bound
 * input, output and faults.
 */
public class WSBindingOperation
{
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private WSDefinition m_definition = null;

	private WSBinding m_binding = null;

	private BindingOperation m_bindingOperation = null;

	private SOAPOperation m_soapOperation = null;

	private WSBindingInput m_bindingInput = null;

	private WSBindingOutput m_bindingOutput = null;

	private WSBindingFault[] m_bindingFaults = null;

	/**
	 * Constructor for WSBindingOperation.
	 * @param definition the definition holding the binding
	 * @param binding the binding of the operation
	 * @param bindingOperation the binding operation
	 */
	public WSBindingOperation(WSDefinition definition, WSBinding binding, BindingOperation bindingOperation)
	{
		m_definition = definition;
		m_binding = binding;
		m_bindingOperation = bindingOperation;
		if (bindingOperation == null)
			return;
		List l = bindingOperation.getExtensibilityElements();
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof SOAPOperation)
				m_soapOperation = (SOAPOperation) l.get(i);
		if (bindingOperation.getBindingInput() != null)
			m_bindingInput = new WSBindingInput(definition, bindingOperation.getBindingInput());
		if (bindingOperation.getBindingOutput() != null)
			m_bindingOutput = new WSBindingOutput(definition, bindingOperation.getBindingOutput());
		Map faults = bindingOperation.getBindingFaults();
		if (faults != null && !faults.isEmpty())
		{
			m_bindingFaults = new WSBindingFault[faults.size()];
			int i = 0;
			for (Iterator it = faults.values().iterator(); it.hasNext(); )
				m_bindingFaults[i++] = new WSBindingFault(definition, (BindingFault) it.next());
		}
	}

	public void releaseReferences()
	{
		if (m_bindingInput != null)
			m_bindingInput.releaseReferences();
		if (m_bindingOutput != null)
			m_bindingOutput.releaseReferences();
		for (int i = 0; m_bindingFaults != null && i < m_bindingFaults.length; i++)
			m_bindingFaults[i].releaseReferences();
		m_bindingInput = null;
		m_bindingOutput = null;
		m_bindingFaults = null;
		m_definition = null;
		m_binding = null;
		m_bindingOperation = null;
		m_soapOperation = null;
	}

	public BindingOperation getBindingOperation()
	{
		return m_bindingOperation;
	}

	public WSBinding getBinding()
	{
		return m_binding;
	}

	public String getName()
	{
		return m_bindingOperation == null ? null : m_bindingOperation.getName();
	}

	public String getDisplayName()
	{
		return getName();
	}

	public String getInputName()
	{
		return m_bindingOperation == null || m_bindingOperation.getBindingInput() == null
			? null : m_bindingOperation.getBindingInput().getName();
	}

	public String getOutputName()
	{
		return m_bindingOperation == null || m_bindingOperation.getBindingOutput() == null
			? null : m_bindingOperation.getBindingOutput().getName();
	}

	public WSBindingInput getBindingInput()
	{
		return m_bindingInput;
	}

	public WSBindingOutput getBindingOutput()
	{
		return m_bindingOutput;
	}

	public WSBindingFault[] getBindingFaults()
	{
		return m_bindingFaults;
	}

	/**
	 * Returns whether the operation is bound to SOAP.
	 * @return boolean
	 */
	public boolean isSoapBinding()
	{
		return m_binding != null && m_binding.getBindingType() == WSBinding.TYPE_SOAP;
	}

	/**
	 * Returns the SOAP action of the operation, or null.
	 * @return String
	 */
	public String getSoapAction()
	{
		return m_soapOperation == null ? null : m_soapOperation.getSoapActionURI();
	}

	/**
	 * Returns the operation's SOAP style: its own, else the binding's, else "document".
	 * @return String
	 */
	public String getSoapStyle()
	{
		String style = m_soapOperation == null ? null : m_soapOperation.getStyle();
		if (style == null && m_binding != null)
			style = m_binding.getSoapStyle();
		return style == null ? "document" : style;
	}

	public boolean isSoapRPC()
	{
		return "rpc".equals(getSoapStyle());
	}

	/**
	 * Puts the input parameters of an rpc operation into the operation element the
	 * binding asks for: named by the operation, in the input body's namespace, with its
	 * encoding style. A message that already starts with that element is returned as is.
	 * @param inParam the input parameters (XML)
	 * @return the input message
	 */
	public String addedBindingInfoToInParam(String inParam)
	{
		if (inParam == null || getName() == null)
			return inParam;
		String body = inParam.trim();
		if (body.startsWith("<?xml"))
			body = body.substring(body.indexOf("?>") + 2).trim();
		if (body.matches("(?s)<(\\w+:)?" + getName() + "[\\s/>].*"))
			return inParam;
		String ns = m_bindingInput == null ? null : m_bindingInput.getSoapBodyNamespace();
		if (ns == null && m_definition != null)
			ns = m_definition.getTargetNameSpace();
		StringBuffer sb = new StringBuffer("<ns1:").append(getName());
		if (ns != null)
			sb.append(" xmlns:ns1=\"").append(ns).append('"');
		String[] styles = m_bindingInput == null ? null : m_bindingInput.getSoapBodyEncodingStyles();
		if (styles != null && styles.length > 0 && styles[0] != null)
			sb.append(" soapenv:encodingStyle=\"").append(styles[0])
				.append("\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"");
		return sb.append('>').append(body).append("</ns1:").append(getName()).append('>').toString();
	}

	public String toString()
	{
		return getName();
	}
}
