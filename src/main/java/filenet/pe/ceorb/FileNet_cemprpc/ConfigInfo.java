/*
 * Pairs a URI string with a credentials byte array; the constructor stores the array reference it
 * is given rather than a copy.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.portable.IDLEntity;

public final class ConfigInfo implements IDLEntity
{
    public String uri = null;
    public byte [] credentials = null;

    public ConfigInfo()
    {
    }

    public ConfigInfo(String _uri, byte [] _credentials)
    {
        this.uri = _uri;
        this.credentials = _credentials;
    }
}
