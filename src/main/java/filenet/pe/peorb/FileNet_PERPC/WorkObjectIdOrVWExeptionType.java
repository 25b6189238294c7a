/*
 * Closed set of three discriminator values with codes 0 to 2, each held as one shared instance.
 * The constructor records each instance in __array at its code, so from_int hands back that same
 * object and values compare by identity.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public class WorkObjectIdOrVWExeptionType implements IDLEntity {

    private int __value;

    private static int __size = 3;

    /**
     * Declared before the constants because static initializers run in text order and each
     * constant's constructor writes into this array.
     */
    private static WorkObjectIdOrVWExeptionType[] __array =

    new WorkObjectIdOrVWExeptionType[__size];

    public static final int _WORKOBJECTId_TYPE = 0;

    public static final WorkObjectIdOrVWExeptionType WORKOBJECTId_TYPE =

    new WorkObjectIdOrVWExeptionType(_WORKOBJECTId_TYPE);

    public static final int _EXCEPTION_TYPE = 1;

    public static final WorkObjectIdOrVWExeptionType EXCEPTION_TYPE =

    new WorkObjectIdOrVWExeptionType(_EXCEPTION_TYPE);

    public static final int _EMPTY_TYPE = 2;

    public static final WorkObjectIdOrVWExeptionType EMPTY_TYPE =

    new WorkObjectIdOrVWExeptionType(_EMPTY_TYPE);

    public int value() {

        return __value;

    }

    /**
     * For example, from_int(1) returns EXCEPTION_TYPE; 3 or any negative code throws BAD_PARAM.
     */
    public static WorkObjectIdOrVWExeptionType from_int(int value) {

        if (value >= 0 && value < __size) {

            return __array[value];

        } else {

            throw new BAD_PARAM();

        }

    }

    protected WorkObjectIdOrVWExeptionType(int value) {

        __value = value;

        __array[__value] = this;

    }

}
