package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowSignature;
import filenet.ws.utils.WSConstants;

import java.util.UUID;

/**
 * What the listener's UDDI answers say about a workflow that is a web service: its
 * name and description, the listener address of its work class and of its WSDL, and the
 * UDDI keys of its service, tModel and binding (the same keys for the same workflow of
 * the same region and connection point each time).
 */
public class WSWorkflowServiceInfo
{
	private VWWorkflowSignature m_signature;
	private String m_baseURL;
	private int m_isolatedRegion;
	private String m_authorizedName;
	private String m_operator;
	private String m_cpName;

	/**
	 * @throws VWException when there is no workflow signature
	 */
	public WSWorkflowServiceInfo(VWWorkflowSignature signature, String baseURL, int isolatedRegion,
			String authorizedName, String operator, String cpName) throws VWException
	{
		// getName, getAccessPoint and getKey all rely on the name checked here.
		if (signature == null || signature.getName() == null)
			throw new VWException("filenet.ws.listener.uddi.WSWorkflowServiceInfo.noWorkflow", "No workflow signature.");
		m_signature = signature;
		m_baseURL = baseURL;
		m_isolatedRegion = isolatedRegion;
		m_authorizedName = authorizedName;
		m_operator = operator;
		m_cpName = cpName;
	}

	public String getName()
	{
		return m_signature.getName();
	}

	public String getDescription()
	{
		return m_signature.getDescription();
	}

	public String getOperator()
	{
		return m_operator;
	}

	public String getAuthorizedName()
	{
		return m_authorizedName;
	}

	/**
	 * Returns the listener address of the workflow's work class.
	 * @return String
	 */
	public String getAccessPoint()
	{
		// A null base URL gives a path-only address.
		StringBuffer sb = new StringBuffer(m_baseURL == null ? "" : m_baseURL);
		// An empty or null connection point adds no segment. Note there is no "/" between "wscp"
		// and the name.
		if (m_cpName != null && m_cpName.length() > 0)
			sb.append("/wscp").append(WSConstants.UTF8Encode(m_cpName));
		sb.append("/wc/").append(WSConstants.UTF8Encode(getName()));
		// Example: base B, connection point "My CP", name "Flow", not version-agnostic, workspace
		// id W gives "B/wscpMy+CP/wc/Flow/W".
		if (!m_signature.getVersionAgnostic())
			sb.append('/').append(m_signature.getWorkspaceId());
		return sb.toString();
	}

	/**
	 * Returns the address of the workflow's WSDL.
	 * @return String
	 */
	public String getWSDLURL()
	{
		return getAccessPoint() + "?wsdl";
	}

	/**
	 * Returns the key of one of the workflow's UDDI entries.
	 * @param kind the entry ("service", "tModel", "binding")
	 * @return the key (a UUID)
	 */
	public String getKey(String kind)
	{
		// Tabs keep the fields apart in the seed. Example: "service", region 1, point "CP1", name
		// "Flow" gives "service\t1\tCP1\tFlow". A null connection point enters the seed as "null".
		String seed = kind + "\t" + m_isolatedRegion + "\t" + m_cpName + "\t" + getName();
		// A name-based (MD5, version 3) UUID, so the same seed always yields the same key. It is
		// upper-cased.
		return UUID.nameUUIDFromBytes(seed.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().toUpperCase();
	}
}
