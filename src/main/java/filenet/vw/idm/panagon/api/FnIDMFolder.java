package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.ICoFnStoredSearch;
import filenet.vw.idm.panagon.com.fnnfo.IFnDocumentDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnFolderDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;

import java.util.Vector;

/**
 * Utility methods for a library folder: its basic properties, its contents (sub folders,
 * documents and stored searches) and its properties by name.
 */
public class FnIDMFolder
{
	/** GetContents option: every kind of item (folders 1, documents 2, stored searches 4). */
	static final int ALL_CONTENTS = 7;

	public static BasicIDMFolder toBasicIDMFolder(IFnFolderDual _idmObj, FnIDMLibrary m_lib) throws Exception
	{
		BasicIDMFolder res = new BasicIDMFolder();
		res.label = _idmObj.getLabelEx();
		res.id = _idmObj.getIDEx();
		VWIDMDebug.println(2, "return folder:" + res.label);
		return res;
	}

	/** Refreshes the folder and returns its basic properties. */
	public static BasicIDMFolder getBasicProps(IFnFolderDual _idmObj, FnIDMLibrary m_lib) throws Exception
	{
		// Refreshes before reading so the returned label and id are current.
		_idmObj.RefreshEx(2);
		return toBasicIDMFolder(_idmObj, m_lib);
	}

	/** The folder's items, each converted by its kind; other kinds are left out. */
	public static BasicIDMItem[] GetContentsEx(IFnFolderDual _idmObj, FnIDMLibrary m_lib) throws Exception
	{
		Object[] objs = null;
		try
		{
			objs = _idmObj.GetContentsEx(ALL_CONTENTS);
			// A null result from the library gives null, not an empty array; callers must check.
			if (objs == null)
				return null;
			Vector v = new Vector();
			for (int i = 0; i < objs.length; i++)
			{
				// Items of any other kind are dropped, so the result can be shorter than objs.
				if (objs[i] instanceof IFnFolderDual)
					v.add(toBasicIDMFolder((IFnFolderDual) objs[i], m_lib));
				else if (objs[i] instanceof IFnDocumentDual)
					v.add(FnIDMDocument.toBasicIDMDocument((IFnDocumentDual) objs[i], m_lib));
				else if (objs[i] instanceof ICoFnStoredSearch)
					v.add(FnIDMStoredSearch.toBasicIDMStoredSearch((ICoFnStoredSearch) objs[i], m_lib));
			}
			BasicIDMItem[] res = new BasicIDMItem[v.size()];
			v.copyInto(res);
			return res;
		}
		finally
		{
			// Releases every returned COM object, converted or skipped, even when a conversion
			// throws.
			ComLibHelper.freeArray(objs);
		}
	}

	public static Object GetProp(IFnFolderDual _idmObj, String propID) throws Exception
	{
		IFnPropertyDual _idmProp = null;
		try
		{
			_idmProp = _idmObj.GetExtendedPropertyEx(propID);
			return FnIDMProperty.getValue(_idmProp);
		}
		finally
		{
			ComLibHelper.release(_idmProp);
		}
	}

	public static void setProps(IFnFolderDual _idmObj, String[] propNames, Object[] values) throws Exception
	{
		// Either array null means nothing is written. values must be at least as long as
		// propNames; extra values are ignored.
		if (propNames == null || values == null)
			return;
		for (int i = 0; i < propNames.length; i++)
		{
			IFnPropertyDual _idmProp = _idmObj.GetExtendedPropertyEx(propNames[i]);
			try
			{
				// setProps never calls SaveEx; call Save afterwards to keep the changes.
				FnIDMProperty.putValue(_idmProp, values[i]);
			}
			finally
			{
				// A failure on one property ends the loop; properties before it keep their new,
				// unsaved values.
				ComLibHelper.release(_idmProp);
			}
		}
	}

	public static void Save(IFnFolderDual _idmObj) throws Exception
	{
		_idmObj.SaveEx();
	}
}
