/*
 * Wraps one WorkBasketColumnDefinition so it can be passed as a CORBA out or inout parameter.
 * Streaming and the TypeCode are left to WorkBasketColumnDefinitionHelper, and because its write
 * reads fields directly, value must be set before _write.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkBasketColumnDefinitionHolder implements Streamable {

    public WorkBasketColumnDefinition value = null;

    public WorkBasketColumnDefinitionHolder() {
    }

    public WorkBasketColumnDefinitionHolder(WorkBasketColumnDefinition initialValue) {
        value = initialValue;
    }

    public void _read(InputStream input) {
        value = WorkBasketColumnDefinitionHelper.read(input);
    }

    public void _write(OutputStream output) {
        WorkBasketColumnDefinitionHelper.write(output, value);
    }

    public TypeCode _type() {
        return WorkBasketColumnDefinitionHelper.type();
    }

};
