/*
 * Enumerates four name formats, codes 0 to 3, using the same pattern as ErrorNum: each constant
 * registers itself in a static array so from_int can map a code back to the shared instance.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * The desired name format.
 *
 */
public class NameFormat implements IDLEntity {
    private int __value;
    private static int __size = 4;
    private static NameFormat[] __array = new NameFormat[__size];

    public static final int _UNKNOWN = 0;
    public static final NameFormat UNKNOWN = new NameFormat(_UNKNOWN);

    public static final int _SHORTNAME = 1;
    public static final NameFormat SHORTNAME = new NameFormat(_SHORTNAME);


    public static final int _QUALIFIED_SHORTNAME = 2;
    public static final NameFormat QUALIFIED_SHORTNAME = new NameFormat(_QUALIFIED_SHORTNAME);


    public static final int _DN = 3;
    public static final NameFormat DN = new NameFormat(_DN);


    public int value() {
        return (__value);
    }

    public static NameFormat from_int(int value) {
        // For example, from_int(3) returns DN, while 4 or any negative code throws BAD_PARAM.
        if (value >= 0 && value < __size)
            return __array[value];
        else
            throw new BAD_PARAM();
    }

    protected NameFormat(int value) {
        // Fills the lookup slot for this code.
        __value = value;
        __array[__value] = this;
    }
}
