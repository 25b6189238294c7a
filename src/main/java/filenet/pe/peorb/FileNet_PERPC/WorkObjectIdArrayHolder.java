/*
 * Holder for an array of WorkObjectId in CORBA out and inout parameters; _read replaces value with
 * a newly read array, and _write and _type go through WorkObjectIdArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkObjectIdArrayHolder implements Streamable {

    public WorkObjectId[] value = null;

    public WorkObjectIdArrayHolder() {

    }

    public WorkObjectIdArrayHolder(WorkObjectId[] initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkObjectIdArrayHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkObjectIdArrayHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkObjectIdArrayHelper.type();

    }

}
