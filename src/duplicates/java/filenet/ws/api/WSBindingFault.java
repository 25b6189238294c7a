package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.BindingFault;
import javax.wsdl.extensions.soap.SOAPFault;

/**
 * Class to save the information of a web service(WSDL) binding fault. It is a wrapper
 * class of BindingFault.
 */

public class WSBindingFault {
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
		return "$Revision:   1.5  $";
	}
	protected static Logger logger =  Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSBindingFault";
	private WSDefinition m_definition = null;
	private BindingFault m_bindingFault = null;
	private SOAPFault[] m_soapFaults = null;

	public void releaseReferences() {
		try {
			m_definition = null;
			m_bindingFault = null;
			if(m_soapFaults != null)
			{
				// The array is detached from the field before its slots are cleared, so no reader
				// of the field sees a partly emptied array.
				SOAPFault[] soapFaults = m_soapFaults;
				m_soapFaults = null;
				for(int i = 0; i< soapFaults.length; i++)
					soapFaults[i] = null;
				soapFaults = null;
			}
		} catch (Exception ex) {
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	public WSBindingFault(WSDefinition definition, BindingFault bindingFault) {
		m_definition = definition;
		m_bindingFault = bindingFault;
		if (bindingFault != null) {
			// Runs only when a binding fault is given; with a null binding fault every getter
			// returns null.
			initExtensiveElements(bindingFault.getExtensibilityElements());
		}
	}

	/**
	 * Keeps only the SOAPFault entries of the list, in list order, and skips nulls and other
	 * kinds. When none match, the fault array stays null rather than empty, so callers of
	 * getSoapFaults must check for null.
	 */
	protected void initExtensiveElements(List l) {
		if (l != null && l.size() > 0) {
			Vector<SOAPFault> faults = new Vector<SOAPFault>();
			Iterator it = l.iterator();
			if (it != null) {
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj != null && obj instanceof SOAPFault) {
						faults.add((SOAPFault) obj);
					}
				}
			}
			if (faults != null && faults.size() > 0) {
				m_soapFaults = new SOAPFault[faults.size()];
				faults.toArray(m_soapFaults);
				faults.removeAllElements();
			}
		}
	}

	/**
	 * Gets the name of the web service binding fault. This is generally the same
	 * as the WSDL name.
	 */
	public String getName() {
		if(m_bindingFault != null)
			return m_bindingFault.getName();
		return null;
	}


	/**
	 * Gets the web service binding fault's display name, same as the binding
	 * fault name.
	 */
	public String getDisplayName() {
		if(m_bindingFault != null)
			return m_bindingFault.getName();
		return null;
	}

	/**
	 * Gets the original binding fault class.
	 * 
	 * @see BindingFault
	 */
	public BindingFault getBindingFault() {
		return m_bindingFault;
	}

    public String toString()
    {
    	// Returns null instead of text when no binding fault is wrapped.
    	if(m_bindingFault != null)
    		return m_bindingFault.toString();
    	return null;
    }

	public SOAPFault[] getSoapFaults() {
		return m_soapFaults;
	}

	
}
