package filenet.vw.idm.panagon.com.fnldap;

/**
 * Stand-in for the result of a call to the document library's directory (LDAP) session object:
 * whether it succeeded, and the token, name and password it returned.
 */
public class LDAPCallResult
{
	private boolean m_ok;
	private String m_token;
	private String m_name;
	private String m_pw;

	LDAPCallResult(boolean ok, String token, String name, String pw)
	{
		m_ok = ok;
		m_token = token;
		m_name = name;
		m_pw = pw;
	}

	public boolean isOK()
	{
		return m_ok;
	}

	public String getToken()
	{
		return m_token;
	}

	public String getName()
	{
		return m_name;
	}

	public String getPW()
	{
		return m_pw;
	}
}
