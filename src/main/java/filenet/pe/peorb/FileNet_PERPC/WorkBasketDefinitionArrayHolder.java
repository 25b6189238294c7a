/*
 * Wraps a WorkBasketDefinition array so it can be passed as a CORBA out or inout parameter.
 * Reading, writing and the TypeCode all go through WorkBasketDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkBasketDefinitionArrayHolder implements Streamable {

    public WorkBasketDefinition[] value = null;

    public WorkBasketDefinitionArrayHolder() {
    }

    public WorkBasketDefinitionArrayHolder(WorkBasketDefinition[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream input) {
        value = WorkBasketDefinitionArrayHelper.read(input);
    }

    public void _write(OutputStream output) {
        WorkBasketDefinitionArrayHelper.write(output, value);
    }

    public TypeCode _type() {
        return WorkBasketDefinitionArrayHelper.type();
    }

};
