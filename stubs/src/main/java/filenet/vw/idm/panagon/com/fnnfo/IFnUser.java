package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnUser (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnUser
{
	public IFnGroup[] getGroups();
	public String getName();
}
