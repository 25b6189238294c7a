package filenet.vw.idm.panagon.launch;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWXMLErrorHandler;
import filenet.vw.base.XMLHelper;

import java.io.FileInputStream;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * One library event read from a library's start file: the document (with its version), the
 * event's sequence number, its event code (25 add, 26 check-in) and the user who raised it, as
 * &lt;vwevent docId="..." sequence="..." eventCode="..." user="..."/&gt;; and whether any
 * router (connection point) is there to launch on.
 */
final class LaunchEventInfo
{
	public String docId = null;
	public String sequence = null;
	public int id = 0;
	public String user = null;
	public boolean hasRouters = false;

	public LaunchEventInfo(String startFile, LaunchParams params) throws Exception
	{
		// The finally block closes the stream before the routers are looked up, whether or not
		// parsing fails.
		InputStream in = new FileInputStream(startFile);
		try
		{
			Element root = XMLHelper.parseDocumentViaDOM(new InputSource(in), null, new VWXMLErrorHandler(), false)
					.getDocumentElement();
			// docId is the only required attribute. DOM returns "" for a missing attribute, so
			// length 0 means it is absent.
			if (!root.getTagName().equals("vwevent") || root.getAttribute("docId").length() == 0)
				throw new Exception("Invalid File Format");
			docId = root.getAttribute("docId");
			// sequence and user are left as "" when the file lacks them.
			sequence = root.getAttribute("sequence");
			// eventCode must be a decimal int. If it is missing or not numeric,
			// NumberFormatException leaves the constructor.
			id = Integer.parseInt(root.getAttribute("eventCode"));
			user = root.getAttribute("user");
		}
		finally
		{
			in.close();
		}
		// This runs only after a well-formed file, so a bad file fails before any router lookup.
		ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(null, params.peName, params.pePw);
		// False both for a null result and for an empty array.
		hasRouters = cps != null && cps.length > 0;
	}
}
