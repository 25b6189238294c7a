package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPermissionsList (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPermissionsList
{
	public IFnPermissionElement getItem(int position);
	public int getCount();
	public void AddByName(String granteeName, int access, int granteeType);
}
