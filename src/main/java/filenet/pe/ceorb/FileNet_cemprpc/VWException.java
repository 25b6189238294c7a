package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.UserException;

/**
 * The IDL exception of the directory interface: an error number and its text; the message always
 * begins with the repository id.
 */
public final class VWException extends UserException
{
    public ErrorNum theErrorTuple = null;
    public String theErrorTxt = null;

    /**
     * Both fields stay null here. VWExceptionHelper.read fills them in after construction.
     */
    public VWException()
    {
        super(VWExceptionHelper.id());
    }

    public VWException(ErrorNum _theErrorTuple, String _theErrorTxt)
    {
        super(VWExceptionHelper.id());
        this.theErrorTuple = _theErrorTuple;
        this.theErrorTxt = _theErrorTxt;
    }
}
