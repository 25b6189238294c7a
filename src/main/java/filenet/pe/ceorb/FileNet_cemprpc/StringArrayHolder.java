/*
 * Wraps a String array so it can be passed as a CORBA out or in-out parameter; StringArrayHelper
 * does the reading, writing and type lookup.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringArrayHolder implements Streamable
{
    public String[] value = null;

    public StringArrayHolder()
    {
    }

    public StringArrayHolder(String[] initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Overwrites value with the decoded array.
        this.value = StringArrayHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        StringArrayHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return StringArrayHelper.type();
    }
}
