/*
 * Holder for one WorkObjectId in CORBA out and inout parameters; _read and _write pass the value
 * field to WorkObjectIdHelper, and _type returns its cached struct TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkObjectIdHolder implements Streamable {

    public WorkObjectId value = null;

    public WorkObjectIdHolder() {

    }

    public WorkObjectIdHolder(WorkObjectId initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkObjectIdHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkObjectIdHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkObjectIdHelper.type();

    }

}
