/*
 * Holder that lets a CORBA call pass a NameFormat through an out or in-out parameter;
 * NameFormatHelper handles reading, writing and the type code.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NameFormatHolder implements Streamable
{
    public NameFormat value = null;

    public NameFormatHolder()
    {
    }

    public NameFormatHolder(NameFormat initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces the held value with the instance decoded from the stream.
        this.value = NameFormatHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NameFormatHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return NameFormatHelper.type();
    }
}
