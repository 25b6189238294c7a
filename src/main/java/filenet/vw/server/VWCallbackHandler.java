package filenet.vw.server;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the name and password callbacks of a JAAS login from the user name and password of a
 * component descriptor. The descriptor keeps the password as a capsule string (see VWCapsule);
 * the login modules get it opened.
 */
public class VWCallbackHandler implements CallbackHandler
{
    private String m_username;
    private String m_password;

    /**
     * @param aUsername the user name
     * @param aPassword the password as a capsule string
     */
    public VWCallbackHandler(String aUsername, String aPassword)
    {
        m_username = aUsername;
        m_password = aPassword;
    }

    /**
     * @exception IOException when the password is not a capsule string
     * @exception UnsupportedCallbackException for a callback other than name and password
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
    {
        // A null array throws NullPointerException; an empty one does nothing.
        for (int i = 0; i < callbacks.length; i++)
        {
            if (callbacks[i] instanceof NameCallback)
                ((NameCallback) callbacks[i]).setName(m_username);
            else if (callbacks[i] instanceof PasswordCallback)
            {
                String pw;
                try
                {
                    // The capsule is opened on each password callback, so a bad capsule fails the
                    // login, not the construction.
                    VWCapsule capsule = new VWCapsule();
                    capsule.setString(m_password);
                    pw = capsule.getString();
                }
                catch (IllegalArgumentException e)
                {
                    IOException ioe = new IOException("The password is not a capsule string.");
                    ioe.initCause(e);
                    throw ioe;
                }
                ((PasswordCallback) callbacks[i]).setPassword(pw == null ? null : pw.toCharArray());
            }
            else
                throw new UnsupportedCallbackException(callbacks[i]);
        }
    }
}
