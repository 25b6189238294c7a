/*
 * Holder for one WorkObjectIdOrVWExeptionType in CORBA out and inout parameters; reading, writing
 * and the TypeCode are delegated to WorkObjectIdOrVWExeptionTypeHelper, and value is null until
 * set or read.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkObjectIdOrVWExeptionTypeHolder implements Streamable {

    public WorkObjectIdOrVWExeptionType value = null;

    public WorkObjectIdOrVWExeptionTypeHolder() {

    }

    public WorkObjectIdOrVWExeptionTypeHolder(WorkObjectIdOrVWExeptionType initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkObjectIdOrVWExeptionTypeHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkObjectIdOrVWExeptionTypeHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkObjectIdOrVWExeptionTypeHelper.type();

    }

}
