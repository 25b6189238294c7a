package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnPropertyDescriptionDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnPropertyDescriptionDual
{
	public String getLabel();
	public String getName();
	public boolean GetState(int lState);
	public int getTypeID();
}
