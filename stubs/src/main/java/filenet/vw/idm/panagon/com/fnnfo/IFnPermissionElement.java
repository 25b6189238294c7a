package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPermissionElement (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPermissionElement
{
	public String getGranteeName();
	public int getAccess();
	public int getGranteeType();
}
