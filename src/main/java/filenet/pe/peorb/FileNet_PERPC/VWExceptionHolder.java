/*
 * Wraps a VWException so it can be passed as a CORBA out or inout parameter. Streaming and the
 * type code are left to VWExceptionHelper, whose write needs value to be set.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VWExceptionHolder implements Streamable {

    public VWException value = null;

    public VWExceptionHolder() {
    }

    public VWExceptionHolder(VWException initialValue) {
        value = initialValue;
    }

    public void _read(InputStream i) {
        value = VWExceptionHelper.read(i);
    }

    public void _write(OutputStream o) {
        VWExceptionHelper.write(o, value);
    }

    public TypeCode _type() {
        return VWExceptionHelper.type();
    }

};
