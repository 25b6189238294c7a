package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPropertyDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPropertyDual
{
	public IFnPropertyDescriptionDual getPropertyDescription();
	public String getName();
	public Variant getValue();
	public int getTypeID();
	public void putValue(Variant rValue);
}
