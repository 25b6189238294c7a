package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnCatalogDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnCatalogDual
{
	public IFnClassDescriptionDual[] FilterClassDescriptionsEx(int ObjType, int Options);
	public IFnDocumentDual[] performQueryEx(String ADOSource, String SQLStatement, int maxReturned, boolean includeSubFolders, String lookIn);
	public IFnFolderDual[] getTopFoldersEx();
	public IFnGroup getActiveGroupEx();
	public IFnGroup[] getGroupsEx();
	public IFnPropertyDescriptionsDual FilterPropertyDescriptionsEx(int ObjType, Variant ClassName);
	public IFnPropertyDual GetExtendedPropertyEx(String varPropID);
	public IFnUser getActiveUserEx();
	public IFnUser[] getUsersEx();
	public Object CreateObjectEx(int ObjType, Variant ClassIdent, Variant Option, Variant OptionEx1, Variant OptionEx2);
	public Object GetObjectEx(int ObjType, Variant ObjIdent, Variant Option, Variant OptionEx1, Variant OptionEx2);
	public String getLabelEx();
	public String getNameEx();
	public String getTokenEx();
	public Variant getLogonIdEx();
	public boolean GetStateEx(int Option);
	public boolean RefreshEx(int Option);
	public int getSystemTypeEx();
	public void LogoffEx();
	public void SaveEx();
	public void getTopFoldersWithPagingEx(filenet.vw.idm.panagon.api.FnIDMFolderContents contentsObj);
}
