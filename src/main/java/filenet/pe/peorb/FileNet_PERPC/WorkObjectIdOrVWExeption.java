/*
 * Discriminated union that holds a boolean empty flag, an exception struct or a WorkObjectId,
 * chosen by a WorkObjectIdOrVWExeptionType discriminator. One-argument setters choose the
 * discriminator themselves, while two-argument setters first check that the given one matches
 * their branch. Getters throw BAD_OPERATION before any setter has run or when another branch is
 * active, so read discriminator() first. Only the chosen branch's field is written, and the others
 * keep their earlier contents.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class WorkObjectIdOrVWExeption implements IDLEntity {

    private boolean ___empty;

    private VWExceptionStruct ___err;

    private WorkObjectId ___wobid;

    private WorkObjectIdOrVWExeptionType __discriminator;

    /**
     * Starts true and is cleared by every setter; until then each getter, discriminator()
     * included, throws BAD_OPERATION.
     */
    private boolean __uninitialized = true;

    public WorkObjectIdOrVWExeptionType discriminator() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        return __discriminator;

    }

    public boolean empty() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        // For example, after err(value) the discriminator is EXCEPTION_TYPE, so calling empty()
        // throws here.
        verifyempty(__discriminator);

        return ___empty;

    }

    public void empty(boolean value) {

        __discriminator = WorkObjectIdOrVWExeptionType.EMPTY_TYPE;

        ___empty = value;

        __uninitialized = false;

    }

    /**
     * Passing any label other than EMPTY_TYPE throws before a field changes, so a failed call
     * leaves the union as it was.
     */
    public void empty(WorkObjectIdOrVWExeptionType discriminator, boolean value) {

        verifyempty(discriminator);

        __discriminator = discriminator;

        ___empty = value;

        __uninitialized = false;

    }

    private void verifyempty(WorkObjectIdOrVWExeptionType discriminator) {

        if (discriminator != WorkObjectIdOrVWExeptionType.EMPTY_TYPE ) {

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

        __discriminator = WorkObjectIdOrVWExeptionType.EXCEPTION_TYPE;

        ___err = value;

        __uninitialized = false;

    }

    public void err(WorkObjectIdOrVWExeptionType discriminator, VWExceptionStruct value) {

        verifyerr(discriminator);

        __discriminator = discriminator;

        ___err = value;

        __uninitialized = false;

    }

    private void verifyerr(WorkObjectIdOrVWExeptionType discriminator) {

        if (discriminator != WorkObjectIdOrVWExeptionType.EXCEPTION_TYPE) {

            throw new BAD_OPERATION();

        }
    }

    public WorkObjectId wobid() {

        if (__uninitialized) {

            throw new BAD_OPERATION();

        }

        verifywobid(__discriminator);

        return ___wobid;

    }

    public void wobid(WorkObjectId value) {

        // Note the mixed-case constant name WORKOBJECTId_TYPE, code 0.
        __discriminator = WorkObjectIdOrVWExeptionType.WORKOBJECTId_TYPE;

        ___wobid = value;

        __uninitialized = false;

    }

    public void wobid(WorkObjectIdOrVWExeptionType discriminator, WorkObjectId value) {

        verifywobid(discriminator);

        __discriminator = discriminator;

        ___wobid = value;

        __uninitialized = false;

    }

    private void verifywobid(WorkObjectIdOrVWExeptionType discriminator) {

        if (discriminator != WorkObjectIdOrVWExeptionType.WORKOBJECTId_TYPE) {

            throw new BAD_OPERATION();

        }

    }

}
