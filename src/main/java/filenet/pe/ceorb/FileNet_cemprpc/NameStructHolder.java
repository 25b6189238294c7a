/*
 * Holder that lets a CORBA call pass a NameStruct through an out or in-out parameter, with
 * NameStructHelper doing the marshalling.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NameStructHolder implements Streamable
{
    public NameStruct value = null;

    public NameStructHolder()
    {
    }

    public NameStructHolder(NameStruct initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Any earlier struct is dropped in favour of the newly decoded one.
        this.value = NameStructHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NameStructHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return NameStructHelper.type();
    }
}
