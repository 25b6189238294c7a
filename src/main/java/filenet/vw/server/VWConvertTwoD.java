package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Opens the strings that VWConvertTwoE sealed.
 */
public class VWConvertTwoD
{
    public VWConvertTwoD()
    {
    }

    /**
     * The plain form of a string sealed by VWConvertTwoE; null stays null.
     *
     * @exception VWException when the string was not sealed by VWConvertTwoE
     */
    public String getDString(String aString) throws VWException
    {
        try
        {
            VWCapsule capsule = new VWCapsule();
            capsule.setString(aString);
            return capsule.getString();
        }
        catch (IllegalArgumentException e)
        {
            // Any IllegalArgumentException from VWCapsule becomes a VWException, with the original
            // kept as its cause.
            VWException vwe = new VWException("vw.server.VWConvertTwoDBadString", "The credentials are damaged.");
            vwe.setCause(e);
            throw vwe;
        }
    }
}
