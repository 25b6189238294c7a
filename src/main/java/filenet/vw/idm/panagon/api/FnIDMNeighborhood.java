/*
 * Builds a BasicIDMNBH snapshot of the COM Neighborhood object. It copies the neighborhood's name
 * and label and reads LDAP preferences. Unless only LDAP data is wanted, it also turns each
 * library of the neighborhood into a BasicIDMLibrary through a short-lived FnIDMLibrary. Each COM
 * object and Variant is released through ComLibHelper once its value is copied. The Neighborhood
 * itself is released in the outer finally on both normal and exceptional exit.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnCatalogDual;
import filenet.vw.idm.panagon.com.fnnfo.Neighborhood;
import filenet.vw.idm.panagon.com.fnnfo.Variant;
import filenet.vw.idm.panagon.com.idmpref.IDMLibraryPreferences;

public final class FnIDMNeighborhood {
	public static BasicIDMNBH getNBH(boolean LDAPOnly) throws Exception {
		IFnCatalogDual[] _idmLibs = null;
		Neighborhood _idmObj = null;
		BasicIDMNBH res = null;

		try {
			// create NBH
			_idmObj = new Neighborhood();
			res = new BasicIDMNBH();

			// assign NBH user fields
			res.id = _idmObj.getName();
			res.label = _idmObj.getLabel();

			// assign NBH LDAP fields
			Variant v = null;
			// Any failure while reading LDAP preferences is swallowed, so the LDAP fields keep
			// whatever this method already set. The finally releases whichever Variant was
			// outstanding when the failure occurred.
			try {
				v = (new IDMLibraryPreferences()).getLibraryPreference("LDAP Settings", "LDAPEnable");
				res.LDAPEnabled = v.getBoolean();
				VWIDMDebug.println("NBH, LDAPEnabled = " + v.toString());
				ComLibHelper.releaseVariant(v);
				// v is nulled after each release so the finally block does not release the same
				// Variant a second time.
				v = null;
				// Server name and DN are read only when LDAP is enabled; otherwise this method
				// leaves those fields untouched.
				if (res.LDAPEnabled == true) {
					v = (new IDMLibraryPreferences()).getLibraryPreference("LDAP Settings", "LDAPServername");
					res.LDAPServername = v.getString();
					VWIDMDebug.println("NBH, LDAPServername = " + res.LDAPServername);
					ComLibHelper.releaseVariant(v);
					v = null;

					v = (new IDMLibraryPreferences()).getLibraryPreference("LDAP Settings", "LDAPDN");
					res.LDAPDN = v.getString();
					VWIDMDebug.println("NBH, LDAPDN = " + res.LDAPDN);
					ComLibHelper.releaseVariant(v);
					v = null;
				}
			} catch (Exception ignored) {
			} finally {
				ComLibHelper.releaseVariant(v);
				v = null;
			}

			// With LDAPOnly set, library enumeration is skipped entirely and m_libraries is never
			// assigned.
			if (LDAPOnly)
				return res;

			// get libraries from the NBH
			VWIDMDebug.println("NBH, getting libraries..");
			_idmLibs = _idmObj.getLibraries();
			// A null or empty library list returns the result with m_libraries left unassigned,
			// not as an empty array.
			if (_idmLibs == null)
				return res;

			int count = _idmLibs.length;

			if (count == 0)
				return res;

			res.m_libraries = new BasicIDMLibrary[count];
			for (int y = 0; y < count; y++) {
				int sysType = _idmLibs[y].getSystemTypeEx();
				// create a FnIDMLibrary object used exclusively for
				// constructing
				// the BasicIDMLibrary object returned
				FnIDMLibrary lib = new FnIDMLibrary(_idmLibs[y].getNameEx(), _idmLibs[y].getLabelEx(), sysType, null);

				res.m_libraries[y] = lib.toBasicIDMLibrary();
				VWIDMDebug.println("NBH, lib=" + res.m_libraries[y].name);

				// Each library COM object is released right after its data is copied, and its slot
				// is nulled.
				ComLibHelper.release(_idmLibs[y]);
				_idmLibs[y] = null;
			}
		} catch (Exception e) {
			VWIDMDebug.println("getNBH.EXCEPTION:" + e.getMessage());

			// The exception is rethrown after logging; the finally below still releases the
			// Neighborhood.
			throw e;
		} finally {
			ComLibHelper.release(_idmObj);
			_idmObj = null;
			_idmLibs = null;

			VWIDMDebug.println("getNBH exiting...");
		}

		return res;
	}
}
