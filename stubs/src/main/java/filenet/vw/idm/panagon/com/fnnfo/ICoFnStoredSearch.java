package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface ICoFnStoredSearch (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface ICoFnStoredSearch
{
	public IFnPermissionsList getPermissions();
	public IFnPropertyDual GetExtendedProperty(String bstrSymbolicName);
	public String getID();
	public String getLabel();
	public boolean GetState(int lState);
	public void Refresh(int lRefreshType);
	public void Save(int lSaveType, String bstrLibraryName);
}
