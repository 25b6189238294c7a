/*
 * Holder for a ClientConfigInfo struct, letting CORBA calls hand one back through an out or in-out
 * parameter; ClientConfigInfoHelper does all encoding and decoding.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ClientConfigInfoHolder implements Streamable
{
    public ClientConfigInfo value = null;

    public ClientConfigInfoHolder()
    {
    }

    public ClientConfigInfoHolder(ClientConfigInfo initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        this.value = ClientConfigInfoHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        // The held value is passed to the helper as it stands, including when it is still null.
        ClientConfigInfoHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return ClientConfigInfoHelper.type();
    }
}
