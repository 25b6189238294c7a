/*
 * Reads and writes named extended properties of a stored search. Writes are delegated to
 * FnIDMProperty.putValue and reads to FnVariantUtility.VariantToObject. The class also builds
 * BasicIDMStoredSearch summaries, with getBasicProps refreshing the search before summarizing.
 * Each property object fetched by GetExtendedProperty is released after use; loops release per
 * iteration, and their finally blocks release whatever was still held when an exception escaped.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.ICoFnStoredSearch;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;
import filenet.vw.idm.panagon.com.fnnfo.Variant;

import java.util.GregorianCalendar;

public class FnIDMStoredSearch {
	/**
	 * Get a single property from the search object. NO CASTING IS DONE! Caller
	 * is responsible to apply the cast
	 */
	public static Object GetProp(ICoFnStoredSearch _idmObj, String propID) throws Exception {
		IFnPropertyDual _idmProp = null;
		Variant v = null;
		try {
			_idmProp = _idmObj.GetExtendedProperty(propID);
			v = _idmProp.getValue();
			// The return value is computed before the finally runs, so the Variant is converted
			// before it is released.
			return FnVariantUtility.VariantToObject(v);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(_idmProp);
			ComLibHelper.releaseVariant(v);
			_idmProp = null;
			v = null;
		}
	}

	public static void SetProp(ICoFnStoredSearch _idmObj, String propID, Object propVal) throws Exception {
		IFnPropertyDual _idmProp = null;

		try {
			// A null name or value makes the call a no-op without fetching the property.
			if (propVal == null || propID == null)
				return;

			_idmProp = _idmObj.GetExtendedProperty(propID);
			FnIDMProperty.putValue(_idmProp, propVal);
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(_idmProp);
			_idmProp = null;
		}
	}

	/**
	 * Refreshes the Stored Search and returns its basic properties
	 */
	public static BasicIDMStoredSearch getBasicProps(ICoFnStoredSearch _idmObj, FnIDMLibrary m_lib) throws Exception {
		// The summary is built only after Refresh returns; a refresh failure throws before any
		// property is read.
		_idmObj.Refresh(2);
		return toBasicIDMStoredSearch(_idmObj, m_lib);
	}

	public static Object[] getProps(ICoFnStoredSearch _idmObj, String propNames[]) throws Exception {
		IFnPropertyDual _idmProp = null;
		Variant v = null;
		try {
			// Null names give null. Otherwise each result sits at the same index as its name.
			if (propNames == null)
				return null;

			int total = propNames.length;
			Object retVals[] = new Object[total];
			for (int i = 0; i < propNames.length; i++) {
				_idmProp = _idmObj.GetExtendedProperty(propNames[i]);
				v = _idmProp.getValue();

				retVals[i] = FnVariantUtility.VariantToObject(v);
				// Releasing inside the loop keeps at most one property and one Variant alive at a
				// time.
				ComLibHelper.release(_idmProp);
				_idmProp = null;
				ComLibHelper.releaseVariant(v);
				v = null;
			}
			return retVals;
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(_idmProp);
			ComLibHelper.releaseVariant(v);
			_idmProp = null;
			v = null;
		}
	}

	public static void setProps(ICoFnStoredSearch _idmObj, String[] propNames, Object values[]) throws Exception {
		// values is indexed by the positions of propNames, so it must be at least as long.
		// Otherwise ArrayIndexOutOfBoundsException is thrown after the earlier properties are
		// already written. Null entries are skipped by putValue.
		if (propNames == null || values == null)
			return;

		IFnPropertyDual _idmProp = null;
		try {
			int total = propNames.length;
			for (int i = 0; i < total; i++) {
				_idmProp = _idmObj.GetExtendedProperty(propNames[i]);
				FnIDMProperty.putValue(_idmProp, values[i]);
				ComLibHelper.release(_idmProp);
				_idmProp = null;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			ComLibHelper.release(_idmProp);
			_idmProp = null;
		}
	}

	public static void Save(ICoFnStoredSearch _idmObj) throws Exception {

		try {
			_idmObj.Save(2, null);
		} catch (Exception e) {
			VWIDMDebug.printStackTrace("Save", e);
			throw e;
		}
	}

	/**
	 * The order is fixed: index 0 is read as the user and index 1 as the date in
	 * toBasicIDMStoredSearch.
	 */
	private static transient String[] propNames = {
			"idmAddedByUser",
			"idmDateAdded"
	};

	public static BasicIDMStoredSearch toBasicIDMStoredSearch(ICoFnStoredSearch _idmObj, FnIDMLibrary m_lib)
			throws Exception {
		try {
			BasicIDMStoredSearch res = new BasicIDMStoredSearch();
			res.label = _idmObj.getLabel();
			res.id = _idmObj.getID();

			Object retVal[] = getProps(_idmObj, propNames);

			// The casts require the user property to convert to a String and the date property to
			// a GregorianCalendar; any other type throws ClassCastException.
			res.user = (String) retVal[0];
			res.lastModified = (GregorianCalendar) retVal[1];
			res.isTemplate = _idmObj.GetState(4);
			VWIDMDebug.println(2, "return search:" + res.label);

			return res;
		} catch (Exception e) {
			throw e;
		}
	}
}
