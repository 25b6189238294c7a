/*
 * Holder for one WorkObjectIdOrVWExeption in CORBA out and inout parameters; _read and _write move
 * the value field through WorkObjectIdOrVWExeptionHelper, and _type returns that helper's
 * TypeCode, with value null until set.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkObjectIdOrVWExeptionHolder implements Streamable {

    public WorkObjectIdOrVWExeption value = null;

    public WorkObjectIdOrVWExeptionHolder() {

    }

    public WorkObjectIdOrVWExeptionHolder(WorkObjectIdOrVWExeption initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkObjectIdOrVWExeptionHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkObjectIdOrVWExeptionHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkObjectIdOrVWExeptionHelper.type();

    }

}
