package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnDocumentDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnDocumentDual
{
	public IFnRelationDual[] FilterRelationshipsEx(String relName, int options, int direction);
	public IFnPropertyDual GetExtendedPropertyEx(String propID);
	public boolean GetStateEx(int option);
	public boolean RefreshEx(int option);
	public void SaveEx();
	public void SaveNewEx(String fileName, int options);
	public IFnClassDescriptionDual getClassDescriptionEx();
	public String getIDEx();
	public String getLabelEx();
	public IFnPermissionsList getPermissionsEx();
	public IFnPropertiesDual getPropertiesEx();
	public IFnVersionableDual getVersionEx();
}
