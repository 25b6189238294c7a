package filenet.vw.idm.panagon.com.idmpref;

import filenet.vw.idm.panagon.com.fnnfo.COMServer;
import filenet.vw.idm.panagon.com.fnnfo.Variant;

/**
 * Stand-in for the document library's preferences object: a preference of a library (or of a
 * section such as "LDAP Settings") read from the stand-in library file's preference entries.
 * An unknown preference is an empty variant.
 */
public class IDMLibraryPreferences
{
	public Variant getLibraryPreference(String library, String name)
	{
		String v = COMServer.preference(library, name);
		return v == null ? new Variant() : new Variant(v);
	}
}
