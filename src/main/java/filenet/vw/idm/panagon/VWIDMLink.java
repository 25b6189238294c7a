package filenet.vw.idm.panagon;

import filenet.vw.idm.panagon.api.BasicIDMWorkflowLink;
import filenet.vw.idm.toolkit.IVWIDMLink;

import java.io.Serializable;

/**
 * A workflow link of a library, as the client sees it: the link the integration service sent.
 */
final class VWIDMLink implements IVWIDMLink, Serializable
{
	private static final long serialVersionUID = 7440L;

	private BasicIDMWorkflowLink m_data = null;

	private VWIDMLink(BasicIDMWorkflowLink data)
	{
		// Never null: the only caller, createLink, checks data first, so the getters can read
		// m_data without a check.
		m_data = data;
	}

	/**
	 * The link for the service's link of the library; null for none.
	 */
	public static IVWIDMLink createLink(BasicIDMWorkflowLink data, IDMLibrary lib)
	{
		return (data == null) ? null : new VWIDMLink(data);
	}

	/**
	 * The links for the service's links; null for none.
	 */
	public static IVWIDMLink[] createLinks(BasicIDMWorkflowLink[] data, IDMLibrary lib)
	{
		// An empty array yields null too, like a missing one. A null entry yields a null link at
		// the same position.
		if (data == null || data.length == 0)
			return null;
		IVWIDMLink[] res = new IVWIDMLink[data.length];
		for (int i = 0; i < data.length; i++)
			res[i] = createLink(data[i], lib);
		return res;
	}

	public String getId()
	{
		return m_data.ID;
	}

	public String getName()
	{
		return m_data.Name;
	}

	public String getSubject()
	{
		return m_data.Subject;
	}

	public String getExpression()
	{
		return m_data.Expression;
	}

	public String getWflDocID()
	{
		return m_data.WflDocID;
	}

	public int getIsolatedRegion()
	{
		return m_data.IsolatedRegion;
	}

	public String getVWVersion()
	{
		return m_data.VWVersion;
	}

	public String toString()
	{
		return m_data.Name;
	}
}
