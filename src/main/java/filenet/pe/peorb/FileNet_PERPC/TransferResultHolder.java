/*
 * Wraps a TransferResult so it can be passed as a CORBA out or inout parameter, handing reads,
 * writes and the type code to TransferResultHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TransferResultHolder implements Streamable {

    public TransferResult value = null;

    public TransferResultHolder() {
    }

    public TransferResultHolder(TransferResult initialValue) {
        value = initialValue;
    }

    public void _read(InputStream input) {
        value = TransferResultHelper.read(input);
    }

    public void _write(OutputStream output) {
        TransferResultHelper.write(output, value);
    }

    public TypeCode _type() {
        return TransferResultHelper.type();
    }

};
