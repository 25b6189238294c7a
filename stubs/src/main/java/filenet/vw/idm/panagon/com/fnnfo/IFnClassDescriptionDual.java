package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnClassDescriptionDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnClassDescriptionDual
{
	public String getID();
	public String getName();
	public IFnPropertyDescriptionsDual getPropertyDescriptions();
}
