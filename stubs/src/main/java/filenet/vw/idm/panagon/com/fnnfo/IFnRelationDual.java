package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Stand-in for the document library's COM interface IFnRelationDual (the library itself is not on this
 * machine): the members the wrappers and their callers use.
 */
public interface IFnRelationDual
{
	public String getHeadID();
	public boolean GetState(int lState);
	public void Delete();
	public IFnPropertyDual GetExtendedProperty(String bstrSymbolicName);
	public String getID();
	public void Save();
	public void putHeadID(String bstrHeadID);
	public void putTailID(String bstrTailID);
}
