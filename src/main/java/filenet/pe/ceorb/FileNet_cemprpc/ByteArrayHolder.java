/*
 * Wraps a byte array so it can be passed as a CORBA out or in-out parameter, with reading, writing
 * and the type code all delegated to ByteArrayHelper.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ByteArrayHolder implements Streamable
{
    public byte[] value = null;

    public ByteArrayHolder()
    {
    }

    public ByteArrayHolder(byte[] initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Overwrites value with a freshly decoded array, dropping whatever it held before.
        this.value = ByteArrayHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        ByteArrayHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return ByteArrayHelper.type();
    }
}
