package filenet.ws.utils;

import filenet.ws.api.WSOperation;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What the listener needs to know about an operation of a workflow's WSDL beyond the
 * WSDL itself: whether a caller must authenticate, and the correlation parameters handed
 * on when a work object is made for a request. WSWorkflowWSDLGenerator writes them into
 * the operation's documentation element as
 * {@code <OperationInfo authentication="true|false"><Param>..</Param>..</OperationInfo>}.
 */
public class WSOperationInfoHelper
{
	/**
	 * Name of the documentation element that holds the operation information.
	 */
	public static final String OPERATION_INFO = "OperationInfo";

	private boolean m_authentication = false;

	private String[] m_params = null;

	/**
	 * Reads the operation information of a WSDL operation.
	 * @param op the operation
	 * @return the helper, or null when the operation carries no information
	 */
	public static WSOperationInfoHelper getWSOperationInfoHelper(WSOperation op)
	{
		if (op == null || op.getOperation() == null)
			return null;
		Element doc = op.getOperation().getDocumentationElement();
		Element info = null;
		// Takes the first child element named OperationInfo. The node name is the fallback because
		// getLocalName is null when the WSDL was parsed without namespace awareness.
		for (Node n = doc == null ? null : doc.getFirstChild(); n != null && info == null; n = n.getNextSibling())
			if (n instanceof Element && OPERATION_INFO.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
				info = (Element) n;
		if (info == null)
			return null;
		WSOperationInfoHelper helper = new WSOperationInfoHelper();
		// A missing attribute reads as "", so authentication is required only when the attribute
		// says "true" in any case.
		helper.m_authentication = "true".equalsIgnoreCase(info.getAttribute("authentication"));
		Vector v = new Vector();
		// Every child element counts as a parameter, whatever its name, in document order. The
		// generator writes the correlation set name first, then one property name per row.
		for (Node n = info.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				v.add(n.getTextContent());
		// With no child elements this is an empty array, not null.
		helper.m_params = (String[]) v.toArray(new String[v.size()]);
		return helper;
	}

	/**
	 * Returns whether a caller of the operation must send a user name and password.
	 * @return boolean
	 */
	public boolean getAuthentication()
	{
		return m_authentication;
	}

	/**
	 * Returns the correlation parameters to hand on when a work object is made.
	 * @return String[]
	 */
	public String[] getWSListenerParamsForCreateLiveWorkObject()
	{
		return m_params;
	}
}
