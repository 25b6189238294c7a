package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDescriptionDual;

/**
 * Converts a library's property description to the form the service sends.
 */
public class FnIDMPropertyDescription
{
	/** GetState option: the property can't be changed. */
	static final int STATE_READONLY = 2;
	/** GetState option: the property is shown to users. */
	static final int STATE_DISPLAYABLE = 4;

	public static BasicIDMPropertyDescription toBasicIDMPropertyDescription(IFnPropertyDescriptionDual _idmObj) throws Exception
	{
		BasicIDMPropertyDescription res = new BasicIDMPropertyDescription();
		res.name = _idmObj.getName();
		res.label = _idmObj.getLabel();
		res.typeID = _idmObj.getTypeID();
		// Each flag is a separate GetState query, so a property can be both read-only and
		// displayable.
		res.isReadOnly = _idmObj.GetState(STATE_READONLY);
		res.isDisplayable = _idmObj.GetState(STATE_DISPLAYABLE);
		return res;
	}
}
