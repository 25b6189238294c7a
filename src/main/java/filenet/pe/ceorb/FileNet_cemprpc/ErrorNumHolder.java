/*
 * Holder that lets a CORBA call pass an ErrorNum through an out or in-out parameter, using
 * ErrorNumHelper to read, write and describe it.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ErrorNumHolder implements Streamable
{
    public ErrorNum value = null;

    public ErrorNumHolder()
    {
    }

    public ErrorNumHolder(ErrorNum initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // An out-of-range code on the stream surfaces here as BAD_PARAM.
        this.value = ErrorNumHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        ErrorNumHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return ErrorNumHelper.type();
    }
}
