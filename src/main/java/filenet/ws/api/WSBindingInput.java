/*
 * Wraps a WSDL BindingInput, passing its extensibility elements to the base class for sorting and
 * answering name queries from the wrapped input.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.BindingInput;

public class WSBindingInput extends WSBindingInOutBase 
{
    @SuppressWarnings("unused")
    public static String _get_FILE_DATE()
    {
        return "$Date:   10 Sep 2008 10:00:24  $";
    }

    @SuppressWarnings("unused")
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    @SuppressWarnings("unused")
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.7  $";
    }
	
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
    private static String m_className = "WSBindingInOutBase";
	
	/**
	 * Stays null when the constructor receives null, and then both name getters return null.
	 */
	private BindingInput m_bindingInput = null; 
	
	/**
	 * Widens the base class's package-private release to public and clears the wrapped input
	 * before the base fields.
	 */
	public void releaseReferences()
	{
		try
    	{
			m_bindingInput = null;
			super.releaseReferences();
    	}
    	catch( Exception ex )
    	{
    		if( logger.isFinest() )
    			logger.throwing(m_className, "releaseReferences", ex);
    	}
	}

	/**
	 * m_definition is assigned before initExtensiveElements runs, because the header and MIME part
	 * wrappers built there receive it.
	 */
	public WSBindingInput(WSDefinition definition, BindingInput bindingInput)
	{
		m_definition = definition;
		m_bindingInput = bindingInput;
		
		if( bindingInput != null )
			initExtensiveElements(bindingInput.getExtensibilityElements());
	}
	
	public String getName()
	{
		if( m_bindingInput != null )
			return m_bindingInput.getName();
		
		return null;
	}

	/**
	 * Gives the same value as getName.
	 */
	public String getDisplayName()
	{
		if( m_bindingInput != null )
			return m_bindingInput.getName();
		
		return null;
	}
	
	public BindingInput getBindingInput() 
	{
		return m_bindingInput;
	}
	
    public String toString()
    {
    	return m_bindingInput.toString();
    }	
}
