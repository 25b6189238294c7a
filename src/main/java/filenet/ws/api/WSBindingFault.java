package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.BindingFault;
import javax.wsdl.extensions.soap.SOAPFault;

/**
 *	Encapsulate the WSDL binding fault.
 */
public class WSBindingFault {

	public static String _get_FILE_DATE() {return "$Date:   10 Sep 2008 10:00:24  $";}
	public static String _get_FILE_AUTHOR() {return "$Author:   devuser  $";}
	public static String _get_FILE_REVISION() {return "$Revision:   1.5  $";}
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private static String m_className = "WSBindingFault";

	private WSDefinition m_definition = null;
	private BindingFault m_bindingFault = null;
	private SOAPFault[] m_soapFaults = null;

	/**
	 * Release object references.
	 */
	public void releaseReferences() {
		try {
			m_definition = null;
			m_bindingFault = null;
			// The field is cleared before the array is emptied, so readers never see a partly
			// emptied array through it.
			if (m_soapFaults != null) {
				SOAPFault[] soapFaults = m_soapFaults;
				m_soapFaults = null;
				for (int i=0; i<soapFaults.length; i++) {
					soapFaults[i] = null;
				}
				soapFaults = null;
			}
		}
		catch (Exception ex) {
			if (logger.isFinest()) logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	/**
	 * Constructor
	 * @param definition the definition associated with the binding fault
	 * @param bindingFault the binding fault
	 */
	public WSBindingFault(WSDefinition definition, BindingFault bindingFault) {
		m_definition = definition;
		m_bindingFault = bindingFault;

		if (bindingFault != null) {
			initExtensiveElements(bindingFault.getExtensibilityElements());
		}
	}

	/**
	 * Initialize the extensibility elements associated with the binding fault.
	 */
	protected void initExtensiveElements(List l) {
		// When there are no SOAP faults the field stays null rather than holding an empty array,
		// so callers of getSoapFaults() must check for null.
		if (l != null && l.size() > 0) {
			Vector faults = new Vector();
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
				// The array is sized exactly to the collected faults, so toArray fills it in place
				// instead of allocating a new one.
				faults.toArray(m_soapFaults);
				faults.removeAllElements();
			}
		}

	}

	/**
	 * Get the name of the binding fault.
	 * @return String The name of the binding fault.
	 */
	public String getName() {
		if (m_bindingFault != null) {
			return m_bindingFault.getName();
		}
		return null;
	}

	/**
	 * Get the display name of the binding fault.
	 * @return String The display name of the binding fault.
	 */
	public String getDisplayName() {
		if (m_bindingFault != null) {
			return m_bindingFault.getName();
		}
		return null;
	}

	/**
	 * Get the binding fault associated with this wrapper class.
	 * @return BindingFault The binding fault
	 */
	public BindingFault getBindingFault() {
		return m_bindingFault;
	}

	/**
	 * Convert the binding fault to a string.
	 * @return String The string representation of the binding fault.
	 */
	public String toString() {
		if (m_bindingFault != null) {
			return m_bindingFault.toString();
		}
		return null;
	}

	/**
	 * Get the SOAP fault extensibility elements.
	 * @return SOAPFault[] Array of SOAPFaults.
	 */
	public SOAPFault[] getSoapFaults() {
		return m_soapFaults;
	}
}
