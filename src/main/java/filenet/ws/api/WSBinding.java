/*
 * Wraps one WSDL binding together with the matching Axis symbol-table BindingEntry from its
 * WSDefinition. The constructor looks up that entry, keeps the binding's SOAP or HTTP
 * extensibility element, and then calls init. init derives the type code and label and builds one
 * WSBindingOperation per binding operation, passing this wrapper to each one. The accessors read
 * these cached values. releaseReferences clears them and passes the release on to each operation.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import org.apache.axis.constants.Style;
import org.apache.axis.wsdl.symbolTable.BindingEntry;

/**
 * Encapsulates the WSDL binding element.
 */
public class WSBinding {

	public static String _get_FILE_DATE() {return "$Date:   10 Sep 2008 10:00:22  $";}
	public static String _get_FILE_AUTHOR() {return "$Author:   devuser  $";}
	public static String _get_FILE_REVISION() {return "$Revision:   1.12  $";}
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private static String m_className = "WSBinding";

	/**
	 * init compares the binding entry's type code against these values, so a code outside 0 to 3
	 * leaves the label null.
	 */
	public static final int TYPE_SOAP        = 0;
	public static final int TYPE_HTTP_GET    = 1;
	public static final int TYPE_HTTP_POST   = 2;
	public static final int TYPE_UNKNOWN     = 3;

	private WSDefinition m_definition = null;
	private Binding m_binding = null;
	/**
	 * Declared as ExtensibilityElement because it may hold either a parsed SOAPBinding or an
	 * UnknownExtensibilityElement on a SOAP-typed binding.
	 */
	private ExtensibilityElement m_soapBinding = null;
	private HTTPBinding m_httpBinding = null;
	private BindingEntry m_bindingEntry = null;

    private WSBindingOperation[] m_bindingOperations = null;

	/**
	 * Stays TYPE_UNKNOWN when there is no binding entry, for example when the binding passed in is
	 * null.
	 */
	private int m_bindingType = TYPE_UNKNOWN;
	private String m_bindingTypeString = null;

	/**
	 * Release object references.
	 */
	public void releaseReferences() {
		try {
			m_definition = null;
			m_binding = null;
			m_soapBinding = null;
			m_httpBinding = null;
			m_bindingEntry = null;
			m_bindingTypeString = null;
			// The array is moved to a local and the field is nulled first, so getBindingOperations
			// already returns null while each operation is released. Any exception is logged only
			// at the finest level.
			if (m_bindingOperations != null) {
				WSBindingOperation[] bindingOperations = m_bindingOperations;
				m_bindingOperations = null;
				for (int i=0; i<bindingOperations.length; i++) {
					if (bindingOperations[i] != null) {
						bindingOperations[i].releaseReferences();
						bindingOperations[i] = null;
					}
				}
				bindingOperations = null;
			}
		}
		catch (Exception ex) {
			if (logger.isFinest()) logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	/**
	 * Constructor
	 */
	public WSBinding(WSDefinition definition, Binding binding) throws Exception {
		m_definition = definition;
		m_binding = binding;

		if (binding != null) {
			// Requires a non-null definition whose symbol table has an entry for this binding's
			// QName; the entry's type is then used to classify unknown elements below.
			m_bindingEntry = m_definition.m_symTable.getBindingEntry(binding.getQName());
			int bindingType = m_bindingEntry.getBindingType();

			// If several matching elements appear, the last one of each kind is the one kept.
			List l = binding.getExtensibilityElements();
			Iterator it = l.iterator();
			if (it != null) {
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj == null) continue;
					if (obj instanceof SOAPBinding) {
						m_soapBinding = (SOAPBinding) obj;
					}
					else if (obj instanceof HTTPBinding) {
						m_httpBinding = (HTTPBinding) obj;
					}
					else if (obj instanceof UnknownExtensibilityElement && bindingType == BindingEntry.TYPE_SOAP) {
						m_soapBinding = (UnknownExtensibilityElement) obj;
					}
				}
			}
		}
		// Runs even for a null binding, giving the label "Unknown Binding" and no operations.
		init();
	}

