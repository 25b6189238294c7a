/*
 * Carries a name, its domain and the NameFormat it is written in; the no-argument constructor
 * leaves all three null.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.portable.IDLEntity;

public final class NameStruct implements IDLEntity
{
    public String name = null;
    public String domain = null;
    public NameFormat nFormat = null;

    public NameStruct()
    {
    }

    public NameStruct(String _name, String _domain, NameFormat _nFormat)
    {
        this.name = _name;
        this.domain = _domain;
        this.nFormat = _nFormat;
    }
}
