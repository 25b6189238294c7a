package filenet.vw.router;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

/**
 * Reads back the router's stored user name and password (given on the command line with the
 * user name "-1"), with the key of the stored credentials of the connection points and the
 * listeners.
 */
final class VWRouterConvertTwo extends VWConvertTwo
{
    /**
     * The mask is ignored.
     */
    VWRouterConvertTwo(int mask)
    {
    }

    protected String getKey(int id)
    {
        // The same text is returned for every id.
        return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
    }

    protected VWAuthItem getDString(String token) throws Exception
    {
        return super.getDString(token);
    }
}
