package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.BindingInput;

/**
 * Class to save the information of a web service(WSDL) binding input. It is a wrapper
 * class of BindingInput.
 */

public class WSBindingInput extends WSBindingInOutBase {
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:24  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.7  $";
	}
	protected static Logger logger =  Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSBindingInOutBase";
	private BindingInput m_bindingInput = null;

	public void releaseReferences() {
		try {
			// The input is cleared before the base class releases its own references; a failure
			// there is logged only at finest level and never rethrown.
			m_bindingInput = null;
			super.releaseReferences();
		} catch (Exception ex) {
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	public WSBindingInput(WSDefinition definition, BindingInput bindingInput) {
		// The definition is stored in the base class field before the extensibility elements are
		// parsed by the inherited initializer.
		m_definition = definition;
		m_bindingInput = bindingInput;
		if (bindingInput != null) {
			initExtensiveElements(bindingInput.getExtensibilityElements());
		}
	}

	/**
	 * Gets the name of the web service binding input. This is generally the same
	 * as the WSDL name.
	 */
	public String getName() {
		if(m_bindingInput != null)
			return m_bindingInput.getName();
		return null;
	}


	/**
	 * Gets the web service binding input's display name, same as the binding
	 * input name.
	 */
	public String getDisplayName() {
		if(m_bindingInput != null)
			return m_bindingInput.getName();
		return null;
	}

	/**
	 * Gets the original binding input class.
	 * 
	 * @see BindingInput
	 */
	public BindingInput getBindingInput() {
		return m_bindingInput;
	}

    public String toString()
    {
    	// Unlike the getters, this does not check for a missing binding input, so it throws a
    	// NullPointerException when the input is null.
    	return m_bindingInput.toString();
    }

}
