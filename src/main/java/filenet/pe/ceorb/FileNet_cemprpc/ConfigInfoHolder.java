/*
 * Holder for a ConfigInfo struct so a CORBA call can hand one back through an out or in-out
 * parameter; ConfigInfoHelper performs the marshalling.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ConfigInfoHolder implements Streamable
{
    public ConfigInfo value = null;

    public ConfigInfoHolder()
    {
    }

    public ConfigInfoHolder(ConfigInfo initialValue)
    {
        this.value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces any earlier value with a newly decoded struct.
        this.value = ConfigInfoHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        ConfigInfoHelper.write(o, this.value);
    }

    public TypeCode _type()
    {
        return ConfigInfoHelper.type();
    }
}
