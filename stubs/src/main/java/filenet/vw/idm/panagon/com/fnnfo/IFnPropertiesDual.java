package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPropertiesDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPropertiesDual
{
	public IFnPropertyDual getItem(String bstrItem);
}
