package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnFolderDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnFolderDual
{
	public IFnPermissionsList getPermissionsEx();
	public void GetContentsWithPagingEx(filenet.vw.idm.panagon.api.FnIDMFolderContents contentsObj, boolean isDS);
	public IFnPropertyDual GetExtendedPropertyEx(String propID);
	public Object[] GetContentsEx(int ContentType);
	public String getIDEx();
	public String getLabelEx();
	public void RefreshEx(int Option);
	public void SaveEx();
}
