package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * Thrown by the document system when an operation needs a logged-on library and the user did not
 * log on (or cancelled the logon).
 */
public class VWNoLogonException extends VWException
{
    public VWNoLogonException()
    {
        // Key and text are fixed, and this is the only constructor, so every instance carries the
        // same message.
        super("vw.idm.toolkit.VWNoLogonException", "You are not logged on to the library.");
    }
}
