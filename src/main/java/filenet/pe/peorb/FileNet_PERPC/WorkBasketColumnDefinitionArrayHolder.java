/*
 * Wraps a WorkBasketColumnDefinition array so it can be passed as a CORBA out or inout parameter.
 * Reads, writes and the TypeCode are all handed to WorkBasketColumnDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkBasketColumnDefinitionArrayHolder implements Streamable {

    public WorkBasketColumnDefinition[] value = null;

    public WorkBasketColumnDefinitionArrayHolder() {
    }

    public WorkBasketColumnDefinitionArrayHolder(WorkBasketColumnDefinition[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream input) {
        value = WorkBasketColumnDefinitionArrayHelper.read(input);
    }

    public void _write(OutputStream output) {
        WorkBasketColumnDefinitionArrayHelper.write(output, value);
    }

    public TypeCode _type() {
        return WorkBasketColumnDefinitionArrayHelper.type();
    }

};
