package filenet.vw.base;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail server the logon id and password of the process engine's mail account.
 */
public class VWMailAuthenticator extends Authenticator
{
    private String m_logonId;
    private String m_password;

    public VWMailAuthenticator(String logonId, String password)
    {
        m_logonId = logonId;
        m_password = password;
    }

    /**
     * JavaMail asks for this when the server wants authentication; the same id and password come
     * back every time.
     */
    protected PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(m_logonId, m_password);
    }
}
