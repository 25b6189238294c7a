package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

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
		// With no binding operation, every wrapper stays null and the getters return null.
		if (bindingOperation == null)
			return;
		List l = bindingOperation.getExtensibilityElements();
		// When several SOAP operation elements are present, the last one is used.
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
			// Array order follows the faults map. With no faults the array stays null, not empty.
			m_bindingFaults = new WSBindingFault[faults.size()];
			int i = 0;
			for (Iterator it = faults.values().iterator(); it.hasNext(); )
				m_bindingFaults[i++] = new WSBindingFault(definition, (BindingFault) it.next());
		}
	}

	/**
	 * Releases the child wrappers before dropping them. After this, the getters return null and
	 * isSoapBinding() returns false.
	 */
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
		// Falls back to "document" when neither the operation nor the binding sets a style.
		return style == null ? "document" : style;
	}

	public boolean isSoapRPC()
	{
		return "rpc".equals(getSoapStyle());
	}

	/**
	 * Adds what the input binding tells of the parameters of an rpc operation (the call
	 * puts them into the operation element itself): with use "encoded", each part's
	 * element that has no xsi:type gets its part's type. An XML declaration is dropped.
	 * @param inParam the input parameters (XML)
	 * @return the input message
	 */
	public String addedBindingInfoToInParam(String inParam)
	{
		if (inParam == null)
			return null;
		String body = inParam.trim();
		// Keeps only the text after the first "?>". For example, "<?xml version="1.0"?> <a/>"
		// becomes "<a/>".
		if (body.startsWith("<?xml"))
			body = body.substring(body.indexOf("?>") + 2).trim();
		Operation op = m_bindingOperation == null ? null : m_bindingOperation.getOperation();
		// Only use "encoded" changes the text. Literal use, or no input message, returns the
		// trimmed text as it is.
		if (m_bindingInput == null || !"encoded".equals(m_bindingInput.getSoapBodyUse())
			|| op == null || op.getInput() == null || op.getInput().getMessage() == null)
			return body;
		// getOrderedParts(null) gives all parts in message order.
		for (Iterator it = op.getInput().getMessage().getOrderedParts(null).iterator(); it.hasNext(); )
		{
			Part part = (Part) it.next();
			QName type = part.getTypeName();
			// Parts declared by element rather than type have no type name and are left alone.
			if (type != null)
				body = body.replaceFirst("<" + Pattern.quote(part.getName()) + "(?=[\\s/>])(?![^>]*xsi:type)",
					Matcher.quoteReplacement("<" + part.getName() + " xsi:type=\"pt:" + type.getLocalPart() + "\" xmlns:pt=\""
						+ type.getNamespaceURI() + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""));
		}
		return body;
	}

	public String toString()
	{
		return getName();
	}
}
