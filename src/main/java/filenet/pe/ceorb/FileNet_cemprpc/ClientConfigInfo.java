/*
 * Holds a client's IDL version string; the no-argument constructor leaves it null for later
 * assignment or unmarshalling.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.portable.IDLEntity;

public final class ClientConfigInfo implements IDLEntity
{
    public String PEIDLVersion = null;

    public ClientConfigInfo()
    {
    }

    public ClientConfigInfo(String _PEIDLVersion)
    {
        this.PEIDLVersion = _PEIDLVersion;
    }
}
