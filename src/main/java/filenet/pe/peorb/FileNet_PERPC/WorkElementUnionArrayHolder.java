/*
 * Holder for an array of WorkElementUnion in CORBA out and inout parameters; _read replaces value
 * with an array read through WorkElementUnionArrayHelper, and _write and _type use the same
 * helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkElementUnionArrayHolder implements Streamable {

    /**
     * Null until it is set or read; _write hands it to the helper as it is.
     */
    public WorkElementUnion[] value = null;

    public WorkElementUnionArrayHolder() {

    }

    public WorkElementUnionArrayHolder(WorkElementUnion[] initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkElementUnionArrayHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkElementUnionArrayHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkElementUnionArrayHelper.type();

    }

}
