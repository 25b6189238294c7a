/*
 * Holder that lets a CORBA call pass an RPCHeader through an out or in-out parameter, with
 * RPCHeaderHelper reading, writing and typing it.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RPCHeaderHolder implements Streamable
{
    public RPCHeader value = null;

    public RPCHeaderHolder()
    {
    }

    public RPCHeaderHolder(RPCHeader initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces the held header with a newly decoded one.
        this.value = RPCHeaderHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        RPCHeaderHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return RPCHeaderHelper.type();
    }
}
