package filenet.vw.idm.panagon.api;

import java.io.Serializable;

/**
 * The outcome of a library logon: whether it succeeded, as whom, the user's permission level
 * (1 without and 2 with administration) and whether the user may add documents.
 */
public class BasicIDMLogonResult implements Serializable
{
	private static final long serialVersionUID = 7440L;

	private boolean m_isLoggedOn = false;
	private String m_user = null;
	/**
	 * Starts at 0, which is neither documented level; values come only from the constructor.
	 */
	private int m_permissionLevel = 0;
	private boolean m_canAddDocument = false;

	/**
	 * There are no setters, so a result always describes the one logon that built it.
	 */
	public BasicIDMLogonResult(boolean isLoggedOn, String user, int permissionLevel, boolean canAddDocument)
	{
		m_isLoggedOn = isLoggedOn;
		m_user = user;
		m_permissionLevel = permissionLevel;
		m_canAddDocument = canAddDocument;
	}

	public boolean getIsLoggedOn()
	{
		return m_isLoggedOn;
	}

	public String getLoggedOnUser()
	{
		return m_user;
	}

	public int getPermissionLevel()
	{
		return m_permissionLevel;
	}

	public boolean getCanAddDocument()
	{
		return m_canAddDocument;
	}
}
