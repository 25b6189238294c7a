package filenet.vw.idm.panagon.api;

/**
 * The neighborhood as the integration service sends it: its id and label, its LDAP settings and
 * one entry per library.
 */
public class BasicIDMNBH extends BasicIDMItem
{
	private static final long serialVersionUID = 7440L;

	/** The libraries of the neighborhood; null when it has none. */
	public BasicIDMLibrary[] m_libraries = null;
	public boolean LDAPEnabled = false;
	public String LDAPServername = null;
	public String LDAPDN = null;

	/**
	 * Drops the references to the libraries' remote objects.
	 */
	public void release()
	{
		// A second call finds m_libraries null and does nothing; null entries are skipped.
		if (m_libraries != null)
		{
			for (int i = 0; i < m_libraries.length; i++)
			{
				if (m_libraries[i] != null)
					m_libraries[i].item = null;
			}
		}
		// Dropping the array too means later readers see no libraries at all.
		m_libraries = null;
	}
}
