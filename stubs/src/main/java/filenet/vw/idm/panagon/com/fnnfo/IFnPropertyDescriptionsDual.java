package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPropertyDescriptionsDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPropertyDescriptionsDual
{
	public IFnPropertyDescriptionDual getItem(int lItem);
	public int getCount();
}
