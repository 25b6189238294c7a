/*
 * Holder for an array of WorkObjectIdOrVWExeption in CORBA out and inout parameters; _read
 * replaces value with an array read by WorkObjectIdOrVWExeptionArrayHelper, and _write and _type
 * go through the same helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkObjectIdOrVWExeptionArrayHolder implements Streamable {

    public WorkObjectIdOrVWExeption[] value = null;

    public WorkObjectIdOrVWExeptionArrayHolder() {

    }

    public WorkObjectIdOrVWExeptionArrayHolder(WorkObjectIdOrVWExeption[] initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkObjectIdOrVWExeptionArrayHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkObjectIdOrVWExeptionArrayHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkObjectIdOrVWExeptionArrayHelper.type();

    }

}
