package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnClassDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionsDual;

/**
 * Converts a library's document class description to the form the service sends.
 */
public class FnIDMClassDescription
{
	/** The class's id and name, and its property descriptions when withProps is set. */
	public static BasicIDMDocClass toBasicIDMDocClass(IFnClassDescriptionDual _idmObj, boolean withProps) throws Exception
	{
		BasicIDMDocClass res = new BasicIDMDocClass();
		res.ID = _idmObj.getID();
		res.name = _idmObj.getName();
		// Without props, propDescs stays null, which tells callers the descriptions were not
		// fetched.
		if (!withProps)
			return res;

		IFnPropertyDescriptionsDual propDescs = null;
		try
		{
			propDescs = _idmObj.getPropertyDescriptions();
			// A null collection yields an empty array, not null, so null keeps meaning "not
			// fetched".
			int count = propDescs == null ? 0 : propDescs.getCount();
			res.propDescs = new BasicIDMPropertyDescription[count];
			for (int i = 0; i < count; i++)
			{
				// The collection is indexed from 1, so item i + 1 lands in slot i.
				IFnPropertyDescriptionDual propDesc = propDescs.getItem(i + 1);
				res.propDescs[i] = FnIDMPropertyDescription.toBasicIDMPropertyDescription(propDesc);
				ComLibHelper.release(propDesc);
			}
			return res;
		}
		finally
		{
			ComLibHelper.release(propDescs);
		}
	}
}
