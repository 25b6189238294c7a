/*
 * Holder for one WorkElementUnion in CORBA out and inout parameters; _read and _write move the
 * value field through WorkElementUnionHelper, and _type returns that helper's union TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkElementUnionHolder implements Streamable {

    public WorkElementUnion value = null;

    public WorkElementUnionHolder() {

    }

    public WorkElementUnionHolder(WorkElementUnion initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkElementUnionHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkElementUnionHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkElementUnionHelper.type();

    }

}
