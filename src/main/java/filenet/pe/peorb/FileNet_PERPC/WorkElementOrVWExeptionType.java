/*
 * Closed set of three discriminator values with codes 0 to 2, each a single shared instance. Each
 * constructor call registers its instance in __array at its own code, so from_int returns that
 * same object and values can be compared with != or ==.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public class WorkElementOrVWExeptionType implements IDLEntity {

    private int __value;

    private static int __size = 3;

    /**
     * Must stay above the constants: static initializers run in text order, and each constant's
     * constructor writes into this array.
     */
    private static WorkElementOrVWExeptionType[] __array =

    new WorkElementOrVWExeptionType[__size];

    public static final int _WORKELEMENT_TYPE = 0;

    public static final WorkElementOrVWExeptionType WORKELEMENT_TYPE =

    new WorkElementOrVWExeptionType(_WORKELEMENT_TYPE);

    public static final int _EXCEPTION_TYPE3 = 1;

    public static final WorkElementOrVWExeptionType EXCEPTION_TYPE3 =

    new WorkElementOrVWExeptionType(_EXCEPTION_TYPE3);

    public static final int _EMPTY_TYPE2 = 2;

    public static final WorkElementOrVWExeptionType EMPTY_TYPE2 =

    new WorkElementOrVWExeptionType(_EMPTY_TYPE2);

    public int value() {

        return __value;

    }

    /**
     * For example, from_int(2) returns EMPTY_TYPE2, while -1 or 3 throws BAD_PARAM.
     */
    public static WorkElementOrVWExeptionType from_int(int value) {

        if (value >= 0 && value < __size) {

            return __array[value];

        } else {

            throw new BAD_PARAM();

        }

    }

    protected WorkElementOrVWExeptionType(int value) {

        __value = value;

        __array[__value] = this;

    }

}
