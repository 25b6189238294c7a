/*
 * Holder for one WorkElementOrVWExeptionType in CORBA out and inout parameters; reading, writing
 * and the TypeCode all go through WorkElementOrVWExeptionTypeHelper, and value stays null until
 * set or read.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class WorkElementOrVWExeptionTypeHolder implements Streamable {

    public WorkElementOrVWExeptionType value = null;

    public WorkElementOrVWExeptionTypeHolder() {

    }

    public WorkElementOrVWExeptionTypeHolder(WorkElementOrVWExeptionType initialValue) {

        value = initialValue;

    }

    public void _read(InputStream input) {

        value = WorkElementOrVWExeptionTypeHelper.read(input);

    }

    public void _write(OutputStream output) {

        WorkElementOrVWExeptionTypeHelper.write(output, value);

    }

    public TypeCode _type() {

        return WorkElementOrVWExeptionTypeHelper.type();

    }

}
