/*
 * Wraps a VWExceptionStruct so it can be passed as a CORBA out or inout parameter. Reading,
 * writing and the TypeCode all go through VWExceptionStructHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VWExceptionStructHolder implements Streamable {

    public VWExceptionStruct value = null;

    public VWExceptionStructHolder() {
    }

    public VWExceptionStructHolder(VWExceptionStruct initialValue) {
        value = initialValue;
    }

    public void _read(InputStream i) {
        // Replaces value with a newly read object rather than filling in the one already held.
        value = VWExceptionStructHelper.read(i);
    }

    public void _write(OutputStream o) {
        VWExceptionStructHelper.write(o, value);
    }

    public TypeCode _type() {
        return VWExceptionStructHelper.type();
    }

};
