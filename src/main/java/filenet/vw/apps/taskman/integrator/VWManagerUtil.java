package filenet.vw.apps.taskman.integrator;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

/**
 * Turns a component manager's (or the content engine logon's) user name and password into the token kept in its Options setting, and back.
 */
public class VWManagerUtil extends VWConvertTwo
{
    public VWManagerUtil(int id)
    {
    }

    /**
     * The id is ignored here and in the constructor, so every instance returns the same value
     * whatever id it was built with.
     */
    protected String getKey(int id)
    {
        return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
    }

    public String getEString(String name, String password) throws Exception
    {
        return super.getEString(name, password);
    }

    /**
     * @return the name and password of the token, or null for an empty or unreadable token
     */
    public VWAuthItem getDString(String token) throws Exception
    {
        // A null or empty token means nothing is stored, so null is returned without calling the
        // superclass.
        if (token == null || token.length() == 0)
            return null;
        try
        {
            return super.getDString(token);
        }
        catch (IllegalArgumentException ex)
        {
            // A token the superclass rejects with IllegalArgumentException counts as unreadable
            // and also gives null; any other exception still propagates.
            return null;
        }
    }
}