	/**
	 * Public and callable again; each call rebuilds the operations array without releasing the
	 * earlier operations.
	 */
	public void init() throws Exception {
		if (m_bindingEntry != null) {
			m_bindingType = m_bindingEntry.getBindingType();
		}

		switch (m_bindingType) {
			case TYPE_SOAP:
				m_bindingTypeString = "SOAP Binding";
				break;
			case TYPE_HTTP_GET:
				m_bindingTypeString = "HTTP_GET Binding";
				break;
			case TYPE_HTTP_POST:
				m_bindingTypeString = "HTTP_POST Binding";
				break;
			case TYPE_UNKNOWN:
				m_bindingTypeString = "Unknown Binding";
				break;
		}
		initBindingOperations();
	}

	private void initBindingOperations() throws Exception {
		if (m_binding != null) {
			List l = m_binding.getBindingOperations();
			// An empty or missing operation list leaves m_bindingOperations null rather than
			// empty, so callers must check for null.
			if (l != null && l.size() > 0) {
				m_bindingOperations = new WSBindingOperation[l.size()];
				for (int i=0; i<l.size(); i++) {
					Object obj = l.get(i);
					// Items that are not BindingOperation leave null slots in the array.
					if (obj instanceof BindingOperation) {
						// The operation receives this wrapper while construction is still running.
						// The type code and label are already set by then, but the operations
						// array is still being filled.
						m_bindingOperations[i] = new WSBindingOperation(m_definition, this, (BindingOperation) obj);
					}
				}
			}
		}
	}

	/**
	 * Get the name of the binding.
	 * @return String The name of the binding
	 */
	public String getName() {
		if (m_binding != null) {
			QName name = m_binding.getQName();
			if (name != null) {
				return name.getLocalPart();
			}
		}
		return null;
	}

	public String getDisplayName() {
		if (m_binding != null) {
			return m_binding.getQName().getLocalPart();
		}
		return null;
	}

	public QName getQName() {
		if (m_binding != null) {
			return m_binding.getQName();
		}
		return null;
	}
	/**
	 * Get the encapsulated binding.
	 * @return Binding The binding
	 */
	public Binding getBinding() {
		return m_binding;
	}

	/**
	 * Get the binding entry associated with the binding.
	 */
	public BindingEntry getBindingEntry() {
		return m_bindingEntry;
	}

	public WSBindingOperation[] getBindingOperations() {
		return m_bindingOperations;
	}

	/**
	 * Get the string representation of the binding.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Get the binding type.
	 * @return int The binding type (SOAP, HTTP_GET, HTTP_POST, etc.)
	 */
	public int getBindingType() {
		// Reads the entry directly rather than the cached m_bindingType, so the binding entry must
		// be non-null.
		return m_bindingEntry.getBindingType();
	}

	/*
	 * Get the SOAP binding extensibility element.
	 * @return ExtensibilityElement The SOAP binding extensibility element
	 */
	public ExtensibilityElement getSoapBinding() {
		return m_soapBinding;
	}

	/**
	 * Get the SOAP style.
	 * @return String The SOAP style.
	 */
	public String getSoapStyle() {
		// Uses the style of a real SOAPBinding element if there is one. Otherwise it maps the
		// entry's Axis style to "document", "message", "rpc" or "wrapped", and a null or other
		// style gives null.
		if (m_soapBinding != null && m_soapBinding instanceof SOAPBinding) {
			return ((SOAPBinding) m_soapBinding).getStyle();
		}
		else if (m_bindingEntry != null) {
			Style style = m_bindingEntry.getBindingStyle();
			if (style != null && style.equals(Style.DOCUMENT))
				return "document";
			else if (style != null && style.equals(Style.MESSAGE))
				return "message";
			else if (style != null && style.equals(Style.RPC))
				return "rpc";
			else if (style != null && style.equals(Style.WRAPPED))
				return "wrapped";
		}
		return null;
	}

	/**
	 * Get the SOAP transport URI.
	 * @return String The transport URI
	 */
	public String getSoapTransportURI() {
		// Only a parsed SOAPBinding carries a transport URI, so unknown SOAP elements and HTTP
		// bindings give null.
		if (m_soapBinding != null && m_soapBinding instanceof SOAPBinding) {
			return ((SOAPBinding) m_soapBinding).getTransportURI();
		}
		return null;
	}

	/**
	 * Get the HTTP binding extensibility element.
	 * @return HTTPBinding The HTTP binding extensibility element.
	 */
	public HTTPBinding getHTTPBinding() {
		return m_httpBinding;
	}

	/**
	 * Get the HTTP verb.
	 * @return String The HTTP verb
	 */
	public String getHTTPVerb() {
		if (m_httpBinding != null) {
			return m_httpBinding.getVerb();
		}
		return null;
	}
}
