/*
 * Holder that carries one WorkElement through CORBA out and inout parameters: _read and _write
 * pass the value field to WorkElementHelper, and _type reports that helper's struct TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkElementHolder implements Streamable {

    public WorkElement value = null;

    public WorkElementHolder() {

    }

    public WorkElementHolder(WorkElement initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkElementHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkElementHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkElementHelper.type();

    }

}
