package filenet.vw.idm.panagon.api;

import filenet.vw.base.VWCapsuleAES;

import java.io.Serializable;

/**
 * A user's credentials for the libraries: user name, password and group. Also seals a password
 * for the session token that other pages read, and opens it again.
 */
public class BasicIDMAuthItem implements Serializable
{
	/**
	 * Both ends of the remote calls must use the same value; changing it makes instances sent from
	 * the other side fail to deserialize.
	 */
	private static final long serialVersionUID = 7440L;

	private String m_userName = null;
	private String m_password = null;
	private String m_group = null;

	public BasicIDMAuthItem(String userName, String password, String group)
	{
		m_userName = userName;
		m_password = password;
		m_group = group;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getPassword()
	{
		return m_password;
	}

	public String getGroup()
	{
		return m_group;
	}

	/**
	 * The sealed text of the password (a null password is sealed as an empty one).
	 */
	public static String encryptPW(String password)
	{
		try
		{
			return new VWCapsuleAES().encrypt("", password);
		}
		catch (Exception e)
		{
			// Any sealing failure becomes an unchecked exception that carries only the cause's
			// text, so callers need no throws clause.
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The password sealed by encryptPW; an empty password when the text was not sealed by it.
	 */
	public static String decryptPW(String sealed)
	{
		try
		{
			return new VWCapsuleAES().decrypt(sealed).getPassword();
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
