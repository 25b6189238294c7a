/*
 * Record holding dn, GUID, displayName, shortName, domain and email as strings plus an integer
 * objectClass; the no-argument constructor leaves the strings null and objectClass at 0.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.portable.IDLEntity;

public final class UserInfo implements IDLEntity
{
	public String dn = null;
	public String GUID = null;
	public String displayName = null;
	public String shortName = null;
	public String domain = null;
	public String email = null;
	public int objectClass = 0;

	public UserInfo()
	{
	}

	public UserInfo(String _dn, String _GUID, String _displayName, String _shortName, String _domain, String _email, int _objectClass)
	{
		this.dn = _dn;
		this.GUID = _GUID;
		this.displayName = _displayName;
		this.shortName = _shortName;
		this.domain = _domain;
		this.email = _email;
		this.objectClass = _objectClass;
	}
}
