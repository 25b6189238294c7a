package filenet.ws.api;

import javax.wsdl.BindingOutput;

/**
 * Wraps the output of a WSDL binding operation: its SOAP body, headers and MIME
 * parts (see WSBindingInOutBase).
 */
public class WSBindingOutput extends WSBindingInOutBase
{
	private BindingOutput m_bindingOutput = null;

	public void releaseReferences()
	{
		m_bindingOutput = null;
		// Clears this class's field, then the base class's state.
		super.releaseReferences();
	}

	/**
	 * Constructor for WSBindingOutput.
	 * @param definition the definition holding the binding
	 * @param bindingOutput the binding output
	 */
	public WSBindingOutput(WSDefinition definition, BindingOutput bindingOutput)
	{
		m_definition = definition;
		m_bindingOutput = bindingOutput;
		// With no binding output, no extensibility elements are read and getName() returns null.
		if (bindingOutput != null)
			initExtensiveElements(bindingOutput.getExtensibilityElements());
	}

	public String getName()
	{
		return m_bindingOutput == null ? null : m_bindingOutput.getName();
	}

	public String getDisplayName()
	{
		return getName();
	}

	public BindingOutput getBindingOutput()
	{
		return m_bindingOutput;
	}

	public String toString()
	{
		return getName();
	}
}
