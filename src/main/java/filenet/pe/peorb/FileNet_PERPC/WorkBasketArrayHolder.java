/*
 * Wraps a WorkBasket array so it can be passed as a CORBA out or inout parameter. Streaming and
 * the type code are left to WorkBasketArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkBasketArrayHolder implements Streamable {

    public WorkBasket[] value = null;

    public WorkBasketArrayHolder() {
    }

    public WorkBasketArrayHolder(WorkBasket[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream input) {
        value = WorkBasketArrayHelper.read(input);
    }

    public void _write(OutputStream output) {
        WorkBasketArrayHelper.write(output, value);
    }

    public TypeCode _type() {
        return WorkBasketArrayHelper.type();
    }

};
