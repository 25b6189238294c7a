package filenet.vw.idm.panagon.com.fnldap;

import filenet.vw.idm.panagon.com.fnnfo.COMServer;

/**
 * Stand-in for the document library's directory (LDAP) session object. There is no directory
 * server here: the users and passwords of the stand-in library file (see {@link COMServer})
 * play its part, with the distinguished name "cn=USER,BASE" or the plain user name. A good
 * logon gives a token; the credential is handed out once per token and key.
 */
public class FnLDAPSess extends filenet.vw.idm.panagon.com.fnnfo.COMObject
{
	public static void initIDs()
	{
	}

	public FnLDAPSess()
	{
		CreateInstance();
	}

	public LDAPCallResult Authenticate(String name, String pw, String dn, String key)
	{
		String user = COMServer.checkLDAPUser(name, pw, dn);
		if (user == null)
			return new LDAPCallResult(false, null, null, null);
		return new LDAPCallResult(true, COMServer.newToken(user, pw, key), user, null);
	}

	public LDAPCallResult Get_Credential(String token, String key, int option)
	{
		String[] cred = COMServer.takeToken(token, key);
		if (cred == null)
			return new LDAPCallResult(false, null, null, null);
		return new LDAPCallResult(true, token, cred[0], cred[1]);
	}
}
