/*
 * A CORBA user exception that carries an integer error code and an error text, and registers its
 * repository id with the superclass.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.UserException;

public final class VWException extends UserException {

    public int errorTuple = 0;
    public String errorTxt = null;

    public VWException() {
        super(VWExceptionHelper.id());
    }

    public VWException(int errorTupleValue, String errorTxtValue) {
        super(VWExceptionHelper.id());
        errorTuple = errorTupleValue;
        errorTxt = errorTxtValue;
    }

    public VWException(String reason, int errorTupleValue,
            String errorTxtValue) {
        // The message is the repository id, then two spaces, then the reason.
        super(VWExceptionHelper.id() + "  " + reason);
        errorTuple = errorTupleValue;
        errorTxt = errorTxtValue;
    }

};
