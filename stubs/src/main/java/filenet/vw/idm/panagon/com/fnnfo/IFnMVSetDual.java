package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnMVSetDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnMVSetDual
{
	public Variant getItem(int position);
	public int getCount();
}
