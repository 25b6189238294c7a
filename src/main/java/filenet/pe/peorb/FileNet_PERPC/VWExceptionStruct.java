/*
 * An IDL struct with the same two members as VWException, an error code and a text, but with no
 * exception behaviour.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.portable.IDLEntity;

public final class VWExceptionStruct implements IDLEntity {

    public int errorTuple = 0;
    public String errorTxt = null;

    public VWExceptionStruct() {
    }

    public VWExceptionStruct(int errorTupleValue, String errorTxtValue) {
        errorTuple = errorTupleValue;
        errorTxt = errorTxtValue;
    }

};
