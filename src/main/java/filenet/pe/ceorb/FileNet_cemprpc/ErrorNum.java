/*
 * Maps each RPC error code from 0 to 19 to one shared ErrorNum instance, in the usual CORBA enum
 * pattern. Each constant's constructor stores itself in a static lookup array indexed by its code,
 * so from_int can turn a number read off the wire back into that same object, and callers can
 * compare instances with ==. The codes must stay contiguous from zero and in the same order as the
 * names listed in ErrorNumHelper.type().
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * An enum for RPC error codes.
 */
public class ErrorNum implements IDLEntity
{
    private int __value;
    /**
     * Number of codes; it must be one more than the highest code, so adding a constant means
     * raising it, or that constant's constructor will index past the end of the array.
     */
    private static int __size = 20;
    /**
     * Must be declared before the constants: static fields initialize in textual order, and moving
     * it lower would leave it null when the constructors below run.
     */
    private static ErrorNum[] __array = new ErrorNum[__size];

    public static final int _ERR_IDL_VERSION_MISMATCH = 0;
    public static final ErrorNum ERR_IDL_VERSION_MISMATCH = new ErrorNum(_ERR_IDL_VERSION_MISMATCH);

    public static final int _ERR_PROBLEM_CONFIGURING_CE_CONNECTION = 1;
    public static final ErrorNum ERR_PROBLEM_CONFIGURING_CE_CONNECTION = new ErrorNum(_ERR_PROBLEM_CONFIGURING_CE_CONNECTION);

    public static final int _ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED = 2;
    public static final ErrorNum ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED = new ErrorNum(_ERR_LITTLE_PIPE_ORB_NOT_CONFIGURED);

    public static final int _ERR_CANT_CREATE_JAAS_CONTEXT = 3;
    public static final ErrorNum ERR_CANT_CREATE_JAAS_CONTEXT = new ErrorNum(_ERR_CANT_CREATE_JAAS_CONTEXT);

    public static final int _ERR_CANT_CREATE_LOGIN_CONTEXT = 4;
    public static final ErrorNum ERR_CANT_CREATE_LOGIN_CONTEXT = new ErrorNum(_ERR_CANT_CREATE_LOGIN_CONTEXT);

    public static final int _ERR_EXPIRED_ACCOUNT = 5;
    public static final ErrorNum ERR_EXPIRED_ACCOUNT = new ErrorNum(_ERR_EXPIRED_ACCOUNT);

    public static final int _ERR_EXPIRED_CREDENTIALS = 6;
    public static final ErrorNum ERR_EXPIRED_CREDENTIALS = new ErrorNum(_ERR_EXPIRED_CREDENTIALS);

    public static final int _ERR_AUTHENTICATION_FAILED = 7;
    public static final ErrorNum ERR_AUTHENTICATION_FAILED = new ErrorNum(_ERR_AUTHENTICATION_FAILED);

    public static final int _ERR_PROBLEM_GETTING_JAAS_SUBJECT = 8;
    public static final ErrorNum ERR_PROBLEM_GETTING_JAAS_SUBJECT = new ErrorNum(_ERR_PROBLEM_GETTING_JAAS_SUBJECT);

    public static final int _ERR_LOGIN_PROBLEM = 9;
    public static final ErrorNum ERR_LOGIN_PROBLEM = new ErrorNum(_ERR_LOGIN_PROBLEM);

    public static final int _ERR_DUPLICATE_NAME = 10;
    public static final ErrorNum ERR_DUPLICATE_NAME = new ErrorNum(_ERR_DUPLICATE_NAME);

    public static final int _ERR_PROBLEM_GETUSERINFO = 11;
    public static final ErrorNum ERR_PROBLEM_GETUSERINFO = new ErrorNum(_ERR_PROBLEM_GETUSERINFO);

    public static final int _ERR_REALM_NOT_FOUND = 12;
    public static final ErrorNum ERR_REALM_NOT_FOUND = new ErrorNum(_ERR_REALM_NOT_FOUND);

    public static final int _ERR_PROBLEM_GROUP_EXPANSION = 13;
    public static final ErrorNum ERR_PROBLEM_GROUP_EXPANSION = new ErrorNum(_ERR_PROBLEM_GROUP_EXPANSION);

    public static final int _ERR_PROBLEM_GETTING_REALM = 14;
    public static final ErrorNum ERR_PROBLEM_GETTING_REALM = new ErrorNum(_ERR_PROBLEM_GETTING_REALM);

    public static final int _ERR_NO_MEMBERS_FOUND = 15;
    public static final ErrorNum ERR_NO_MEMBERS_FOUND = new ErrorNum(_ERR_NO_MEMBERS_FOUND);

    public static final int _ERR_NAME_NOT_FOUND = 16;
    public static final ErrorNum ERR_NAME_NOT_FOUND = new ErrorNum(_ERR_NAME_NOT_FOUND);

    public static final int _ERR_NO_REALMS_FOUND = 17;
    public static final ErrorNum ERR_NO_REALMS_FOUND = new ErrorNum(_ERR_NO_REALMS_FOUND);

    public static final int _ERR_NO_DECIMALFORMATTER_FOUND = 18;
    public static final ErrorNum ERR_NO_DECIMALFORMATTER_FOUND = new ErrorNum(_ERR_NO_DECIMALFORMATTER_FOUND);

    public static final int _ERR_NO_DATEFORMATTER_FOUND = 19;
    public static final ErrorNum ERR_NO_DATEFORMATTER_FOUND = new ErrorNum(_ERR_NO_DATEFORMATTER_FOUND);

    public int value()
    {
        return (__value);
    }

    /**
     * Returns the registered instance for a code, for example from_int(7) gives
     * ERR_AUTHENTICATION_FAILED; any value below 0 or at least 20 raises BAD_PARAM.
     */
    public static ErrorNum from_int(int value)
    {
        if (value >= 0 && value < __size)
            return __array[value];
        else
            throw new BAD_PARAM();
    }

    protected ErrorNum(int value)
    {
        __value = value;
        // Registers the new instance under its own code; a second instance built with the same
        // code would replace the first in the lookup array.
        __array[__value] = this;
    }
}
