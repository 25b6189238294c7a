/*
 * Discriminated union holding one of three branches: a boolean empty flag, an exception struct or
 * a WorkElement, chosen by a WorkElementOrVWExeptionType discriminator. A one-argument setter
 * picks the matching discriminator itself, while the two-argument form checks the one it is given
 * first. Each getter throws BAD_OPERATION when no setter has run yet or when the discriminator
 * names another branch, so callers should switch on discriminator() before reading. Setting one
 * branch leaves the other branches' fields as they were.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class WorkElementUnion implements IDLEntity {

    private boolean ___empty;

    private VWExceptionStruct ___err;

    private WorkElement ___we;

    private WorkElementOrVWExeptionType __discriminator;

    /**
     * True until a setter runs; while it is true discriminator(), empty(), err() and we() all
     * throw BAD_OPERATION.
     */
    private boolean __uninitialized = true;

    public WorkElementOrVWExeptionType discriminator() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        return __discriminator;

    }

    public boolean empty() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        // For example, after we(value) the discriminator is WORKELEMENT_TYPE, so this check throws
        // instead of returning a stale flag.
        verifyempty(__discriminator);

        return ___empty;

    }

    public void empty(boolean value) {

        __discriminator = WorkElementOrVWExeptionType.EMPTY_TYPE2;

        ___empty = value;

        __uninitialized = false;

    }

    /**
     * Only EMPTY_TYPE2 passes the check, so this form accepts no label other than the one the
     * one-argument setter would choose.
     */
    public void empty(WorkElementOrVWExeptionType discriminator, boolean value) {

        verifyempty(discriminator);

        __discriminator = discriminator;

        ___empty = value;

        __uninitialized = false;

    }

    private void verifyempty(WorkElementOrVWExeptionType discriminator) {

        if (discriminator != WorkElementOrVWExeptionType.EMPTY_TYPE2 ) {

            throw new BAD_OPERATION();

        }
    }

    public VWExceptionStruct err() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        verifyerr(__discriminator);

        return ___err;

    }

    public void err(VWExceptionStruct value) {

        __discriminator = WorkElementOrVWExeptionType.EXCEPTION_TYPE3;

        ___err = value;

        __uninitialized = false;

    }

    public void err(WorkElementOrVWExeptionType discriminator, VWExceptionStruct value) {

        verifyerr(discriminator);

        __discriminator = discriminator;

        ___err = value;

        __uninitialized = false;

    }

    private void verifyerr(WorkElementOrVWExeptionType discriminator) {

        if (discriminator != WorkElementOrVWExeptionType.EXCEPTION_TYPE3) {

            throw new BAD_OPERATION();

        }
    }

    public WorkElement we() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        verifywe(__discriminator);

        return ___we;

    }

    public void we(WorkElement value) {

        __discriminator = WorkElementOrVWExeptionType.WORKELEMENT_TYPE;

        ___we = value;

        __uninitialized = false;

    }

    public void we(WorkElementOrVWExeptionType discriminator, WorkElement value) {

        verifywe(discriminator);

        __discriminator = discriminator;

        ___we = value;

        __uninitialized = false;

    }

    private void verifywe(WorkElementOrVWExeptionType discriminator) {

        if (discriminator != WorkElementOrVWExeptionType.WORKELEMENT_TYPE) {

            throw new BAD_OPERATION();

        }

    }

}
