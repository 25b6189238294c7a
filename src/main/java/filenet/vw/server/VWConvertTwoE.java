package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Seals the user name and password that VWLogonCredentials keeps, so that a serialized
 * credentials object does not hold them in plain form (see VWCapsule; VWConvertTwoD opens them).
 */
public class VWConvertTwoE
{
    public VWConvertTwoE()
    {
    }

    /**
     * The sealed form of the string; null stays null.
     */
    public String getEString(String aString) throws VWException
    {
        // Only strings produced here are accepted by VWConvertTwoD.getDString.
        return new VWCapsule(aString).getStr();
    }
}
