package filenet.vw.integrator.base;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

/**
 * Reads the user name and password that a component manager's start options carry in encoded
 * form (user name "-1"), with the key the connection-point tools use for the same options.
 */
public class VWCMConvertTwo extends VWConvertTwo
{
	private int m_keyMask = 0;

	public VWCMConvertTwo(int mask)
	{
		m_keyMask = mask;
	}

	protected String getKey(int id)
	{
		// The same key is returned for every id. It must stay equal to the one used when the
		// options were encoded, or existing encoded start options can no longer be read.
		return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
	}

	public VWAuthItem getDString(String token) throws Exception
	{
		// This passes the parent's decoding through unchanged.
		return super.getDString(token);
	}
}
