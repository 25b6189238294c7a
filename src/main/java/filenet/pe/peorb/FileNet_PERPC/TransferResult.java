/*
 * Holds one of two values, picked by an integer discriminator, in the style of an IDL union: 0
 * means an array of error strings and 1 means a version string. Any other discriminator means the
 * default branch, which carries no value. Each setter both stores its value and switches the
 * discriminator. Each getter throws BAD_OPERATION if nothing has been set yet or if a different
 * branch is active. Switching branches leaves the old field in place, but no getter can reach it.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class TransferResult implements IDLEntity {
    private String[] errorsValue;
    private String versionValue;

    /**
     * Meaningful only once uninitialized is false; with the one-argument setters it is 0, 1 or
     * Integer.MIN_VALUE.
     */
    private int discriminatorValue;
    /**
     * Cleared by every setter, including both _default forms, so discriminator() works after any
     * of them.
     */
    private boolean uninitialized = true;

    public TransferResult() {
    }

    public int discriminator() {
        if (uninitialized) {
            throw new BAD_OPERATION();
        }
        return discriminatorValue;
    }

    public String[] errors() {
        if (uninitialized) {
            throw new BAD_OPERATION();
        }

        // Example: after version("x") the discriminator is 1, so this throws instead of returning
        // a stale array.
        verifyerrors(discriminatorValue);
        return errorsValue;
    }

    public void errors( String[] value ) {
        discriminatorValue = 0;
        errorsValue = value;
        uninitialized = false;
    }

    public void errors( int discriminator, String[] value ) {
        // Checked before any field changes, so a rejected call leaves the object as it was.
        verifyerrors(discriminator);
        discriminatorValue = discriminator;
        errorsValue = value;
        uninitialized = false;
    }

    private void verifyerrors( int discriminator ) {
        if( discriminator != 0 )
            throw new BAD_OPERATION();
    }

    public String version() {
        if (uninitialized) {
            throw new BAD_OPERATION();
        }

        verifyversion(discriminatorValue);
        return versionValue;
    }

    public void version( String value ) {
        discriminatorValue = 1;
        versionValue = value;
        uninitialized = false;
    }

    public void version( int discriminator, String value ) {
        verifyversion(discriminator);
        discriminatorValue = discriminator;
        versionValue = value;
        uninitialized = false;
    }

    private void verifyversion( int discriminator ) {
        if( discriminator != 1 )
            throw new BAD_OPERATION();
    }

    public void _default() {
        // Integer.MIN_VALUE matches neither 0 nor 1, so both getters throw afterwards.
        discriminatorValue = Integer.MIN_VALUE;
        uninitialized = false;
    }

    public void _default( int discriminator ) {
        verifyDefault(discriminator);
        discriminatorValue = discriminator;
        uninitialized = false;
    }

    private void verifyDefault( int value ) {

        // Example: _default(5) is accepted, while _default(1) throws because 1 selects the version
        // branch.
        switch( value )
        {
            case 0:
            case 1:
                throw new BAD_OPERATION();
            default:
                return;
        }
    }
};
